/*
 * Collects optional filter, column and sort settings through chained setters and passes them in a
 * fixed positional order to the InventoryCarsTableRequests.SelectColumnCursor constructor. Each
 * setter stores one value and returns this, so calls can come in any order before
 * createSelectColumnCursor.
 */
package com.midenex.elead.db.impl;

import com.midenex.elead.utils.InventoryField;

public final class SelectColumnCursorBuilder
{
    private InventoryField selectField;
    /**
     * Boxed types let a filter stay null when the caller never sets it, and that null is passed on
     * unchanged.
     */
    private Long year;
    private String make, model, body, color;
    private Boolean used;
    /**
     * Mileage range bounds; either one may be left null on its own.
     */
    private Long minMiles, maxMiles;
    private Long minPrice, maxPrice;
    private InventoryField orderByField;
    /**
     * Primitive, so it is false when setAscending is never called.
     */
    private boolean ascending;

    public SelectColumnCursorBuilder()
    {
    }

    public SelectColumnCursorBuilder setSelectField(InventoryField selectField)
    {
        this.selectField = selectField;
        return this;
    }

    public SelectColumnCursorBuilder setYear(Long year)
    {
        this.year = year;
        return this;
    }

    public SelectColumnCursorBuilder setMake(String make)
    {
        this.make = make;
        return this;
    }

    public SelectColumnCursorBuilder setModel(String model)
    {
        this.model = model;
        return this;
    }

    public SelectColumnCursorBuilder setBody(String body)
    {
        this.body = body;
        return this;
    }

    public SelectColumnCursorBuilder setColor(String color)
    {
        this.color = color;
        return this;
    }

    public SelectColumnCursorBuilder setUsed(Boolean used)
    {
        this.used = used;
        return this;
    }

    public SelectColumnCursorBuilder setMinMiles(Long minMiles)
    {
        this.minMiles = minMiles;
        return this;
    }

    public SelectColumnCursorBuilder setMaxMiles(Long maxMiles)
    {
        this.maxMiles = maxMiles;
        return this;
    }

    public SelectColumnCursorBuilder setMinPrice(Long minPrice)
    {
        this.minPrice = minPrice;
        return this;
    }

    public SelectColumnCursorBuilder setMaxPrice(Long maxPrice)
    {
        this.maxPrice = maxPrice;
        return this;
    }

    public SelectColumnCursorBuilder setOrderByField(InventoryField orderByField)
    {
        this.orderByField = orderByField;
        return this;
    }

    public SelectColumnCursorBuilder setAscending(boolean ascending)
    {
        this.ascending = ascending;
        return this;
    }

    /**
     * Reads the fields at call time, so one builder can produce several cursors, each reflecting
     * the setters called so far. The arguments must follow the constructor's order, because
     * neighbouring Long and String parameters of the same type would compile even if swapped.
     */
    public InventoryCarsTableRequests.SelectColumnCursor createSelectColumnCursor()
    {
        return new InventoryCarsTableRequests.SelectColumnCursor(selectField, year, make, model, body, color, used, minMiles, maxMiles, minPrice, maxPrice, orderByField, ascending);
    }
}

/*
 * Gathers a selected field plus optional year, make, model, body, color and used filters, then
 * builds an InventoryCarsTableRequests.SelectColumn from them. It has no mileage, price or
 * ordering settings.
 */
package com.midenex.elead.db.impl;

import com.midenex.elead.utils.InventoryField;

public final class SelectColumnRequestBuilder
{
    private InventoryField field;
    private Long year;
    private String make, model, body, color;
    /**
     * Boxed so an unset used filter stays null, which is distinct from false.
     */
    private Boolean used;

    /**
     * Passes the fields in the constructor's positional order, and any field never set goes
     * through as null.
     */
    public InventoryCarsTableRequests.SelectColumn createSelectColumn()
    {
        return new InventoryCarsTableRequests.SelectColumn(field, year, make, model, body, color, used);
    }

    public SelectColumnRequestBuilder setField(InventoryField field)
    {
        this.field = field;
        return this;
    }

    public SelectColumnRequestBuilder setYear(Long year)
    {
        this.year = year;
        return this;
    }

    public SelectColumnRequestBuilder setMake(String make)
    {
        this.make = make;
        return this;
    }

    public SelectColumnRequestBuilder setModel(String model)
    {
        this.model = model;
        return this;
    }

    public SelectColumnRequestBuilder setBody(String body)
    {
        this.body = body;
        return this;
    }

    public SelectColumnRequestBuilder setColor(String color)
    {
        this.color = color;
        return this;
    }

    public SelectColumnRequestBuilder setUsed(Boolean used)
    {
        this.used = used;
        return this;
    }
}

/*
 * Parses vehicle JSON strings and inserts one inventory_cars row per string into the shared
 * database, keeping searchable columns beside the raw JSON. insertInventoryVehicles compiles one
 * statement and reuses it for every vehicle inside one transaction. prepareInsertVehicleStatement
 * rebinds all nine parameters for each vehicle and picks a single price from the price fields.
 */
package com.midenex.elead.persistence;

import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midenex.elead.db.DBUtil;
import com.midenex.elead.http.model.CarShort;

public final class InventoryUtil {

    /**
     * One Gson instance is reused for all parsing.
     */
    private static final Gson gsonCar = new GsonBuilder().create();

    private InventoryUtil() {

    }

    /**
     * Only the first bufferLength entries are read, so the array may be a reused buffer longer
     * than the data. Null entries are skipped, and a bufferLength past the array's end throws and
     * rolls the batch back.
     */
    public synchronized static void insertInventoryVehicles(@NonNull String[] inventoryJsonBuffer,
                                                            int bufferLength) {

        final String insertStatement = "insert into inventory_cars (" +
                "year," +
                "make," +
                "model," +
                "body," +
                "color," +
                "used," +
                "json," +
                "miles," +
                "price) values (?,?,?,?,?,?,?,?,?)";

        SQLiteStatement insert = DBUtil.getDB().compileStatement(insertStatement);

        // Synchronization and the transaction make the whole batch become visible at once. An
        // exception partway, for example from JSON parsing, rolls the batch back.
        DBUtil.getDB().beginTransaction();
        try {
            for (int i = 0; i < bufferLength; i++) {
                String vehicleJson = inventoryJsonBuffer[i];

                if (vehicleJson != null) {
                    CarShort vehicle = gsonCar.fromJson(vehicleJson, CarShort.class);

                    prepareInsertVehicleStatement(insert, vehicle, vehicleJson);

                    insert.execute();
                }
            }
            DBUtil.getDB().setTransactionSuccessful();
        } finally {
            DBUtil.getDB().endTransaction();
            // The statement is closed after the transaction ends, whether it was committed or
            // rolled back.
            insert.close();
        }
    }

    private static void prepareInsertVehicleStatement(@NonNull SQLiteStatement insert, @NonNull CarShort vehicle,
                                                      String vehicleJson) {
        // Removes values bound for the previous vehicle before all nine indexes are bound again.
        insert.clearBindings();

        //Year
        if (vehicle.getYear() != null) {
            insert.bindLong(1, vehicle.getYear());
        } else {
            insert.bindNull(1);
        }

        //Make
        if (vehicle.getMake() != null && !vehicle.getMake().trim().isEmpty()) {
            // Null, empty or whitespace-only text is stored as NULL; non-blank text is stored as
            // given, untrimmed.
            insert.bindString(2, vehicle.getMake());
        } else {
            insert.bindNull(2);
        }

        //Model
        if (vehicle.getModel() != null && !vehicle.getModel().trim().isEmpty()) {
            insert.bindString(3, vehicle.getModel());
        } else {
            insert.bindNull(3);
        }

        //Body
        if (vehicle.getBody() != null && !vehicle.getBody().trim().isEmpty()) {
            insert.bindString(4, vehicle.getBody());
        } else {
            insert.bindNull(4);
        }

        //Color
        if (vehicle.getColor() != null && !vehicle.getColor().trim().isEmpty()) {
            insert.bindString(5, vehicle.getColor());
        } else {
            insert.bindNull(5);
        }

        //Used
        insert.bindLong(6, vehicle.isUsed() ? 1 : 0);

        //JSON
        insert.bindString(7, vehicleJson);

        //Mileage
        if(vehicle.getMileage() != null){
            insert.bindLong(8, vehicle.getMileage());
        }else{
            insert.bindNull(8);
        }

        //Price
        long priceToUse = Long.MAX_VALUE;

        // A vehicle with no price object is stored with price 0.
        if (vehicle.getPrice() != null && vehicle.getPrice().getInternet() != null && !vehicle.getPrice().getInternet().trim().isEmpty()) {
            // The cents and all non-digits are removed, so "$12,345.67" becomes 12345. A string
            // with no digits, such as "Call for price", becomes 0: no price.
            long potentialPrice = Long.valueOf("0" + vehicle.getPrice().getInternet().replaceAll("\\..*|[^\\d]", ""));
            // Long.MAX_VALUE means no price chosen yet, so a nonzero internet price becomes the
            // first candidate.
            if (potentialPrice != 0) {
                priceToUse = potentialPrice;
            }
        }

        // For used vehicles the price field competes with the internet price and the lower nonzero
        // amount wins: internet "$15,000" and price "$14,500.99" store 14500. Msrp is used only
        // when the price field is null or blank, not when it parses to 0.
        if (vehicle.isUsed() && vehicle.getPrice() != null && vehicle.getPrice().getPrice() != null && !vehicle.getPrice().getPrice().trim().isEmpty()) {
            long potentialPrice = Long.valueOf("0" + vehicle.getPrice().getPrice().replaceAll("\\..*|[^\\d]", ""));
            if (potentialPrice != 0 && potentialPrice < priceToUse) {
                priceToUse = potentialPrice;
            }
        }else if(vehicle.isUsed() && vehicle.getPrice() != null && vehicle.getPrice().getMsrp() != null && !vehicle.getPrice().getMsrp().trim().isEmpty()){
            long potentialPrice = Long.valueOf("0" + vehicle.getPrice().getMsrp().replaceAll("\\..*|[^\\d]", ""));
            if (potentialPrice != 0 && potentialPrice < priceToUse) {
                priceToUse = potentialPrice;
            }
        }

        // If no field gave a nonzero amount, 0 is stored, so a stored 0 means no price.
        if (priceToUse < Long.MAX_VALUE) {
            insert.bindLong(9, priceToUse);
        } else {
            insert.bindLong(9, 0);
        }
    }

}

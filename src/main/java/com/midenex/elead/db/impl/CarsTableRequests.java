/*
 * Defines the cars table and the requests that read, add and delete its rows. GetCars maps every
 * row to a LocalCar through LocalCar.fromCursor; AddCar binds one LocalCar into a compiled insert
 * through insertCar and returns the new row id; EmptyTable and DeleteCarByID remove all rows or
 * one row. Each request receives its database from DBUtil.executeDBRequest through the DBRequest
 * contract.
 */
package com.midenex.elead.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.midenex.elead.db.DBUtil;
import com.midenex.elead.db.SQLiteDatabaseWrapper;
import com.midenex.elead.db.model.LocalCar;

import java.util.ArrayList;
import java.util.List;

public class CarsTableRequests
{

    public static final String COLUMN_ID    = "_id";
    public static final String COLUMN_YEAR  = "year";
    public static final String COLUMN_MAKE  = "make";
    public static final String COLUMN_MODEL = "model";
    public static final String COLUMN_COLOR = "color";
    public static final String COLUMN_VIN   = "vin";
    public static final String COLUMN_MILES = "miles";

    public static void init(SQLiteDatabase db)
    {
        // With AUTOINCREMENT, SQLite never reuses ids, even after every row has been deleted.
        db.execSQL("create table cars(" + COLUMN_ID + " integer primary key autoincrement," + COLUMN_YEAR + " integer," + COLUMN_MAKE + " text," + COLUMN_MODEL + " text, " + COLUMN_COLOR + " text," + COLUMN_VIN + " text," + COLUMN_MILES + " integer" + ");");
    }

    public static void drop(SQLiteDatabase db)
    {
        db.execSQL("drop table if exists cars;");
    }

    public static class GetCars extends DBUtil.DBRequest
    {
        @Override
        protected Object execute(SQLiteDatabaseWrapper db)
        {
            try
            {
                Cursor c = db.rawQuery("select * from cars", new String[]{});

                List<LocalCar> cars = new ArrayList<>();
                // An empty table leaves moveToFirst false, so the result is an empty list, not
                // null; null comes only from an exception.
                if(!c.moveToFirst())
                {
                    c.close();
                } else
                {
                    while (!c.isAfterLast())
                    {
                        cars.add(LocalCar.fromCursor(c));
                        c.moveToNext();
                    }
                    c.close();
                }
                return cars;
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }
    }

    public static class AddCar extends DBUtil.DBRequest{
        private LocalCar car;

        public AddCar(LocalCar car){
            this.car=car;
        }
        @Override
        protected Object execute(SQLiteDatabaseWrapper db) {
            try{
                String sql="insert into cars (year,make,model,color,vin,miles) values (?,?,?,?,?,?)";
                SQLiteStatement insert = (db.compileStatement(sql));
                try {
                    insertCar(car, insert);
                    // The row id is read after execute and before the finally block closes the
                    // statement; any failure in binding or inserting is caught below and yields
                    // null.
                    return db.getLastInsertID();
                } finally {
                    insert.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Binds by 1-based position in the order of the insert's column list. bindString throws
     * IllegalArgumentException on null, so a car with null make, model or vin fails and AddCar
     * returns null.
     */
    private static void insertCar(LocalCar car, SQLiteStatement insert)
    {
        insert.clearBindings();

        insert.bindLong(1,car.getYear());
        insert.bindString(2, car.getMake());
        insert.bindString(3, car.getModel());
        // Only the first exterior color is kept: colors [Red, Blue] store Red, and an empty list
        // stores NULL. getExtColors must not return null.
        if(car.getExtColors().size()!=0)
        {
            insert.bindString(4, car.getExtColors().get(0));
        }
        else {
            insert.bindNull(4);
        }
        insert.bindString(5, car.getVin());
        insert.bindLong(6, car.getMileage());

        insert.execute();
    }

    public static class EmptyTable extends DBUtil.DBRequest
    {
        /**
         * The constructor is protected, so only classes in this package or subclasses can create
         * this request.
         */
        protected EmptyTable(){ }

        @Override
        protected Object execute(SQLiteDatabaseWrapper db)
        {
            // Removes every row but keeps the table; nothing is caught here, so an error
            // propagates through DBUtil.
            db.execSQL("delete from cars");
            return null;
        }
    }

    public static class DeleteCarByID extends DBUtil.DBRequest
    {
        private long id;
        public DeleteCarByID(long id){this.id=id;}

        /**
         * Deleting an id that matches no row changes nothing; the result is null in every case, so
         * callers cannot tell success from a caught failure.
         */
        @Override
        protected Object execute(SQLiteDatabaseWrapper db)
        {
            try
            {
                String sql="delete from cars where _id=?";
                SQLiteStatement delete = (db.compileStatement(sql));
                delete.bindLong(1,id);
                delete.execute();
                delete.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }
}

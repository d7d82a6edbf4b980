/*
 * Defines the inventory_cars table and requests that count, list and page through its rows with
 * optional filters. Each filter-taking request builds a where clause by appending one condition
 * per non-null filter, joined with " and ", while collecting the bind values in the same order so
 * each ? lines up with its argument. Count requests return an Integer, 0 on no rows or error.
 * SelectColumnCursor returns an open Cursor that DBUtil leaves open for the caller, while
 * SelectColumn reads that cursor's first column into a list and closes it.
 */
package com.midenex.elead.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.midenex.elead.db.DBUtil;
import com.midenex.elead.db.SQLiteDatabaseWrapper;
import com.midenex.elead.utils.InventoryField;

import java.util.ArrayList;
import java.util.List;

//Database request for inventory car content table
public class InventoryCarsTableRequests
{

    public static final String COLUMN_ID    = "_id";
    public static final String COLUMN_YEAR  = "year";
    public static final String COLUMN_MAKE  = "make";
    public static final String COLUMN_MODEL = "model";
    public static final String COLUMN_COLOR = "color";
    public static final String COLUMN_BODY = "body";
    public static final String COLUMN_USED   = "used";
    public static final String COLUMN_MILES = "miles";
    public static final String COLUMN_JSON="json";
    public static final String COLUMN_PRICE="price";

    /**
     * used holds 0 or 1, and price and miles are integers, matching how the filters below bind
     * them; json keeps one text value per row.
     */
    public static void init(SQLiteDatabase db)
    {
        db.execSQL(
                "create table inventory_cars(" +
                        COLUMN_ID + " integer primary key autoincrement," +
                        COLUMN_YEAR + " integer," +
                        COLUMN_MAKE + " text," +
                        COLUMN_MODEL + " text," +
                        COLUMN_BODY + " text," +
                        COLUMN_COLOR + " text," +
                        COLUMN_USED + " integer," +
                        COLUMN_MILES + " integer," +
                        COLUMN_PRICE+" integer,"+
                        COLUMN_JSON + " text" +
                        ");");
    }

    public static void drop(SQLiteDatabase db)
    {
        db.execSQL("drop table if exists inventory_cars;");
    }

    /**
     * Each null field drops its condition; the no-argument constructor leaves all of them null and
     * so counts every row.
     */
    public static class GetCarsCount extends DBUtil.DBRequest
    {
        protected Long year;      //year
        protected String  make;   //make
        protected String  model;  //model
        protected String  body;
        protected String color;
        protected Boolean used;
        public GetCarsCount(){this(null,null,null,null,null,null);}
        public GetCarsCount(Long year, String make, String model,String body,String color, Boolean used)
        {
            this.year=year;
            this.make=make;
            this.model=model;
            this.body = body;
            this.color = color;
            this.used=used;
        }

        @Override
        protected Object execute(SQLiteDatabaseWrapper db)
        {
            List<String> args=new ArrayList<>();
            StringBuilder sb=new StringBuilder();

            // LIKE without wildcards still matches ASCII letters case-insensitively, e.g. make
            // "ford" matches "Ford", and a % or _ inside a value acts as a wildcard. The year is
            // bound as text, e.g. 2015 as "2015".
            if(year!=null)
            {
                sb.append(COLUMN_YEAR).append(" like ?");
                args.add(String.valueOf(year));
            }
            if(make!=null)
            {
                // A separator is added only when a condition is already present, so the clause
                // never starts with "and".
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_MAKE).append(" like ?");
                args.add(make);
            }
            if(model!=null)
            {
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_MODEL).append(" like ?");
                args.add(model);
            }
            if(body!=null)
            {
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_BODY).append(" like ?");
                args.add(body);
            }
            if(color!=null)
            {
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_COLOR).append(" like ?");
                args.add(color);
            }
            if(used!=null)
            {
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_USED).append(" = ?");
                // The bound text "1" or "0" compares equal to the stored integer because SQLite
                // applies the column's integer affinity to it.
                args.add(used?"1":"0");
            }
            // rawQuery takes a String array; its order matches the ? placeholders because both
            // grew in step above.
            String s[]=new String[args.size()];
            for(int i=0;i<args.size();i++)s[i]=args.get(i);

            try
            {
                // Example: make "Ford" and used false give "... from inventory_cars where make
                // like ? and used = ?" with ["Ford", "0"]; no filters give no where clause at all.
                Cursor c = db.rawQuery("select count("+COLUMN_ID+") as count from inventory_cars"+((sb.length()!=0)?" where "+sb.toString():""), s);

                int ret=0;
                if(!c.moveToFirst())
                {
                    c.close();
                } else
                {
                    // A count query returns one row, so the loop reads it once; the int is boxed
                    // to Integer on return.
                    while (!c.isAfterLast())
                    {
                        ret = c.getInt(c.getColumnIndexOrThrow("count"));
                        c.moveToNext();
                    }
                    c.close();
                }
                return ret;
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return 0;
        }
    }

    /**
     * Counts rows with used = 0, the same result as GetCarsCount with only used set to false.
     */
    public static class GetNewCarsCount extends DBUtil.DBRequest
    {
        public GetNewCarsCount(){}
        @Override
        protected Object execute(SQLiteDatabaseWrapper db)
        {

            try
            {
                Cursor c = db.rawQuery("select count("+COLUMN_ID+") as count from inventory_cars where "+COLUMN_USED+" = 0", new String[0]);

                int ret=0;
                if(!c.moveToFirst())
                {
                    c.close();
                } else
                {
                    while (!c.isAfterLast())
                    {
                        ret = c.getInt(c.getColumnIndexOrThrow("count"));
                        c.moveToNext();
                    }
                    c.close();
                }
                return ret;
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return 0;
        }
    }

    /**
     * Returns an open Cursor, or null on a query error; the caller must close it, and DBUtil keeps
     * the database open while it lives.
     */
    public static final class SelectColumnCursor extends DBUtil.TypedDBRequest<Cursor>
    {
        private final Long year;      //year
        private final String  make;   //make
        private final String  model;  //model
        private final String body;
        private final String color;//color
        private final Boolean used;
        private final Long minMiles;
        private final Long maxMiles;
        private final Long minPrice;
        private final Long maxPrice;
        private final boolean ascending;
        private final InventoryField selectField;
        private final InventoryField orderByField;

        public SelectColumnCursor( @NonNull InventoryField selectField,Long year, String make, String model, String body, String color, Boolean used, Long minMiles, Long maxMiles, Long minPrice, Long maxPrice, @NonNull InventoryField orderByField, boolean ascending)
        {
            this.year=year;
            this.make=make;
            this.model=model;
            this.body=body;
            this.color=color;
            this.used=used;
            this.selectField=selectField;
            this.minMiles=minMiles;
            this.maxMiles=maxMiles;
            this.minPrice=minPrice;
            this.maxPrice=maxPrice;
            this.orderByField=orderByField;
            this.ascending = ascending;
        }

        @Override
        protected Cursor execute(SQLiteDatabaseWrapper db)
        {
            List<String> args=new ArrayList<>();
            StringBuilder sb=new StringBuilder();

            if(year!=null)
            {
                sb.append(COLUMN_YEAR).append(" like ?");
                args.add(String.valueOf(year));
            }
            if(make!=null)
            {
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_MAKE).append(" like ?");
                args.add(make);
            }
            if(model!=null)
            {
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_MODEL).append(" like ?");
                args.add(model);
            }
            if(body!=null)
            {
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_BODY).append(" like ?");
                args.add(body);
            }
            if(color!=null)
            {
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_COLOR).append(" like ?");
                args.add(color);
            }
            // Price and mileage bounds are strict: minPrice 10000 excludes a price of exactly
            // 10000, and any bound excludes rows whose value is NULL.
            if(minPrice!=null)
            {
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_PRICE).append(" > ?");
                args.add(String.valueOf(minPrice));
            }
            if(maxPrice!=null)
            {
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_PRICE).append(" < ?");
                args.add(String.valueOf(maxPrice));
            }
            if(minMiles!=null)
            {
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_MILES).append(" > ?");
                args.add(String.valueOf(minMiles));
            }
            if(maxMiles!=null)
            {
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_MILES).append(" < ?");
                args.add(String.valueOf(maxMiles));
            }
            if(color!=null)
            {
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_COLOR).append(" like ?");
                args.add(color);
            }
            if(used!=null)
            {
                if(sb.length()!=0)
                    sb.append(" and ");
                sb.append(COLUMN_USED).append(" = ?");
                args.add(used?"1":"0");
            }
            String s[]=new String[args.size()];
            for(int i=0;i<args.size();i++)s[i]=args.get(i);

            String f;
            // Non-JSON fields return the distinct values of one column; JSON returns _id and json
            // for each row, with no de-duplication.
            if(!selectField.equals(InventoryField.JSON))
                f="distinct "+selectField.getDBColumn();
            else f=COLUMN_ID+","+selectField.getDBColumn();

            // The chosen column sorts first, then make and model break ties; descending order
            // gives " order by <column> desc,make,model".
            String orderBy = " order by " + orderByField.getDBColumn() + ((ascending) ? " asc," : " desc,") + COLUMN_MAKE + "," + COLUMN_MODEL;

            // Rows whose selected column is NULL are always excluded, so after this step the where
            // clause is never empty.
            if (sb.length() != 0) sb.append(" and ");
            sb.append(selectField.getDBColumn()).append(" is not null ");

            Cursor c = null;
            try
            {
                // On an exception c stays null and null is returned.
                c = db.rawQuery("select "+f+" from inventory_cars"+((sb.length()!=0)?" where "+sb.toString():"")+orderBy, s);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return c;
        }
    }
    /**
     * Lists one column's values as strings under the same six filters, through a
     * SelectColumnCursor ordered by that column.
     */
    public static class SelectColumn extends DBUtil.TypedDBRequest<List<String>>
    {
        private SelectColumnCursor cursorRequest;

        public SelectColumn(@NonNull InventoryField field, Long year, String make, String model, String body, String color, Boolean used)
        {
            // Sorting is ascending for every field except YEAR, which lists larger years first;
            // price and mileage maximums are passed as null and no minimums are set.
            cursorRequest = new SelectColumnCursorBuilder().setSelectField(field).setYear(year).setMake(make).setModel(model).setBody(body).setColor(color).setUsed(used).setMaxMiles(null).setMaxPrice(null).setOrderByField(field).setAscending(field != InventoryField.YEAR).createSelectColumnCursor();
        }

        @Override
        protected List<String> execute(SQLiteDatabaseWrapper db)
        {
            try
            {
                // Runs the cursor request directly on the same database rather than through
                // DBUtil, and closes the cursor itself, so DBUtil sees a List and closes normally.
                // A null cursor throws here and the method returns null.
                Cursor c = cursorRequest.execute(db);
                List<String> rowContents = new ArrayList<>();
                if (!c.moveToFirst())
                {
                    c.close();
                } else
                {
                    while (!c.isAfterLast())
                    {
                        // Reads column 0 only; for the JSON field that column is _id, so the list
                        // then holds ids.
                        rowContents.add(c.getString(0));
                        c.moveToNext();
                    }
                    c.close();
                }
                return rowContents;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * limit 0 yields a cursor with the _id and json columns but no rows; as a Cursor result it
     * keeps DBUtil's database open until closed.
     */
    public static class GetEmptyCarsCursor extends DBUtil.DBRequest
    {
        @Override
        protected Object execute(SQLiteDatabaseWrapper db)
        {

            Cursor c = null;
            try
            {
                c = db.rawQuery("select "+COLUMN_ID+","+COLUMN_JSON+" from inventory_cars limit 0", new String[0]);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return c;
        }
    }
 public static class EmptyTable extends DBUtil.DBRequest
    {
        @Override
        protected Object execute(SQLiteDatabaseWrapper db)
        {
            // Deletes every row but keeps the table and its schema.
            db.execSQL("delete from inventory_cars");
            return null;
        }
    }

}

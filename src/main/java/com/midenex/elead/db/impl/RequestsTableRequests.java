/*
 * Keeps request strings with their response and expiration text in the requests table, as a lookup
 * keyed by the encoded request. Retrieve, Insert and DeleteRequest all pass the request string
 * through Request.encodeForDatabase, so lookups and deletes match rows whose request was encoded
 * the same way. Rows become Request objects again through Request.fromCursor, and ClearTable
 * removes them all.
 */
package com.midenex.elead.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.midenex.elead.db.DBUtil;
import com.midenex.elead.db.SQLiteDatabaseWrapper;
import com.midenex.elead.db.model.Request;

//Database request for requests table
public class RequestsTableRequests
{
    /**
     * The request column has no unique constraint, so inserting the same url twice leaves two
     * rows.
     */
    private static final String CREATE_TABLE="create table requests (_id integer primary key autoincrement,request text,response text,expiration_date text);";

    public static final String COLUMN_ID="_id";

    public static final String COLUMN_REQUEST="request";
    public static final String COLUMN_RESPONSE="response";
    public static final String COLUMN_EXPIRATION="expiration_date";

    public static void init(SQLiteDatabase db)
    {
        db.execSQL(CREATE_TABLE);
    }

    public static void drop(SQLiteDatabase db)
    {
        db.execSQL("drop table if exists requests;");
    }

    public static class Retrieve extends DBUtil.DBRequest
    {

        private static final String GET_SQL="select "+COLUMN_ID+","+COLUMN_REQUEST+","+COLUMN_RESPONSE+","+COLUMN_EXPIRATION+" from requests where request=?;";

        private String url;

        public Retrieve(String url)
        {
            this.url=url;
        }

        @Override
        protected Object execute(SQLiteDatabaseWrapper db)
        {
            // A null or empty url returns null without querying, the same result as a miss.
            if(url==null||url.isEmpty())return null;

            Request req=null;

            try
            {
                Cursor c = db.rawQuery(GET_SQL, new String[]{Request.encodeForDatabase(url)});

                if(!c.moveToFirst())
                {
                    c.close();
                }
                else
                {
                    // Only the first returned row is read; with several rows for one url and no
                    // order by, which one SQLite returns first is not fixed.
                    req=Request.fromCursor(c);
                    c.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return req;
        }
    }

    public static class Insert extends DBUtil.DBRequest
    {
        /**
         * SQL names are case-insensitive, so REQUESTS names the requests table.
         */
        private static final String INSERT_SQL="INSERT INTO REQUESTS ("+COLUMN_REQUEST+","+COLUMN_RESPONSE+","+COLUMN_EXPIRATION+") values (?,?,?);";

        private Request request;

        public Insert(Request request)
        {
            this.request=request;
        }

        @Override
        protected Object execute(SQLiteDatabaseWrapper db)
        {
            Long id=null;
            // A null request returns null without touching the database.
            if(request==null)return null;
            try
            {
                SQLiteStatement insert=(db.compileStatement(INSERT_SQL));
                insert.clearBindings();
                insert.bindString(1,Request.encodeForDatabase(request.getRequest()));
                insert.bindString(2,Request.encodeForDatabase(request.getResponse()));
                insert.bindString(3,Request.encodeDateForDatabase(request.getExpiration()));
                insert.execute();
                long lastId=db.getLastInsertID();
                insert.close();
                // id is set only after the insert and the id read both succeed, so any exception
                // leaves the result null.
                id=lastId;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return id;
        }
    }

    public static class DeleteRequest extends DBUtil.DBRequest
    {
        private static final String DELETE_SQL="delete from requests where request= ?;";

        private String url;

        public DeleteRequest(String url)
        {
            this.url=url;
        }

        /**
         * Removes every row whose encoded request equals the url's encoding, duplicates included;
         * the result is null either way.
         */
        @Override
        protected Object execute(SQLiteDatabaseWrapper db)
        {
            try
            {
                SQLiteStatement delete=(db.compileStatement(DELETE_SQL));
                delete.bindString(1,Request.encodeForDatabase(url));
                delete.execute();
                delete.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static class ClearTable extends DBUtil.DBRequest
    {
        @Override
        protected Object execute(SQLiteDatabaseWrapper db)
        {
            // Empties the table without dropping it; errors propagate to the caller.
            db.execSQL("delete from requests;");
            return null;
        }
    }
}

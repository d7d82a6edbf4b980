package com.midenex.elead.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * The database handle that DBUtil's requests run on. Each call reopens the handle if it was
 * closed, so a request that reaches it through DBUtil.getDB() after a close still works.
 */
public class SQLiteDatabaseWrapper
{
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public SQLiteDatabaseWrapper(SQLiteOpenHelper helper)
    {
        this.helper = helper;
    }

    /**
     * Opens for writing, or for reading when the database can't be written.
     */
    public void open() throws SQLiteException
    {
        // An open handle is kept, so calling this before every request costs nothing.
        if (db != null && db.isOpen())
            return;
        try
        {
            db = helper.getWritableDatabase();
        } catch (SQLiteException e)
        {
            // Falls back to a read-only handle, and writes through it then throw. If this open
            // fails too, its SQLiteException reaches the caller.
            db = helper.getReadableDatabase();
        }
    }

    /**
     * Safe to call before open and more than once.
     */
    public void close()
    {
        if (db != null && db.isOpen())
            db.close();
        // Cleared so that the next call reopens through the helper.
        db = null;
    }

    private SQLiteDatabase db()
    {
        // Every call below goes through here, so a closed handle is reopened first.
        open();
        return db;
    }

    public Cursor rawQuery(String sql, String[] args)
    {
        return db().rawQuery(sql, args);
    }

    public SQLiteStatement compileStatement(String sql)
    {
        return db().compileStatement(sql);
    }

    public void execSQL(String sql)
    {
        db().execSQL(sql);
    }

    /**
     * The row id of the last insert on this connection.
     */
    public long getLastInsertID()
    {
        // last_insert_rowid is per connection: a close and reopen between the insert and this call
        // gives 0.
        SQLiteStatement s = db().compileStatement("select last_insert_rowid();");
        try
        {
            return s.simpleQueryForLong();
        } finally
        {
            // The statement is closed even when the query throws.
            s.close();
        }
    }

    public void beginTransaction()
    {
        db().beginTransaction();
    }

    public void setTransactionSuccessful()
    {
        db().setTransactionSuccessful();
    }

    public void endTransaction()
    {
        // Without setTransactionSuccessful on the same handle first, the transaction is rolled
        // back.
        db().endTransaction();
    }
}

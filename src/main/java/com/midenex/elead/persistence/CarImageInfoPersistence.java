/*
 * Stores CarImageInfo rows in the imageInfo table through a PersistenceOpenHelper, and deletes the
 * local image files those rows point to. Per car, queries return local images flagged visible or
 * remote images flagged hidden. save inserts or updates depending on the id. Deletes remove rows
 * by path or by car, or remove a car's local files while keeping the rows. reset reads the local
 * paths and tries to delete those files first, then empties the table, because the rows are what
 * locate the files.
 */
package com.midenex.elead.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.midenex.elead.http.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CarImageInfoPersistence {

    private PersistenceOpenHelper dbHelper;

    /**
     * Column names shared by CREATE_SQL and every query here; _ID comes from BaseColumns and is
     * the row id.
     */
    public static abstract class CarImageInfoEntry implements BaseColumns {
        public static final String TABLE_NAME = "imageInfo";
        public static final String COLUMN_CAR_ID = "carid";
        public static final String COLUMN_IMAGE_TYPE = "type";
        public static final String COLUMN_PATH = "path";
        public static final String COLUMN_VISIBLE = "visible";
    }

    /**
     * Run by PersistenceOpenHelper.onCreate. Every column is NOT NULL, and visible holds 1 or 0.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + CarImageInfoEntry.TABLE_NAME + " (" +
            CarImageInfoEntry._ID + " INTEGER PRIMARY KEY," +
            CarImageInfoEntry.COLUMN_CAR_ID + " " + "TEXT NOT NULL" + "," +
            CarImageInfoEntry.COLUMN_IMAGE_TYPE + " " + "INTEGER NOT NULL" + "," +
            CarImageInfoEntry.COLUMN_PATH + " " + "TEXT NOT NULL" + "," +
            CarImageInfoEntry.COLUMN_VISIBLE + " " + "INTEGER NOT NULL" +
            ")";


    public CarImageInfoPersistence(PersistenceOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * @param uniqueCarID
     * @return if the list is empty, no local images are flagged to be visible
     */
    public List<String> getLocalImagesToShow(String uniqueCarID) {
        if (uniqueCarID == null || uniqueCarID.isEmpty()) {
            throw new IllegalArgumentException("id cannot be null or empty");
        }

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        String[] projection = {
                CarImageInfoEntry.COLUMN_PATH
        };

        // LIKE compares the car id case-insensitively for ASCII letters, and any % or _ in the id
        // act as wildcards. The type and visible values are built into the SQL; only the id is a
        // bound argument.
        String where = CarImageInfoEntry.COLUMN_CAR_ID + " LIKE ? " +
                "AND " + CarImageInfoEntry.COLUMN_IMAGE_TYPE + " = " + CarImageInfo.ImageType.LOCAL.getValue() +
                " AND " + CarImageInfoEntry.COLUMN_VISIBLE + " = 1";
        String[] whereArgs = {uniqueCarID};

        Cursor c = db.query(CarImageInfoEntry.TABLE_NAME, projection, where, whereArgs, null, null, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop runs
        // zero times and an empty list is returned.
        c.moveToFirst();

        List<String> images = new ArrayList<>();

        while (!c.isAfterLast()) {
            String path = c.getString(c.getColumnIndexOrThrow(CarImageInfoEntry.COLUMN_PATH));
            images.add(path);
            c.moveToNext();
        }

        c.close();

        return images;
    }

    /**
     * @param uniqueCarID
     * @return if the list is empty, no elead images are flagged to be in-visible
     */
    public List<String> getELeadImagesToHide(String uniqueCarID) {
        if (uniqueCarID == null || uniqueCarID.isEmpty()) {
            throw new IllegalArgumentException("id cannot be null or empty");
        }

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        String[] projection = {
                CarImageInfoEntry.COLUMN_PATH
        };

        // Same car match as the local query, but for remote (ELEAD) rows whose visible flag is 0.
        String where = CarImageInfoEntry.COLUMN_CAR_ID + " LIKE ? " +
                "AND " + CarImageInfoEntry.COLUMN_IMAGE_TYPE + " = " + CarImageInfo.ImageType.ELEAD.getValue() +
                " AND " + CarImageInfoEntry.COLUMN_VISIBLE + " = 0";
        String[] whereArgs = {uniqueCarID};

        Cursor c = db.query(CarImageInfoEntry.TABLE_NAME, projection, where, whereArgs, null, null, null);
        c.moveToFirst();

        List<String> images = new ArrayList<>();

        while (!c.isAfterLast()) {
            String path = c.getString(c.getColumnIndexOrThrow(CarImageInfoEntry.COLUMN_PATH));
            images.add(path);
            c.moveToNext();
        }

        c.close();

        return images;
    }

    /**
     * @param id
     * @return null if not found
     */
    public CarImageInfo get(long id) {
        // Inserted rows get ids from 1 up; 0 marks an unsaved record and is rejected here.
        if (id < 1) {
            throw new IllegalArgumentException("id must be a positive number");
        }

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        String[] projection = {
                CarImageInfoEntry._ID,
                CarImageInfoEntry.COLUMN_CAR_ID,
                CarImageInfoEntry.COLUMN_IMAGE_TYPE,
                CarImageInfoEntry.COLUMN_PATH,
                CarImageInfoEntry.COLUMN_VISIBLE
        };

        String where = CarImageInfoEntry._ID + " = ?";
        String[] whereArgs = {String.valueOf(id)};

        Cursor c = db.query(CarImageInfoEntry.TABLE_NAME, projection, where, whereArgs, null, null, null);
        c.moveToFirst();

        CarImageInfo returnValue = null;

        // With no matching row the cursor is already past the end and null is returned.
        if (!c.isAfterLast()) {
            returnValue = getInfoFromCursor(c);
        }

        c.close();

        return returnValue;
    }

    /**
     * The cursor must sit on a row holding all five columns. A missing column throws from
     * getColumnIndexOrThrow, and an unknown type number throws from fromInt.
     */
    private CarImageInfo getInfoFromCursor(Cursor c) {
        CarImageInfo info = new CarImageInfo();
        info.setId(c.getLong(c.getColumnIndexOrThrow(CarImageInfoEntry._ID)));
        info.setCarUniqueID(c.getString(c.getColumnIndexOrThrow(CarImageInfoEntry.COLUMN_CAR_ID)));
        info.setImageType(CarImageInfo.ImageType.fromInt(c.getInt(c.getColumnIndexOrThrow(CarImageInfoEntry.COLUMN_IMAGE_TYPE))));
        info.setPath(c.getString(c.getColumnIndexOrThrow(CarImageInfoEntry.COLUMN_PATH)));
        info.setVisible(c.getInt(c.getColumnIndexOrThrow(CarImageInfoEntry.COLUMN_VISIBLE)) != 0);
        return info;
    }


    public void save(CarImageInfo data) {
        if (data == null) {
            throw new IllegalArgumentException("data cannot be null");
        }
        if (!data.isValid()) {
            throw new IllegalArgumentException("data cannot be invalid");
        }

        // A new CarImageInfo has id 0, so it is inserted and receives the new row id; saving the
        // same object again then updates that row.
        if (data.getId() > 0) {
            saveExisting(data);
        } else {
            saveNew(data);
        }
    }

    /**
     * Returns the number of rows removed. The path must match exactly, unlike the LIKE used for
     * car ids, and files on disk are left alone.
     */
    public int deleteRowsWithPath(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("path cannot be null or empty");
        }

        String whereClause = CarImageInfoEntry.COLUMN_PATH + " = ?";
        String[] whereArgs = {path};

        return dbHelper.getWritableDatabase().delete(CarImageInfoEntry.TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * Removes rows only. Call deleteImageFilesForCar first if the files should go too, since it
     * finds them through these rows.
     */
    public int deleteRowsForCar(String uniqueCarId) {
        if (uniqueCarId == null || uniqueCarId.isEmpty()) {
            throw new IllegalArgumentException("uniqueCarId cannot be null or empty");
        }

        String whereClause = CarImageInfoEntry.COLUMN_CAR_ID + " LIKE ?";
        String[] whereArgs = {uniqueCarId};

        return dbHelper.getWritableDatabase().delete(CarImageInfoEntry.TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * Tries to delete the file of every local row of the car, visible or not, and returns how many
     * deletions succeeded; the rows stay.
     */
    public int deleteImageFilesForCar(String uniqueCarID) {
        if (uniqueCarID == null || uniqueCarID.isEmpty()) {
            throw new IllegalArgumentException("uniqueCarId cannot be null or empty");
        }

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        String[] projection = {
                CarImageInfoEntry.COLUMN_PATH
        };

        String where = CarImageInfoEntry.COLUMN_CAR_ID + " LIKE ? " +
                "AND " + CarImageInfoEntry.COLUMN_IMAGE_TYPE + " = " + CarImageInfo.ImageType.LOCAL.getValue();
        String[] whereArgs = {uniqueCarID};

        Cursor c = db.query(CarImageInfoEntry.TABLE_NAME, projection, where, whereArgs, null, null, null);
        c.moveToFirst();

        int count = 0;

        while (!c.isAfterLast()) {
            String path = c.getString(c.getColumnIndexOrThrow(CarImageInfoEntry.COLUMN_PATH));
            if (this.deleteFile(path)) {
                count++;
            }
            c.moveToNext();
        }

        c.close();

        return count;
    }


    public void reset() {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        String[] projection = {
                CarImageInfoEntry.COLUMN_PATH
        };

        String where = CarImageInfoEntry.COLUMN_IMAGE_TYPE + " = " + CarImageInfo.ImageType.LOCAL.getValue();

        Cursor c = db.query(CarImageInfoEntry.TABLE_NAME, projection, where, null, null, null, null);
        c.moveToFirst();

        while (!c.isAfterLast()) {
            String path = c.getString(c.getColumnIndexOrThrow(CarImageInfoEntry.COLUMN_PATH));
            deleteFile(path);
            c.moveToNext();
        }

        c.close();

        // A null where clause removes all rows, of both types.
        db.delete(CarImageInfoEntry.TABLE_NAME, null, null);
    }

    private void saveNew(CarImageInfo data) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        long id = db.insert(CarImageInfoEntry.TABLE_NAME, "null", toContentValues(data));
        // insert returns -1 on failure. On success the generated id is written back into data, so
        // the next save updates instead of inserting again.
        if (id == -1) {
            throw new IllegalArgumentException("data could not be inserted");
        } else {
            data.setId(id);
        }
    }

    private void saveExisting(CarImageInfo data) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String[] whereArgs = {String.valueOf(data.getId())};

        // rowid is SQLite's alias for the INTEGER PRIMARY KEY _ID column. If that id no longer
        // exists, no row changes and no error is raised.
        db.update(CarImageInfoEntry.TABLE_NAME, toContentValues(data), "rowid = ?", whereArgs);
    }

    private ContentValues toContentValues(CarImageInfo data) {
        ContentValues values = new ContentValues();
        values.put(CarImageInfoEntry.COLUMN_CAR_ID, data.getCarUniqueID());
        values.put(CarImageInfoEntry.COLUMN_IMAGE_TYPE, data.getImageType().getValue());
        values.put(CarImageInfoEntry.COLUMN_PATH, data.getPath());
        // The boolean is bound as 1 or 0, which is what the visible = 1 and visible = 0 filters
        // compare against.
        values.put(CarImageInfoEntry.COLUMN_VISIBLE, data.isVisible());
        return values;
    }

    private boolean deleteFile(String localImagePath) {
        File f = new File(localImagePath);
        // File.delete also returns false for a file that is already gone, so such an image is
        // logged and not counted.
        boolean deleted = f.delete();
        if (!deleted) {
            LogUtil.log("CarImageInfoPersistence", "unable to delete " + localImagePath);
        }
        return deleted;
    }

}

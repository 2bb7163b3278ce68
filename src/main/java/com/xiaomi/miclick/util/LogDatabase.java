/*
 * Stores named counters in a single SQLite table, LOG, with unique names and integer values,
 * reached through one shared helper instance. addCount inserts a new name or adds to an existing
 * one. queryLogs reads every row as name/value strings, and clearLogs deletes all rows. Each
 * method opens the database and closes it when done.
 */
package com.xiaomi.miclick.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class LogDatabase extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call with the context passed then; contexts passed on later
     * calls are ignored.
     */
    private static LogDatabase instance;
    private SQLiteStatement updateStatement;

    private LogDatabase(Context context) {
        super(context, "data.db", null, 1);
    }

    public static LogDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LogDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Exceptions here are only printed, so a failed create leaves no LOG table, and later
            // calls end in their own catch blocks.
            db.execSQL("create table LOG(name varchar(10240) unique not null, value int unsigned not null default 0)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int old, int newVer) {

    }

    /**
     * Values are read with getString, so counters come back as decimal text; on an error, the rows
     * read so far are returned.
     */
    public ArrayList<BasicNameValuePair> queryLogs() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<BasicNameValuePair> logs = new ArrayList<BasicNameValuePair>();
        Cursor cursor = null;
        try {
            cursor = db.query("LOG", new String[]{"name", "value"}, null, null, null, null, null);
            BasicNameValuePair log;
            int nameColumn = cursor.getColumnIndex("name");
            int valueColumn = cursor.getColumnIndex("value");
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameColumn);
                String value = cursor.getString(valueColumn);
                log = new BasicNameValuePair(name, value);
                logs.add(log);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return logs;
    }

    public void addCount(String name, int inc) {
        // Null or empty names and zero increments are skipped without opening the database.
        if (name == null || name.length() == 0 || inc == 0) {
            return;
        }
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("value", inc);
        database.beginTransaction();
        try {
            // the name exists already: add to its stored value
            if (database.insert("LOG", null, contentValues) == -1) {
                // Parameter 1 is the increment and parameter 2 is the name, matching the order of
                // the placeholders; for example, a stored 3 plus an inc of 2 gives 5.
                updateStatement = database.compileStatement("update LOG set value = value + ? where name = ?");
                updateStatement.bindString(2, name);
                updateStatement.bindLong(1, inc);
                updateStatement.execute();
                updateStatement.close();
                updateStatement = null;
            }
            // This is reached only when nothing threw, so after a failure endTransaction rolls
            // back instead of committing.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    public void clearLogs() {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            database.delete("LOG", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            database.close();
        }
    }
}

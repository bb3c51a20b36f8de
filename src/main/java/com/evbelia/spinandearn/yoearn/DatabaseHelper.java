/*
 * Stores the app's data in one SQLite database with three tables: a balance row holding name,
 * surname and balance text, task rows holding a date, counter and shares count, and local rows
 * holding a date and clicks count. Each table has an insert, an update-by-ID and a read-all
 * method. All of them route through the shared insert, update and getAll helpers, which take
 * ContentValues built by the per-table value builders. SQLiteOpenHelper opens the database on the
 * first getWritableDatabase call and runs onCreate then.
 */
package com.evbelia.spinandearn.yoearn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "Spin.db";
    public static final String TABLE_BALANCE = "balance_table";
    public static final String TABLE_TASK = "task_table";
    public static final String TABLE_LOCAL = "local_table";

    public DatabaseHelper(Context context) {
        // Schema version 1 with the default cursor factory; raising this number makes
        // SQLiteOpenHelper call onUpgrade on existing databases.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order fixes cursor indexes: here ID is 0, NAME 1, SURNAME 2 and BALANCE 3, the
        // index readers use; BALANCE is TEXT, so amounts go in and come out as strings.
        db.execSQL("create table " + TABLE_BALANCE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, SURNAME TEXT, BALANCE TEXT)");
        db.execSQL("create table " + TABLE_TASK + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, DATE TEXT, COUNTER INTEGER, SHARES INTEGER)");
        db.execSQL("create table " + TABLE_LOCAL + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, DATE TEXT, CLICKS INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading keeps no data: all three tables are dropped and then recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BALANCE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCAL);
        onCreate(db);
    }

    public boolean insertData(String name, String surname, String balance) {
        return insert(TABLE_BALANCE, balanceValues(name, surname, balance));
    }

    public boolean updateData(String id, String name, String surname, String balance) {
        return update(TABLE_BALANCE, id, balanceValues(name, surname, balance));
    }

    public Cursor getAllData() {
        return getAll(TABLE_BALANCE);
    }

    public boolean insertTask(String date, int counter, int shares) {
        return insert(TABLE_TASK, taskValues(date, counter, shares));
    }

    public boolean updateTask(String id, String date, int counter, int shares) {
        return update(TABLE_TASK, id, taskValues(date, counter, shares));
    }

    public Cursor getAllTask() {
        return getAll(TABLE_TASK);
    }

    public boolean insertLocalData(String date, int clicks) {
        return insert(TABLE_LOCAL, localValues(date, clicks));
    }

    public boolean updateLocalData(String id, String date, int clicks) {
        return update(TABLE_LOCAL, id, localValues(date, clicks));
    }

    public Cursor getLocalData() {
        return getAll(TABLE_LOCAL);
    }

    private ContentValues balanceValues(String name, String surname, String balance) {
        // ID is left out so AUTOINCREMENT assigns it; keys must match the column names in onCreate
        // or the insert fails.
        ContentValues contentValues = new ContentValues();
        contentValues.put("NAME", name);
        contentValues.put("SURNAME", surname);
        contentValues.put("BALANCE", balance);
        return contentValues;
    }

    private ContentValues taskValues(String date, int counter, int shares) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("DATE", date);
        contentValues.put("COUNTER", counter);
        contentValues.put("SHARES", shares);
        return contentValues;
    }

    private ContentValues localValues(String date, int clicks) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("DATE", date);
        contentValues.put("CLICKS", clicks);
        return contentValues;
    }

    private boolean insert(String table, ContentValues contentValues) {
        // SQLiteDatabase.insert returns the new row ID or -1 on error, so this is false only when
        // no row was written.
        return getWritableDatabase().insert(table, null, contentValues) != -1;
    }

    private boolean update(String table, String id, ContentValues contentValues) {
        // Matches the row by ID through a bound argument; the changed-row count is zero when no
        // row has that ID, for example updating ID 1 before any insert, which gives false.
        return getWritableDatabase().update(table, contentValues, "ID = ?", new String[]{id}) > 0;
    }

    private Cursor getAll(String table) {
        // Returns every row and column in the table's default order; the caller owns the cursor
        // and must close it.
        return getWritableDatabase().query(table, null, null, null, null, null, null);
    }
}

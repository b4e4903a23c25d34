package com.obbelix.bangbang.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database, one instance for all DAOs. Each table has an
 * "id" key column first, then the columns its DAO writes.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "bangbang.db";

    private static final int DB_VERSION = 1;

    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table setting(id integer primary key autoincrement,"
                + "_key text,_value text)");
        db.execSQL("create table feed_comment(id integer primary key autoincrement,"
                + "SID text,UID text,AID text,CREATE_TIME integer,FEED_COMMENT blob)");
        db.execSQL("create table feed_collect(id integer primary key autoincrement,"
                + "UID text,FAV_ID text,FEED_ID text,AID text,SUBJECT text,FEED_COLLECT blob)");
        db.execSQL("create table feed_detail(id integer primary key autoincrement,"
                + "FEED_ID text,UID text,FEED_BEAN blob)");
        db.execSQL("create table message(id integer primary key autoincrement,"
                + "message_id text,uid text,status integer,create_time integer,message_bean blob)");
        db.execSQL("create table share(id integer primary key autoincrement,"
                + "UID text,AID text,SID text,TYPE integer,CREATE_TIME integer,SUBJECT text,SHARE_BEAN blob)");
        db.execSQL("create table test_center(id integer primary key autoincrement,"
                + "UID text,CENTER_ID text,SUBJECT text,CENTER_BEAN blob)");
        db.execSQL("create table upload_task(id integer primary key autoincrement,"
                + "UID text,TASK_ID text,CREATE_TIME integer,STATUS text,TAKS_BEAN blob)");
        db.execSQL("create table clip(id integer primary key autoincrement,"
                + "UID text,ESSAY_ID text,PARAGRAPH integer,TYPE integer,STATUS integer,CREATE_TIME integer,CLIP_BEAN blob)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        getWritableDatabase().execSQL(sql, args);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy,
                having, orderBy);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }
}

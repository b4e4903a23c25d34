/*
 * Answers province, city and district lookups against a read-only SQLite database of school areas,
 * whose file is copied from the app's bundled assets. Each query method opens the database through
 * openAreaDatabase and reads the distinct non-null values of one column of the school_new table
 * into a list. It then closes the cursor and the database, so nothing stays open between calls.
 * The asset is copied only when the app version code differs from the one stored in shared
 * preferences, so the first call after an install or update pays for the copy.
 */
package com.obbelix.bangbang.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbelix.util.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SchoolAreaDb {


    public static List<String> getProvinces(Context context) {
        SQLiteDatabase db = openAreaDatabase(context);

        String[] columns = { "province" };
        StringBuilder sql = new StringBuilder();
        // Provinces are ordered by _id ascending, so the list follows the table's row order, not
        // alphabetical order.
        sql.append("select distinct ").append("province from school_new");
        sql.append(" order by _id asc");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        List<String> ret = new ArrayList<String>();
        // An empty result gives an empty list, never null, and null column values are skipped.
        if (cursor.getCount() > 0) {
            while(cursor.moveToNext()) {
                String item = cursor.getString(cursor.getColumnIndex(columns[0]));
                if (item != null) ret.add(item);
            }
        }
        cursor.close();
        db.close();
        return ret;
    }

    public static List<String> getCities(Context context, String province) {
        SQLiteDatabase db = openAreaDatabase(context);

        String[] columns = { "city" };
        // Rows with an empty city are excluded, and distinct=true in the query lists each city
        // once.
        String selection = "province= ? and city != \"\"";
        String[] selectionArgs = { province };
        Cursor cursor = db.query(true, "school_new", columns, selection, selectionArgs, null, null, null, null);

        List<String> ret = new ArrayList<String>();
        if (cursor.getCount() > 0) {
            while(cursor.moveToNext()) {
                String item = cursor.getString(cursor.getColumnIndex(columns[0]));
                if (item != null) ret.add(item);
            }
        }
        cursor.close();
        db.close();
        return ret;
    }

    public static List<String> getDistricts(Context context, String province, String city) {
        // A null province returns an empty list without opening the database. A null city widens
        // the query to every district of the province.
        if (province == null) return new ArrayList<String>();

        SQLiteDatabase db = openAreaDatabase(context);

        String[] columns = { "dist" };
        String selection = "province=?";
        String[] selectionArgs = null;

        if (city != null) {
            selection += " AND city=?";
            selectionArgs = new String[] { province, city };
        } else {
            selectionArgs = new String[] { province };
        }

        Cursor cursor = db.query(true, "school_new", columns, selection, selectionArgs, null, null, null, null);

        List<String> ret = new ArrayList<String>();
        if (cursor.getCount() > 0) {
            while(cursor.moveToNext()) {
                String item = cursor.getString(cursor.getColumnIndex(columns[0]));
                if (item != null) ret.add(item);
            }
        }
        cursor.close();
        db.close();
        return ret;
    }

	private static final String DB_FILE_NAME = "area.db";
	/**
	 * Holds the app version code for which the asset was last copied; the default of 0 forces a
	 * copy on first use.
	 */
	private static final String PREFS_KEY_SCHOOL_DB_VERSION = "schoole_db_version";
	
	// Copies the bundled area database from the assets whenever the app version changes.
	private static SQLiteDatabase openAreaDatabase(Context context) {
        String databaseFilename = context.getFilesDir().getAbsolutePath() + "";
        
        int storeDBVersion = SharedPrefs.getInt2("common_prefs", PREFS_KEY_SCHOOL_DB_VERSION, 0);
        int appVersion = AppInfo.getVersionCode(context);
        // Any difference, including a downgrade, triggers a fresh copy.
        if(appVersion != storeDBVersion){
    		InputStream stream;
    		FileOutputStream outStream;
            try {
                stream = context.getAssets().open(DB_FILE_NAME);
                File file = new File(databaseFilename);
                file.getParentFile().mkdirs();
                outStream = new FileOutputStream(file);
                // The asset is read into a single buffer sized by available() and written out in
                // one piece.
                byte[] buffer = new byte[stream.available()];
                stream.read(buffer);
                outStream.write(buffer);
                stream.close();
                outStream.close();
                // The version is saved only after the copy completes. An IOException leaves the
                // old version stored, so the copy is tried again on the next open.
                SharedPrefs.putInt("common_prefs", PREFS_KEY_SCHOOL_DB_VERSION, appVersion);
                
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // NO_LOCALIZED_COLLATORS lets Android open the file without setting up a locale collator.
        return SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READONLY |
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }
}

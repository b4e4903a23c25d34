/*
 * Stores string key/value settings in a table named setting through the shared DbHelper, with one
 * lazily built instance like the other DAOs. None of its statements filter by uid, so a key
 * resolves the same way whatever user is current. Callers choose between insertSetting and
 * updateSetting. Insert adds a row without checking whether the key already exists, and update
 * changes only the _value of rows whose _key matches.
 */
package com.obbelix.bangbang.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obbelix.bangbang.data.DbHelper;
import com.obbelix.bangbang.model.SettingBean;

public class SettingDao extends BaseDao<SettingBean>{
    
    private static SettingDao instance;

    private SettingDao(){
        
    }
    
    public static SettingDao getInstance(){
        if (instance == null) {
            initInstance();
        }
        return instance;
    }
    
    private synchronized static void initInstance() {
        if (instance == null) {
            instance = new SettingDao();
        }
    }
    
    private DbHelper database = DbHelper.getInstance(getContext());

    public void insertSetting(SettingBean setting) {
        if (setting != null) {
            String sql = "insert into "+getTableName()+"(_key,_value)values(?,?)";
            Object[] args = new Object[]{setting.getKey(), setting.getValue()};
            database.execSQL(sql, args);
        }
    }
    
    public void deleteSetting(String key) {
        if (key != null) {
            String sql = "delete from "+getTableName()+" where _key = ?";
            database.execSQL(sql, new Object[]{key});
        }
    }
    
    /**
     * Queries with a null column list, so every column comes back, then reads key and value by
     * position 1 and 2. This relies on _key and _value being the table's second and third columns.
     * Returns null for a null key, when nothing matches, or when the query throws.
     */
    public SettingBean getSetting(String key){
        SettingBean setting = null;
        if (key != null) {
            String selection = "_key = ?";
            String[] selectionArgs = new String[]{key};
            
            Cursor cursor = null;
            try {
                cursor = database.query(getTableName(), null, selection, selectionArgs, null, null, null);
                if (cursor.moveToNext()) {
                    String set_key = cursor.getString(1);
                    String set_value = cursor.getString(2);
                    setting = new SettingBean();
                    setting.setKey(set_key);
                    setting.setValue(set_value);
                }
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return setting;
    }
    
    public void updateSetting(SettingBean setting){
        if (setting != null) {
            ContentValues values = new ContentValues();
            values.put("_value", setting.getValue());
            database.update(getTableName(), values, "_key=?",
                    new String[] {setting.getKey() });
        }
    }
    
    public String getTableName(){
        return "setting";
    }
}

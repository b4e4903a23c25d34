/*
 * Caches TestCenterBean objects in the test_center table as GsonHelper-compressed blobs next to
 * UID, CENTER_ID and SUBJECT columns. A stored center is matched by subject together with center
 * id in the delete and in hasTestCenter, while listing can narrow by subject alone.
 * insertTestCenter adds a row without checking for an existing one. hasTestCenter reports whether
 * a row for the current uid, center id and subject is already stored.
 */
package com.obbelix.bangbang.data;

import android.database.Cursor;

import com.obbelix.bangbang.data.DbHelper;
import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.TestCenterBean;

import java.util.ArrayList;
import java.util.List;

public class TestCenterDao extends BaseDao<TestCenterBean> {
    private static TestCenterDao instance;

    private TestCenterDao(){
        
    }
    
    public static TestCenterDao getInstance(){
        if (instance == null) {
            initInstance();
        }
        return instance;
    }
    
    private synchronized static void initInstance() {
        if (instance == null) {
            instance = new TestCenterDao();
        }
    }
    
    private DbHelper database = DbHelper.getInstance(getContext());
    
    /**
     * A subjectId of 0 lists every center of the current uid. Any other id is turned into a
     * subject name by ContentUtils and matched with a leading wildcard only, so SUBJECT values
     * ending in that name match: for the name Math, both Math and Advanced Math.
     */
    public List<TestCenterBean> listTestCenters(int subjectId){
        String uid = getUid();
        String selection = null;
        String[] selectionArgs = null;
        if (subjectId != 0) {
            String subjectName = ContentUtils.getSubjectName(String.valueOf(subjectId), true);
            selection = "UID = ? and SUBJECT LIKE ?";
            selectionArgs = new String[]{uid, "%" + subjectName};
        } else {
            selection = "UID = ?";
            selectionArgs = new String[]{uid};
        }
        String[] columns = new String[]{"CENTER_BEAN"};
        
        Cursor cursor = null;
        List<TestCenterBean> TestCenters = new ArrayList<TestCenterBean>();
        try {
            cursor = database.query(getTableName(), columns, selection, selectionArgs, null, null, null);
        
            while (cursor.moveToNext()) {
                byte[] testCenterBean = cursor.getBlob(0);
                // Rows that throw while decoding or decode to null are skipped. The returned list
                // is never null and is empty when the query fails.
                try {
                    TestCenterBean testCenter = GsonHelper.getInstance().fromCompressedBytes(testCenterBean, TestCenterBean.class);
                    if (testCenter != null) {
                        TestCenters.add(testCenter);
                    }    
                }  catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return TestCenters;
    }
    
    public void insertTestCenter(TestCenterBean testCenter){
        if (testCenter != null) {
            String uid = getUid();
            if (testCenter != null) {
                byte[] testCenterBeans = null;
                try {
                    testCenterBeans = GsonHelper.getInstance().toCompressedBytes(testCenter);
                } catch (Exception e){
                    e.printStackTrace();
                }
                String sql = "insert into "
                        + getTableName()
                        + " (UID,CENTER_ID,SUBJECT,CENTER_BEAN)values(?,?,?,?)";
                // Argument order follows the column list: UID, CENTER_ID, SUBJECT, then the blob.
                // A failed compression leaves the blob null, but the row is still written.
                Object[] args = new Object[]{uid, testCenter.getCenterId(), testCenter.getSubject(),
                        testCenterBeans};
                database.execSQL(sql, args);
            }
        }
    }
    
    /**
     * Subject is always part of the match, while uid is added only when present. With no uid,
     * every user's row for that subject and center id is removed.
     */
    public void deleteTestCenter(String subject,String center_id) {
        if (center_id != null) {
            String uid = getUid();
            String sql = "delete from "+ getTableName() + " where CENTER_ID = ?";
            sql += " and SUBJECT = ?";
            Object[] args = new Object[]{center_id, subject};
            if (uid != null) {
                sql += " and UID = ?";
                args = new Object[]{center_id, subject, uid};
            }
            database.execSQL(sql, args);
        }
    }
    
    /**
     * With no uid the statement has no WHERE clause and empties the whole table.
     */
    public void deleteAllTestCenters(){
        String uid = getUid();
        String sql = "delete from " + getTableName();
        if (uid != null) {
            sql += " where UID = ?";
            database.execSQL(sql, new Object[]{uid});
        } else {
            database.execSQL(sql);
        }
    }
    
    public String getTableName(){
        return "test_center";
    }
    
    /**
     * Unlike deleteTestCenter, this always binds uid. Any count above zero reports true, so
     * duplicate inserts still read as present. A null center_id or a query error gives false.
     */
    public boolean hasTestCenter(String subject,String center_id){
        //查看本地缓存中是否已经存储了一模中心数据
        boolean hasTestCenter = false;
        long hasTestCenterCount = 0;
        if (center_id != null) {
            String uid = getUid();
            String select = "";
            String[] selectArgs = null;
            select = "select count(*) from "+ getTableName() +" where UID = ? and CENTER_ID = ? and SUBJECT = ?";
            selectArgs = new String[] {uid,center_id,subject};
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(select, selectArgs);
                if (cursor.moveToNext()) {
                    hasTestCenterCount = cursor.getLong(0);
                }
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (hasTestCenterCount <= 0) {
                hasTestCenter = false;
            } else {
                hasTestCenter = true;
            }
        }
        return hasTestCenter;
    }
}

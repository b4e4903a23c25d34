/*
 * Caches Share objects in a share table. Each is stored as a GsonHelper-compressed blob plus UID,
 * AID, SID, TYPE, CREATE_TIME and SUBJECT columns that queries filter and sort on. Shares form two
 * groups, TYPE 0 or 2 and TYPE 1 or 3, and each group has its own delete and paged list methods. A
 * page combines an anchor share, found by AID or SID, whose CREATE_TIME caps the page, with a
 * lower bound at midnight six days back, an offset and a count. Lookups and lists add a UID
 * condition when getUid returns one, while the three delete methods always bind it.
 */
package com.obbelix.bangbang.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obbelix.bangbang.data.DbHelper;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.Share;
import com.obbelix.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShareDao extends BaseDao<Share>{
    private static ShareDao instance;

    private ShareDao(){
        
    }
    
    public static ShareDao getInstance(){
        if (instance == null) {
            initInstance();
        }
        return instance;
    }
    
    private synchronized static void initInstance() {
        if (instance == null) {
            instance = new ShareDao();
        }
    }
    
    private DbHelper database = DbHelper.getInstance(this.getContext());

    /**
     * Decodes the first row matching SID, and UID when present. Returns null for a null sid, no
     * match, or a decode error. No ordering is given, so with duplicate SIDs SQLite picks which
     * row comes first.
     */
    public Share getShareBySid(String sid){
        Share share = null;
        if (sid != null) {
            String uid = getUid();
            String selection = "";
            String[] selectionArgs = null;
            if (uid != null) {
                selection = "UID = ? and SID = ?";
                selectionArgs = new String[]{uid, sid};
            } else {
                selection = "SID = ?";
                selectionArgs = new String[]{sid};
            }
            String[] columns = new String[] {"SHARE_BEAN" };
            Cursor cursor = null;
            try {
                cursor = database.query(getTableName(), columns, selection, selectionArgs, null, null, null);
                if (cursor.moveToNext()) {
                    byte[] shareBean = cursor.getBlob(0);
                    share = GsonHelper.getInstance().fromCompressedBytes(shareBean,Share.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return share;
    }
    
    /**
     * TYPE, CREATE_TIME, SID and AID are copied into their own columns because the list and lookup
     * queries filter on them without decoding SHARE_BEAN. A failed compression still inserts the
     * row, with a null blob.
     */
    public void insertShare(Share share){
        if (share != null) {
            String uid = getUid();
            byte[] shareBeans = null;
            try {
                shareBeans = GsonHelper.getInstance().toCompressedBytes(share);
            } catch (Exception e){
                e.printStackTrace();
            }
            String sql = "insert into "
                    + getTableName()
                    + "(UID,AID,SID,TYPE,CREATE_TIME,SUBJECT,SHARE_BEAN)values(?,?,?,?,?,?,?)";
            Object[] args = new Object[] {uid, share.getAid(), share.getSid(), share.getType(),
                    share.getCreateTime(), share.getSubject(), shareBeans };
            database.execSQL(sql, args);
        }
    }

    /**
     * The UID condition is present even when getUid returns null. In SQL a comparison with a bound
     * null is never true, so in that case no row is deleted.
     */
    public void deleteAllShares(){
        String uid = getUid();

        String sql = "delete from " + getTableName() + " where UID = ?";
        database.execSQL(sql, new Object[]{uid});

    }
    
    public void deleteTypeZeroTwoShares(){
        String uid = getUid();

        String sql = "delete from " + getTableName() + " where UID = ? and ( TYPE = 0 or TYPE = 2)";
        database.execSQL(sql, new Object[]{uid});

    }
    
    public void deleteTypeOneThreeShares(){
        String uid = getUid();

        String sql = "delete from " + getTableName() + " where UID = ? and ( TYPE = 1 or TYPE = 3)";
        database.execSQL(sql, new Object[]{uid});

    }
    
    /**
     * First page of 30 rows at offset 0. The TYPE 1/3 version is anchored on the share with this
     * AID, and the TYPE 0/2 version below on the share with this SID.
     */
    public List<Share> listFirstTypeOneThreeShares(String aid){
        return listTypeOneThreeShares(aid, 0, 30);
    }
    
    public List<Share> listFirstTypeZeroTwoShares(String sid){
        return listTypeZeroTwoShares(sid, 0, 30);
    }
    
    /**
     * Returns null only when aid is null; otherwise it returns a possibly empty list of TYPE 1 or
     * 3 shares, newest first. When a share with this AID exists, only strictly older shares are
     * kept, so passing the last shown share's AID yields the next older batch.
     */
    public List<Share> listTypeOneThreeShares(String aid, int from, int step){
        List<Share> sharesArray = null;
            
        if (aid != null) {
            sharesArray = new ArrayList<Share>();
            String uid = getUid();
            String selection = "";
            String aidExtra = "";
            String[] selectionArgs = null;
            
            if (aid != null) {
                Share share = getShareByAid(aid);
                if (share != null) {
                    aidExtra = " and CREATE_TIME < " + share.getCreateTime();
                }
            }
   
        // The base is the millisecond time from TimeUtils.currentServerTime, moved back six
        // calendar days with hour, minute and second set to zero. For a time on a Friday
        // afternoon, the bound becomes the previous Saturday at 00:00 local time.
        Calendar threeDaysBefore = Calendar.getInstance();
        threeDaysBefore.setTimeInMillis(TimeUtils.currentServerTime());
        // 获取6天前零点的时间
        threeDaysBefore.add(Calendar.DATE, -6);
        threeDaysBefore.set(Calendar.HOUR_OF_DAY, 0);
        threeDaysBefore.set(Calendar.MINUTE, 0);
        threeDaysBefore.set(Calendar.SECOND, 0);
            
            // Dividing by 1000 compares CREATE_TIME in seconds and drops any leftover
            // milliseconds. Both time bounds are written into the SQL as numbers, so UID is the
            // only bound selection argument.
            aidExtra += " and CREATE_TIME > " + threeDaysBefore.getTimeInMillis() / 1000;
            
            if (uid != null) {
                selection = "UID = ? and ( TYPE = 1 or TYPE = 3) " + aidExtra;
                selectionArgs = new String[]{uid};
            } else {
                selection = "( TYPE = 1 or TYPE = 3)" + aidExtra;
            }
            String[] columns = new String[] {"SHARE_BEAN" };
            Cursor cursor = null;
            try {
                // LIMIT from,step follows SQLite's offset-then-count form. For example, from=30
                // and step=30 returns rows 31 to 60 of the filtered, newest-first result.
                cursor = database.query(getTableName(), columns, selection, selectionArgs, null, null, "create_time desc limit +" + from + "," + step);
                while (cursor.moveToNext()) {
                    byte[] shareBean = cursor.getBlob(0);
                    try {
                        // A row whose blob throws while decoding is skipped. A null decode result
                        // is added as it is.
                        Share share = GsonHelper.getInstance().fromCompressedBytes(shareBean,Share.class);
                        if (sharesArray != null) {
                            sharesArray.add(share);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return sharesArray;
    }
    
    /**
     * Mirrors listTypeOneThreeShares for TYPE 0 or 2, except that the anchor share is found by SID
     * through getShareBySid rather than by AID.
     */
    public List<Share> listTypeZeroTwoShares(String sid, int from, int step){
        List<Share> sharesArray = null;
            
        if (sid != null) {
            sharesArray = new ArrayList<Share>();
            String uid = getUid();
            String selection = "";
            String aidExtra = "";
            String[] selectionArgs = null;
            
            if (sid != null) {
                Share share = getShareBySid(sid);
                if (share != null) {
                    aidExtra = " and CREATE_TIME < " + share.getCreateTime();
                }
            }
   
        Calendar threeDaysBefore = Calendar.getInstance();
        threeDaysBefore.setTimeInMillis(TimeUtils.currentServerTime());
        // 获取6天前零点的时间
        threeDaysBefore.add(Calendar.DATE, -6);
        threeDaysBefore.set(Calendar.HOUR_OF_DAY, 0);
        threeDaysBefore.set(Calendar.MINUTE, 0);
        threeDaysBefore.set(Calendar.SECOND, 0);
            
            aidExtra += " and CREATE_TIME > " + threeDaysBefore.getTimeInMillis() / 1000;
            
            if (uid != null) {
                selection = "UID = ? and ( TYPE = 0 or TYPE = 2)" + aidExtra;
                selectionArgs = new String[]{uid};
            } else {
                selection = "( TYPE = 0 or TYPE = 2)" + aidExtra;
            }
            String[] columns = new String[] {"SHARE_BEAN" };
            Cursor cursor = null;
            try {
                cursor = database.query(getTableName(), columns, selection, selectionArgs, null, null, "create_time desc limit +" + from + "," + step);
                while (cursor.moveToNext()) {
                    byte[] shareBean = cursor.getBlob(0);
                    try {
                        Share share = GsonHelper.getInstance().fromCompressedBytes(shareBean,Share.class);
                        if (sharesArray != null) {
                            sharesArray.add(share);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return sharesArray;
    }
    
    /**
     * Same lookup as getShareBySid but on the AID column. It supplies the CREATE_TIME anchor for
     * listTypeOneThreeShares.
     */
    public Share getShareByAid(String aid){
        Share share = null;
        if (aid != null) {
            String uid = getUid();
            String selection = "";
            String[] selectionArgs = null;
            if (uid != null) {
                selection = "UID = ? and AID = ?";
                selectionArgs = new String[]{uid, aid};
            } else {
                selection = "AID = ?";
                selectionArgs = new String[]{aid};
            }
            String[] columns = new String[] {"SHARE_BEAN" };
            Cursor cursor = null;
            try {
                cursor = database.query(getTableName(), columns, selection, selectionArgs, null, null, null);
                if (cursor.moveToNext()) {
                    byte[] shareBean = cursor.getBlob(0);
                    share = GsonHelper.getInstance().fromCompressedBytes(shareBean,Share.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return share;
    }
    
    /**
     * An empty id still passes the null check, so the anchor lookup runs with an empty value. When
     * that finds no row, only the six-day lower bound limits these first 30 results.
     */
    public List<Share> listLatestTypeOneThreeShares(){
        List<Share> shares = listTypeOneThreeShares("", 0, 30);
        return shares;
    }

    public List<Share> listLatestTypeZeroTwoShares(){
        List<Share> shares = listTypeZeroTwoShares("", 0, 30);
        return shares;
    }
    /**
     * Rewrites only SHARE_BEAN for the row with this SID. TYPE, CREATE_TIME and the other plain
     * columns keep their inserted values, so the list queries keep filtering and ordering on
     * those.
     */
    public void updateShare(Share share){
        if (share != null) {
            String uid = getUid();
            String selection = "";
            String[] selectionArgs = null;
            byte[] shareBeans = null;
            try {
                shareBeans = GsonHelper.getInstance().toCompressedBytes(share);
            } catch (Exception e){
                e.printStackTrace();
            }
            
            if (uid != null) {
                selection = "UID = ? and SID = ?";
                selectionArgs = new String[]{uid, share.getSid()};
            } else {
                selection = "SID = ?";
                selectionArgs = new String[]{share.getSid()};
            }
            ContentValues values = new ContentValues();
            values.put("SHARE_BEAN", shareBeans);
            database.update(getTableName(), values, selection, selectionArgs);      
        }
    }
    
    public String getTableName(){
        return "share";
    }

}

/*
 * Caches FeedDetail objects in feed_detail as compressed Gson blobs (FEED_BEAN) keyed by FEED_ID
 * and UID. The singleton is built lazily and, on first creation, purges rows whose FEED_ID is
 * null. queryPage returns pages of Feed for the current user with their answers cleared, while the
 * find, update and upsert methods work on single rows by FEED_ID. upsert can also move a row to a
 * new FEED_ID. Unlike the uid-aware lookups, update and upsert never filter by UID and instead
 * write the current uid into the row.
 */
package com.obbelix.bangbang.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obbelix.bangbang.data.DbHelper;
import com.obbelix.bangbang.model.Feed;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.bangbang.image.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:问题表操作
 */
public class FeedDetailDao extends BaseDao<FeedDetail> { 

	private static FeedDetailDao sInstance;

    /**
     * Obtained once at construction from BaseDao's context; the purge in createInstance runs
     * through it.
     */
    private DbHelper db = DbHelper.getInstance(getContext());

    private FeedDetailDao(){

    }

    /**
     * The unlocked check is a fast path; createInstance checks again under the class lock.
     */
    public static FeedDetailDao getInstance(){
		if(sInstance == null){
			createInstance();
		}
		return sInstance;
	}

	private static synchronized void createInstance(){
		if(sInstance == null){
			sInstance = new FeedDetailDao();
			// A FEED_ID = ? condition never matches NULL, so such rows could not be read, updated
			// or deleted by id; clearing them on first creation keeps them from piling up.
			sInstance.db.execSQL("delete from feed_detail where FEED_ID is null");
		}
	}
	
	public List<Feed> queryPage(int page,int num){
		Cursor cursor = null;
		String uid = getUid();
		String sqlWhere = null;
		String sqlVals[] = null;
		if (uid != null) {
			sqlWhere = "UID = ?"; 
			sqlVals = new String[] { uid };
		}
		String columns[] = new String[] { "FEED_BEAN" };
		List<Feed> list = new ArrayList<Feed>(); 
		FeedDetail detail = null;
		try {
			// The order-by string carries the limit clause, so page is a row offset, not a page
			// index: page=20, num=10 gives the 21st to 30th rows by descending id, newest inserts
			// first. With no uid, no filter is applied.
			cursor = db.query(getTableName(), columns, sqlWhere, sqlVals, null, null, "id desc limit +"+page+","+num);
			while (cursor.moveToNext()) {
				byte[] bytes = cursor.getBlob(0);
				try {
					detail = GsonHelper.getInstance().fromCompressedBytes(bytes,FeedDetail.class);
					// Answers are dropped so the list items hold only the feed summary; an
					// exception on one row skips just that row.
					detail.setAnswers(null);
					if (detail != null) {
						list.add(detail);
					}
				} catch (Exception e) { 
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
		return list;
	}
    
    @Override
	public String getTableName() {
		return "feed_detail";
	}

	/**
     * 插入FeedDetail
     */
    public void insert(FeedDetail feedDetail) {
		String uid = getUid();
		if (feedDetail != null) {
			byte[] bytes = null;
			try {
				bytes = GsonHelper.getInstance().toCompressedBytes(feedDetail);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed serialization still inserts the row, with FEED_BEAN null.
			String sql = "insert into " + getTableName() + "(FEED_ID,UID,FEED_BEAN)" + "values(?,?,?)";
			db.execSQL(sql, new Object[] { feedDetail.getFeedId(),uid, bytes });
		}
	}
	
    /**
     * 根据FeedId删除
     */
	public void deleteByFeedId(String feedId) {
		String uid = getUid();
		String sql = "delete from " + getTableName() + " where FEED_ID = ?";
		Object[] args = new Object[] { feedId };
		// Without a uid, every row with this FEED_ID is deleted, whoever owns it.
		if (uid != null) {
			sql += " and UID = ?";
			args = new Object[] { feedId, uid };
		}
		db.execSQL(sql, args);
	}
	
	/**
     * 按原FeedId更新数据，原FeedId为空时按bean自身的FeedId更新
     */
    public void upsert(String feedId,FeedDetail bean) {
    	// A null original id falls back to update, which matches on the bean's own FeedId.
    	if(feedId == null){
    		update(bean);
    		return;
    	}
		String uid = getUid();
		byte[] bytes = null;
		try {
			bytes = GsonHelper.getInstance().toCompressedBytes(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String sqlWhere = "FEED_ID = ?";
		String sqlVals[] = new String[]{feedId};
		ContentValues cv = new ContentValues();
		// FEED_ID is rewritten too, so a row stored under id A moves to the bean's id B. Every row
		// with the old id is changed, with no UID filter, and each row is given the current uid.
		cv.put("FEED_ID", bean.getFeedId()); 
		cv.put("UID", uid); 
		cv.put("FEED_BEAN", bytes);
		db.update(getTableName(), cv, sqlWhere, sqlVals);
	}
    
	/**
	 * 根据FeedId查找
	 */
	public FeedDetail findByFeedId(String feedId) {
		FeedDetail result = null;
		String sqlWhere = "FEED_ID = ?";
		String sqlVals[] = new String[] { feedId };
		Cursor cursor = null;
		String columns[] = new String[] { "FEED_BEAN" };
		// If several rows share the FEED_ID, whichever user they belong to, the last decoded row
		// is returned; a row that fails to decode leaves the previous result in place.
		cursor = db.query(getTableName(), columns, sqlWhere, sqlVals, null,
				null, null);
		while (cursor.moveToNext()) {
			byte[] bytes = cursor.getBlob(0);
			try {
				result = GsonHelper.getInstance().fromCompressedBytes(bytes,FeedDetail.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return result;
	}   
	
	/**
	 * 更新FeedDetail
	 */
	public void update(FeedDetail feedDetail) {
		if(feedDetail == null) return;
		String uid = getUid();
		byte[] bytes = null;
		try {
			bytes = GsonHelper.getInstance().toCompressedBytes(feedDetail);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		String sqlWhere = "FEED_ID = ?";
		String sqlVals[] = new String[]{feedDetail.getFeedId()};
		ContentValues cv = new ContentValues();
		// UID is overwritten with the current one, so the row passes to whoever is signed in. If
		// no row has this FeedId, nothing is written, because this does not insert.
		cv.put("UID", uid); 
		cv.put("FEED_BEAN", bytes);
		db.update(getTableName(), cv, sqlWhere, sqlVals);
	}

	/**
	 * 根据UID和feedid查找
	 */
	public FeedDetail findByUidAndFeedId(String feedId) {
		if (feedId == null)
			return null;

		String uid = getUid();
		FeedDetail result = null;
		String sqlWhere = "FEED_ID = ?";
		String sqlVals[] = new String[] { feedId };
		if (uid != null) {
			sqlWhere = "UID = ? and FEED_ID = ?";
			sqlVals = new String[] { uid, feedId };
		}
		Cursor cursor = null;
		String columns[] = new String[] { "FEED_BEAN" };
		try {
			cursor = db.query(getTableName(), columns, sqlWhere, sqlVals, null, null, null);
			// Returns the first match only; a decode error is caught and yields null.
			if (cursor.moveToNext()) {
				byte[] bytes = cursor.getBlob(0);
				result = GsonHelper.getInstance().fromCompressedBytes(bytes, FeedDetail.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}
	
	/**
	 * 根据客户id删除题目
	 */
	public void deleteByUid() { 
		String uid = getUid();  
		String sql = "delete from " + getTableName();
		// With no uid, the whole table is cleared.
		if (uid != null) {
			db.execSQL(sql + " where UID = ?", new Object[] { uid });
		} else {
			db.execSQL(sql);
		}
	}  
	
	/**
	 * 获取条数
	 */
	public int countByUid(){
		Cursor cursor = null;
		String uid = getUid();
		String sql = "select count(*)  from " + getTableName()+" where uid = ?";
		int count = 0;
		try
		{
			// Always filters by uid; String.valueOf turns a null uid into the text "null", which
			// is then bound as the value.
			cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
			if(cursor.moveToNext()){
			   count = cursor.getInt(0);
			}
		}  
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null){
				cursor.close();
			}
		}

		return count;
	}
}

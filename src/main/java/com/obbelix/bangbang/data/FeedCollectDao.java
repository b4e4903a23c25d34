/*
 * Keeps FeedCollect records in feed_collect, each row holding UID, FAV_ID, FEED_ID, AID and
 * SUBJECT columns for filtering plus the whole object as a compressed Gson blob in FEED_COLLECT. A
 * lazily created singleton owns the database helper, and each method reads the current uid from
 * BaseDao. Lookups, updates and deletes by FAV_ID add a UID filter only when a uid exists, while
 * findByAid and queryBySubject always bind it. Reads return decoded blobs, and update rewrites
 * only the blob, so the plain columns stay as inserted. deleteByUid and countByUid cover the whole
 * table when no uid is set.
 */
package com.obbelix.bangbang.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obbelix.bangbang.data.DbHelper;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.image.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:拍答收藏表操作
 */
public class FeedCollectDao extends BaseDao<FeedCollect> {

	private static FeedCollectDao sInstance;

    /**
     * Fetched once at construction using BaseDao's context.
     */
    private DbHelper db = DbHelper.getInstance(getContext());  

    private FeedCollectDao(){

    }

    /**
     * The second null check inside the synchronized createInstance stops concurrent first callers
     * from each creating an instance.
     */
    public static FeedCollectDao getInstance(){
		if(sInstance == null){
			createInstance();
		}
		return sInstance;
	}

	private static synchronized void createInstance(){
		if(sInstance == null){
			sInstance = new FeedCollectDao();
		}
	}
    
    @Override
	public String getTableName() {
		return "feed_collect";
	}  
    
    /**
     * 插入FeedCollect
     */
    public void insert(FeedCollect feedCollect) { 
		if(feedCollect == null) return;
		
		String uid = getUid();
		if (feedCollect != null) {  
			// A serialization failure leaves bytes null; the row is still inserted, so FAV_ID, AID
			// and SUBJECT remain queryable while the blob is null.
			byte[] bytes = null;
			try {
				bytes = GsonHelper.getInstance().toCompressedBytes(feedCollect);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String sql = "insert into "
					+ getTableName()
					+ " (UID,FAV_ID,FEED_ID,AID,SUBJECT,FEED_COLLECT)"
					+ "values(?,?,?,?,?,?)";
			db.execSQL(sql, new Object[] { uid, feedCollect.getFavId(),
					feedCollect.getFid(), feedCollect.getAid(), 
					feedCollect.getSubject(), bytes });
		}
	}
    
	/**
	 * 根据收藏ID删除数据
	 */
	public void deleteByFavId(String favId) {
		if(favId == null) return;
		
		String uid = getUid();

		String sql = "delete from " + getTableName() + " where FAV_ID = ?";
		Object[] args = new Object[] { favId };
		// Without a uid, the delete removes every user's row with this FAV_ID.
		if (uid != null) { 
			sql += " and UID = ?";
			args = new Object[] { favId, uid };
		}
		db.execSQL(sql, args);
	} 
	
	/**
	 * 根据收藏ID查找FeedCollect
	 */
	public FeedCollect findByFavId(String favId) {
		if (favId == null) return null;
		
		String uid = getUid();
		FeedCollect result = null;
		String sqlWhere = "FAV_ID = ?";
		String sqlVals[] = new String[]{favId};
		if (uid != null) {
			sqlWhere = "UID = ? and FAV_ID = ?";
			sqlVals = new String[]{uid, favId};
		}
		Cursor cursor = null;
		try { 
			// Selects all columns, so the blob is read by fixed position 6 and depends on the
			// column order of the table definition; the other lookups name FEED_COLLECT and read
			// index 0.
			cursor = db.query(getTableName(), null, sqlWhere, sqlVals, null, null, null);
			if (cursor.moveToNext()) {
				byte[] bytes = cursor.getBlob(6);
				result = GsonHelper.getInstance().fromCompressedBytes(bytes, FeedCollect.class);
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
	 * 更新FeedCollect
	 */
	public void update(FeedCollect feedCollect) {  
		if(feedCollect == null) return;
		String uid = getUid();
		byte[] bytes = null;
		try {
			bytes = GsonHelper.getInstance().toCompressedBytes(feedCollect);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		String sqlWhere = "FAV_ID = ?";
		String sqlVals[] = new String[]{feedCollect.getFavId()};
		if (uid != null) {
			sqlWhere = "UID = ? and FAV_ID = ?";
			sqlVals = new String[]{uid, feedCollect.getFavId()};
		}
		ContentValues cv = new ContentValues();  
		// Matches on the object's own FavId. Only FEED_COLLECT is rewritten, so FEED_ID, AID and
		// SUBJECT keep their inserted values even if the object's fields changed.
		cv.put("FEED_COLLECT", bytes); 
		db.update(getTableName(), cv, sqlWhere, sqlVals);
	}
	
	/**
	 * 根据AID查找FeedCollect
	 */
	public FeedCollect findByAid(String id) {  
		if (id == null) return null;
		FeedCollect result = null;
		// Unlike the FAV_ID lookups, the uid is always part of the filter here.
		String sqlWhere = "UID = ? and AID = ?";
		String sqlVals[] = new String[]{getUid(), id}; 
		String columns[] = new String[]{"FEED_COLLECT"};
		Cursor cursor = null;
		try {
			
			cursor = db.query(getTableName(), columns, sqlWhere, sqlVals, null, null, null);
			if (cursor.moveToNext()) {
				byte[] bytes = cursor.getBlob(0);
				result = GsonHelper.getInstance().fromCompressedBytes(bytes, FeedCollect.class);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	} 
    
    /**
	 * 根据题目类型查找FeedCollect
	 */
	
	public List<FeedCollect> queryBySubject(int subject) {
		String uid = getUid();
		List<FeedCollect> list = new ArrayList<FeedCollect>();
		String sqlVals[] = null;
		String sqlWhere = null;
		// A subject of 0 means every subject: subject 3 binds "3" against SUBJECT, while 0 returns
		// all of the user's collections. With no ORDER BY, rows come back in whatever order the
		// database returns them.
		if (subject != 0) {
			sqlWhere = "UID = ? and SUBJECT = ?";
			sqlVals = new String[] { uid, String.valueOf(subject) };
		}else{
			sqlWhere = "UID = ?"; 
			sqlVals = new String[] { uid };
		}

		Cursor cursor = null;
		String columns[] = new String[] { "FEED_COLLECT" };
		try { 
			cursor = db.query(getTableName(), columns, sqlWhere, sqlVals, null,
					null, null);
			FeedCollect bean;
			while (cursor.moveToNext()) {
				byte[] bytes = cursor.getBlob(0);
				// Per-row try: an undecodable blob is skipped and the remaining rows are still
				// collected.
				try {
					bean = GsonHelper.getInstance().fromCompressedBytes(bytes,
							FeedCollect.class);
					if (bean != null) {
						list.add(bean);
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
	
    /**
	 * 根据用户id删除收藏
	 */
	public void deleteByUid() { 
		String uid = getUid();  
		String sql = "delete from " + getTableName();
		// With no uid, every row in the table is deleted.
		if (uid != null) {
			db.execSQL(sql + " where UID = ?", new Object[] { uid });
		} else {
			db.execSQL(sql);
		}
	}

	/**
	 * 获取条数
	 */
	public int countByUid() {
		Cursor cursor = null;
		String uid = getUid();
		String sql = "select count(*) from " + getTableName();
		int count = 0;
		if (uid != null) {
			sql += " where UID = ?";
		}
		try {
			// Arguments are bound only when a uid exists, matching the optional where clause;
			// count stays 0 if the query fails.
			cursor = db.rawQuery(sql, uid != null ? new String[]{uid} : null);
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}
	
}

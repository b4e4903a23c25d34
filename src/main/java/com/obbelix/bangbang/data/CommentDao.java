/*
 * Stores Comment objects in the feed_comment table as compressed Gson blobs, next to plain SID,
 * UID, AID and CREATE_TIME columns used for filtering and ordering. A lazily created singleton
 * holds the database helper. Every operation asks BaseDao for the current uid and adds it to the
 * filter only when it is non-null, so a null uid widens deletes, lookups and updates to every
 * user's rows with the key. Only the FEED_COMMENT blob is ever read back, and update rewrites just
 * that blob.
 */
package com.obbelix.bangbang.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obbelix.bangbang.data.DbHelper;
import com.obbelix.bangbang.model.Comment;
import com.obbelix.bangbang.image.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:小纸条表操作
 */
public class CommentDao extends BaseDao<Comment> {

	private static CommentDao sInstance;

    /**
     * Resolved once, when the singleton is constructed, from the context BaseDao provides.
     */
    private DbHelper db = DbHelper.getInstance(getContext());  

    private CommentDao(){

    }

    /**
     * The unlocked check keeps later calls cheap; createInstance repeats it under the class lock
     * so two threads racing on the first call don't build two instances.
     */
    public static CommentDao getInstance(){
		if(sInstance == null){
			createInstance();
		}
		return sInstance;
	}

	private static synchronized void createInstance(){
		if(sInstance == null){
			sInstance = new CommentDao();
		}
	}
    
    @Override
	public String getTableName() {
		return "feed_comment";
	}  
    
    /**
     * 插入Comment
     */
    public void insert(Comment comment) {
		if(comment == null) return;
		String uid = getUid();
		if (comment != null) {
			// If serialization throws, bytes stays null and the row is still inserted with a null
			// FEED_COMMENT.
			byte[] bytes = null;
			try {
				bytes = GsonHelper.getInstance().toCompressedBytes(comment);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String sql = "insert into "
					+ getTableName()
					+ "(SID,UID,AID,CREATE_TIME,FEED_COMMENT)"
					+ "values(?,?,?,?,?)";
			db.execSQL(sql, new Object[] { 
					comment.getSid(), 
					uid,
					comment.getAid(),
					comment.getCreateTime(), 
					bytes });
		}
	}
    
    /**
     * 根据AID删除数据
     */
	public void deleteByAid(String aid) {
		if(aid == null) return;
		String uid = getUid();
		String sql = "delete from " + getTableName() + " where AID = ?";
		Object[] args = new Object[] { aid };
		// With no uid, rows with this AID are removed for every user.
		if (uid != null) { 
			sql += " and UID = ?";
			args = new Object[] { aid, uid };
		}
		db.execSQL(sql, args);
	} 
	
	/**
	 * 根据AID查找Comment
	 */
	public Comment findByAid(String aid) {
		if (aid == null)
			return null;

		String uid = getUid();
		Comment result = null;
		String sqlWhere = "AID = ?";
		String sqlVals[] = new String[] { aid };
		if (uid != null) {
			sqlWhere = "UID = ? and AID = ?";
			sqlVals = new String[] { uid, aid };
		}
		Cursor cursor = null;
		String columns[] = new String[] { "FEED_COMMENT" };
		try {
			cursor = db.query(getTableName(), columns, sqlWhere, sqlVals, null,
					null, null);
			// Only the first matching row is decoded; a decode failure is caught below and null is
			// returned, the same as when nothing matches.
			if (cursor.moveToNext()) {
				byte[] bytes = cursor.getBlob(0);
				result = GsonHelper.getInstance().fromCompressedBytes(bytes, Comment.class);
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
	 * 更新Comment
	 */
	public void update(Comment comment) {  
		if(comment == null) return;
		String uid = getUid();
		byte[] bytes = null;
		try {
			bytes = GsonHelper.getInstance().toCompressedBytes(comment);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		String sqlWhere = "AID = ?";
		String sqlVals[] = new String[]{comment.getAid()};
		if (uid != null) {
			sqlWhere = "UID = ? and AID = ?";
			sqlVals = new String[]{uid, comment.getAid()};
		}
		ContentValues cv = new ContentValues();  
		// Only the blob changes, so SID and CREATE_TIME keep the values written by insert even if
		// the Comment's sid or create time has changed.
		cv.put("FEED_COMMENT", bytes);  
		db.update(getTableName(), cv, sqlWhere, sqlVals);
	}
	
    /**
	 * 根据小纸条id查出所有的精华
	 */
	public List<Comment> findAllBySid(String sid) { 
		if(sid == null) return null;
		Cursor cursor = null;
		String uid = getUid();  
		String sqlWhere = "SID = ? and UID = ?";
		String sqlVals[] = new String[]{sid,uid}; 
		if (uid == null) {
			sqlWhere = "SID = ?";
			sqlVals = new String[]{sid};
		}
		String columns[] = new String[]{"FEED_COMMENT"};
		List<Comment> list = new ArrayList<Comment>();
		try { 
			// Newest first by CREATE_TIME. Each row is decoded in its own try, so one unreadable
			// blob is skipped instead of ending the loop. A query failure returns whatever was
			// collected, possibly an empty list, while a null sid returns null.
			cursor = db.query(getTableName(), columns, sqlWhere, sqlVals, null, null, "CREATE_TIME desc");
			Comment comment = null;
			while (cursor.moveToNext()) {
				byte[] bytes = cursor.getBlob(0);
				try{
					comment = GsonHelper.getInstance().fromCompressedBytes(bytes, Comment.class);  
					if(comment != null){
						list.add(comment);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}   
}

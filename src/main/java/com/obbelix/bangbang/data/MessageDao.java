/*
 * Keeps push messages in a table named message, one row per message. The whole Message is
 * serialized and compressed by GsonHelper into the message_bean blob, stored beside plain
 * message_id, uid, status and create_time columns that the queries filter and sort on. Each
 * operation adds a uid condition when the inherited getUid returns one and otherwise works across
 * all rows. Writes go straight through the shared DbHelper, and reads decode the blob back into
 * Message objects. Callers reach the single instance through getInstance, which builds it on first
 * use.
 */
package com.obbelix.bangbang.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obbelix.bangbang.data.DbHelper;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.push.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageDao extends BaseDao<Message> {
    private static MessageDao instance;

    private MessageDao(){
        
    }
    
    /**
     * The first null check runs without a lock, so later calls skip synchronization. initInstance
     * repeats the check under the class lock, so two callers racing on the first use still leave a
     * single object.
     */
    public static MessageDao getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }
    
    private synchronized static void initInstance() {
        if (instance == null) {
            instance = new MessageDao();
        }
    }
    
    /**
     * Set when the private constructor runs, so the helper is looked up once for the singleton,
     * using the context BaseDao provides.
     */
    private DbHelper database = DbHelper.getInstance(getContext());
    
    public void insertMessage(Message msg){
        if (msg != null) {
            String uid = getUid();
            byte[] msgBytes = null;
            // A failed compression is only logged. msgBytes stays null and the row is still
            // inserted with a null message_bean, which loadMessages skips if decoding it throws or
            // yields null.
            try {
                msgBytes = GsonHelper.getInstance().toCompressedBytes(msg);
            } catch (Exception e){
                e.printStackTrace();
            }
            String sql = "insert into "
                    + getTableName()
                    + "(message_id,uid,status,create_time,message_bean)values(?,?,?,?,?)";
            Object[] args = new Object[]{msg.getNoticeId(), uid, msg.getStatus(), msg.getCreateTime(), msgBytes};
            database.execSQL(sql, args);
        }
    }
    
    /**
     * With no current uid the uid condition is dropped, so every row carrying that notice id is
     * deleted whatever its user.
     */
    public void deleteMessage(String notice_id) {
        if (notice_id != null) {
            String uid = getUid();
            String sql = "delete from "+getTableName() +" where message_id = ?";
            Object[] args = new Object[]{notice_id};
            if (uid != null) {
                sql += " and UID = ?";
                args = new Object[]{notice_id, uid};
            }
            database.execSQL(sql, args);
        }
    }
    
    /**
     * Only status and message_bean are rewritten, matched by notice id and by uid when one exists.
     * create_time keeps its inserted value, so the message keeps its place in loadMessages'
     * newest-first order.
     */
    public void updateMessage(Message msg){
        if (msg != null) {
            String uid = getUid();
            String selection = "";
            String[] selectionArgs = null;
            byte[] msgBytes = null;
            try {
                msgBytes = GsonHelper.getInstance().toCompressedBytes(msg);
            } catch (Exception e){
                e.printStackTrace();
            }
            
            if (uid != null) {
                selection = "UID = ? and message_id = ?";
                selectionArgs = new String[]{uid, msg.getNoticeId()};
            } else {
                selection = "message_id = ?";
                selectionArgs = new String[]{msg.getNoticeId()};
            }
            ContentValues values = new ContentValues();
            values.put("status", msg.getStatus());
            values.put("message_bean", msgBytes);
            database.update(getTableName(), values, selection, selectionArgs);
        }
    }

    public String getTableName(){
        return "message";
    }

    /**
     * Counts rows with status 0 for the current uid, or for every user when there is none. Returns 0
     * when nothing matches or the query throws.
     */
    public int getUnreadCount(){
        int count = 0;
        String uid = getUid();

        // In the no-uid branch args becomes null together with the SQL, because the second query
        // has no placeholder for uid to bind to.
        String sql = "select count(*)  from " + getTableName() +" where uid = ?" + " and status = 0";
        String[] args = new String[]{uid};
        if (uid == null) {
            sql = "select count(*)  from " + getTableName() + " where status = 0";
            args = null;
        }

        Cursor cursor = null;
        try{
            cursor = database.rawQuery(sql, args);

            if (cursor.moveToNext()) {
                count = cursor.getInt(0);

            }
            return count;
        }catch (Exception e){
            e.printStackTrace();
            return count;
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * Returns decoded messages newest first by create_time, limited to the current uid when one
     * exists. The list is never null and is empty when the query fails.
     */
    public List<Message> loadMessages(){
        String uid = getUid();
        String selection = null;
        String[] selectionArgs = null;
        if (uid != null) {
            selection = "UID = ?";
            selectionArgs = new String[]{uid};
        }
        String[] columns = new String[]{"message_bean"};
        
        Cursor cursor = null;
        List<Message> Messages = new ArrayList<Message>();
        try {
            cursor = database.query(getTableName(), columns, selection, selectionArgs, null, null, "create_time desc");
        
            while (cursor.moveToNext()) {
                byte[] messageBean = cursor.getBlob(0);
                try {
                    // Each row is decoded on its own, so a row whose blob throws or decodes to
                    // null is left out while the rest still load.
                    Message message = GsonHelper.getInstance().fromCompressedBytes(messageBean, Message.class);
                    if (message != null) {
                        Messages.add(message);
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
        return Messages;
    }
}

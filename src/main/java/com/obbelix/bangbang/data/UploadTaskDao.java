/*
 * Lazily created singleton that gives access to the upload_task table through DbHelper. Each row
 * holds the owner UID, the task id, the creation time, a STATUS column and the whole task
 * serialized by GsonHelper as compressed bytes. Reads decode those bytes and then overwrite the
 * task's status with the STATUS column, so updates that change only that column show up on the
 * next read. Most queries and deletes are limited to the user from getUid when it is non-null, and
 * cover all rows otherwise.
 */
package com.obbelix.bangbang.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obbelix.bangbang.data.DbHelper;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.UploadImageTask;

import java.util.ArrayList;
import java.util.List;

public class UploadTaskDao extends BaseDao<UploadImageTask>
{
    private static UploadTaskDao instance;

    private DbHelper database;

    private UploadTaskDao()
    {
        database = DbHelper.getInstance(getContext());
    }

    /**
     * The fast path skips locking once the instance exists. Creation goes through the synchronized
     * initInstance, which checks again so that only one instance is built.
     */
    public static UploadTaskDao getInstance()
    {
        if (instance == null)
        {
            initInstance();
        }
        return instance;
    }

    private synchronized static void initInstance()
    {
        if (instance == null)
        {
            instance = new UploadTaskDao();
        }
    }

    public void insert(UploadImageTask task)
    {
        if (task != null)
        {
            byte[] obj = null;
            try
            {
                // If serialization throws, the row is still inserted, with a null blob.
                obj = GsonHelper.getInstance().toCompressedBytes(task);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            String sql = "insert into " + getTableName()
                    + "(UID,TASK_ID,CREATE_TIME,STATUS,TAKS_BEAN)values(?,?,?,?,?)";
            Object[] params = new Object[]{task.getUid(), task.getTaskId(), task.getCreateTime(),
                    task.getStatus(), obj};
            database.execSQL(sql, params);
        }
    }

    public void deleteByTaskId(String taskId)
    {
        if (taskId != null)
        {
            String uid = getUid();
            String sql = "delete from " + getTableName() + " where TASK_ID = ?";
            Object[] params = new Object[]{taskId};
            // With a current uid, only that user's row is deleted; without one, every row with the
            // id is deleted.
            if (uid != null) {
                sql = sql + " and UID = ?";
                params = new Object[]{taskId, uid};
            }
            database.execSQL(sql, params);
        }
    }

    public void updateStatusForUser(String uid, UploadImageTask task)
    {
    	// The uid argument is replaced by getUid(). The update matches on TASK_ID alone, so the
    	// row for that id gets the current uid whatever its previous owner.
    	uid = getUid();
    	String[] args = {task.getTaskId()};
    	ContentValues values = new ContentValues();
        values.put("status", task.getStatus());
        values.put("UID", uid);
        database.update(getTableName(), values , "TASK_ID = ?", args);
    }
    
    /**
     * Looks up by task id with no user filter. When several rows match, the last one that decodes
     * wins; null is returned if none do.
     */
    public UploadImageTask queryTask(String taskId){
    	String[] args = {taskId};
    	UploadImageTask task = null;
        String[] columns = {"STATUS","TAKS_BEAN"};
        Cursor cursor = database.query(getTableName(),columns, "TASK_ID = ?", args, null, null, null);
        while (cursor.moveToNext()) {
            String status = cursor.getString(0);
            byte[] result = cursor.getBlob(1);
            try {
                task = GsonHelper.getInstance().fromCompressedBytes(result,
                        UploadImageTask.class);
                task.setStatus(status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return task;
    }

    /**
     * Only the status column changes; the serialized bean keeps its old status, which readers
     * replace with this column.
     */
    public void updateStatus(UploadImageTask task)
    {
        if (task != null)
        {
            String whereClause = null;
            String[] whereArgs = null;
            String uid = getUid();
            if (uid != null) {
                whereClause = "UID = ? and TASK_ID = ?";
                whereArgs = new String[]{uid, task.getTaskId()};
            } else {
                whereClause = "TASK_ID = ?";
                whereArgs = new String[]{task.getTaskId()};
            }
            ContentValues values = new ContentValues();
            values.put("status", task.getStatus());
            database.update(getTableName(), values, whereClause, whereArgs);
        }
    }

    /**
     * Reads only the first matching row; any exception during the query or decoding yields null.
     */
    public UploadImageTask findTask(String taskId)
    {
        if (taskId == null) return null;
        String whereClause = null;
        String[] whereArgs = null;
        String uid = getUid();
        if (uid != null) {
            whereClause = "UID = ? and TASK_ID = ?";
            whereArgs = new String[]{uid, taskId};
        } else {
            whereClause = "TASK_ID = ?";
            whereArgs = new String[]{taskId};
        }
        String[] columns = {"STATUS", "TAKS_BEAN"};
        UploadImageTask task = null;
        Cursor cursor = null;
        try
        {
            cursor = database.query(getTableName(), columns,
                    whereClause, whereArgs, null, null, null);
            if (cursor.moveToNext())
            {
                String status = cursor.getString(0);
                byte[] result = cursor.getBlob(1);
                task = GsonHelper.getInstance().fromCompressedBytes(result,
                        UploadImageTask.class);
                task.setStatus(status);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
                cursor.close();
        }
        return task;
    }


    public String getTableName()
    {
        return "upload_task";
    }

    /**
     * Removes rows for every user.
     */
    public void clearAll()
    {
        String sql = "delete from " + getTableName();
        database.execSQL(sql);
    }

    /**
     * Rows whose blob fails to decode are skipped and the rest are still returned. An empty list
     * comes back when nothing matches or the query fails.
     */
    public List<UploadImageTask> listTasks()
    {
        Cursor cursor = null;
        String whereClause = null;
        String[] whereArgs = null;
        String uid = getUid();
        if (uid != null) {
            whereClause = "UID = ?";
            whereArgs = new String[]{uid};
        } else {
            whereClause = null;
            whereArgs = null;
        }
        String[] columns = {"STATUS", "TAKS_BEAN"};
        List<UploadImageTask> results = new ArrayList<UploadImageTask>();
        UploadImageTask task = null;
        try {
            cursor = database.query(getTableName(), columns,
                    whereClause, whereArgs, null, null, null);
            while (cursor.moveToNext()) {
                String status = cursor.getString(0);
                byte[] result = cursor.getBlob(1);
                try {
                    task = GsonHelper.getInstance().fromCompressedBytes(result,
                            UploadImageTask.class);
                    task.setStatus(status);
                    if (task != null)
                        results.add(task);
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

        return results;
    }
}

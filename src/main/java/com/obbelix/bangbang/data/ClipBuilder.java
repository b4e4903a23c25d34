package com.obbelix.bangbang.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.Clip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's clips (type 1 whole essays, type 2 paragraphs) kept locally, and the "clips"
 * parameter that names clips in requests to the server.
 */
public class ClipBuilder extends BaseDao<Clip> {

    private static ClipBuilder instance;

    private DbHelper db = DbHelper.getInstance(getContext());

    private ClipBuilder() {
    }

    public static synchronized ClipBuilder getInstance() {
        if (instance == null) {
            instance = new ClipBuilder();
        }
        return instance;
    }

    @Override
    public String getTableName() {
        return "clip";
    }

    /**
     * Stores a clip for the current user.
     */
    public void insert(Clip clip) {
        if (clip == null) return;
        byte[] bytes = null;
        try {
            bytes = GsonHelper.getInstance().toCompressedBytes(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sql = "insert into " + getTableName()
                + "(UID,ESSAY_ID,PARAGRAPH,TYPE,STATUS,CREATE_TIME,CLIP_BEAN)values(?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[] { getUid(), clip.getEssayId(), clip.getParagraph(),
                clip.getType(), clip.getStatus(), clip.getCreateTime(), bytes });
    }

    /**
     * Stores a clip in place of the user's clip of the same essay, paragraph and type.
     */
    public void addClip(Clip clip) {
        if (clip == null) return;
        db.execSQL("delete from " + getTableName()
                + " where UID = ? and ESSAY_ID = ? and PARAGRAPH = ? and TYPE = ?",
                new Object[] { getUid(), clip.getEssayId(), clip.getParagraph(), clip.getType() });
        insert(clip);
    }

    /**
     * Marks the user's clips of the essay paragraph as saved on the server (status 2).
     */
    public void updateClips(String uid, String essayId, int paragraph) {
        ContentValues values = new ContentValues();
        values.put("STATUS", 2);
        db.update(getTableName(), values, "UID = ? and ESSAY_ID = ? and PARAGRAPH = ?",
                new String[] { uid, essayId, String.valueOf(paragraph) });
    }

    /**
     * Drops the user's clips of one type before they are fetched again.
     */
    public void deleteByType(int type) {
        db.execSQL("delete from " + getTableName() + " where UID = ? and TYPE = ?",
                new Object[] { getUid(), type });
    }

    public List<Clip> getArticleClips() {
        return listClips(1);
    }

    public List<Clip> getParagraphClips() {
        return listClips(2);
    }

    /**
     * The user's clips of one type, newest first.
     */
    private List<Clip> listClips(int type) {
        List<Clip> list = new ArrayList<Clip>();
        Cursor cursor = null;
        try {
            cursor = db.query(getTableName(), new String[] { "STATUS", "CLIP_BEAN" },
                    "UID = ? and TYPE = ?", new String[] { getUid(), String.valueOf(type) },
                    null, null, "CREATE_TIME desc");
            while (cursor.moveToNext()) {
                try {
                    Clip clip = GsonHelper.getInstance().fromCompressedBytes(cursor.getBlob(1), Clip.class);
                    if (clip != null) {
                        clip.setStatus(cursor.getInt(0));
                        list.add(clip);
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
     * The parameter naming a whole essay's clip.
     */
    public String buildArticleParam(String essayId) {
        return buildParagraphParam(essayId, 0);
    }

    /**
     * The parameter naming the clip of an essay paragraph (from 1): [{"essayId":..,"paragraph":..}].
     */
    public String buildParagraphParam(String essayId, int paragraph) {
        try {
            JSONObject clip = new JSONObject();
            clip.put("essayId", essayId);
            clip.put("paragraph", paragraph);
            return new JSONArray().put(clip).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}

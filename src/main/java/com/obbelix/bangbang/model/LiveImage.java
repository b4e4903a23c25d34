package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 答疑页图片栏的一页。type 0：拍照题，4：文字题加载中，6：文字题题干，10：老师的解答，11：答疑中补充的图片
 */
public class LiveImage implements Serializable {

    private static final long serialVersionUID = 3412679013550836811L;

    /**
     * Question pages use the fid or aid; added images use their upload task id.
     */
    private String id;
    private String url;
    private String text;
    private int type;
    /**
     * 0: 正常, 1: 失败, 4: 上传结束
     */
    private int status;
    private int progress;
    private String answerText;
    private String answerVoice;
    private String uploadedUrl;
    private UploadImageTask uploadTask;

    public LiveImage(String id, String url, int type) {
        this.id = id;
        this.url = url;
        this.type = type;
    }

    public LiveImage(String id, String url, String text, int type) {
        this(id, url, type);
        this.text = text;
    }

    public String getId() {
        return id;
    }

    /**
     * 图片地址，本地图片为文件路径
     */
    public String getUrl() {
        return url;
    }

    /**
     * For a type 10 page the image is the answer, so this is the same as getUrl.
     */
    public String getAnswerUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setAnswerVoice(String answerVoice) {
        this.answerVoice = answerVoice;
    }

    public void setUploadedUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }

    /**
     * 补充图片的上传任务
     */
    public UploadImageTask getValue() {
        return uploadTask;
    }

    public void setUploadTask(UploadImageTask uploadTask) {
        this.uploadTask = uploadTask;
    }
}

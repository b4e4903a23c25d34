package com.obbelix.bangbang.model;

/**
 * One answer of a searched question.
 */
public class FeedAnswer extends BBObject implements Cloneable {

    private static final long serialVersionUID = 7747618036744136582L;

    private String id;

    private String question;

    private String answer;

    private boolean shared;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    /**
     * A copy that can be changed without touching this answer.
     */
    public FeedAnswer deepCopy() {
        try {
            return (FeedAnswer) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}

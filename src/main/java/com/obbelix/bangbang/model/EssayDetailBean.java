package com.obbelix.bangbang.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作文详情
 */
public class EssayDetailBean extends BBObject {

    private static final long serialVersionUID = 4462385066128733925L;

    /**
     * 作文段落
     */
    public static class EssayContent implements Serializable {

        private static final long serialVersionUID = -1840127394719322306L;

        private String content;

        public EssayContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    private String id;

    private String title;

    private List<EssayContent> contents;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<EssayContent> getContents() {
        return contents;
    }

    /**
     * 各段落的文字，按顺序；没有段落时为空列表
     */
    public List<String> getParagraphs() {
        List<String> paragraphs = new ArrayList<String>();
        if (contents != null) {
            for (EssayContent content : contents) {
                paragraphs.add(content.getContent());
            }
        }
        return paragraphs;
    }
}

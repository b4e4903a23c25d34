/*
 * Two-level composition category tree: the response's list holds top-level categories, and each
 * carries its own list of child categories. The getters return the stored lists themselves, so a
 * caller's changes show up in this object, and any list is null if it was never filled.
 */
package com.obbelix.bangbang.model;

import java.io.Serializable;
import java.util.List;

public class CompositionCategoryList extends BBObject {

    private static final long serialVersionUID = -284979546111732504L;

    /**
     * 一级目录
     */
    public static class CompositionCategory implements Serializable {
        private static final long serialVersionUID = 7305440466469685312L;
        private String catId;
        private String catName;
        private boolean isNew;
        private int articleNum;
        private int version;
        private List<CompositionChildCategory> children;

        public String getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public List<CompositionChildCategory> getChildren() {
            return children;
        }
    }

    /**
     * 二级目录
     */
    public static class CompositionChildCategory implements Serializable {
        private static final long serialVersionUID = 1507112933946923246L;
        private String catId;
        private String catName;

        /**
         * The only way shown here to set a child's fields; top-level categories have no
         * constructor or setters in this class.
         */
        public CompositionChildCategory(String catId, String catName) {
            this.catId = catId;
            this.catName = catName;
        }

        public String getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

    }

    private List<CompositionCategory> list;

    public List<CompositionCategory> getList() {
        return list;
    }

}

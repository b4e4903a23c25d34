package com.obbelix.bangbang.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作文搜索的联想词
 */
public class EssaySuggestBean extends BBObject {

  private static final long serialVersionUID = 1L;

  private List<EssaySuggest> suggests;

  public List<EssaySuggest> getSuggests() {
    return suggests;
  }

  public static class EssaySuggest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;

    public String getText() {
      return text;
    }
  }
}

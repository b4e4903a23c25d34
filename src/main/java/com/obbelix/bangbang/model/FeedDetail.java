/*
 * Detailed feed item extending Feed with a domain, a live-able flag, a social flag and a list of
 * answers. clone() delegates to deepCopy, so a copy does not share answer objects with the
 * original.
 */
package com.obbelix.bangbang.model;

import com.obbelix.annotation.EncryptedFields;

import java.util.ArrayList;
import java.util.List;

@EncryptedFields(fields = "answers")
public class FeedDetail extends Feed implements Cloneable {

  private static final long serialVersionUID = 7277524574692871679L;

  private String list;
  private String domain;
  private boolean liveAble;
  private List<FeedAnswer> answers;

  private int hasSocial;

  public void setHasSocial(int hasSocial) {
    this.hasSocial = hasSocial;
  }

  public void setAnswers(List<FeedAnswer> answers) {
    this.answers = answers;
  }

  public void setLiveAble(boolean liveAble) {
    this.liveAble = liveAble;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return deepCopy();
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public String getDomain() {
    return domain;
  }

  public List<FeedAnswer> getAnswers() {
    return answers;
  }

  public int getHasSocial() {
    return hasSocial;
  }

  public boolean isLiveAble() {
    return liveAble;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // getFid is inherited; only fid, stats, img and text are printed, for example "fid = 7, stats
    // = null, img = a.png, text = hi".
    sb.append("fid = ").append(getFid()).append(", stats = ").append(getStats()).append(", img = ")
        .append(getImg()).append(", text = ").append(getText());
    return sb.toString();

  }

  public FeedDetail deepCopy() {

    FeedDetail feedDetail = null;
    try {
      // Starts from the superclass copy, then swaps in a new answers list, so the copy and the
      // original can be changed separately.
      feedDetail = (FeedDetail) super.clone();
      if (answers != null) {
        List<FeedAnswer> answersClone = new ArrayList<FeedAnswer>();
        for (FeedAnswer feedAnswer : answers) {
          // Null entries are dropped: answers [a, null, b] become a two-element list holding
          // copies of a and b.
          if (feedAnswer != null) {
            answersClone.add(feedAnswer.deepCopy());
          }
        }
        feedDetail.setAnswers(answersClone);
      } else {
        feedDetail.setAnswers(null);
      }

    } catch (CloneNotSupportedException e) {
      // If super.clone() throws, the stack trace is printed and null is returned, so clone() can
      // yield null instead of throwing.
      e.printStackTrace();
    }

    return feedDetail;
  }

}

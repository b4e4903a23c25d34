package com.obbelix.bangbang.model;

import java.io.Serializable;
import java.util.List;

/**
 * 文章下的一道小题
 */
public class ArticleQuestBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 小题题目(html)
	 */
	private String question;

	private List<AnswerBean> answerList;

	/**
	 * 正确答案下标
	 */
	private int correctAnswerIdx;

	/**
	 * 用户答案的下标，-1表示未作答
	 */
	private int userAnswerIndex = -1;

	/**
	 * 解析(html)
	 */
	private String analysis;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public List<AnswerBean> getAnswerList() {
		return answerList;
	}

	public int getCorrectAnswerIdx() {
		return correctAnswerIdx;
	}

	public int getUserAnswerIndex() {
		return userAnswerIndex;
	}

	public void setUserAnswerIndex(int userAnswerIndex) {
		this.userAnswerIndex = userAnswerIndex;
	}

	public String getAnalysis() {
		return analysis;
	}
}

/*
 * Holds one question-bank item of three kinds, read from the type field: 1 single choice, 2
 * article with sub-questions, 3 spoken article. setDomainAndStyle stores the domain and style,
 * then picks one decorate method by type. That method rewrites the content fields in place: each
 * content path is passed through ContentUtils.prefixQuestionBankPath with the domain, and the
 * style text is put in front of the displayed content. Because the rewrite happens in place, a
 * second call prepends the style again. userAnswerIndex stays -1 until setUserAnswerIndex is
 * called.
 */
package com.obbelix.bangbang.model;

import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class QuestBean implements Serializable {
	private static final long serialVersionUID = 4908017056648105878L;

	/**
	 * 题目的uuid
	 */
	private String aid;
	/**
	 * 拼接在内容前面的样式
	 */
	private String style;
	/**
	 * 题目描述
	 */
	private String question;
	/**
	 * 文章阅读
	 */
	private ArticleBean article;
	/**
	 * 各小题
	 */
	private List<ArticleQuestBean> questionList;
	/**
	 * 题库内容路径的域名
	 */
	private String domain;
	/**
	 * 题目答案
	 */
	private List<AnswerBean> answerList;
	/**
	 * 题目类型： 1|单选题 2|文章阅读 3|口语评测
	 */
	private int type;
	/**
	 * 正确答案下标
	 */
	private int correctAnswerIdx;
	/**
	 * 知识点
	 */
	private List<KnowledgePointBean> knowledgeList;
	/**
	 * 解析
	 */
	private ResolveBean resolve;
	/**
	 * 用户答案的下标
	 */
	private int userAnswerIndex = -1;

	/**
	 * 处理单选题的URL
	 */
	private void decorateSingle(String domain, String style) {
		// A null style becomes "" so that the concatenations below never put the text "null" in
		// front of content; the stored style field keeps the caller's value.
		style = style == null ? "" : style;
		// 设置题目的全路径
		if (StringUtils.isNotEmpty(question)) {
			// The prefix is applied first and the style after, so the style lands in front of the
			// full path rather than inside it.
			question = ContentUtils.prefixQuestionBankPath(domain, question);
			question = style + question;
		}
		// 设置答案的全路径
		if (answerList != null) {
			for (AnswerBean answerBean : answerList) {
				if (!StringUtils.isEmpty(answerBean.getContent())) {
					answerBean.setContent(style + ContentUtils.prefixQuestionBankPath(domain, answerBean.getContent()));
				}
			}
		}
		// 解析信息的URL路径设置成全路径
		if (resolve != null) {
			// Resolve content, comment and solution get the domain prefix but no style, and empty
			// values are left unchanged.
			if (StringUtils.isNotEmpty(resolve.getContent())) {
				resolve.setContent(ContentUtils.prefixQuestionBankPath(domain, resolve.getContent()));
			}
			if (StringUtils.isNotEmpty(resolve.getComment())) {
				resolve.setComment(ContentUtils.prefixQuestionBankPath(domain, resolve.getComment()));
			}
			if (StringUtils.isNotEmpty(resolve.getSolution())) {
				resolve.setSolution(ContentUtils.prefixQuestionBankPath(domain, resolve.getSolution()));
			}
			// The knowledge names are written only when at least one knowledge point exists;
			// otherwise the resolve keeps its previous knowledgeNames.
			String knowledgeNames = joinKnowledgeNames();
			if (StringUtils.isNotEmpty(knowledgeNames)) {
				resolve.setKnowledgeNames(knowledgeNames);
			}
		}
	}

	/**
	 * 处理文章题的URL设置全路径
	 */
	private void decorateArticleQuestions(String domain, String style) {
		style = style == null ? "" : style;
		// 处理整篇文章的URL全路径
		if (article != null) {
			String articleContentUrl = ContentUtils.prefixQuestionBankPath(domain, article.getContent());
			articleContentUrl = style + articleContentUrl;
			article.setContent(articleContentUrl);
		}
		// 处理所有小题的HTTP URL全路径
		if (questionList != null) {
			for (ArticleQuestBean articleQuestBean : questionList) {
				// 小题题目的URL
				if (StringUtils.isNotEmpty(articleQuestBean.getQuestion())) {
					articleQuestBean.setQuestion(style + ContentUtils.prefixQuestionBankPath(domain, articleQuestBean.getQuestion()));
				}
				// 小题答案的URL
				List<AnswerBean> answerList = articleQuestBean.getAnswerList();
				// A sub-question without answers still has its question rewritten above; only its
				// answer loop is skipped.
				if (answerList == null) {
					continue;
				}
				for (AnswerBean answerBean : answerList) {
					if (!StringUtils.isEmpty(answerBean.getContent())) {
						answerBean.setContent(style + ContentUtils.prefixQuestionBankPath(domain, answerBean.getContent()));
					}
				}
			}
		}
	}

	/**
	 * 处理口语题
	 */
	private void decorateArticle(String domain, String style) {
		// Type 3 rewrites only the article content; question, answerList and resolve are left as
		// they are.
		style = style == null ? "" : style;
		if (article != null) {
			String articleContentUrl = ContentUtils.prefixQuestionBankPath(domain, article.getContent());
			articleContentUrl = style + articleContentUrl;
			article.setContent(articleContentUrl);
		}
	}

	/**
	 * Joins the knowledge point names in list order with ", " between them, for example A, B and C
	 * give "A, B, C"; a null or empty list gives "".
	 */
	private String joinKnowledgeNames() {
		String knowledgeNames = "";
		List<KnowledgePointBean> knowledgePoints = this.getKnowledgeList();
		if (knowledgePoints == null || knowledgePoints.size() == 0) {
			return knowledgeNames;
		}
		for (int i = 0; i < knowledgePoints.size(); i++) {
			String knowName = knowledgePoints.get(i).getName();
			knowledgeNames += knowName;
			if (i != knowledgePoints.size() - 1) {
				knowledgeNames += ", ";
			}
		}
		return knowledgeNames;
	}

	public int getType() {
		return type;
	}

	public void setUserAnswerIndex(int userAnswerIndex) {
		this.userAnswerIndex = userAnswerIndex;
	}

	/**
	 * 处理域名
	 * 
	 * @param domain
	 */
	public void setDomainAndStyle(String domain, String style) {
		// The domain and style are stored for every type, but a type other than 1, 2 or 3 rewrites
		// no content.
		this.domain = domain;
		this.style = style;
		if (type == 1) {
			decorateSingle(domain, style);
		} else if (type == 2) {
			decorateArticleQuestions(domain, style);
		} else if (type == 3) {
			decorateArticle(domain, style);
		}
	}

	public String getStyle() {
		return style;
	}

	public ArticleBean getArticle() {
		return article;
	}

	public List<ArticleQuestBean> getQuestionList() {
		return questionList;
	}

	public int getUserAnswerIndex() {
		return userAnswerIndex;
	}

	public String getAid() {
		return aid;
	}

	public String getQuestion() {
		return question;
	}

	public List<AnswerBean> getAnswerList() {
		return answerList;
	}

	public int getCorrectAnswerIdx() {
		return correctAnswerIdx;
	}

	public List<KnowledgePointBean> getKnowledgeList() {
		return knowledgeList;
	}

	public ResolveBean getResolve() {
		return resolve;
	}

	public String getDomain() {
		return domain;
	}
}

package com.example.red_flower.bean;

import java.util.List;

/** Act detail: the act itself plus its praise, join and comment records. */
public class ActDetailsBean {
	private ActBean activeDetailVo;
	/**
	 * Gson leaves these lists null when the response leaves them out, so check before use.
	 */
	private List<ActUserBean> activePraiseList;
	private List<ActUserBean> activeJoinList;
	private List<ActUserBean> activeCommentList;

	public ActBean getActiveDetailVo() {
		return activeDetailVo;
	}

	public List<ActUserBean> getActivePraiseList() {
		return activePraiseList;
	}

	public List<ActUserBean> getActiveJoinList() {
		return activeJoinList;
	}

	public List<ActUserBean> getActiveCommentList() {
		return activeCommentList;
	}
}

/*
 * Read-only holder that Gson fills from the act detail response; the same fields serve praise,
 * join and comment lists, and there are no setters.
 */
package com.example.red_flower.bean;

/** A user's praise, join or comment record on an act. */
public class ActUserBean {
	private int id;
	private int realId;
	private int sex;
	private String avatar;
	private String nickname;
	private long addTime;
	private String content;

	public int getId() {
		return id;
	}

	public int getRealId() {
		return realId;
	}

	public int getSex() {
		return sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public long getAddTime() {
		return addTime;
	}

	public String getContent() {
		return content;
	}
}

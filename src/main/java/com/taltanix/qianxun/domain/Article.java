/*
 * Holds one article as public string fields. Each Set method assigns its field unchanged, so
 * numbers and times stay text and any parsing is left to callers.
 */
package com.taltanix.qianxun.domain;

public class Article {
	public String newsId;//ID
	public String typeId;//类别
	public String title;//标题
	public String description;//描述
	/**
	 * This is a count kept as text, so compare it only after parsing; string order puts "10"
	 * before "9".
	 */
	public String clickNum;//点击率
	public String addTime;//添加时间
	public String litPic;//缩略图
	public String url;//连接URL
	
	public void SetnewsId(String newsId) {
		this.newsId = newsId;

	}
	public void SettypeId(String typeId) {
		this.typeId = typeId;

	}
	public void Settitle(String title) {
		this.title = title;

	}
	public void Setdescription(String description) {
		this.description = description;

	}
	public void SetclickNum(String clickNum) {
		this.clickNum = clickNum;

	}
	public void SetaddTime(String addTime) {
		this.addTime = addTime;

	}
	public void SetlitPic(String litPic) {
		this.litPic = litPic;

	}
	public void Seturl(String url) {
		this.url = url;
	}
	
}

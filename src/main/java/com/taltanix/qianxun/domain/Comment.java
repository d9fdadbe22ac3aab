/*
 * Holds one comment as public string fields, with eId carrying the event's ID. Each Set method
 * assigns its field unchanged, so creattime keeps exactly the text passed in.
 */
package com.taltanix.qianxun.domain;

public class Comment {
	public String commentId;// 评论ID
	public String userId;// 用户ID
	public String eId;// 事件ID
	public String content;// 内容
	public String creattime;// 评论时间
	public String isDelete; // 1是禁用，0是不禁用
	
	public void SetcommentId(String commentId) {
		this.commentId = commentId;
	}

	public void SetuserId(String userId) {
		this.userId = userId;
	}

	public void SeteId(String eId) {
		this.eId = eId;
	}

	public void Setcontent(String content) {
		this.content = content;
	}
	public void Setcreattime(String creattime) {
		this.creattime = creattime;
	}

	public void SetisDelete(String isDelete) {
		this.isDelete = isDelete;
	}

}

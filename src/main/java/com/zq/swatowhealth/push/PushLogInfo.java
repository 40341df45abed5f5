/*
 * Plain record of one stored push message. PushService fills it from incoming JSON and PushSqlite
 * fills it from query rows; its fields map one to one onto the pushlog table's columns.
 */
package com.zq.swatowhealth.push;

/**
 * 本地保存的推送消息
 */
public class PushLogInfo {
	/** 服务端消息ID */
	private int webPushId;
	/** 推送对象ID(文章、专家等) */
	private int pushid;
	/** 推送跳转类型 */
	private int ptype;
	/** 消息分类 */
	private String pushtype;
	/**
	 * Sending company. PushSqlite groups and filters messages by this value together with
	 * pushtype.
	 */
	private String companyid;
	private String title;
	private String content;
	/** 0未读,1已读 */
	private int isRead;
	/**
	 * Set by PushSqlite at insert time as local time in yyyy-MM-dd HH:mm format. It is the receive
	 * time, not the server's send time.
	 */
	private String createtime;

	public int getWebPushId() {
		return webPushId;
	}

	public void setWebPushId(int webPushId) {
		this.webPushId = webPushId;
	}

	public int getPushid() {
		return pushid;
	}

	public void setPushid(int pushid) {
		this.pushid = pushid;
	}

	public int getPtype() {
		return ptype;
	}

	public void setPtype(int ptype) {
		this.ptype = ptype;
	}

	public String getPushtype() {
		return pushtype;
	}

	public void setPushtype(String pushtype) {
		this.pushtype = pushtype;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}

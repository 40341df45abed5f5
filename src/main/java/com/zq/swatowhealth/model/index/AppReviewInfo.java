/*
 * Holds one comment with its author name and image, its content, its time, and a sonlist of nested
 * AppReviewInfo objects, so replies can nest to any depth. getSonlist stores an empty list in
 * place of null, which lets code recurse through replies without null checks.
 */
package com.zq.swatowhealth.model.index;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论信息，sonlist 为回复
 */
public class AppReviewInfo {
	private String id;
	private String personname;
	private String personimg;
	private String content;
	private String createtime;
	/**
	 * A recursive field: each reply can carry its own sonlist. A tree walk ends at replies whose
	 * sonlist is empty, and a null sonlist becomes empty on first access.
	 */
	private List<AppReviewInfo> sonlist;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPersonname() {
		return personname;
	}

	public void setPersonname(String personname) {
		this.personname = personname;
	}

	public String getPersonimg() {
		return personimg;
	}

	public void setPersonimg(String personimg) {
		this.personimg = personimg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public List<AppReviewInfo> getSonlist() {
		// 调用方不判断 null，这里返回空列表
		if (sonlist == null) {
			sonlist = new ArrayList<AppReviewInfo>();
		}
		return sonlist;
	}

	public void setSonlist(List<AppReviewInfo> sonlist) {
		this.sonlist = sonlist;
	}
}

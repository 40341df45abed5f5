/*
 * Holds one search hit: an id, a type code, a name, an image and content, all as Strings.
 */
package com.zq.swatowhealth.model.index;

/**
 * 搜索结果 type: "1" 文章, "2" 教学, "3" 教学活动, "5" 专家
 */
public class SearchListInfo {
	private String id;
	/**
	 * A String code. A value outside the listed codes passes through unchecked, so code that
	 * branches on it needs a default case.
	 */
	private String type;
	private String name;
	private String img;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * Holds one favorite or followed entry with a name, content, an image and several identifying
 * Strings.
 */
package com.zq.swatowhealth.model.index;

/**
 * 收藏/关注信息
 */
public class FavoriteInfo {
	private String id;
	/**
	 * There are two ids, id and dataid, with datatype beside dataid. All three are Strings that
	 * this class never compares or validates.
	 */
	private String dataid;
	private String datatype;
	private String name;
	private String content;
	private String img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDataid() {
		return dataid;
	}

	public void setDataid(String dataid) {
		this.dataid = dataid;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}

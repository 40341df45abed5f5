/*
 * Holds one health-pack column: an int id, a title, a list of ApparticleInfo items and an
 * attention flag.
 */
package com.zq.swatowhealth.model.index;

import java.util.List;

/**
 * 健康包栏目（客户端组合）
 */
public class HealthBagInfo {
	/**
	 * An int, while the ids in ApparticleInfo are Strings, so matching one against the other needs
	 * a conversion. It is 0 until set.
	 */
	private int id;
	private String title;
	private List<ApparticleInfo> infos;
	/**
	 * A plain boolean that is false until set.
	 */
	private boolean attention;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ApparticleInfo> getInfos() {
		return infos;
	}

	public void setInfos(List<ApparticleInfo> infos) {
		this.infos = infos;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}
}

/*
 * Pairs a ret status with an apparticle list of ApparticleInfo. The list getter returns null until
 * set, so check for null before iterating.
 */
package com.zq.swatowhealth.model.index;

import java.util.List;

/**
 * 文章列表
 */
public class ApparticleResult {
	private String ret;
	private List<ApparticleInfo> apparticle;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public List<ApparticleInfo> getApparticle() {
		return apparticle;
	}

	public void setApparticle(List<ApparticleInfo> apparticle) {
		this.apparticle = apparticle;
	}
}

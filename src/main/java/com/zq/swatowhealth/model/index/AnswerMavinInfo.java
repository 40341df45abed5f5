/*
 * Combines an article list and an expert list into one object. Both getters return null until set,
 * and no field links an entry in one list to an entry in the other.
 */
package com.zq.swatowhealth.model.index;

import java.util.List;

/**
 * 问答和专家（客户端组合）
 */
public class AnswerMavinInfo {
	private List<ApparticleInfo> apparticleInfos;
	private List<ProficeientInfo> proficeientInfos;

	public List<ApparticleInfo> getApparticleInfos() {
		return apparticleInfos;
	}

	public void setApparticleInfos(List<ApparticleInfo> apparticleInfos) {
		this.apparticleInfos = apparticleInfos;
	}

	public List<ProficeientInfo> getProficeientInfos() {
		return proficeientInfos;
	}

	public void setProficeientInfos(List<ProficeientInfo> proficeientInfos) {
		this.proficeientInfos = proficeientInfos;
	}
}

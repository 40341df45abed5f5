/*
 * Wraps MedicalDetail entries under a field named apparticle, the same name ApparticleResult uses
 * for its ApparticleInfo list. The getter returns null until set.
 */
package com.zq.swatowhealth.model.index;

import java.util.List;

/**
 * 医疗单位详情列表
 */
public class MedicalDetailResult {
	private List<MedicalDetail> apparticle;

	public List<MedicalDetail> getApparticle() {
		return apparticle;
	}

	public void setApparticle(List<MedicalDetail> apparticle) {
		this.apparticle = apparticle;
	}
}

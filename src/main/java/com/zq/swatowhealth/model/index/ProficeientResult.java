/*
 * Wraps a list of ProficeientInfo entries. The getter returns null until set.
 */
package com.zq.swatowhealth.model.index;

import java.util.List;

/**
 * 专家列表
 */
public class ProficeientResult {
	private List<ProficeientInfo> proficeientlist;

	public List<ProficeientInfo> getProficeientlist() {
		return proficeientlist;
	}

	public void setProficeientlist(List<ProficeientInfo> proficeientlist) {
		this.proficeientlist = proficeientlist;
	}
}

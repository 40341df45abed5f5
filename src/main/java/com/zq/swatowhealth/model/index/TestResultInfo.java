/*
 * Holds one test result: the paper name, creation date, score, pass flag and retest field, all as
 * Strings.
 */
package com.zq.swatowhealth.model.index;

/**
 * 测试结果 ispass "0" 未通过
 */
public class TestResultInfo {
	private String pagername;
	private String createdate;
	/**
	 * A String. Comparing scores needs parsing, because "9".compareTo("10") is positive and string
	 * order would rank 9 above 10.
	 */
	private String score;
	private String ispass;
	/**
	 * A free String that this class never interprets.
	 */
	private String retest;

	public String getPagername() {
		return pagername;
	}

	public void setPagername(String pagername) {
		this.pagername = pagername;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIspass() {
		return ispass;
	}

	public void setIspass(String ispass) {
		this.ispass = ispass;
	}

	public String getRetest() {
		return retest;
	}

	public void setRetest(String retest) {
		this.retest = retest;
	}
}

// 替身：代替外部单点登录SDK（WoShare）的登录结果类 com.zq.woshare.auth.AuthResponeInfo。
// 只带令牌与用户编码，是否属于某个用户由Web服务的GSLogin判断。
package com.zq.woshare.auth;

/**
 * 登录结果：令牌与用户编码
 */
public class AuthResponeInfo {

	private String token;
	private String userCode;

	public AuthResponeInfo(String token, String userCode) {
		this.token = token;
		this.userCode = userCode;
	}

	public String getToken() {
		return token;
	}

	public String getUserCode() {
		return userCode;
	}
}

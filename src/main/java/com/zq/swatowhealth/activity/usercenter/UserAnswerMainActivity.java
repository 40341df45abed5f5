/*
 * Expert Q&A host. It needs a signed-in user, so onCreate sends a signed-out visitor to log in.
 * onResume builds the two tabs the first time a user is present, with labels chosen by user type.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zq.swatowhealth.enums.AnswerEnum;
import com.zq.swatowhealth.enums.UserTypeEnum;
import com.zq.swatowhealth.utils.AppUtil;

/**
 * 专家问答：两页ExpertsAnswerMainCard(0 回答，1 提问)。
 * 从推送打开时带"detailid"(问题ID)，仍显示这两页。
 */
public class UserAnswerMainActivity extends TabPagerActivity {

	/**
	 * InitTabs adds tab views on every call, so without this flag each resume would add another
	 * row of tabs.
	 */
	private boolean isInit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 两页都按当前用户加载，没有登录时先登录，回来后在onResume里加载
		if (user == null) {
			AppUtil.ConfirmLogin(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also covers the return from login: the first resume with a user builds the tabs.
		if (!isInit && user != null) {
			isInit = true;
			// 标签文字与ExpertsAnswerMainCard的空列表提示一致
			String[] names = user.getUserType() == UserTypeEnum.Expert
					? new String[] { "我的回答", "收到的提问" }
					: new String[] { "专家回答", "我的提问" };
			// Page 0 gets the answer value and page 1 the question value, each with the user ID
			// and its AnswerEnum activity value as a string.
			Fragment[] fragments = new Fragment[] {
					ExpertsAnswerMainCard.newInstance(0, user.getUserID(),
							String.valueOf(AnswerEnum.ANSWER.GetActivityValue())),
					ExpertsAnswerMainCard.newInstance(1, user.getUserID(),
							String.valueOf(AnswerEnum.QUETION.GetActivityValue())) };
			InitTabs("专家问答", names, fragments);
		}
	}
}

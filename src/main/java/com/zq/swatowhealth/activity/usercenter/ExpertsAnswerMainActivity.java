package com.zq.swatowhealth.activity.usercenter;

/**
 * 专家的专家问答。页与标签按用户类型定，与UserAnswerMainActivity相同。
 */
public class ExpertsAnswerMainActivity extends UserAnswerMainActivity {
}

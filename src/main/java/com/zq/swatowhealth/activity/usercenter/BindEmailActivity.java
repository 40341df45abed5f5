package com.zq.swatowhealth.activity.usercenter;

import android.app.Activity;

/**
 * 没有入口的界面，只需能编译
 */
public class BindEmailActivity extends Activity {
}

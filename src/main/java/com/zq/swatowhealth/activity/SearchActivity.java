package com.zq.swatowhealth.activity;

import android.app.Activity;

/**
 * 没有入口的界面(NewsAdapter只比较它的类)，只需能编译
 */
public class SearchActivity extends Activity {
}

package com.zq.swatowhealth.qrcode;

import com.zq.swatowhealth.activity.BaseActivity;

/**
 * 扫一扫(入口菜单MainActivity.InitDownPopupWindow未启用)
 */
public class QRScanActivity extends BaseActivity {
}

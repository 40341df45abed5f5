/*
 * Shows a card screen with a nickname and a QR image. The encoded text comes from the "2dcode"
 * extra, falls back to the current user's ID, and if still empty no image is drawn. CreateQRCode
 * builds the bitmap on the main thread in onCreate from a ZXing bit matrix.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zq.common.other.StringUtils;
import com.zq.common.screen.ScreenUtils;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码名片：昵称("nickname")与二维码。
 * 二维码的内容是"2dcode"；它为空时(个人中心从未设置过)用当前用户的ID。
 */
public class User2DCodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_2dcode_layout);
		((TextView) findViewById(R.id.layout_tv_title)).setText("二维码名片");
		initBackView();

		String nickname = StringUtils.SafeString(getIntent().getStringExtra("nickname"));
		String code = StringUtils.SafeString(getIntent().getStringExtra("2dcode"));
		// The null check on user keeps a signed-out visit from failing here; the code then stays
		// empty.
		if (StringUtils.isEmpty(code) && user != null) {
			code = StringUtils.SafeString(user.getUserID());
		}

		((TextView) findViewById(R.id.layout_tv_nickname)).setText(nickname);
		((TextView) findViewById(R.id.layout_tv_code)).setText(code);
		if (StringUtils.isNotEmpty(code)) {
			// 二维码边长为屏宽的三分之二
			int size = ScreenUtils.getScreenRect(this)[0] * 2 / 3;
			((ImageView) findViewById(R.id.layout_img_code)).setImageBitmap(CreateQRCode(code, size));
		}
	}

	/** 把文字编成size×size的黑白二维码 */
	private Bitmap CreateQRCode(String content, int size) {
		try {
			// UTF-8 lets Chinese text encode. A margin of 1 keeps a one-module quiet zone instead
			// of the library's wider default.
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			// QRCodeWriter may return a matrix larger than requested, so width and height are read
			// back from it rather than assumed to equal size.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major fill: for example, x 3, y 2 in a 720-wide matrix lands at index 2
					// * 720 + 3 = 1443.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

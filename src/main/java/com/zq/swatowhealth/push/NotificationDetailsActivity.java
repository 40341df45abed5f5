/*
 * Shows the title and message of one pushed notification on a detail screen. The values come from
 * the launching intent's extras, and the message is converted from full-width to half-width
 * characters before display. It also reads the callback activity names from the shared
 * "client_preferences" file and keeps the other extras in fields. The back button closes the
 * screen.
 */
package com.zq.swatowhealth.push;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;

public class NotificationDetailsActivity extends BaseActivity implements View.OnClickListener {
	private String notificationId;
	private String notificationApiKey;
	private String notificationTitle;
	private String notificationMessage;
	private String notificationUri;
	
	private String callbackActivityPackageName;
	private String callbackActivityClassName;
	
	private boolean isRunningTask;
	
	private TextView layout_tv_title;
	private ImageButton layout_btn_back;
	private TextView txt_title;
	private TextView txt_message;
	
	/**
	 * Converts full-width characters to half-width. The ideographic space 12288 becomes an ASCII
	 * space. Each char strictly between 65280 and 65375 is shifted down by 65248, so full-width
	 * 'Ａ' (65313) becomes 'A' (65), and all other chars are kept. Null input throws at
	 * toCharArray.
	 */
	public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
        	if (c[i] == 12288) {
        		c[i] = (char) 32;
        		continue;
        	}
            if (c[i]> 65280&& c[i]< 65375)
                c[i] = (char) (c[i] - 65248);
	}
	return new String(c);
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.notification_detail);

		this.layout_tv_title=(TextView) findViewById(R.id.layout_tv_title);
		layout_btn_back=(ImageButton) findViewById(R.id.layout_btn_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_message = (TextView) findViewById(R.id.txt_message);
		this.layout_tv_title.setText("详细内容");
		layout_btn_back.setOnClickListener(this);
		

		// This is the same preferences file that Notifier opens.
		SharedPreferences sharedPrefs = getSharedPreferences("client_preferences", MODE_PRIVATE);
		callbackActivityPackageName = sharedPrefs.getString("CALLBACK_ACTIVITY_PACKAGE_NAME", "");
		callbackActivityClassName = sharedPrefs.getString("CALLBACK_ACTIVITY_CLASS_NAME", "");

		Intent intent = getIntent();
		notificationId = intent.getStringExtra("NOTIFICATION_ID");
		notificationApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
		notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
		notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
		notificationUri = intent.getStringExtra("NOTIFICATION_URI");
		// The value defaults to true when the launching intent does not carry this extra.
		isRunningTask = intent.getBooleanExtra("isRunningTask", true);

		txt_title.setText(notificationTitle);
		// The message extra must be present, because ToDBC dereferences it and a missing extra
		// makes onCreate throw a NullPointerException.
		txt_message.setText(ToDBC(notificationMessage));
	}

	@Override
	public void onClick(View source) {
		if(source.getId()==R.id.layout_btn_back)
			finishActivity();
	}
	
	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}

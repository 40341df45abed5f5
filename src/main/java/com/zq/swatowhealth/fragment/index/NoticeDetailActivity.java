/*
 * Shows one notice. onCreate reads the notice id from the intent extra "id" (0 if absent), then
 * LoadTask fetches the article detail off the main thread while a progress dialog is shown. When
 * the result holds at least one article, the first one fills the title, the time, an optional
 * header image and the HTML body. The share button gets its listener only at that point. The same
 * step stores shareTitle and shareImgUrl, which the click listener reads to build the share
 * request.
 */
package com.zq.swatowhealth.fragment.index;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zq.common.image.ImageUtils;
import com.zq.common.other.StringUtils;
import com.zq.controls.NetImageView;
import com.zq.controls.SuperWebView;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ControlUtils;
import com.zq.swatowhealth.utils.ZQParams;

public class NoticeDetailActivity extends BaseActivity {

	private int ID;
	private String shareImgUrl, shareTitle;
	private ScrollView scrollView;
	private SuperWebView layout_webview;
	MyProgressDialog dialog;
	/**
	 * Builds the share link by putting the notice id in place of "{0}" in Health_Share_Url, so id
	 * 42 gives that URL with "42" in the placeholder. The image argument comes from
	 * ImageUtils.getLocalImagePath, given the image loader's disk-cache file for shareImgUrl along
	 * with "shareicon.png" and R.raw.shareicon.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.layout_btn_share:
				AppUtil.ShareSDK(NoticeDetailActivity.this,
						ZQConfig.Health_Share_Url.replace("{0}", ID + ""),
						shareTitle,
						ImageUtils.getLocalImagePath(
								NoticeDetailActivity.this,
								shareImgUrl,
								ImageLoader.getInstance().getDiskCache()
										.get(shareImgUrl).getPath(),
								ZQConfig.RootUrl, "shareicon.png",
								R.raw.shareicon), shareImgUrl);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_notice_detail_layout);
		initBackView();
		ID = getIntent().getIntExtra("id", 0);
		((TextView) findViewById(R.id.layout_tv_title)).setText(getResources()
				.getString(R.string.str_notice));
		layout_webview = (SuperWebView) findViewById(R.id.layout_webview);
		dialog = new MyProgressDialog(this, null);
		scrollView = (ScrollView) findViewById(R.id.layout_scrollview);
		ControlUtils.disableAutoScrollToBottom(scrollView);
		new LoadTask().execute();
	}

	class LoadTask extends AsyncTask<Void, Integer, ApparticleResult> {

		@Override
		protected ApparticleResult doInBackground(Void... params) {
			return ZQFactory.Instance().CreateHealthIndex()
					.GetArticleDetail(ID);
		}

		@Override
		protected void onPostExecute(ApparticleResult result) {
			super.onPostExecute(result);
			dialog.cancel();
			if (result != null) {
				if (result.getApparticle() != null
						&& result.getApparticle().size() != 0) {
					TextView layout_tv_name = (TextView) findViewById(R.id.layout_tv_name);
					TextView layout_tv_time = (TextView) findViewById(R.id.layout_tv_time);
					NetImageView layout_img = (NetImageView) findViewById(R.id.layout_img);
					RelativeLayout layout_img_rect = (RelativeLayout) findViewById(R.id.layout_img_rect);
					findViewById(R.id.layout_btn_share).setOnClickListener(
							clickListener);
					final ApparticleInfo data = result.getApparticle().get(0);
					if (TextUtils.isEmpty(data.getMainimg())) {
						layout_img_rect.setVisibility(View.GONE);
					} else {
						layout_img_rect.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams imgParams = layout_img_rect
								.getLayoutParams();
						// The image box is sized to half the screen width, so a 1080 px wide
						// screen gives a 540 px tall box. With no main image the whole box is
						// hidden instead.
						imgParams.height = AppUtil
								.GetScreenWidth(NoticeDetailActivity.this) / 2;
						layout_img_rect.setLayoutParams(imgParams);
						layout_img.setImageUrl(ZQParams
								.GetNormalImageParam(data.getMainimg()));
					}
					layout_tv_name.setText(data.getTitle());
					layout_tv_time.setText(data.getCreatetime());
					// The content block is made visible only when the body is non-empty, and the
					// HTML goes through replaceTag before it is loaded as UTF-8 text/html.
					if (!TextUtils.isEmpty(data.getContent())) {
						findViewById(R.id.layout_content).setVisibility(
								View.VISIBLE);
						layout_webview.InitSetting(ZQParams.GetWebParam());
						layout_webview.isZoomImg = true;
						layout_webview.loadData(
								layout_webview.replaceTag(data.getContent()),
								"text/html; charset=UTF-8", null);
					}
					shareImgUrl = StringUtils.SafeString(data.getMainimg());
					shareTitle = data.getTitle();
					if (!shareImgUrl.startsWith("http://")) {
						shareImgUrl = ZQConfig.RootUrl + shareImgUrl;
					}
				}
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setBackClick(dialog, this, false);
			dialog.show();
		};
	}
}

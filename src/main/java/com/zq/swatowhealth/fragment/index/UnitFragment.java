/*
 * Loads up to two articles of the Unit type in one request and renders their HTML into two web
 * views, an info section and a second section. The request starts in onActivityCreated, after
 * onCreateView has built the views the result is written into, and a progress dialog stays up
 * until it returns. The article titled 基本信息 goes to the info view and the other goes to the func
 * view. When only one article comes back, the second section's divider and title are hidden.
 */
package com.zq.swatowhealth.fragment.index;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zq.controls.SuperWebView;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.enums.HealthArticleEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.utils.ControlUtils;
import com.zq.swatowhealth.utils.ZQParams;

public class UnitFragment  extends Fragment {
	/**
	 * Receives the article titled 基本信息, or the second article when the first one has another
	 * title.
	 */
	SuperWebView layout_webview_info;
	/**
	 * Receives the article that is not placed in the info view.
	 */
	SuperWebView layout_webview_func;
	MyProgressDialog  dialog;
	private ScrollView scrollView;	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	View view=inflater.inflate(R.layout.index_unit_desc_layout, null);
    	layout_webview_info=(SuperWebView)view.findViewById(R.id.layout_webview_info);
    	layout_webview_func=(SuperWebView)view.findViewById(R.id.layout_webview_func);
    	dialog=new MyProgressDialog(getActivity(),null);
    	
		scrollView=(ScrollView)view.findViewById(R.id.layout_scrollview);
		ControlUtils.disableAutoScrollToBottom(scrollView);
		
    	return view;
    }
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request starts here, once the fragment's view exists; each call to onActivityCreated
		// issues a new request.
		new LoadTask().execute();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	class LoadTask extends AsyncTask<Void, Integer, ApparticleResult> {

		@Override
		protected ApparticleResult doInBackground(Void... params) {
			// Asks for page 1 with a page size of 2, so at most the two section articles come
			// back.
			return ZQFactory.Instance().CreateHealthIndex().GetArticleList(HealthArticleEnum.Unit.GetEnumValue()+"", 1, 1, 2);
		}

    	@Override
		protected void onPostExecute(ApparticleResult result) {
			super.onPostExecute(result);
			// The dialog closes on every result; a null or empty result leaves both views blank.
			dialog.cancel();
			
			 
				 // Nothing is shown once the view is gone (the screen was left while loading).
				 if(getView()!=null&&result!=null&&result.getApparticle()!=null&&result.getApparticle().size()!=0)
					{  	
					ApparticleInfo info = result.getApparticle().get(0);
					ApparticleInfo func = null;
						 if(result.getApparticle().size()>1)
						 func = result.getApparticle().get(1);
					
					// A single article hides the second section's divider and title; two articles
					// show them again.
					if(func==null)
					{
						getView().findViewById(R.id.layout_zeneng_line).setVisibility(View.GONE);
						getView().findViewById(R.id.layout_zeneng_title).setVisibility(View.GONE);
					}
					else
					{
				    		getView().findViewById(R.id.layout_zeneng_line).setVisibility(View.VISIBLE);
				    		getView().findViewById(R.id.layout_zeneng_title).setVisibility(View.VISIBLE);

					}
					// Both views are set up on each non-empty result, even when only one gets
					// content.
					layout_webview_info.InitSetting(ZQParams.GetWebParam());
					layout_webview_info.isZoomImg=true;
					layout_webview_func.InitSetting(ZQParams.GetWebParam());
					layout_webview_func.isZoomImg=true;
					// Placement follows the title, not list order: a first article titled 基本信息
					// fills the info view; otherwise the second article fills the info view and
					// the first fills the func view.
					if(info.getTitle().equals("基本信息"))
					{
						layout_webview_info.loadData(layout_webview_info.replaceTag(info.getContent())
								, "text/html; charset=UTF-8", null);
						
						if(func!=null)
							layout_webview_func.loadData(layout_webview_func.replaceTag(func.getContent())
									, "text/html; charset=UTF-8", null);						
					}
					else
					{
						// With a single article not titled 基本信息, the info view gets nothing and
						// the article is loaded into the func view, whose heading was hidden
						// above.
						if(func!=null)
						layout_webview_info.loadData(layout_webview_info.replaceTag(func.getContent())
								, "text/html; charset=UTF-8", null);
						
						layout_webview_func.loadData(layout_webview_func.replaceTag(info.getContent())
								, "text/html; charset=UTF-8", null);
					}
					
				 }
			
		}
    	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
				// Unlike the teach lists, this screen always shows the dialog while loading.
				dialog.setBackClick(dialog, this, false);
				dialog.show();
		}
    }

}

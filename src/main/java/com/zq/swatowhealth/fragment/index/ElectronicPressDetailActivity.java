/*
 * Shows the pages of one electronic newspaper issue as swipeable images with a page indicator, for
 * the "paperID" intent extra. onCreate wires the back button, sets the indicator colours and
 * starts GetPaperDetail, which fetches the issue in the background. Its onPostExecute sets the
 * title and passes the image list to SetViewFlow. SetViewFlow fills the adapter and shows the
 * frame, and for more than one image it also shows the indicator.
 */
package com.zq.swatowhealth.fragment.index;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.controls.viewflow.RectFlowIndicator;
import com.zq.controls.viewflow.ViewFlow;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.adapter.ElectronicPressImageAdapter;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.ElectronicPressDetailImg;
import com.zq.swatowhealth.model.index.ElectronicPressDetailInfo;

import java.util.List;

/**
 * 电子版报纸详情
 *
 */
public class ElectronicPressDetailActivity extends Activity {

	private TextView tv_title;
	private ImageButton btn_back;
	private FrameLayout frameLayout;
	private RectFlowIndicator viewflowindic;
	private ViewFlow viewFlow;
	private ElectronicPressImageAdapter viewflowAdapter;
	private String paperID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electronic_press_detail);
		
		viewflowindic = (RectFlowIndicator)findViewById(R.id.viewflowindic);
		viewFlow = (ViewFlow)findViewById(R.id.viewflow);
		
		frameLayout = (FrameLayout)findViewById(R.id.framelayout);
		
		tv_title = (TextView)findViewById(R.id.layout_tv_title);
		btn_back = (ImageButton)findViewById(R.id.layout_btn_back);
		btn_back.setOnClickListener(clickListener);
		
		int activeColor = getResources().getColor(R.color.top_bg);
		int inactiveColor = getResources().getColor(R.color.rule_white_ffffff);
		int activeType = 1;
		int inactiveType = 1;
		viewflowindic.initColors(activeColor, inactiveColor, activeType, inactiveType);
		
		paperID = this.getIntent().getStringExtra("paperID");
		
		viewflowAdapter = new ElectronicPressImageAdapter(this);
		
		// The id is the task's only argument and is read back as arg0[0]; it is null if the extra
		// is missing.
		new GetPaperDetail().execute(new String[]{paperID});
	}

    private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.layout_btn_back:
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	private void SetViewFlow(List<ElectronicPressDetailImg> list) {

		// A null or empty list leaves the screen as it was laid out.
		if(list == null || list.size() == 0)
		{
			return;
		}
		
		// Only an empty adapter is filled, so a later call with new pages leaves the first set in
		// place.
		if (viewflowAdapter==null || viewflowAdapter.getCount() <= 0)
        {
			viewflowAdapter.ClearData();
			viewflowAdapter.AddMoreData(list);
			viewFlow.setAdapter(viewflowAdapter);
			// setmSideBuffer is given the page count; for example, an issue of 8 images gets 8.
			viewFlow.setmSideBuffer(list.size());
			
			if(list.size() >= 1)
			{
				frameLayout.setVisibility(View.VISIBLE);
				// The frame is shown for any page, but the indicator appears only from two pages
				// up, so a single image has no indicator.
				if(list.size() > 1) {
					viewflowindic.setVisibility(View.VISIBLE);
					viewFlow.setFlowIndicator(viewflowindic);
					viewFlow.setSelection(0);
				}
			}
        }

	}
	
	private class GetPaperDetail extends AsyncTask<String,Integer,ElectronicPressDetailInfo>{

		@Override
		protected ElectronicPressDetailInfo doInBackground(String... arg0) {
			// This uses CreateIndex rather than the CreateHealthIndex used by the other screens
			// here.
			return ZQFactory.Instance().CreateIndex().GetNewsPaper(arg0[0]);
		}

		@Override
		protected void onPostExecute(ElectronicPressDetailInfo result) {
			// A ret of "-1", or a missing or empty image list, returns before anything is shown,
			// so even the title stays empty.
			if(result == null || result.getRet().equals("-1") || result.getImglist() == null || result.getImglist().size() == 0) return;
			
			tv_title.setText(StringUtils.SafeString(result.getTitle()));

			SetViewFlow(result.getImglist());
			super.onPostExecute(result);
		}
		
	}
	
}

/*
 * Builds the Q&A home page inside a pull-to-refresh scroll view. One background task fetches
 * answer articles and a list of specialists, packs both into an AnswerMavinInfo, and fills a list
 * and a grid from it. The task runs once from onCreateView and again on each pull-down; a pull-up
 * only ends the gesture, and every load marks the view as having no more data. After a load, the
 * department and specialist buttons open their activities, and tapping a grid item opens that
 * specialist's detail page. The ask button, whose listener is handed to MavinGuideAdapter, opens
 * the question screen only for a signed-in user.
 */
package com.zq.swatowhealth.fragment.index;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zq.common.other.StringUtils;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshScrollView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.adapter.index.AnswerAdapter;
import com.zq.swatowhealth.adapter.index.MavinGuideAdapter;
import com.zq.swatowhealth.enums.HealthArticleEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.index.AnswerMavinInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.model.index.ProficeientInfo;
import com.zq.swatowhealth.model.index.ProficeientResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.IntentUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description:问答页面
 */
public class AnswerFragment extends Fragment {

	private PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollView scrollView;
	private RelativeLayout relativeLayout;
	ListView layout_mylistview;
	GridView layout_gridview;
	MyProgressDialog dialog;
	RelativeLayout layout_btn_department;
	RelativeLayout layout_mavin;
	User user;
	AnswerAdapter answerAdapter;
	MavinGuideAdapter mavinGuideAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_pull_scrollview, null);
		pullToRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.layout_scrollview);
		// The inflated index_answer_layout becomes the scroll view's child, and every later
		// findViewById searches inside it rather than the outer view.
		scrollView = pullToRefreshScrollView.getRefreshableView();
		scrollView.setVerticalScrollBarEnabled(false);
		relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.index_answer_layout, null);
		scrollView.addView(relativeLayout);
		// Pull-load is enabled, but the pull-up handler only ends the gesture, so nothing more is
		// ever loaded from below.
		pullToRefreshScrollView.setPullLoadEnabled(true);
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						new LoadTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						pullToRefreshScrollView.onPullUpRefreshComplete();
					}
				});
		layout_mylistview = (ListView) relativeLayout
				.findViewById(R.id.layout_mylistview);
		layout_gridview = (GridView)relativeLayout.findViewById(R.id.layout_gridview);
		layout_btn_department = (RelativeLayout)relativeLayout.findViewById(R.id.layout_btn_department);
		layout_mavin = (RelativeLayout)relativeLayout.findViewById(R.id.layout_mavin);
		// The dialog must exist before the first LoadTask, whose onPreExecute shows it.
		dialog = new MyProgressDialog(getActivity(), null);
		answerAdapter = new AnswerAdapter(getActivity());
		mavinGuideAdapter = new MavinGuideAdapter(getActivity(), listener);
		// The user is read only here. A login made while this view exists is not seen by the ask
		// listener until the view is created again.
		user = ConfigHelper.GetUserInfo(getActivity());
		// Loading starts from view creation; onActivityCreated below does nothing beyond calling
		// super.
		new LoadTask().execute();
		return view;
	}

	class LoadTask extends AsyncTask<Void, Integer, AnswerMavinInfo> {

		@Override
		protected AnswerMavinInfo doInBackground(Void... params) {
			// Fetches answer articles for the Answer category, with the enum value turned into a
			// string, and passes 0, 1 and 5 as the remaining arguments. The specialist request
			// that follows passes 0, 1 and 9.
			ApparticleResult apparticleResult = ZQFactory.Instance().CreateHealthIndex()
					.GetArticleList(HealthArticleEnum.Answer.GetEnumValue()+"", 0, 1, 5);
			ProficeientResult proficeientResults = ZQFactory.Instance().CreateHealthIndex().GetProficeientList(0, 1, 9);
			// A new info object is always returned. Each list is set only when its result has
			// items, so a failed or empty fetch leaves that list unset in the info.
			AnswerMavinInfo info = new AnswerMavinInfo();
			if (apparticleResult != null && apparticleResult.getApparticle() != null
					&& apparticleResult.getApparticle().size() > 0) {
				info.setApparticleInfos(apparticleResult.getApparticle());
			}
			if(proficeientResults!=null && proficeientResults.getProficeientlist()!=null && proficeientResults.getProficeientlist().size()>0){
				info.setProficeientInfos(proficeientResults.getProficeientlist());
			}
			return info;
		}

		@Override
		protected void onPostExecute(AnswerMavinInfo result) {
			super.onPostExecute(result);
			dialog.cancel();
			// Runs on every load, before the adapters are set, and registers the touch listener
			// again each time.
			disableAutoScrollToBottom();
			// 刷新完成，调用该函数会停止加载或刷新效果
			pullToRefreshScrollView.onPullDownRefreshComplete();
			// Puts the current time, in yyyy-MM-dd HH:mm:ss format, into the pull header's
			// last-updated label.
			setLastUpdateTime();
			// 设置是否还有更多可以加载的数据
			pullToRefreshScrollView.setHasMoreData(false);
			if (result != null) {
				if (result.getApparticleInfos() != null
						&& result.getApparticleInfos().size() > 0) {
					// Clearing before adding makes a refresh replace the list rather than append
					// to it. An empty result skips this block and leaves the old rows shown.
					answerAdapter.ClearData();
					answerAdapter.AddMoreData(result.getApparticleInfos());
					layout_mylistview.setAdapter(answerAdapter);
				}
				if (result.getProficeientInfos() != null && result.getProficeientInfos().size() > 0){
					mavinGuideAdapter.ClearData();
					mavinGuideAdapter.AddMoreData(result.getProficeientInfos());
					layout_gridview.setAdapter(mavinGuideAdapter);
					// The item click handler is set only once the grid has an adapter with
					// specialists.
					layout_gridview.setOnItemClickListener(itemClickListener);
				}
				// Because doInBackground never returns null, these listeners are attached after
				// the first completed load, even when both lists came back empty.
				layout_btn_department.setOnClickListener(clickListener);
				layout_mavin.setOnClickListener(clickListener);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setBackClick(dialog, this, false);
			dialog.show();
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		pullToRefreshScrollView.setLastUpdatedLabel("最后刷新:" + text);
	}

	private String formatDateTime(long time) {
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Zero yields an empty label. Callers here pass System.currentTimeMillis(), so this branch
		// is not reached from this class.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	// 解决第一次进来的时候就自动滚动到底部。使之自由获取焦点
	private void disableAutoScrollToBottom() {
		scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch go on to normal scrolling; the listener only
				// moves focus to the touched view.
				v.requestFocusFromTouch();
				return false;
			}
		});
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_btn_department://科室导航
				IntentUtil.ShowActivity(getActivity(), DepartmentNavActivity.class);
				break;
			case R.id.layout_mavin://专业诊疗
				IntentUtil.ShowActivity(getActivity(), MavinActivity.class);
				break;
			}
		}
	};
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads the ProficeientInfo stored on the item view under R.id.OBJ and opens its
			// detail page by id.
			ProficeientInfo obj = (ProficeientInfo)view.getTag(R.id.OBJ);
			IntentUtil.ShowMavinDetailFragment(getActivity(),obj.getId());
		}
	};
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_mavin://提问
				// The check uses the user read in onCreateView. Without a user id, the login
				// prompt is shown instead of the question screen.
				if (user != null && StringUtils.isNotEmpty(user.getUserID())) {
					Intent intent = new Intent(getActivity(),QuestionsActivity.class);
					// Type "q" opens the question screen in ask mode; AnswerListActivity sends "a"
					// for answering.
					intent.putExtra("type", "q");
					intent.putExtra("obj", (ProficeientInfo)v.getTag(R.id.OBJ));
					startActivity(intent);
				} else {
					AppUtil.ConfirmLogin(getActivity());
				}
				break;
			}
		}
	};
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}

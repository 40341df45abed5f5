/*
 * Builds a single-column home feed by running a chain of AsyncTasks, where each task starts the
 * next one from its onPostExecute and then adds its own result to the shared HomeAdapter under a
 * section key. The chain runs images, notice, health, then teach. If all four counted,
 * refreshTaskCount reaches 4 and the chain stops there; answer, physic and visit count are then
 * loaded by the first pull-up. Otherwise teach goes straight on to answer, physic and visit count,
 * and DoFirstLoad starts or restarts the whole chain.
 */
package com.zq.swatowhealth.fragment.index;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.adapter.HomeAdapter;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.enums.HealthArticleEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.AppImgResult;
import com.zq.swatowhealth.model.VisitCount;
import com.zq.swatowhealth.model.index.AnswerMavinInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.model.index.ProficeientResult;
import com.zq.swatowhealth.utils.AppUtil;

public class HomeFragment extends Fragment {

	private HomeAdapter homeAdapter;
	private MyApplication application;
	private PullToRefreshGridView pullToRefreshGridView;
	public GridView gridView;
	MyProgressDialog dialog;
	/**
	 * These two flags only gate SetDialog. isFirst turns false the first time the dialog is shown
	 * and is never set back here; isFinish turns true once a chain ends in GetTeachTask or
	 * GetVisitCount.
	 */
	private boolean isFirst = true;
	private boolean isFinish = false;
	/**
	 * Pull-ups since the last DoFirstLoad; only the first one (value 1) can load the second part
	 * of the feed.
	 */
	private int loadStep = 0;
	/**
	 * Stages that counted in the current chain. Images, notice and teach add one only when their
	 * result is non-empty, while health always adds one, so 4 means the first part loaded fully
	 * and 3 or less means something came back empty.
	 */
	private int refreshTaskCount = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(getClass().getName(), "onCreateView");
		application = (MyApplication) getActivity().getApplication();
		View view = inflater.inflate(R.layout.home_layout, null);
		homeAdapter = new HomeAdapter(getActivity());
		pullToRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.pull_listview);
		pullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// A pull-down reruns the whole chain; when offline, DoFirstLoad only ends
						// the indicator.
						DoFirstLoad();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						loadStep++;
						// the answer/physic/visit chain is only loaded once, after the first part is complete
						if (loadStep == 1 && refreshTaskCount >= 4) {
							dialog.setBackClick(dialog, null, false);
							dialog.show();
							new GetAnswerTask().execute();
						}
						else{
							// A second pull-up (loadStep 2) lands here, and so does any pull-up
							// after a chain that already ran through to the visit count because
							// refreshTaskCount stayed below 4.
							pullToRefreshGridView.setHasMoreData(false);							
						}
					}
				});

		gridView = pullToRefreshGridView.getRefreshableView();
		gridView.setNumColumns(1);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setCacheColorHint(R.color.transparent);
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);
		// The dialog must exist before any task finishes, since GetTeachTask and GetVisitCount
		// check isShowing on it.
		dialog = new MyProgressDialog(this.getActivity(), "");
		DoFirstLoad();
		return view;
	}

	/**
	 * Counters are reset before fetching so a pull-down reruns the whole chain from the images.
	 * Without network nothing is reset or fetched, the old data stays and a pull-down ends at once.
	 */
	private void DoFirstLoad() {
		if (AppUtil.CheckNetworkState(getActivity())) {
			loadStep = 0;
			refreshTaskCount = 0;
			if (homeAdapter != null && homeAdapter.getCount() > 0) {
				homeAdapter.ClearData();
			}
			// Entry to the chain; each later stage is started by the one before it.
			new ViewFlowTask().execute();
		} else {
			pullToRefreshGridView.onPullDownRefreshComplete();
		}
	}

	/**
	 * Shows the progress dialog at most once per fragment instance, and not after a chain has
	 * finished.
	 */
	public void SetDialog() {
		if (isFirst && !isFinish) {
			isFirst = false;
			dialog.setBackClick(dialog, null, false);
			dialog.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Called at the end of the chain by GetVisitCount. With refreshTaskCount below 4, GetTeachTask
	 * did not attach the adapter in this chain, so it is attached here; with 4 it was attached
	 * there and only needs a refresh. An empty adapter leaves the grid untouched.
	 */
	private void SetHomeAdapter() {
		if (homeAdapter.getCount() != 0) {
			if (refreshTaskCount < 4) {
				gridView.setAdapter(homeAdapter);				
			}
			homeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Second stage: fetches the notice category with arguments 1, 1, 1 and shows only the first
	 * article returned.
	 */
	class NoticeTask extends AsyncTask<Void, Integer, ApparticleResult> {
		@Override
		protected ApparticleResult doInBackground(Void... params) {
			ApparticleResult apparticleResult = ZQFactory.Instance()
					.CreateHealthIndex()
					.GetArticleList(
							HealthArticleEnum.Notice.GetEnumValue() + "", 1, 1,
							1);
			return apparticleResult;
		}

		@Override
		protected void onPostExecute(ApparticleResult result) {
			super.onPostExecute(result);
			// The next task starts before this result is added. Both onPostExecute calls run on
			// the main thread, so the next stage's data is still added after this one.
			GetHealthTask getHealthTask = new GetHealthTask();
			getHealthTask.execute();
			if (result != null && result.getApparticle() != null
					&& result.getApparticle().size() != 0) {
				refreshTaskCount++;
				homeAdapter.AddData(HomeAdapter.KEY_NOTICE, result
						.getApparticle().get(0));
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

	/**
	 * Third stage. It counts toward refreshTaskCount even when empty, and then hands null to the
	 * adapter for the health section.
	 */
	class GetHealthTask extends AsyncTask<Void, Integer, ApparticleResult> {
		@Override
		protected ApparticleResult doInBackground(Void... params) {
			ApparticleResult apparticleResult = ZQFactory.Instance()
					.CreateHealthIndex()
					.GetArticleList(HealthArticleEnum.HealthBag.GetEnumValue() + "", 1, 1, 3);
			return apparticleResult;
		}

		@Override
		protected void onPostExecute(ApparticleResult result) {
			super.onPostExecute(result);
			GetTeachTask getTeachTask = new GetTeachTask();
			getTeachTask.execute();
			refreshTaskCount++;
			if (result != null && result.getApparticle() != null
					&& result.getApparticle().size() != 0) {
				homeAdapter.AddData(HomeAdapter.KEY_HEALTH,
						result.getApparticle());
			} else {
				homeAdapter.AddData(HomeAdapter.KEY_HEALTH, null);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * First stage: loads the screen images and then starts NoticeTask, whether or not any images
	 * came back.
	 */
	class ViewFlowTask extends AsyncTask<Void, Integer, AppImgResult> {
		@Override
		protected AppImgResult doInBackground(Void... params) {
			AppImgResult appImgResult = ZQFactory.Instance()
					.CreateHealthIndex().GetAppImg();
			return appImgResult;
		}

		@Override
		protected void onPostExecute(AppImgResult result) {
			super.onPostExecute(result);
			NoticeTask noticeTask = new NoticeTask();
			noticeTask.execute();
			if (result != null && result.getImglist() != null
					&& result.getImglist().size() != 0) {
				refreshTaskCount++;
				homeAdapter.AddData(HomeAdapter.KEY_SCREEN, result.getImglist());
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Fourth stage, where the chain either pauses until a pull-up or carries on at once.
	 */
	class GetTeachTask extends AsyncTask<Void, Integer, ApparticleResult> {
		@Override
		protected ApparticleResult doInBackground(Void... params) {
			ApparticleResult apparticleResult = ZQFactory
					.Instance()
					.CreateHealthIndex()
					.GetArticleList(
							HealthArticleEnum.TeachActivity.GetEnumValue() + "",
							1, 1, 6);
			return apparticleResult;
		}

		@Override
		protected void onPostExecute(ApparticleResult result) {
			super.onPostExecute(result);
			
			if (result != null && result.getApparticle() != null
					&& result.getApparticle().size() != 0) {
				refreshTaskCount++;
				homeAdapter.AddData(HomeAdapter.KEY_TEACH,
						result.getApparticle());
				// 4 is reached only when images, notice, health and teach all counted. For
				// example, empty images give 3 here, and the chain goes on to GetAnswerTask.
				if (refreshTaskCount >= 4) {
					if (dialog.isShowing()) {
						dialog.cancel();
					}
					pullToRefreshGridView.onPullDownRefreshComplete();
					// More data stays available so that the first pull-up can run GetAnswerTask
					// for the remaining sections.
					pullToRefreshGridView.setHasMoreData(true);
					isFinish = true;
					gridView.setAdapter(homeAdapter);
				}
				else{
					GetAnswerTask getAnswerTask = new GetAnswerTask();
					getAnswerTask.execute();
				}
			} else {
				// Empty teach data never counts, so the rest of the chain loads now.
				GetAnswerTask getAnswerTask = new GetAnswerTask();
				getAnswerTask.execute();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Runs two requests in the background, answer articles and a proficient list (0, 1, 4), and
	 * merges whichever came back non-empty into one AnswerMavinInfo; an empty or null result just
	 * leaves its half unset.
	 */
	class GetAnswerTask extends AsyncTask<Void, Integer, AnswerMavinInfo> {
		@Override
		protected AnswerMavinInfo doInBackground(Void... params) {
			ApparticleResult apparticleResult = ZQFactory
					.Instance()
					.CreateHealthIndex()
					.GetArticleList(
							HealthArticleEnum.Answer.GetEnumValue() + "",
							1, 1, 3);
			
			ProficeientResult proficeientResult = ZQFactory.Instance().CreateHealthIndex().GetProficeientList(0, 1, 4);
			AnswerMavinInfo answerMavinInfo = new AnswerMavinInfo();
			if (apparticleResult != null && apparticleResult.getApparticle() != null && apparticleResult.getApparticle().size() > 0) {
				answerMavinInfo.setApparticleInfos(apparticleResult.getApparticle());
			}
			
			if (proficeientResult != null && proficeientResult.getProficeientlist() != null && proficeientResult.getProficeientlist().size() > 0) {
				answerMavinInfo.setProficeientInfos(proficeientResult.getProficeientlist());
			}
			return answerMavinInfo;
		}

		@Override
		protected void onPostExecute(AnswerMavinInfo result) {
			super.onPostExecute(result);
			GetPhysicTask getPhysicTask = new GetPhysicTask();
			getPhysicTask.execute();
			// The section is added when either half has items.
			if (result != null && ((result.getApparticleInfos() != null && result.getApparticleInfos().size() != 0) ||
					(result.getProficeientInfos() != null && result.getProficeientInfos().size() != 0))) {
				homeAdapter.AddData(HomeAdapter.KEY_ANSWER,
						result);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Fifth stage: physic articles go into the KEY_DOCTOR section, then the visit count is
	 * fetched.
	 */
	class GetPhysicTask extends AsyncTask<Void, Integer, ApparticleResult> {
		@Override
		protected ApparticleResult doInBackground(Void... params) {
			ApparticleResult apparticleResult = ZQFactory
					.Instance()
					.CreateHealthIndex()
					.GetArticleList(
							HealthArticleEnum.Physic.GetEnumValue() + "",
							1, 1, 6);
			return apparticleResult;
		}

		@Override
		protected void onPostExecute(ApparticleResult result) {
			super.onPostExecute(result);
			GetVisitCount visitCount = new GetVisitCount();
			visitCount.execute();
			if (result != null && result.getApparticle() != null
					&& result.getApparticle().size() != 0) {
				homeAdapter.AddData(HomeAdapter.KEY_DOCTOR,
						result.getApparticle());
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Last stage: ends both pull indicators and closes any open dialog, whatever the result.
	 */
	class GetVisitCount extends AsyncTask<Void, Integer, VisitCount> {

		@Override
		protected VisitCount doInBackground(Void... arg0) {
			VisitCount result = ZQFactory.Instance().CreateHealthIndex()
					.GetVisitCount();
			return result;
		}

		@Override
		protected void onPostExecute(VisitCount result) {
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			pullToRefreshGridView.onPullUpRefreshComplete();
			pullToRefreshGridView.onPullDownRefreshComplete();
			// Nothing follows the visit count, so further pull-ups only end their indicator.
			pullToRefreshGridView.setHasMoreData(false);
			isFinish = true;
			// A message of "-1" is handled like a missing result, and the bottom section gets null
			// instead of the count.
			if (result != null && result.getMsg() != null
					&& !result.getMsg().equals("-1")) {
				homeAdapter.AddData(HomeAdapter.KEY_BOTTOM,
						result.getAllcount());
				SetHomeAdapter();
				super.onPostExecute(result);
			} else {
				homeAdapter.AddData(HomeAdapter.KEY_BOTTOM, null);
				SetHomeAdapter();
			}
		}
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

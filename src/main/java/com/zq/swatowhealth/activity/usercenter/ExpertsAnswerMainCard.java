/*
 * Shows one tab of a user's questions and answers as a list that loads 10 items per page from the
 * health index service. The tab index passed to newInstance decides which questions are requested,
 * which adapter mode is used and which empty-list text is shown. Loading starts from
 * setUserVisibleHint once the views are bound in onActivityCreated. A pull-down clears the list
 * and reloads page 1, and a pull-up asks for the next page. The page counters, the adapter and the
 * running LoadTask are shared by both paths.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.Toast;
import com.zq.controls.MyListView;
import com.zq.controls.PullToRefreshView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.adapter.index.UserQuestionAdapter;
import com.zq.swatowhealth.enums.AnswerEnum;
import com.zq.swatowhealth.enums.UserTypeEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.fragment.index.QuestionsActivity;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.index.UserQuestionInfo;
import com.zq.swatowhealth.model.index.UserQuestions;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.IntentUtil;

public class ExpertsAnswerMainCard extends Fragment implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private static final String ARG_POSITION = "position";
	private static final String ARG_ID = "id";
	PullToRefreshView layout_pull_refresh_view;
	private int position;
	private String id;
	MyListView list;
	RelativeLayout layout_empty;
	UserQuestionAdapter apparticleAdapter;
	TextView layout_tv_notdata;
	LoadTask lt;
	User user;
	/**
	 * page is the last page asked for, preLoadSize is the row count of the last non-empty page,
	 * and nowLoadSize is the total rows shown. For example, a full page 1 gives preLoadSize 10 and
	 * nowLoadSize 10, and a page 2 of 4 rows gives 4 and 14.
	 */
	private int page = 1;
	private int preLoadSize = 0;
	private int nowLoadSize = 0;
	/**
	 * The adapter is attached to the list on the first non-empty result, and later results only
	 * notify it.
	 */
	boolean firstAsynFlag = true;// 第一次加载
	private int type = 0;
	/**
	 * Keeps setUserVisibleHint from loading while the views and adapter are still unbound, since
	 * the hint can arrive before onActivityCreated.
	 */
	private boolean isFirst = true;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer is closed before the load starts, after a 500 ms delay, so the spinner does
		// not wait on the network task.
		layout_pull_refresh_view.postDelayed(new Runnable() {
			@Override
			public void run() {
				layout_pull_refresh_view.onFooterRefreshComplete();
				DoLoad();
			}
		}, 500);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		layout_pull_refresh_view.postDelayed(new Runnable() {
			@Override
			public void run() {
				layout_pull_refresh_view.onHeaderRefreshComplete();
				InitVariable();// 初始化变量
				DoFirstLoad();
			}
		}, 500);
	}

	public static ExpertsAnswerMainCard newInstance(int position, String id,
			String type) {
		ExpertsAnswerMainCard f = new ExpertsAnswerMainCard();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString(ARG_ID, id);
		f.setArguments(b);
		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments exist only when the fragment was built through newInstance; otherwise
		// getArguments returns null here.
		position = getArguments().getInt(ARG_POSITION);
		id = getArguments().getString(ARG_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.experts_answer_main_card_layout,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InitControlAndBind();
	}

	private void InitControlAndBind() {
		// getView needs the layout from onCreateView, which is why this runs from
		// onActivityCreated and not from onCreate.
		layout_pull_refresh_view = (PullToRefreshView) getView().findViewById(
				R.id.layout_pull_refresh_view);
		list = (MyListView) getView().findViewById(R.id.list);
		layout_empty = (RelativeLayout) getView()
				.findViewById(R.id.layout_empty);
		layout_pull_refresh_view.setOnHeaderRefreshListener(this);
		layout_pull_refresh_view.setOnFooterRefreshListener(this);

		user = ConfigHelper.GetUserInfo(getActivity());
		layout_tv_notdata = (TextView) getView().findViewById(
				R.id.layout_tv_notdata);
		// Tab 0 and tab 1 get different empty texts, and experts get texts about answering rather
		// than asking.
		if (user.getUserType() == UserTypeEnum.Expert) {
			if (position == 0) {
				layout_tv_notdata.setText("您还没有回答过提问");
			} else {
				layout_tv_notdata.setText("您暂时没有收到提问");
			}
		} else {
			if (position == 0) {
				layout_tv_notdata.setText("空空如也~");
			} else {
				layout_tv_notdata.setText("空空如也，快去找专家提问吧！");
			}
		}

		// Expert on tab 1 gets flag true with "1", a plain user on tab 1 gets false with "3", and
		// every other case gets false with "1".
		if (user.getUserType() == UserTypeEnum.Expert && position == 1) {
			apparticleAdapter = new UserQuestionAdapter(getActivity(),
					listener, true, "1");
		} else if (user.getUserType() == UserTypeEnum.User && position == 1) {

			apparticleAdapter = new UserQuestionAdapter(getActivity(),
					listener, false, "3");
		} else {
			apparticleAdapter = new UserQuestionAdapter(getActivity(),
					listener, false, "1");
		}
		// isFirst must be cleared before this call, or setUserVisibleHint would skip the first
		// load.
		isFirst = false;
		setUserVisibleHint(true);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The tapped row's UserQuestionInfo is read from the view tag under R.id.OBJ.
			case R.id.head_img:
				UserQuestionInfo userQuestionInfo = (UserQuestionInfo) v
						.getTag(R.id.OBJ);
				IntentUtil.ShowMavinDetailFragment(getActivity(),
						userQuestionInfo.getProficientid());
				break;
			case R.id.btn_answer:
				userQuestionInfo = (UserQuestionInfo) v.getTag(R.id.OBJ);
				Intent intent = new Intent(getActivity(),
						QuestionsActivity.class);
				intent.putExtra("type", "u");
				intent.putExtra("obj", userQuestionInfo);
				// Started from the fragment so that this fragment's onActivityResult receives the
				// result.
				ExpertsAnswerMainCard.this.startActivityForResult(intent, 100);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 说明:上拉加载更多
	 */
	private void DoLoad() {
		if (AppUtil.CheckNetworkState(getActivity())) {
			// A page shorter than 10 rows means the server had no more, so only a full last page
			// allows a further request.
			if (preLoadSize >= 10) {
				page++;
				if (type == AnswerEnum.ANSWER.GetActivityValue()) {// 触发加载异步任务
					lt = new LoadTask();
					lt.execute();

				} else {
					lt = new LoadTask();
					lt.execute();
				}
			} else {
				Toast.makeText(getActivity(), "内容已全部加载完成",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	class LoadTask extends AsyncTask<Void, Integer, UserQuestions> {
		protected UserQuestions doInBackground(Void... arg0) {
			// The tab position is sent as the question kind, with the page number and a fixed page
			// size of "10".
			return ZQFactory.Instance().CreateHealthIndex()
					.GetUserQuestions(user.getUserID(), position
					+ "", page + "", "10");
		}

		protected void onPostExecute(UserQuestions result) {
			super.onPostExecute(result);
			if (result == null || result.getList() == null
					|| result.getList().size() == 0) {
				// The empty layout is shown only when no rows were ever loaded, so an empty later
				// page leaves the list in place.
				if (nowLoadSize == 0) {
					list.setVisibility(View.GONE);
					layout_empty.setVisibility(View.VISIBLE);
				}
				// A failed next page is asked again on the next pull; an empty one ends the list.
				if (result == null && page > 1) {
					page--;
				} else {
					preLoadSize = 0;
				}
			} else {
				list.setVisibility(View.VISIBLE);
				layout_empty.setVisibility(View.GONE);
				apparticleAdapter.AddMoreData(result.getList());
				if (firstAsynFlag) {
					list.setAdapter(apparticleAdapter);
					firstAsynFlag = false;
				} else {
					apparticleAdapter.notifyDataSetChanged();
				}
				// For example, with 20 rows shown and a page of 7, preLoadSize becomes 7 and
				// nowLoadSize 27, so the next pull shows the finished toast.
				preLoadSize = result.getList().size();
				nowLoadSize += preLoadSize;
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * 说明:初始化变量，用于重新刷新页面用
	 */
	private void InitVariable() {
		// firstAsynFlag is left false because the adapter stays attached to the list, so new rows
		// only need a notify.
		page = 1;
		preLoadSize = 0;
		nowLoadSize = 0;
		if (apparticleAdapter != null && apparticleAdapter.getCount() > 0) {
			apparticleAdapter.ClearData();
		}
	}

	/**
	 * 说明:第一次异步加载方法，当ListView的Adapter中数据为空的时候才调用，适用于下拉刷新的第一次加载
	 */
	private void DoFirstLoad() {
		// 如果当前的数据适配器中没有数据的时候，才触发异步任务加载数据，避免多次进入页面时候多次调用
		if ((lt == null || lt.getStatus() == AsyncTask.Status.FINISHED)
				&& (apparticleAdapter == null || apparticleAdapter.getCount() <= 0)) {
			lt = new LoadTask();
			lt.execute();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs on every visibility change once bound, visible or not; DoFirstLoad starts no task
		// while one is running or the adapter has rows, so repeated calls do not load twice.
		if (!isFirst) {
			if (isVisibleToUser) {// 触发当前页面的显示效果
				System.err.println("InitControlAndBind position = " + position);
				// Tab 0 maps to the answer type and tab 1 to the question type, and other
				// positions keep the previous type.
				switch (position) {
				case 0:
					type = AnswerEnum.ANSWER.GetActivityValue();
					break;
				case 1:
					type = AnswerEnum.QUETION.GetActivityValue();
					break;
				default:
					break;
				}
			}
			DoFirstLoad();
			super.setUserVisibleHint(isVisibleToUser);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 100 from the answer screen reloads the list from page 1.
		if (resultCode == 100) {
			InitVariable();
			new LoadTask().execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

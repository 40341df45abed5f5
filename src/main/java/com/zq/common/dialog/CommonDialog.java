/*
 * Shows a single-choice list dialog over DialogEntity items. Callers construct it with a style, a
 * row cap and the index to highlight, then append items with AddData and register a listener with
 * SetDialogListener. Tapping a row dismisses the dialog and hands that item to the listener.
 * Cancelling by the back key or by a touch outside hands the listener null instead. The inner
 * adapter reads the same datas list that AddData grows, and AddData fixes the list height once the
 * item count passes maxRows so the remaining rows scroll.
 */
package com.zq.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zq.swatowhealth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表对话框
 */
public class CommonDialog extends Dialog {

	/**
	 * Backing list shared by the adapter and the click handler. It is only ever appended to, so a
	 * row position is also an index into it.
	 */
	private List<DialogEntity> datas = new ArrayList<DialogEntity>();
	private ICommonDialogResultListener listener;
	private ListView listView;
	private ItemAdapter adapter;
	/** 最多显示的行数,超出时列表滚动 */
	private int maxRows;
	/** 选中项 */
	private int selectIndex;

	/**
	 * @param theme 对话框样式
	 * @param maxRows 最多显示的行数
	 * @param selectIndex 选中项的位置
	 */
	public CommonDialog(Context context, int theme, int maxRows, int selectIndex) {
		super(context, theme);
		this.maxRows = maxRows;
		this.selectIndex = selectIndex;
		setContentView(R.layout.common_dialog_list);
		setCanceledOnTouchOutside(true);
		listView = (ListView) findViewById(R.id.common_dialog_list);
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);
		// The handler dismisses first and then reports. The position maps straight into datas
		// because the list has no header rows.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dismiss();
				if (listener != null) {
					listener.returnDialogResult(datas.get(position));
				}
			}
		});
		// A touch outside also cancels because of setCanceledOnTouchOutside(true). Either way of
		// cancelling reaches the listener as a null result.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.returnDialogResult(null);
				}
			}
		});
	}

	/**
	 * Appends rather than replaces, so calling it twice with the same list shows every item twice.
	 */
	public void AddData(List<DialogEntity> list) {
		datas.addAll(list);
		adapter.notifyDataSetChanged();
		// 超过最多行数时固定列表高度
		if (maxRows > 0 && datas.size() > maxRows) {
			// Example: an item height of 48px plus a 1px divider with maxRows 5 fixes the list at
			// 245px. With maxRows 0 or below the list just wraps its content.
			int rowHeight = getContext().getResources().getDimensionPixelSize(
					R.dimen.common_dialog_item_height)
					+ listView.getDividerHeight();
			listView.getLayoutParams().height = rowHeight * maxRows;
			listView.requestLayout();
		}
	}

	/**
	 * The listener is read only when a row is clicked or the dialog is cancelled. Setting it any
	 * time before the dialog is used is enough.
	 */
	public void SetDialogListener(ICommonDialogResultListener listener) {
		this.listener = listener;
	}

	class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused. Only the text and colour are reset below, so every row
			// must set both.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.common_dialog_item, parent, false);
			}
			// The cast requires the item layout's root view to be a TextView.
			TextView tv = (TextView) convertView;
			tv.setText(datas.get(position).getValue());
			// Only the row whose position equals selectIndex gets the selected colour. An index of
			// -1 or one past the end highlights nothing.
			tv.setTextColor(getContext().getResources().getColor(
					position == selectIndex ? R.color.common_dialog_selected
							: R.color.common_dialog_text));
			return convertView;
		}
	}
}

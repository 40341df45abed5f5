/*
 * Feeds a home-screen list with up to seven sections, each kept under a string key with a data
 * object whose type depends on the key. AddData puts each key in a sorted list, which sets the row
 * order, and gives it the next free view type number in the matching VALUE_ field. getItemViewType
 * and getView map a row back through its key to that number to pick the layout, the holder and the
 * binder. Each binder fills its section's child adapter only while that adapter is empty, so fresh
 * data needs ClearData first. Two shared listeners use view ids and tags to send clicks to other
 * activities or to MainActivity methods.
 */
package com.zq.swatowhealth.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.screen.ScreenUtils;
import com.zq.controls.viewflow.CircleFlowIndicator;
import com.zq.controls.viewflow.ViewFlow;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.adapter.index.AnswerAdapter;
import com.zq.swatowhealth.adapter.index.ApparticleAdapter;
import com.zq.swatowhealth.adapter.index.HealthTypeAdapter;
import com.zq.swatowhealth.adapter.index.MavinAdapter;
import com.zq.swatowhealth.adapter.index.PhysicAdapter;
import com.zq.swatowhealth.adapter.index.TeachAdapter;
import com.zq.swatowhealth.enums.HealthArticleEnum;
import com.zq.swatowhealth.fragment.index.DepartmentNavActivity;
import com.zq.swatowhealth.fragment.index.ExaminationActivity;
import com.zq.swatowhealth.fragment.index.MavinActivity;
import com.zq.swatowhealth.fragment.index.NoticeListActivity;
import com.zq.swatowhealth.model.AppImg;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.index.AnswerMavinInfo;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.HealthTypeInfo;
import com.zq.swatowhealth.model.index.ProficeientInfo;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.IntentUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends BaseAdapter {
    private static final String TAG = HomeAdapter.class.getSimpleName();
    /**
     * Each HomeAdapter has its own VALUE_ fields. Each stays -1 until its key is first added, and
     * ClearData sets them back to -1.
     */
    public int VALUE_SCREEN = -1;
    /**
     * The numeric prefixes let Collections.sort in AddData put sections in a fixed row order, 01
     * first and 07 last, whatever order they were added in.
     */
    public static String KEY_SCREEN = "01_KEY_SCREEN";
    public int VALUE_NOTICE = -1;
    public static String KEY_NOTICE = "02_KEY_NOTICE";
    public int VALUE_HEALTH = -1;
    public static String KEY_HEALTH = "03_KEY_HEALTH";
    public int VALUE_TEACH = -1;
    public static String KEY_TEACH = "04_KEY_TEACH";
    public int VALUE_ANSWER = -1;
    public static String KEY_ANSWER = "05_KEY_ANSWER";
    public int VALUE_DOCTOR = -1;
    public static String KEY_DOCTOR = "06_KEY_DOCTOR";
    public int VALUE_BOTTOM = -1;
    public static String KEY_BOTTOM = "07_KEY_BOTTOM";
    private Context context;
    /**
     * Value types by key, as getView casts them: SCREEN List<AppImg>, NOTICE ApparticleInfo,
     * HEALTH, TEACH and DOCTOR List<ApparticleInfo>, ANSWER AnswerMavinInfo, BOTTOM String. A
     * value of another type fails with ClassCastException when its row is bound.
     */
    private Map<String, Object> dataMap;
    /**
     * Sorted and free of duplicates, and it grows together with dataMap, so row positions index
     * into it and its size matches getCount.
     */
    private List<String> keyList;
    /**
     * The next view type number to hand out. Each known key is numbered once between clears, so it
     * runs from 0 to at most 7 and the numbers given out are 0 to 6.
     */
    private int viewType = 0;
    private LayoutInflater mInflater;
    /**
     * One child adapter per section, created once and reused across binds. An empty child adapter
     * is what tells its binder that the section still has to be loaded.
     */
    private ImageAdapter viewflowAdapter;
    private ApparticleAdapter apparticleAdapter;
    private HealthTypeAdapter healthTypeAdapter;
    private TeachAdapter teachAdapter;
    private AnswerAdapter answerAdapter;
    private PhysicAdapter physicAdapter;
    private MavinAdapter mavinAdapter;
    /**
     * Refreshed from ConfigHelper on each tap of btn_get.
     */
    User user;

    /**
     * context is later cast to Activity, and in clickListener to MainActivity, so those paths need
     * it to be a MainActivity.
     */
    public HomeAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.dataMap = new HashMap<String, Object>();
        this.keyList = new ArrayList<String>();
        this.viewflowAdapter = new ImageAdapter(context);
        this.apparticleAdapter = new ApparticleAdapter(context);
        this.healthTypeAdapter = new HealthTypeAdapter(context);
        this.teachAdapter = new TeachAdapter(context);
        this.answerAdapter = new AnswerAdapter(context);
        this.physicAdapter = new PhysicAdapter(context);
        this.mavinAdapter = new MavinAdapter(context);
    }

    /**
     * Empties every section and restarts view type numbering at 0, with every VALUE_ field back at
     * -1. Child adapters are emptied too, so the next bind loads the new data into them.
     */
    public void ClearData() {
        dataMap.clear();
        keyList.clear();
        // Resetting the counter together with the VALUE_ fields numbers keys from 0 again, so if
        // BOTTOM is the first key added after a clear, VALUE_BOTTOM becomes 0.
        viewType = 0;
        VALUE_SCREEN = VALUE_NOTICE = VALUE_HEALTH = VALUE_TEACH = -1;
        VALUE_ANSWER = VALUE_DOCTOR = VALUE_BOTTOM = -1;
        // Emptying a child adapter lets its SetXxx binder pass its count check on the next bind
        // and load the new list. Adapters that already hold nothing are skipped.
        if (viewflowAdapter != null && viewflowAdapter.getCount() > 0) {
            viewflowAdapter.ClearData();
        }
        if (apparticleAdapter != null && apparticleAdapter.getCount() > 0) {
            apparticleAdapter.ClearData();
        }
        if (healthTypeAdapter != null && healthTypeAdapter.getCount() > 0) {
            healthTypeAdapter.ClearData();
        }
        if (teachAdapter != null && teachAdapter.getCount() > 0) {
            teachAdapter.ClearData();
        }
        if (answerAdapter != null && answerAdapter.getCount() > 0) {
            answerAdapter.ClearData();
        }
        if (physicAdapter != null && physicAdapter.getCount() > 0) {
            physicAdapter.ClearData();
        }
        if (mavinAdapter != null && mavinAdapter.getCount() > 0) {
            mavinAdapter.ClearData();
        }
    }

    /**
     * key must not be null, because key.equals is called on it.
     */
    public void AddData(String key, Object obj) {
        System.out.println("参数 KEY：" + key);
        // For KEY_BOTTOM the value is cast to String here, so anything else fails at once with
        // ClassCastException.
        if (key.equals(KEY_BOTTOM)) {
            System.out.println("参数 obj:" + ((String) obj));
        }
        // Only a new key is sorted in and numbered. Adding an existing key again just swaps its
        // data and keeps its type. Example: add DOCTOR and then SCREEN, and the keys sort to
        // SCREEN, DOCTOR, but VALUE_DOCTOR is 0 and VALUE_SCREEN is 1.
        if (!keyList.contains(key)) {
            keyList.add(key);
            Collections.sort(keyList);
            setItemViewType(key);
        }
        if (dataMap.containsKey(key)) {
            dataMap.remove(key);
        }
        // A new value reaches the screen only for a section whose child adapter is empty. A loaded
        // section keeps showing its old items until ClearData is called.
        dataMap.put(key, obj);
    }

    /**
     * Uses a post-increment, so the first key numbered gets 0 and the counter moves to 1. A key
     * that matches no constant returns -1 and leaves the counter as it was.
     */
    private int setItemViewType(String key) {
        int viewType = -1;
        if (key.equals(KEY_SCREEN)) {
            viewType = this.viewType++;
            VALUE_SCREEN = viewType;
        } else if (key.equals(KEY_NOTICE)) {
            viewType = this.viewType++;
            VALUE_NOTICE = viewType;
        } else if (key.equals(KEY_HEALTH)) {
            viewType = this.viewType++;
            VALUE_HEALTH = viewType;
        } else if (key.equals(KEY_TEACH)) {
            viewType = this.viewType++;
            VALUE_TEACH = viewType;
        } else if (key.equals(KEY_ANSWER)) {
            viewType = this.viewType++;
            VALUE_ANSWER = viewType;
        } else if (key.equals(KEY_DOCTOR)) {
            viewType = this.viewType++;
            VALUE_DOCTOR = viewType;
        } else if (key.equals(KEY_BOTTOM)) {
            viewType = this.viewType++;
            VALUE_BOTTOM = viewType;
        }
        return viewType;
    }

    @Override
    public int getCount() {
        // Same as keyList.size(), since AddData adds to both and ClearData clears both.
        return dataMap.size();
    }

    @Override
    public Object getItem(int position) {
        // Looks up the data through the sorted keys, so position 0 holds the section with the
        // lowest prefix present.
        return dataMap.get(keyList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does nothing for a null or empty list, or when the image adapter already has items. The
     * carousel is built once per ClearData, and later binds leave the row as it is.
     */
    private void SetViewFlow(View v, ViewHolderScreen holder, List<AppImg> result) {
        if (result != null && result.size() != 0) {
            if (viewflowAdapter == null || viewflowAdapter.getCount() <= 0) {
                viewflowAdapter.ClearData();
                viewflowAdapter.AddMoreData(result);
                holder.viewFlow.setAdapter(viewflowAdapter);
                // The side buffer is set to the number of images in the list.
                holder.viewFlow.setmSideBuffer(result.size()); // 实际图片张数
                if (result.size() >= 1) {
                    DisplayMetrics dm = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // Height is half the display width: 1080 gives 540. The int division runs
                    // before Math.round, so 1081 also gives 540.
                    holder.frameLayout.getLayoutParams().height = Math.round(dm.widthPixels / 2);
                    holder.frameLayout.setVisibility(View.VISIBLE);
                    // The indicator and the 5000 ms auto-scroll start only with two or more
                    // images. A single image is shown without them.
                    if (result.size() > 1) {
                        holder.viewflowindic.setVisibility(View.VISIBLE);
                        holder.viewFlow.setFlowIndicator(holder.viewflowindic);
                        holder.viewFlow.setTimeSpan(5000);
                        holder.viewFlow.setSelection(0);
                        holder.viewFlow.startAutoFlowTimer(); // 启动自动播放
                    }
                }
            }
        }
    }

    /**
     * A null notice leaves the row without text or listeners.
     */
    private void SetNewsView(View v, ViewHolderNews holder, ApparticleInfo detail) {
        if (detail != null) {
            holder.layout_tv_notice.setText(detail.getTitle());
            holder.layout_notice.setTag(R.id.OBJ, detail);
            holder.layout_notice.setOnClickListener(clickListener);
            holder.layout_dianzibaokan.setOnClickListener(clickListener);
            // Both boxes take their sizes from wh[0]. With 960 they are each 96 high, and 588 and
            // 288 wide.
            int[] wh = ScreenUtils.getScreenRect(context);
            holder.layout_notice.getLayoutParams().height = wh[0] / 10;
            holder.layout_notice.getLayoutParams().width = wh[0] * 588 / 960;
            holder.layout_dianzibaokan.getLayoutParams().height = wh[0] / 10;
            holder.layout_dianzibaokan.getLayoutParams().width = wh[0] * 288 / 960;
        }
    }

    private void SetHealthView(View v, ViewHolderHealth holder, List<ApparticleInfo> result) {
        // The type grid is loaded through initData and does not depend on result, so it can be
        // filled even when the article list is empty.
        if (healthTypeAdapter != null && healthTypeAdapter.getCount() == 0) {
            healthTypeAdapter.initData();
            holder.layout_gridview.setAdapter(healthTypeAdapter);
            holder.layout_gridview.setOnItemClickListener(itemClickListener);
        }
        if (result != null && result.size() != 0) {
            if (apparticleAdapter == null || apparticleAdapter.getCount() <= 0) {
                apparticleAdapter.ClearData();
                apparticleAdapter.AddMoreData(result);
                holder.layout_mylistview.setAdapter(apparticleAdapter);
                holder.layout_mylistview.setOnItemClickListener(itemClickListener);
                // clickListener reads this tag, and HealthBag sends the more link to
                // TurnHealthBagFragment.
                holder.item_tv_more.setTag(R.id.TYPE,
                        HealthArticleEnum.HealthBag.GetEnumValue());
                holder.item_tv_more.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Puts teaching items in the grid of the shared layout. The TeachActivity tag sends the more
     * link to TurnTeachActivityFragment.
     */
    private void SetTeachView(View v, ViewHolderHealth holder, List<ApparticleInfo> result) {
        if (result != null && result.size() != 0) {
            if (teachAdapter == null || teachAdapter.getCount() <= 0) {
                teachAdapter.ClearData();
                teachAdapter.AddMoreData(result);
                holder.layout_gridview.setAdapter(teachAdapter);
                holder.layout_gridview.setOnItemClickListener(itemClickListener);
                holder.item_tv_more.setTag(R.id.TYPE,
                        HealthArticleEnum.TeachActivity.GetEnumValue());
                holder.item_tv_more.setOnClickListener(clickListener);
            }
        }
    }

    private void SetDoctorView(View v, ViewHolderHealth holder, List<ApparticleInfo> result) {
        if (result != null && result.size() != 0) {
            if (physicAdapter == null || physicAdapter.getCount() <= 0) {
                physicAdapter.ClearData();
                physicAdapter.AddMoreData(result);
                // Only the doctor section switches the grid to two columns. The Physic tag sends
                // the more link to TurnDoctorFragment.
                holder.layout_gridview.setNumColumns(2);
                holder.layout_gridview.setAdapter(physicAdapter);
                holder.layout_gridview.setOnItemClickListener(itemClickListener);
                holder.item_tv_more.setTag(R.id.TYPE,
                        HealthArticleEnum.Physic.GetEnumValue());
                holder.item_tv_more.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Each half loads on its own, only when its list is not empty and its adapter is still empty.
     * The more and department listeners are set again on each bind with a non-null result.
     */
    private void SetAnswerView(View v, ViewHolderAnswer holder, AnswerMavinInfo result) {
        if (result != null) {
            if (result.getApparticleInfos() != null
                    && result.getApparticleInfos().size() > 0) {
                if (answerAdapter != null && answerAdapter.getCount() == 0) {
                    answerAdapter.ClearData();
                    answerAdapter.AddMoreData(result.getApparticleInfos());
                    holder.layout_mylistview.setAdapter(answerAdapter);
                }
            }
            if (result.getProficeientInfos() != null
                    && result.getProficeientInfos().size() > 0) {
                if (mavinAdapter != null && mavinAdapter.getCount() == 0) {
                    mavinAdapter.ClearData();
                    mavinAdapter.AddMoreData(result.getProficeientInfos());
                    holder.layout_gridview.setAdapter(mavinAdapter);
                    holder.layout_gridview.setOnItemClickListener(itemClickListener);
                    // Opens MavinActivity through clickListener. Taps on single grid entries go
                    // through itemClickListener.
                    holder.item_tv_mavin_more.setOnClickListener(clickListener);
                }
            }
            holder.item_tv_more.setTag(R.id.TYPE, HealthArticleEnum.Answer.GetEnumValue());
            holder.item_tv_more.setOnClickListener(clickListener);
            holder.layout_btn_department.setOnClickListener(clickListener);
        }
    }

    /**
     * Works in two phases. First it gets the holder for this row's type, inflating a new row or
     * reusing a recycled one, then it binds the section's data into that holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderScreen holderScreen = null;
        ViewHolderNews holderNews = null;
        ViewHolderHealth holderHealth = null;
        ViewHolderAnswer holderAnswer = null;
        ViewHolderBottom holderBottom = null;
        // The type comes from the row's key. The branches below compare it against the
        // VALUE_ fields set by AddData.
        int homeEnum = getItemViewType(position);
        // A new row is inflated, its child views are cached in a holder, and the holder is stored
        // as the view's tag for reuse.
        if (convertView == null) {
            if (homeEnum == VALUE_SCREEN) {
                holderScreen = new ViewHolderScreen();
                convertView = mInflater.inflate(R.layout.index_layout_main_screen, parent, false);
                holderScreen.viewflowindic = (CircleFlowIndicator) convertView
                        .findViewById(R.id.viewflowindic);
                holderScreen.viewFlow = (ViewFlow) convertView.findViewById(R.id.viewflow);
                holderScreen.frameLayout = (FrameLayout) convertView
                        .findViewById(R.id.framelayout);
                int activeColor = context.getResources().getColor(R.color.top_bg);
                int inactiveColor = context.getResources()
                        .getColor(R.color.rule_white_ffffff);
                // The same value, 1, is passed for both the active and the inactive dot type.
                int activeType = 1;
                int inactiveType = 1;
                int separation = context.getResources().getDimensionPixelSize(R.dimen.normal_width_20);
                // The dot radius is three times normal_width_2.
                int radius = context.getResources().getDimensionPixelSize(
                        R.dimen.normal_width_2) * 3;
                holderScreen.viewflowindic.SetSeparationAndRadius(separation,
                        radius);
                holderScreen.viewflowindic.initColors(activeColor, inactiveColor,
                        activeType, inactiveType);
                convertView.setTag(holderScreen);
            } else if (homeEnum == VALUE_NOTICE) {
                holderNews = new ViewHolderNews();
                convertView = mInflater.inflate(R.layout.index_notice_layout, parent, false);
                holderNews.layout_tv_notice = (TextView) convertView
                        .findViewById(R.id.layout_tv_notice);
                holderNews.layout_notice = (RelativeLayout) convertView
                        .findViewById(R.id.layout_notice);
                holderNews.layout_dianzibaokan = (LinearLayout) convertView
                        .findViewById(R.id.layout_dianzibaokan);
                holderNews.img_dianzibaokan = (ImageView) convertView
                        .findViewById(R.id.img_dianzibaokan);
                convertView.setTag(holderNews);
            } else if (homeEnum == VALUE_HEALTH || homeEnum == VALUE_TEACH
                    || homeEnum == VALUE_DOCTOR) {
                holderHealth = new ViewHolderHealth();
                convertView = mInflater.inflate(R.layout.index_grid_list_item, parent, false);
                holderHealth.item_title = (RelativeLayout) convertView
                        .findViewById(R.id.item_title);
                holderHealth.item_tv_more = (TextView) convertView
                        .findViewById(R.id.item_tv_more);
                holderHealth.item_tv_title = (TextView) convertView
                        .findViewById(R.id.item_tv_title);
                holderHealth.layout_gridview = (GridView) convertView
                        .findViewById(R.id.layout_gridview);
                holderHealth.layout_mylistview = (ListView) convertView
                        .findViewById(R.id.layout_mylistview);
                holderHealth.item_line = (TextView) convertView
                        .findViewById(R.id.item_line);
                holderHealth.item_line_bottom = (TextView) convertView
                        .findViewById(R.id.item_line_bottom);
                // A transparent selector and cache color hint keep the nested grid and list from
                // showing the default press highlight.
                holderHealth.layout_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
                holderHealth.layout_mylistview.setSelector(new ColorDrawable(Color.TRANSPARENT));
                holderHealth.layout_gridview.setCacheColorHint(context.getResources().getColor(
                        R.color.transparent));
                holderHealth.layout_mylistview.setCacheColorHint(context.getResources().getColor(
                        R.color.transparent));
                if (homeEnum == VALUE_HEALTH) {
                    holderHealth.item_line.setVisibility(View.VISIBLE);
                    holderHealth.item_line_bottom.setVisibility(View.GONE);
                    holderHealth.item_tv_title.setText(context.getResources().getString(
                            R.string.app_health));
                } else if (homeEnum == VALUE_TEACH) {
                    holderHealth.item_line.setVisibility(View.GONE);
                    holderHealth.item_line_bottom.setVisibility(View.GONE);
                    holderHealth.item_tv_title.setText(context.getResources().getString(
                            R.string.app_teach));
                } else if (homeEnum == VALUE_DOCTOR) {
                    holderHealth.item_line.setVisibility(View.GONE);
                    holderHealth.item_line_bottom.setVisibility(View.VISIBLE);
                    holderHealth.item_tv_title.setText(context.getResources().getString(
                            R.string.app_doctor));
                }
                convertView.setTag(holderHealth);
            } else if (homeEnum == VALUE_ANSWER) {
                holderAnswer = new ViewHolderAnswer();
                convertView = mInflater
                        .inflate(R.layout.index_answer_item, parent, false);
                holderAnswer.item_title = (RelativeLayout) convertView
                        .findViewById(R.id.item_title);
                holderAnswer.item_tv_more = (TextView) convertView
                        .findViewById(R.id.item_tv_more);
                holderAnswer.item_tv_title = (TextView) convertView
                        .findViewById(R.id.item_tv_title);
                holderAnswer.layout_gridview = (GridView) convertView
                        .findViewById(R.id.layout_gridview);
                holderAnswer.layout_mylistview = (ListView) convertView
                        .findViewById(R.id.layout_mylistview);
                holderAnswer.layout_btn_department = (RelativeLayout) convertView
                        .findViewById(R.id.layout_btn_department);
                holderAnswer.item_mavin = (RelativeLayout) convertView
                        .findViewById(R.id.item_mavin);
                holderAnswer.item_tv_mavin_more = (TextView) convertView
                        .findViewById(R.id.item_tv_mavin_more);
                // The setSelector(int) overload used here takes a drawable resource id.
                holderAnswer.layout_gridview.setSelector(R.color.transparent);
                holderAnswer.layout_mylistview.setSelector(R.color.transparent);
                holderAnswer.item_tv_title.setText(context.getResources().getString(
                        R.string.app_answer));
                convertView.setTag(holderAnswer);
            } else if (homeEnum == VALUE_BOTTOM) {
                holderBottom = new ViewHolderBottom();
                convertView = mInflater.inflate(R.layout.index_bottom_item, parent, false);
                holderBottom.item_tv_phone = (TextView) convertView
                        .findViewById(R.id.item_tv_phone);
                holderBottom.item_tv_visit = (TextView) convertView
                        .findViewById(R.id.item_tv_visit);
                holderBottom.btn_get = (Button) convertView.findViewById(R.id.btn_get);
                convertView.setTag(holderBottom);
            }
        } else {
            if (homeEnum == VALUE_SCREEN) {
                holderScreen = (ViewHolderScreen) convertView.getTag();
            } else if (homeEnum == VALUE_NOTICE) {
                holderNews = (ViewHolderNews) convertView.getTag();
            } else if (homeEnum == VALUE_HEALTH || homeEnum == VALUE_TEACH
                    || homeEnum == VALUE_DOCTOR) {
                holderHealth = (ViewHolderHealth) convertView.getTag();
            } else if (homeEnum == VALUE_ANSWER) {
                holderAnswer = (ViewHolderAnswer) convertView.getTag();
            } else if (homeEnum == VALUE_BOTTOM) {
                holderBottom = (ViewHolderBottom) convertView.getTag();
            }
        }
        // In the bind phase each type reads its own key from dataMap and casts the value to the
        // type that key holds.
        if (homeEnum == VALUE_SCREEN) {
            SetViewFlow(convertView, holderScreen, (List<AppImg>) dataMap.get(KEY_SCREEN));
        } else if (homeEnum == VALUE_NOTICE) {
            SetNewsView(convertView, holderNews, (ApparticleInfo) dataMap.get(KEY_NOTICE));
        } else if (homeEnum == VALUE_HEALTH) {
            SetHealthView(convertView, holderHealth,
                    (List<ApparticleInfo>) dataMap.get(KEY_HEALTH));
        } else if (homeEnum == VALUE_TEACH) {
            SetTeachView(convertView, holderHealth, (List<ApparticleInfo>) dataMap.get(KEY_TEACH));
        } else if (homeEnum == VALUE_DOCTOR) {
            SetDoctorView(convertView, holderHealth,
                    (List<ApparticleInfo>) dataMap.get(KEY_DOCTOR));
        } else if (homeEnum == VALUE_ANSWER) {
            SetAnswerView(convertView, holderAnswer,
                    (AnswerMavinInfo) dataMap.get(KEY_ANSWER));
        } else if (homeEnum == VALUE_BOTTOM) {
            // The phone number comes from the layout text, and only the part after the first colon
            // is kept. "a:123" gives "123". With no colon, indexOf returns -1, the substring
            // starts at 0 and the whole text is kept.
            String phone = holderBottom.item_tv_phone.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                phone = phone.substring(phone.indexOf(":") + 1);
            }
            // clickListener reads this tag to build the dial URI.
            holderBottom.item_tv_phone.setTag(R.id.CALL_PHONE, phone);
            holderBottom.item_tv_phone.setOnClickListener(clickListener);
            holderBottom.btn_get.setOnClickListener(clickListener);
            // The KEY_BOTTOM string goes through SafeString and is wrapped in fixed label text.
            holderBottom.item_tv_visit.setText("访问量："
                    + StringUtils.SafeString((String) dataMap.get(KEY_BOTTOM)) + "次");
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Seven, one for each key, matching the numbers 0 to 6 that setItemViewType hands out. A
        // new section key would need this raised.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the number given when the key was first added. A key that matches no constant
        // gives -1.
        String key = keyList.get(position);
        if (key.equals(KEY_SCREEN))
            return VALUE_SCREEN;
        if (key.equals(KEY_NOTICE))
            return VALUE_NOTICE;
        if (key.equals(KEY_HEALTH))
            return VALUE_HEALTH;
        if (key.equals(KEY_TEACH))
            return VALUE_TEACH;
        if (key.equals(KEY_ANSWER))
            return VALUE_ANSWER;
        if (key.equals(KEY_DOCTOR))
            return VALUE_DOCTOR;
        if (key.equals(KEY_BOTTOM))
            return VALUE_BOTTOM;
        return -1;
    }

    /**
     * The holders cache findViewById results, so a recycled row can be bound again without looking
     * up its views.
     */
    private class ViewHolderScreen {
        CircleFlowIndicator viewflowindic;
        ViewFlow viewFlow;
        FrameLayout frameLayout;
    }

    private class ViewHolderNews {
        TextView layout_tv_notice;
        RelativeLayout layout_notice;
        LinearLayout layout_dianzibaokan;
        ImageView img_dianzibaokan;
    }

    /**
     * Shared by the health, teach and doctor rows. Of the three binders, only SetHealthView fills
     * layout_mylistview.
     */
    private class ViewHolderHealth {
        RelativeLayout item_title;
        TextView item_tv_title;
        TextView item_tv_more;
        GridView layout_gridview;
        ListView layout_mylistview;
        TextView item_line;
        TextView item_line_bottom;
    }

    private class ViewHolderAnswer {
        RelativeLayout item_title;
        TextView item_tv_title;
        TextView item_tv_more;
        GridView layout_gridview;
        ListView layout_mylistview;
        RelativeLayout layout_btn_department;
        RelativeLayout item_mavin;
        TextView item_tv_mavin_more;
    }

    private class ViewHolderBottom {
        TextView item_tv_phone;
        TextView item_tv_visit;
        Button btn_get;
    }

    /**
     * The tapped item view must carry an integer TYPE tag, read with SafeInt and a default of 0,
     * and an OBJ tag of the class its branch casts to. A type that matches no branch does nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int type = StringUtils.SafeInt(view.getTag(R.id.TYPE), 0);

            if (type == HealthArticleEnum.Mavin.GetEnumValue()) {
                ProficeientInfo data = (ProficeientInfo) view.getTag(R.id.OBJ);
                // The branches open detail screens by passing the item's id to IntentUtil. The
                // teach and health branches also pass the section title string.
                IntentUtil.ShowMavinDetailFragment((Activity) context,
                        data.getId());
            } else if (type == HealthArticleEnum.Physic.GetEnumValue()) {
                ApparticleInfo data = (ApparticleInfo) view.getTag(R.id.OBJ);
                IntentUtil.ShowMedicalDetailFragment((Activity) context, data.getId());
            } else if (type == HealthArticleEnum.TeachActivity.GetEnumValue()) {
                ApparticleInfo data = (ApparticleInfo) view.getTag(R.id.OBJ);
                IntentUtil.ShowTeachDetailFragment((Activity) context, data.getId(),
                        context.getResources().getString(R.string.app_teach));
            } else if (type == HealthArticleEnum.HealthBag.GetEnumValue()) {
                ApparticleInfo data = (ApparticleInfo) view.getTag(R.id.OBJ);
                IntentUtil.ShowArticleDetailFragment((Activity) context, data.getId(),
                        context.getResources().getString(R.string.app_health));
            } else if (type == HealthArticleEnum.Other.GetEnumValue()) {
                HealthTypeInfo data = (HealthTypeInfo) view.getTag(R.id.OBJ);
                // Health types pass their id as a String, together with the type's title.
                IntentUtil.ShowHealthItemFragment((Activity) context,
                        String.valueOf(data.getId()), data.getTitle());
            }
        }
    };

    /**
     * Shared by the buttons and links in every row, and it picks the action by the clicked view's
     * id. A context that is not a MainActivity fails with ClassCastException on this cast, and the
     * null check only covers a null context.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainActivity mainActivity = (MainActivity) context;
            if (mainActivity != null) {
                switch (v.getId()) {
                    case R.id.layout_btn_department:
                        IntentUtil.ShowActivity(mainActivity, DepartmentNavActivity.class);
                        break;
                    case R.id.item_tv_mavin_more:
                        IntentUtil.ShowActivity(mainActivity, MavinActivity.class);
                        break;
                    case R.id.item_tv_phone: {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call. The number is the CALL_PHONE tag stored in getView.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:"
                                        + StringUtils.SafeString(v.getTag(R.id.CALL_PHONE))));
                        // FLAG_ACTIVITY_NEW_TASK starts the dialer in a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainActivity.startActivity(intent);
                        break;
                    }
                    case R.id.layout_notice:
                        IntentUtil.ShowActivity(mainActivity, NoticeListActivity.class);
                        break;

                    case R.id.layout_dianzibaokan:
                        mainActivity.TurnElectronicPressFragment();
                        break;
                    case R.id.item_tv_more: {
                        // Sends the more link by the TYPE tag that SetHealthView, SetTeachView,
                        // SetDoctorView and SetAnswerView set. Any other value does nothing.
                        int type = StringUtils.SafeInt(v.getTag(R.id.TYPE), 0);
                        if (type == HealthArticleEnum.HealthBag.GetEnumValue()) {
                            mainActivity.TurnHealthBagFragment();
                        } else if (type == HealthArticleEnum.TeachActivity.GetEnumValue()) {
                            mainActivity.TurnTeachActivityFragment();
                        } else if (type == HealthArticleEnum.Answer.GetEnumValue()) {
                            mainActivity.TurnAnswerFragment();
                        } else if (type == HealthArticleEnum.Physic.GetEnumValue()) {
                            mainActivity.TurnDoctorFragment();
                        }
                    }
                        break;

                    case R.id.btn_get:
                        // The user is read again on each tap. A user counts as signed in only when
                        // its user ID is not empty, and anyone else gets the login prompt from
                        // ConfirmLogin.
                        user = ConfigHelper.GetUserInfo(context);
                        if (user != null
                                && StringUtils.isNotEmpty(user.getUserID())) {
                            IntentUtil.ShowActivity(mainActivity, ExaminationActivity.class);
                        } else {
                            AppUtil.ConfirmLogin(context);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };
}

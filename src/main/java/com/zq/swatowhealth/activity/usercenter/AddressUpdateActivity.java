/*
 * Shows one stored delivery address and lets the user edit, save or delete it. The address comes
 * in the starting Intent under "infosString". Each field has a display row and a hidden EditText:
 * tapping a row shows the editor, and losing focus, pressing Enter or saving copies the typed text
 * back into the TextView. The TextViews hold the values that are sent. Area ids are kept in pcd,
 * which is split from the stored area and replaced by the picker result in onActivityResult. Both
 * tasks share one progress dialog, and on ret "0" they set ZQConfig.ST_ADD_ADDRESS_SUCCESS as the
 * result and close the screen through the application.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.dal.AddressDao;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.UserResult;
import com.zq.swatowhealth.model.usercenter.AddressInfo;
import com.zq.swatowhealth.utils.ConfigHelper;

import java.util.Arrays;

/**
 * Acts as both click and focus listener, so one object handles every row tap and every editor's
 * focus loss.
 */
public class AddressUpdateActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{
   private ImageButton  layout_btn_back;
   private RelativeLayout  layout_address ,layout_tel,layout_switch,layout_et_pcd,
   							layout_postcode,layout_personname;
   private LinearLayout layout_outside,layout_show_address,layout_show_postcode,layout_show_tel,layout_show_personname;
   private EditText ed_address ,ed_mobile ,ed_postcode,ed_personname;
   private Button btn_ok ,btn_del ;
   private CheckBox switchbutton_default;
   private User user;
   private AddressInfo addressInfo;
   /**
    * Area ids as text in the order province, city, district; it holds fewer than three entries
    * when the stored area has fewer "_" parts.
    */
   private String[] pcd;
   private TextView tv_pcd,tv_address,tv_title,tv_personname,tv_mobile,tv_postcode;
   
   private AddressDao addressDao;
   MyApplication application;
   MyProgressDialog dialog;
   /**
    * References to the last started delete and update tasks; a new task is created on every tap.
    */
   DeleteDateTask ddt;
   UpdateDateTask udt;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
	   setContentView(R.layout.usercenter_address_update);
	   System.gc();
	   init();
   }
   
   private void init(){
	   application=(MyApplication)getApplication();
	   dialog=new MyProgressDialog(this,"");
	   user=ConfigHelper.GetUserInfo(this);
	   addressDao=new AddressDao(this);
	   addressInfo=new AddressInfo();
	   // The caller must put the address under "infosString"; its fields are read below without a
	   // null check.
	   addressInfo=(AddressInfo)getIntent().getSerializableExtra("infosString");//获取intent传递对象
		   	
	   	layout_outside=(LinearLayout)findViewById(R.id.layout_outside);
	   	layout_switch=(RelativeLayout)findViewById(R.id.layout_switch);
		layout_et_pcd=(RelativeLayout)findViewById(R.id.layout_et_pcd);
		layout_address=(RelativeLayout)findViewById(R.id.layout_address);
		layout_tel=(RelativeLayout)findViewById(R.id.layout_tel);
		layout_personname=(RelativeLayout)findViewById(R.id.layout_personname);
		layout_postcode=(RelativeLayout)findViewById(R.id.layout_postcode);
		layout_show_address=(LinearLayout)findViewById(R.id.layout_show_address);
		layout_show_tel=(LinearLayout)findViewById(R.id.layout_show_tel);
		layout_show_personname=(LinearLayout)findViewById(R.id.layout_show_personname);
		layout_show_postcode=(LinearLayout)findViewById(R.id.layout_show_postcode);
		
		btn_ok=(Button)findViewById(R.id.layout_btn_more);
		btn_del=(Button)findViewById(R.id.layout_btn_del);
		layout_btn_back=(ImageButton)findViewById(R.id.layout_btn_back);
		switchbutton_default=(CheckBox)findViewById(R.id.layout_btn_setDefAddr);
		tv_title=(TextView)findViewById(R.id.layout_tv_title);
		tv_pcd=(TextView)findViewById(R.id.tv_pcd);
		tv_address=(TextView)findViewById(R.id.tv_address);
		tv_personname=(TextView)findViewById(R.id.tv_personname);
		tv_mobile=(TextView)findViewById(R.id.tv_mobile);
		tv_postcode=(TextView)findViewById(R.id.tv_postcode);
		ed_address=(EditText)findViewById(R.id.ed_address);//根据焦点和不同显示不同
		ed_personname=(EditText)findViewById(R.id.ed_personname);
		ed_mobile=(EditText)findViewById(R.id.ed_mobile);
		ed_postcode=(EditText)findViewById(R.id.ed_postcode);
		
        layout_outside.setOnClickListener(this);
		layout_switch.setOnClickListener(this);
		btn_del.setOnClickListener(this);//删除
		btn_ok.setOnClickListener(this);
		layout_btn_back.setOnClickListener(this);
		layout_et_pcd.setOnClickListener(this);
		layout_address.setOnClickListener(this);
		layout_tel.setOnClickListener(this);
		layout_personname.setOnClickListener(this);
		layout_postcode.setOnClickListener(this);
		ed_address.setOnFocusChangeListener(this);
		ed_personname.setOnFocusChangeListener(this);
		ed_mobile.setOnFocusChangeListener(this);
		ed_postcode.setOnFocusChangeListener(this);
		
		//收货地址信息
		pcd=addressInfo.getArea().split("_");
	    StringBuffer sb=new StringBuffer();
		if (pcd.length>=1){sb.append(addressDao.GetProvince(pcd[0]));}
		if (pcd.length>=2){sb.append(addressDao.GetCity(pcd[1]));}
		if (pcd.length>=3){sb.append(addressDao.GetDistrict(pcd[2]));}
		tv_pcd.setText(sb.toString());
		tv_address.setText(addressInfo.getAddr());
		tv_personname.setText(addressInfo.getName());
		tv_mobile.setText(addressInfo.getPhone());
		tv_postcode.setText(addressInfo.getZipcode());
		
		tv_title.setText("管理收货地址");
		btn_ok.setText("保存");
		// Only the text "1" checks the default box; any other value leaves it unchecked.
		switchbutton_default.setChecked(addressInfo.getIsdefault().equals("1")?true:false);
		
   }
   
   @Override
	public void onClick(View v) {
	   	    switch (v.getId()){
	   	    case R.id.layout_et_pcd:{
	   	    	Intent intent =new Intent(AddressUpdateActivity.this,AddressPCDActivity.class);
	   	    	// Passes the current province and city to the picker as "pid:pname:cid:cname";
	   	    	// this reads pcd[1], so the stored area needs at least two ids.
	   	    	intent.putExtra("addrInfo", pcd[0]+":"+addressDao.GetProvince(pcd[0])+":"+pcd[1]+":"+addressDao.GetCity(pcd[1]));
				// The picked area comes back in onActivityResult.
				startActivityForResult(intent, ZQConfig.ST_REQUEST_CODE);
				break;
	   	    }
			case R.id.layout_address:{
				layout_show_address.setVisibility(View.GONE);
				ed_address.setVisibility(View.VISIBLE);
				// Each editor starts with the text now shown, so opening a row keeps the current
				// value until the user types.
				ed_address.setText(tv_address.getText().toString());
				ed_address.requestFocus();
				showEnterKey(ed_address,tv_address);
				break;
			}
			case R.id.layout_tel:{
				layout_show_tel.setVisibility(View.GONE);
				ed_mobile.setVisibility(View.VISIBLE);
				ed_mobile.setText(tv_mobile.getText().toString());
				ed_mobile.requestFocus();
				showEnterKey(ed_mobile,tv_mobile);
				break;
			}
			case R.id.layout_personname:{
				layout_show_personname.setVisibility(View.GONE);
				ed_personname.setVisibility(View.VISIBLE);			
				ed_personname.setText(tv_personname.getText().toString());
				ed_personname.requestFocus();
				showEnterKey(ed_personname,tv_personname);
				break;
			}
			case R.id.layout_postcode:{
				layout_show_postcode.setVisibility(View.GONE);
				ed_postcode.setVisibility(View.VISIBLE);
				ed_postcode.setText(tv_postcode.getText().toString());
				ed_postcode.requestFocus();
				showEnterKey(ed_postcode,tv_postcode);
				break;
			}
			case R.id.layout_btn_more:{//保存
				// Saving needs a user with a non-empty id; otherwise only a failure toast is shown
				// and nothing is sent.
				if (user==null||StringUtils.isEmpty(user.getUserID())){
					Toast.makeText(AddressUpdateActivity.this,"修改失败!",Toast.LENGTH_LONG).show();
					break;
				}
				// The focused editor has not lost focus yet, so its text is copied now; the task
				// reads only the TextViews.
				getInputStr();
				udt= new UpdateDateTask();
				udt.execute(user);
				break;
			}
			case R.id.layout_btn_del:{//删除
				// Deletes at once with no confirmation step, using the id of the address passed
				// in.
				ddt= new DeleteDateTask();
				ddt.execute(user);
				break;
			}
			case R.id.layout_outside:{//此处为自动获取焦点处
				// Focusing the outer layout takes focus from any open editor, which fires
				// onFocusChange and turns that field back into its display row.
				layout_outside.setFocusable(true);
				layout_outside.setFocusableInTouchMode(true);
		        layout_outside.requestFocus();
		        break;
			}
			case R.id.layout_btn_back:{
				application.finishActivity(this);//返回
				break;
			}
			
		    } 
	}  
   
    //获取输入值
	public void getInputStr(){
		    // Only one editor can hold focus, so at most one field is copied.
		    if (ed_address.hasFocus()){
		    	tv_address.setText(ed_address.getText().toString());//将文本框输入的值放在textView
		    }else if(ed_mobile.hasFocus()){
		    	tv_mobile.setText(ed_mobile.getText().toString());//将文本框输入的值放在textView
		    }else if(ed_personname.hasFocus()){
		    	tv_personname.setText(ed_personname.getText().toString());//将文本框输入的值放在textView
		    }else if(ed_postcode.hasFocus()){
		    	tv_postcode.setText(ed_postcode.getText().toString());//将文本框输入的值放在textView
		    }
	}

	//添加焦点事件
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch(view.getId()){
		case R.id.ed_address:{
			// Acts only when focus is lost. An empty editor is hidden without touching the
			// TextView, so clearing a field keeps its old value.
			if (!ed_address.hasFocus()){
				if (StringUtils.isNotEmpty(ed_address.getText().toString())){
				ed_address.setVisibility(View.GONE);
			    tv_address.setText(ed_address.getText().toString());//将文本框输入的值放在textView
				}else{
					ed_address.setVisibility(View.GONE);
				}
				layout_show_address.setVisibility(View.VISIBLE);
			}
			break;
		}
		case R.id.ed_mobile:{
			if (!ed_mobile.hasFocus()){
				if (StringUtils.isNotEmpty(ed_mobile.getText().toString())){
				ed_mobile.setVisibility(View.GONE);
			    tv_mobile.setText(ed_mobile.getText().toString());//将文本框输入的值放在textView
				}else{
					ed_mobile.setVisibility(View.GONE);
				}
				layout_show_tel.setVisibility(View.VISIBLE);
			}
			break;
		}
		case R.id.ed_postcode:{
			if (!ed_postcode.hasFocus()){
				if (StringUtils.isNotEmpty(ed_postcode.getText().toString())){
				ed_postcode.setVisibility(View.GONE);
			    tv_postcode.setText(ed_postcode.getText().toString());//将文本框输入的值放在textView
				}else{
					ed_postcode.setVisibility(View.GONE);
				}
				layout_show_postcode.setVisibility(View.VISIBLE);
			}
			break;
		}
		case R.id.ed_personname:{
			if (!ed_personname.hasFocus()){
				if (StringUtils.isNotEmpty(ed_personname.getText().toString())){
				ed_personname.setVisibility(View.GONE);
			    tv_personname.setText(ed_personname.getText().toString());//将文本框输入的值放在textView
				}else{
					ed_personname.setVisibility(View.GONE);
				}
				layout_show_personname.setVisibility(View.VISIBLE);
			}
			break;
		}
		default:break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		    // Result code 0 with data carries the picked area as "pid:pname:cid:cname:did:dname".
		    // Even positions are ids, odd positions are names. E.g. "1:A:2:B:3:C" gives pcd = {1,
		    // 2, 3} and the label "ABC". A stored area of fewer ids gets the slots the picked one
		    // needs.
		    if (resultCode==0 && data!=null){
			    String msg=data.getStringExtra("addressInfo");
			    if ((msg.split(":").length)>=1){
			    	pcd[0]=msg.split(":")[0];
			    }
			    if ((msg.split(":").length)>=3){
			    	pcd[1]=msg.split(":")[2];
			    }
			    if ((msg.split(":").length)>=5){
			    	if (pcd.length<3) pcd=Arrays.copyOf(pcd, 3);
			    	pcd[2]=msg.split(":")[4];
			    }
			    // The label is changed only when the first id has six or more characters; the
			    // names at positions 1, 3 and 5 are then joined.
			    if (msg.split(":")[0].length()>=6){
				    tv_pcd.setText(msg.split(":")[1]+msg.split(":")[3]+msg.split(":")[5]);//省、市、区
			    }
		    }
		    // Result code 1 from the picker closes this screen as well.
		    if (resultCode==1){
		    	 application.finishActivity(this);//返回
		    }
		    super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy(){
		System.gc();
		super.onDestroy();
	}
	
	//动态设置软键盘回车
	private void showEnterKey(final EditText edView,final TextView tvView){
		// Shows a Done action on the soft keyboard for this editor.
		edView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		InputMethodManager imm = (InputMethodManager)getSystemService
		(INPUT_METHOD_SERVICE);
		imm.showSoftInput(edView, InputMethodManager.SHOW_IMPLICIT);
		// setOnKeyListener replaces any earlier listener, so tapping a row again does not stack
		// listeners.
		edView.setOnKeyListener(new View.OnKeyListener() {
		@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
			// On Enter the editor is hidden and its text moved to the TextView; empty text keeps
			// the shown value. Returning false lets the key event go on to default handling.
			if(keyCode == KeyEvent.KEYCODE_ENTER)//修改回车键功能
			{
				edView.setVisibility(View.GONE);
				tvView.setText(edView.getText().toString().equals("")?
						tvView.getText().toString():edView.getText().toString());
			}
			return false;
		}
		});
	}	
	
	/**删除数据*/
    class DeleteDateTask extends AsyncTask<User, Integer, UserResult> {
		@Override
		protected UserResult doInBackground(User... params) {	
			// Uses the user field, not params; the address id must be numeric text for parseInt.
			return ZQFactory.Instance().CreateUser().DelAddress(user.getUserID(), Integer.parseInt(addressInfo.getId()));
		}

		@Override
		protected void onPostExecute(UserResult result) {
			dialog.cancel();
			// A null result means the request gave nothing back. Ret "0" closes the screen, "-1"
			// only shows the server message, and any other code just dismisses the dialog.
			if (result == null) {
				Toast.ToastMessage(AddressUpdateActivity.this,getResources().getString(R.string.str_error));
				return;
			}else if (result.getRet().equals("0")) {
				Toast.makeText(getApplicationContext(),
						result.getMsg(), Toast.LENGTH_SHORT).show();
				setResult(ZQConfig.ST_ADD_ADDRESS_SUCCESS);
				application.finishActivity(AddressUpdateActivity.this);
			}else if (result.getRet().equals("-1")) {
				Toast.makeText(getApplicationContext(),
						result.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			// The progress dialog is shown before the request and cancelled first thing in
			// onPostExecute.
			dialog.setBackClick(dialog, this, false);
			dialog.show();
			super.onPreExecute();
		}
    }
	
    /**编辑数据*/
    class UpdateDateTask extends AsyncTask<User, Integer, UserResult> {
		@Override
		protected UserResult doInBackground(User... params) {	
			// An area id that is missing or not numeric is sent as 0.
			int pId=StringUtils.SafeInt(pcd[0], 0);
			int cId=pcd.length>=2?StringUtils.SafeInt(pcd[1], 0):0;
			int aId=pcd.length>=3?StringUtils.SafeInt(pcd[2], 0):0;
			
			// Sends the names, mobile, address and postcode from the TextViews, the stored tel
			// unchanged, the numeric address id, and "1" or "0" from the default box.
			return ZQFactory.Instance().CreateUser().UpdateAddress(params[0].getUserID(),tv_personname.getText().toString() , addressInfo.getTel() ,
					tv_mobile.getText().toString() , pId,cId ,aId,tv_address.getText().toString()
					, tv_postcode.getText().toString(),
					Integer.parseInt(addressInfo.getId()), (switchbutton_default.isChecked()==true?"1":"0"));
		}

		@Override
		protected void onPostExecute(UserResult result) {
			dialog.cancel();
			if (result == null) {
				Toast.ToastMessage(AddressUpdateActivity.this,getResources().getString(R.string.str_error));
				return;
			}else if (result.getRet().equals("0")) {
				Toast.makeText(AddressUpdateActivity.this,
						result.getMsg(), Toast.LENGTH_SHORT).show();
				// Reports the same result code that the delete task uses.
				setResult(ZQConfig.ST_ADD_ADDRESS_SUCCESS);
				application.finishActivity(AddressUpdateActivity.this);
			}else if (result.getRet().equals("-1")) {
				Toast.makeText(AddressUpdateActivity.this,
						result.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			dialog.setBackClick(dialog, this, false);
			dialog.show();
			super.onPreExecute();
		}
    }
}

/*
 * Lets a signed-in user submit or complete a company certification made of a name, an address, a
 * company avatar image and a business license image. On creation it takes the token from the
 * cached login and fetches the user's profile. The response fills and locks the fields already on
 * record, shows stored images, and decides whether the submit bar appears and whether submitting
 * creates a new record or edits the existing one. Tapping an image slot opens a picker activity;
 * the returned file is previewed and kept in pics under its upload field name. Submitting sends
 * the text fields and every file in pics in one upload, and success returns to the main screen.
 */
package com.ixvolin.captain.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.avatar.ChangePortraitActivity;
import com.ixvolin.captain.abaseShelf.avatar.Crop;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.UploadPicBean;
import com.ixvolin.captain.bean.UserInfoBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.GetRequest;
import com.ixvolin.captain.request.PostRequest;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;

public class CarCompanyAuthActivity extends BaseActivity implements IHttpCall,View.OnClickListener {

	private EditText etCompany;	   //公司名字
	private EditText etAddress;	   //公司地址
	private Button btn_submit;     //提交
	private ImageView ivCompanyLicense;   //公司执照
	private ImageView ivCompanySignboard;  //公司招牌
	private ProgressBar progressBar;      //显示进度条
	
	private RelativeLayout rl_titleLeft;   //标题栏
	
	/**
	 * Request code for the picker, matched again in onActivityResult.
	 */
	private static final int CHANGE_PORTRAIT = 0x100;
	/**
	 * Keys are the upload field names "avatar" and "business_license", so picking again for the
	 * same slot replaces the earlier file; every entry is sent with both submit kinds.
	 */
	HashMap<String, UploadPicBean> pics = new HashMap<String, UploadPicBean>();//上传的图片
	
	//执照背景图
	private RelativeLayout ll_background_license,ll_background_signboard;;
	//招牌背景图
	private LinearLayout ll_signboard,ll_license;
	
	private UserInfoBean uib;     //个人信息对象
	private String token;         //token
	/**
	 * 1 means the license slot and 2 the avatar slot; it is set before the picker opens and read
	 * when its result returns, and 0 makes addToist ignore the result.
	 */
	private int falg = 0;         //判断是那个图片
	private LoginBean lb;     //登录对象 
	/**
	 * Reused by both submit kinds and cleared before each submit, so keys from one kind never
	 * reach the other request.
	 */
	HashMap<String, String> params = new HashMap<String, String>();
	
	/**
	 * File URI of the last picked avatar, written to preferences only after a successful new
	 * submission.
	 */
	private String user_portrait;
	
	private ScrollView ic_scrollView;
	private LinearLayout llsubmit;
	//公司头像和营业执照-接口返回地址
	private String logistics_avatar="";
	private String logistics_business_license="";
	
	/**
	 * 0 sends a new certification and 1 sends an edit; it becomes 1 only after a parsed profile
	 * with logistics_status other than "0", so it stays 0 when no login is cached or the lookup
	 * fails.
	 */
	private int is_auth=0; 
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.activity_car_company_auth, null);
	}

	@Override
	protected void finView() 
	{
		setTitle(iv_mainTitle,"公司认证");
		 rl_titleLeft=(RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleLeft);
		 etCompany = (EditText) findViewById(R.id.etCompany);
		 etAddress= (EditText) findViewById(R.id.etAddress);   
		 ll_background_license = (RelativeLayout) findViewById(R.id.ll_background_license);
		 ll_background_signboard = (RelativeLayout) findViewById(R.id.ll_background_signboard);
		 ll_signboard = (LinearLayout) findViewById(R.id.ll_signboard);
		 ll_license = (LinearLayout) findViewById(R.id.ll_license);
		 ivCompanySignboard = (ImageView) findViewById(R.id.ivCompanySignboard);
		 ivCompanyLicense = (ImageView) findViewById(R.id.ivCompanyLicense);
		 btn_submit= (Button) findViewById(R.id.btn_submit);
		 llsubmit=(LinearLayout) findViewById(R.id.llsubmit);
		 progressBar= (ProgressBar) findViewById(R.id.progressBar);
		 ic_scrollView= (ScrollView) findViewById(R.id.ic_scrollView);  //滚动布局
		 lb = (LoginBean) SPUtils.getObject(CarCompanyAuthActivity.this,
					"login_info");
		 // With no cached login there is no token, getInfo is never called, and the form is
		 // neither hidden nor filled.
		 if(lb!=null)
		 {
			 token = lb.token.toString();
			 getInfo();
		 }
		 
	}
    //获取信息
    private void getInfo()
    {
    	// Hidden until the profile arrives, because the response may still fill and lock fields or
    	// hide the submit bar.
    	ic_scrollView.setVisibility(View.INVISIBLE);
    	llsubmit.setVisibility(View.INVISIBLE);
    	HashMap<String, String> param= new HashMap<String, String>();
    	param.put("token", token);
    	param.put("query_user_id", "");
    	loadData(param, RequestTag.T_GET_USER_INFO);
    }
	@Override
	protected void setListener() 
	{
		ll_background_license.setOnClickListener(this);
		ll_background_signboard.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
		rl_titleLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				View focus = getCurrentFocus();
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
				finish();
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) 
	{
		if(tag!=null)
		{
			// Makes this activity the receiver of onResponse for the request started below; the
			// progress shown next is dismissed there.
			OkRequest.setIcall(this);
			showProgress(progressBar);
			// The tag chooses the endpoint: both submit kinds upload params together with every
			// file in pics, and the profile lookup is a plain GET.
			if(tag.equals(RequestTag.CAR_COMPANY_AUTH))
			{
				String url="https://api.app.example/api/user_add_logistics";
				PostRequest.FilesUpLoad(
						CarCompanyAuthActivity.this, 
						params,
						RequestTag.CAR_COMPANY_AUTH, 
						pics, 
						url);
			}
			if(tag.equals(RequestTag.T_GET_USER_INFO))
			{
				String url ="https://api.app.example/api/user";
				GetRequest.get(CarCompanyAuthActivity.this,params,url,tag);
			}
			
			if(tag.equals(RequestTag.CAR_COMPANY_EDIT))
			{
				String url ="https://api.app.example/api/user_edit_logistics";
				PostRequest.FilesUpLoad(
						CarCompanyAuthActivity.this, 
						params,
						RequestTag.CAR_COMPANY_EDIT, 
						pics, 
						url);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) 
	{
		if(bean!=null)
		{
			  dissProgressBar();
			  String tag=bean.tag;
			  // Code "0" is treated as success for every tag.
			  String code = (String) bean.code;
			if(tag!=null)
			{
				String res= (String) bean.obj;
				if(tag.equals(RequestTag.CAR_COMPANY_AUTH))
				{
					if(code.equals("0"))
					{
						ToastUtil.showToast(this, "提交成功,请耐心等待");
						SPUtils.saveString(CarCompanyAuthActivity.this, "user_portarit", user_portrait);
						// Subscribers receive the "authSuccess" string, and the cached login gets
						// logistics_status "1" so later reads of it see the change without logging
						// in again.
						EventBus.getDefault().post("authSuccess");
						startActivity(new Intent(CarCompanyAuthActivity.this,MainActivity.class)); 
						if(lb!=null)
						{
							lb.logistics_status="1";
							SPUtils.saveObject(CarCompanyAuthActivity.this,
									"login_info",lb);
						}
						finish();
					}else{
						showLoadError(bean.code, bean.obj);
					}
			    }
				if(tag.equals(RequestTag.CAR_COMPANY_EDIT))
				{
					if(code.equals("0"))
					{
						ToastUtil.showToast(this, "提交成功,请耐心等待");
						// Unlike a new submission, an edit changes neither the cache nor posts an
						// event.
						startActivity(new Intent(CarCompanyAuthActivity.this,MainActivity.class)); 
						finish();
					}else{
						showLoadError(bean.code, bean.obj);
					}
			    }
				if(tag.equals(RequestTag.T_GET_USER_INFO))
				{
					  ic_scrollView.setVisibility(View.VISIBLE);
					  llsubmit.setVisibility(View.VISIBLE);
					  // Views come back before the code is checked, so after a failed lookup the
					  // empty, editable form is still usable.
					  if(code.equals("0"))
					  {
						  uib = new Gson().fromJson(res,UserInfoBean.class);
						  if(uib!=null)
						  {
							  logistics_avatar=uib.logistics_avatar==null?"":uib.logistics_avatar;
							  logistics_business_license=uib.logistics_business_license==null?"":uib.logistics_business_license;
						  }
						  else
						  {
							  return;// no record yet: the empty form shown above is for a first submission
						  }
						  String  logistics_name= uib.logistics_name;
						  String  logistics_address= uib.logistics_address;
						  int len_license=logistics_business_license.length();
						  int len_tablets=logistics_avatar.length();
						  // Each field found on record is filled, locked and hides the submit bar,
						  // and each missing one shows it. Later checks overwrite earlier ones,
						  // and the status check at the end decides the bar's final state.
						  if(!TextUtils.isEmpty(logistics_name))
						  {
							  etCompany.setText(logistics_name);
							  etCompany.setEnabled(false);
							  etCompany.setTextColor(getResources().getColor(R.color.light_balack_word));
							  llsubmit.setVisibility(View.GONE);
						  }else{
							  etCompany.setEnabled(true);
							  llsubmit.setVisibility(View.VISIBLE);
						  }
						  if(!TextUtils.isEmpty(logistics_address))
						  {
							  etAddress.setText(logistics_address);
							  etAddress.setTextColor(getResources().getColor(R.color.light_balack_word));
							  etAddress.setEnabled(false);
							  llsubmit.setVisibility(View.GONE);
						  }else{
							  etAddress.setEnabled(true);
							  llsubmit.setVisibility(View.VISIBLE);
						  }
						  if(!TextUtils.isEmpty(logistics_business_license))
						  {
							  // A one-character path counts as no image, matching the guard that
							  // lets the picker open in onClick.
							  if(len_license>1)
							  {
								  ImageLoader.getInstance().displayImage("http://cdn.app.example/" + logistics_business_license,
											ivCompanyLicense);
								  ll_license.setVisibility(View.GONE);
								  ivCompanyLicense.setVisibility(View.VISIBLE);
								  llsubmit.setVisibility(View.GONE);
							  }else{
								  ll_license.setVisibility(View.VISIBLE);
								  ivCompanyLicense.setVisibility(View.GONE);
								  llsubmit.setVisibility(View.VISIBLE);
							  }
						  }else{
							  ll_license.setVisibility(View.VISIBLE);
							  ivCompanyLicense.setVisibility(View.GONE);
							  llsubmit.setVisibility(View.VISIBLE);
						  }
						  if(!TextUtils.isEmpty(logistics_avatar))
						  {
							  if(len_tablets>1)
							  {
								  ImageLoader.getInstance().displayImage("http://cdn.app.example/" + logistics_avatar,
											ivCompanySignboard);
								  ll_signboard.setVisibility(View.GONE);
								  ivCompanySignboard.setVisibility(View.VISIBLE);
								  llsubmit.setVisibility(View.GONE);
							  }else{
								  ll_signboard.setVisibility(View.VISIBLE);
								  ivCompanySignboard.setVisibility(View.GONE);
								  llsubmit.setVisibility(View.VISIBLE);
							  }
						  }else{
							  ll_signboard.setVisibility(View.VISIBLE);
							  ivCompanySignboard.setVisibility(View.GONE);
							  llsubmit.setVisibility(View.VISIBLE);
						  }
						  // Example: status "1", avatar "a.jpg", license "" gives is_auth 1 with
						  // the bar shown, so the user can add only the license through the edit
						  // request. With status "0" the bar always shows and submit creates a new
						  // record.
						  if("0".equals(uib.logistics_status))
						  {
							 llsubmit.setVisibility(View.VISIBLE);
						  }else{
							  is_auth=1;
							  // Spaces are removed first so a path made only of blanks also counts
							  // as missing.
							  if("".equals(logistics_avatar.replaceAll(" ", "")) || "".equals(logistics_business_license.replaceAll(" ", "")))
							  {
								  llsubmit.setVisibility(View.VISIBLE);
							  }else{
								  llsubmit.setVisibility(View.GONE);
							  }
						  }
					  }
				}
		    }
		}
  
	}

	@Override
	public void onClick(View v) {
		// Holds the message from the first failing check in the submit branch; it is shown once
		// after the switch.
		String MSG = "";
		switch (v.getId()) {
		case R.id.btn_submit:       //提交认证
			if(is_auth==0)
			{
				String company_name = etCompany.getEditableText().toString();
				String address =  etAddress.getEditableText().toString();
				if(TextUtils.isEmpty(company_name))
				{
					MSG="公司名称不能为空!";
				}else if(TextUtils.isEmpty(address))
				{
					MSG="公司地址不能为空";
				}
				else if((pics.size() == 0 || pics.get("avatar") == null))
				{
					MSG = "请上传公司头像!";
				}
				else{
					params.clear();
					params.put("token", token);
					params.put("name", company_name);
					params.put("address", address);
					loadData(params,RequestTag.CAR_COMPANY_AUTH);
				}
			}else{
				
				// An edit needs at least one newly picked image; uib is non-null on this branch
				// because is_auth becomes 1 only after uib was parsed.
				if(pics.size() == 0)
				{
					ToastUtil.showToast(CarCompanyAuthActivity.this, "请选择照片!");
				}else{
					params.clear();
					params.put("token", token);
					params.put("logistics_id", uib.logistics_id);
					loadData(params,RequestTag.CAR_COMPANY_EDIT);
				}
			}
			break;
			
		case R.id.ll_background_signboard:               //公司招牌背景
			// The picker opens only when no stored image exists, so an image already on record
			// cannot be replaced from this screen.
			if(logistics_avatar==null|| logistics_avatar.length()<=1)
			{
				falg = 2;
				toPic();
			}
			
			break;
			
		case R.id.ll_background_license:                 //公司执照背景
			if(logistics_business_license==null || logistics_business_license.length()<=1)
			{
				falg = 1;
				toPic();
			}
			
			break;
		default:
			break;
		}
		if (!MSG.equals("")) {
			ToastUtil.showToast(this, MSG);
		}
	}
	
	/**
	 * Opens the picker with is_circle false; falg must already name the target slot.
	 */
	private void toPic() {
		// 拍照，相册选择
		startActivityForResult(new Intent(this, ChangePortraitActivity.class)
				.putExtra("is_circle", false), CHANGE_PORTRAIT);
		overridePendingTransition(R.anim.change_portrait_in,R.anim.dialog_stay);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 is handled; any other result, a cancel included, leaves the form and
		// pics unchanged.
		if (requestCode == CHANGE_PORTRAIT && resultCode == 2) {   //拍照和获取本地图片获取之后
			File f;
			Uri uri = Crop.getOutput(data);
			String phptopath = PUB.getRealFilePath(this, uri);
			f = PUB.CropPic(phptopath);  
			if(f!=null)
			{
				addToist(f,phptopath);
			}else{
				ToastUtil.showToast(this, "没有此照片");
			}
		}
	}

	private void addToist(File f, String phptopath) 
	{
		// Any falg other than 1 or 2 drops the file without preview or upload entry.
		switch (falg) {
		case 1:
			ImageLoader.getInstance().displayImage("file://"+phptopath,
					ivCompanyLicense);
			ll_license.setVisibility(View.GONE);
			ivCompanyLicense.setVisibility(View.VISIBLE);
			
			UploadPicBean picbean = new UploadPicBean();
			picbean.name = "business_license";
			picbean.filename = "business_license";
			picbean.file = f;
			pics.put("business_license", picbean);//营业执照
			
			break;
		case 2:
			// Kept so a successful new submission can store the avatar URI in preferences.
			user_portrait="file://"+phptopath;
			ImageLoader.getInstance().displayImage(user_portrait,
					ivCompanySignboard);
			ll_signboard.setVisibility(View.GONE);
			ivCompanySignboard.setVisibility(View.VISIBLE);
			UploadPicBean picbean2 = new UploadPicBean();
			picbean2.name = "avatar";
			picbean2.filename = "avatar";
			picbean2.file = f;
			pics.put("avatar", picbean2);//公司头像
			break;


		}
	}
	
}

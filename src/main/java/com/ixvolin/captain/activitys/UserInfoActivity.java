/*
 * Shows the logged-in user's profile and lets them act on it. It displays the avatar, the phone
 * number and the verification state of name, ID number, company, licence, signboard and crew
 * document. From here the user can open the verification screens, upload an avatar or document
 * image, or log out. finView renders cached profile data through showDate when a saved avatar file
 * still exists, and otherwise calls getInfo, whose response onResponse caches and shows. Every
 * request first registers this activity with OkRequest.setIcall, so onResponse branches on the
 * returned tag, and onActivityResult either uploads a cropped image or fetches the profile again.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.avatar.ChangePortraitActivity;
import com.ixvolin.captain.abaseShelf.avatar.Crop;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.ImageCompression;
import com.ixvolin.captain.abaseShelf.utils.ImagerLoaderHelper;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.abaseShelf.utils.ReturnBitMap;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.UserInfoBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.GetRequest;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.view.CircleImageView;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class UserInfoActivity extends BaseActivity implements IHttpCall,View.OnClickListener{
	private TextView tb_out_login;
	private RelativeLayout rlUserName;//姓名
	private RelativeLayout rlIdCard;//身份证
	private RelativeLayout rlCompanyName;//公司名
	private RelativeLayout rlLicense;//营业执照
	private RelativeLayout rlSignboard;//门头牌照
	private RelativeLayout rl_crew;//驾驶证
	private TextView tvCompanyName;//公司名
	private TextView tvLicense;//营业执照
	private TextView tvSignboard;//门头牌照
	private TextView tvIdCard;//身份证
	private TextView tvUserName;//姓名
	private TextView tvPhone;//手机号
	private TextView tv_crew;//驾驶证
	private String user_name;
	private String id_card;
	private String logistics_name;
	private String logistics_business_license;
	private String logistics_tablets;
	private String drivers_license;
	private String phone;
	private ProgressBar pb;
    private RelativeLayout rlPhone;
	private CircleImageView profile_image;
	private MainActivity mainPagerActivity;
	private String type;
	/**
	 * Copied from the saved login in finView and sent with every request, including uploads; it
	 * stays null when no login was saved.
	 */
	private String token;

	/**
	 * Login saved under "login_info"; when it is null, finView loads nothing and the logout row
	 * sends no request.
	 */
	private LoginBean lb;
	DisplayImageOptions helper = ImagerLoaderHelper.getInstance().getOptions();
	/**
	 * Request code for the avatar picker; the verification screens use the plain literals 1001 and
	 * 1002 instead.
	 */
	private static final int CHANGE_PORTRAIT = 256;
	private String photopath = "";

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_user_info, null);
	}

	//这里干一些初始化数据的操作
	@Override
	protected void finView() {
		type = getIntent().getStringExtra("type");

		pb = (ProgressBar) findViewById(R.id.pb);
		// Only the profile response in onResponse dismisses this bar.
		showProgress(pb);
		profile_image = (CircleImageView) findViewById(R.id.profile_image);
		setTitle(iv_mainTitle,"个人信息");
		rlPhone = (RelativeLayout) findViewById(R.id.rlPhone);
		rlUserName = (RelativeLayout) findViewById(R.id.rlUserName);
		rlIdCard = (RelativeLayout) findViewById(R.id.rlIdCard);
		rlCompanyName = (RelativeLayout) findViewById(R.id.rlCompanyName);//公司名字
		rlLicense = (RelativeLayout) findViewById(R.id.rlLicense);//营业执照
		rlSignboard = (RelativeLayout) findViewById(R.id.rlSignboard);//门头牌照
		rl_crew = (RelativeLayout) findViewById(R.id.rl_crew);//驾驶证

		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvUserName = (TextView) findViewById(R.id.tvUserName);

		tvIdCard = (TextView) findViewById(R.id.tvIdCard);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);//公司名字
		tvLicense = (TextView) findViewById(R.id.tvLicense);//营业执照
		tvSignboard = (TextView) findViewById(R.id.tvSignboard);//门头牌照
		tv_crew = (TextView) findViewById(R.id.tv_crew);//驾驶证
		tb_out_login = (TextView) findViewById(R.id.tb_out_login);

		lb = (LoginBean) SPUtils.getObject(this, "login_info");

		if (lb != null) {
			token = lb.token.toString();
			String user_portrait = SPUtils.getString(UserInfoActivity.this, "user_portarit", null);
			// The cached profile is used only when a saved avatar path exists and that file is
			// still on disk; otherwise the profile is fetched. The key "user_portarit" is also
			// written in onResponse and cleared in clearCache.
			if (!TextUtils.isEmpty(user_portrait)) {
				File f = new File(user_portrait);
				if (f.exists()) {
					ImageLoader.getInstance().displayImage(user_portrait, profile_image, helper);
					UserInfoBean user_info = (UserInfoBean) SPUtils.getObject(UserInfoActivity.this, "userinfo");
					showDate(user_info);
				} else {
					getInfo();
				}
			} else {
				getInfo();
			}
		}

	}

	/**
	 * Fills every row from the bean and makes each verified row unclickable, so onClick can no
	 * longer open its verification screen.
	 */
	private void showDate(UserInfoBean user_info) {
		/**
	     * 显示用户信息
		 */

		logistics_name = user_info.logistics_name.toString();

		phone = user_info.phone.toString();
		logistics_business_license = user_info.logistics_business_license.toString();
		logistics_tablets = user_info.logistics_tablets.toString();
		// drivers_status must hold digits; a non-numeric value makes parseInt throw.
		int drivers_status = Integer.parseInt(user_info.drivers_status.toString());
		tvPhone.setText(phone);
		// Name and ID number are shown only when status is "1"; any other status marks both rows
		// unverified and clickable again.
		if(user_info.status.equals("1")){
			user_name  = user_info.user_name.toString();
			if(!TextUtils.isEmpty(user_name)){

				rlUserName.setClickable(false);
				tvUserName.setText(user_name);
			}  else {
				tvUserName.setText("未认证");
			}
			id_card  = user_info.id_card.toString();
			if(!TextUtils.isEmpty(id_card)){

				rlIdCard.setClickable(false);
				int len=id_card.length();
				// Keeps the first three and last three characters around a fixed eleven-star mask,
				// for example "123456789012345678" becomes "123***********678"; the ID needs at
				// least three characters or the substring calls throw.
				tvIdCard.setText(id_card.subSequence(0,3)+"***********"+id_card.substring(len-3,len));
			}  else {
				tvIdCard.setText("未认证");

			}
		}else {
			rlIdCard.setClickable(true);
			rlUserName.setClickable(true);
			tvUserName.setText("未认证");
			tvIdCard.setText("未认证");
		}

		if(!TextUtils.isEmpty(logistics_name)){
			tvCompanyName.setText("已认证");

			rlCompanyName.setClickable(false);
		}  else {
			tvCompanyName.setText("未认证");


		}

		if(!TextUtils.isEmpty(logistics_business_license)){

			tvLicense.setText("已认证");
			rlLicense.setClickable(false);
		}  else {
			tvLicense.setText("未认证");


		}

		if(!TextUtils.isEmpty(logistics_tablets)){
			rlSignboard.setClickable(false);
			tvSignboard.setText("已认证");
		}  else {
			tvSignboard.setText("未认证");

		}
		// Statuses 2 and 3 both show the verified label and lock the row; every other value leaves
		// it unverified.
		if(drivers_status==3){
			tv_crew.setText("已认证");
			rl_crew.setClickable(false);

		}else if(drivers_status==2){
			tv_crew.setText("已认证");
			rl_crew.setClickable(false);
		} else {
			tv_crew.setText("未认证");


		}
	}

	/**
	 * 请求用户信息
	 */
	private void getInfo() {
		HashMap<String,String> params=new HashMap<>();
		params.put("token",token);
		// Only the token is filled in; query_user_id is sent empty.
		params.put("query_user_id","");
		loadData(params,RequestTag.T_GET_USER_INFO);
	}

	@Override
	protected void setListener() {

		rlPhone.setOnClickListener(this);
		rlUserName.setOnClickListener(this);
		rlIdCard.setOnClickListener(this);
		rlCompanyName.setOnClickListener(this);
		rlLicense.setOnClickListener(this);
		rlSignboard.setOnClickListener(this);
		rl_crew.setOnClickListener(this);
		tb_out_login.setOnClickListener(this);
		profile_image.setOnClickListener(this);
	}

	@Override
	public void loadData(HashMap<String, String> params, String tag) {
		//这里需要请求网络
		if (tag != null) {
			// Registers this activity as the callback before the request starts, so the response
			// comes back to onResponse carrying the same tag.
			OkRequest.setIcall(this);
			if (tag.equals(RequestTag.OUT_LOGIN)) {
				String url =  "https://api.shipping.example/api/user_logout";
				PostRequest.post(this, params, url, tag);
			}
			// Tags other than logout and profile send nothing from here.
			if (tag.equals(RequestTag.T_GET_USER_INFO)) {
				String url =  "https://api.shipping.example/api/user";
				GetRequest.get(this, params, url, tag);
			}		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		//这里处理请求返回的逻辑;
		if (bean != null) {
			String tag = bean.tag;
			String code = (String) bean.code;
			if (tag != null) {
				String res = (String) bean.obj;
				if (tag.equals(RequestTag.T_GET_USER_INFO)) {
					// On code "0" the avatar is shown from the CDN host plus the returned relative
					// path. The bean is saved under "userinfo" so a later finView can render it
					// without a request.
					if (code.equals("0")) {
						UserInfoBean uib = new Gson().fromJson(res, UserInfoBean.class);

						String photoUrl = uib.avatar;
						if (!TextUtils.isEmpty(photoUrl)){
							ImageLoader.getInstance().displayImage("http://cdnapi.shipping.example/" + photoUrl,profile_image);
						}
						SPUtils.saveObject(this,"userinfo",uib);
						showDate(uib);

				    dissProgressBar();

					} else {
						dissProgressBar();
						showLoadError(bean.code, bean.obj);
					}
				}
				// The logout response is acted on whatever its code: cached login data is cleared,
				// a "logout" event is posted, MainActivity is started and this screen closes.
				if (tag.equals(RequestTag.OUT_LOGIN)) {
					clearCache();
					EventBus.getDefault().post("logout");
					startActivity(new Intent(this, MainActivity.class));
					finish();
				}
				if (tag.equals(RequestTag.UP_AVATAR)) {
					if (code.equals("0")) {
						ToastUtil.showToast(this,"上传成功!");
						// The local file URI is stored under "user_portarit" and returned to the
						// caller with result code 1001.
						String user_portrait = "file://"+photopath;
						ImageLoader.getInstance().displayImage(user_portrait,profile_image);
						SPUtils.saveString(this,"user_portarit",user_portrait);
						Intent intent=new Intent();
						intent.putExtra("user_portrait",user_portrait);
						setResult(1001,intent);
					} else {
						showLoadError(bean.code, bean.obj);
					}
				}

				// A successful document upload marks the crew row verified and locks it without
				// fetching the profile again.
				if (tag.equals(RequestTag.USER_INFO_UP_FILE)) {
					if (code.equals("0")) {
						ToastUtil.showToast(this, "上传成功!");
						tv_crew.setText("已认证");
						rl_crew.setClickable(false);
					} else {
						showLoadError(bean.code, bean.obj);
					}
				}
			}
		}

	}

	/**
	 * The login object is cleared on the calling thread, but the other keys are cleared on a
	 * background thread. They may still hold old values when MainActivity starts.
	 */
	private void clearCache() {
		SPUtils.saveObject(UserInfoActivity.this,"login_info", null);

		new Thread(new Runnable() {

			@Override
			public void run() {
				SPUtils.saveString(UserInfoActivity.this, "user_type",	null);
				SPUtils.saveBoolean(UserInfoActivity.this, "islogin", false);
				SPUtils.saveString(UserInfoActivity.this, "user_portarit", null);
				SPUtils.saveString(UserInfoActivity.this, "pay_band", null);
			}
		}).start();

	}



	@Override
	public void onPause() {
		super.onPause();

	}
	  //注册点击事件
	@Override
	public void onClick(View v) {
		// Company, licence and signboard rows open CompanyMsgActivity with 1002, and name and ID
		// rows open AuthNameActivity with 1001. The avatar and crew rows open
		// ChangePortraitActivity, with is_circle true and CHANGE_PORTRAIT for the avatar and false
		// and 1002 for the crew document.
		switch (v.getId()){

			case R.id.rlLicense://营业执照
				startActivityForResult(new Intent(UserInfoActivity.this,CompanyMsgActivity.class),1002);
			break;
			case R.id.rlSignboard:// 门头牌照
				startActivityForResult(new Intent(UserInfoActivity.this,CompanyMsgActivity.class),1002);

				break;
			case R.id.profile_image://头像
				startActivityForResult(new Intent(UserInfoActivity.this, ChangePortraitActivity.class).putExtra("is_circle",true), CHANGE_PORTRAIT);
				this.overridePendingTransition(R.anim.change_portrait_in, R.anim.dialog_stay);
			break;
			case R.id.rlUserName://姓名
				startActivityForResult(new Intent(UserInfoActivity.this,AuthNameActivity.class),1001);
			break;
			case R.id.rlIdCard://身份证
			startActivityForResult(new Intent(UserInfoActivity.this,AuthNameActivity.class),1001);
			break;case R.id.rlCompanyName://公司名字
				startActivityForResult(new Intent(UserInfoActivity.this,CompanyMsgActivity.class),1002);
				break;
			case R.id.rl_crew://职员
				startActivityForResult(new Intent(UserInfoActivity.this, ChangePortraitActivity.class).putExtra("is_circle",false), 1002);
				this.overridePendingTransition(R.anim.change_portrait_in, R.anim.dialog_stay);
				break;
			case R.id.tb_out_login:{
				// Logout is sent only when a saved login was loaded.
				if (lb!=null){
					HashMap<String,String> params=new HashMap<>();
					params.put("token",token);
					loadData(params,RequestTag.OUT_LOGIN);
				}
			}
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 means the picker returned a cropped image, whose URI Crop.getOutput reads
		// from the intent.
		if (requestCode == CHANGE_PORTRAIT && resultCode == 2) {
			Uri uri = Crop.getOutput(data);
			photopath = PUB.getRealFilePath(this, uri);
			String url="https://api.shipping.example/api/user_upavatar";
			uploadFile(url, photopath);

		}
		// Request code 1002 is shared by the crew picker and CompanyMsgActivity, so the result
		// code tells them apart: 2 uploads an image and 1004 refetches. The local photopath
		// shadows the field, leaving the avatar path untouched.
		if(requestCode == 1002 && resultCode==2){
			Uri uri = Crop.getOutput(data);
			String  photopath = PUB.getRealFilePath(this, uri);
			File  f = PUB.imageCompression(photopath);
			String url="https://api.shipping.example/api/user_upfile";
			OkRequest.setIcall(this);
			PostRequest.UpData(this, "service_department","service_department_HeadPortrait", f, url, token,RequestTag.USER_INFO_UP_FILE);
		}
		// Results 1003 and 1004 from the verification screens fetch the profile again, so showDate
		// shows the new state.
		if (requestCode == 1001 && resultCode == 1003) {
			getInfo();
		}
		if (requestCode == 1002 && resultCode == 1004) {
			getInfo();
		}
	}

	/**
	 * Decodes the image with argument 4 and stops without uploading if decoding fails. Otherwise
	 * it compresses the bitmap and overwrites the same file as a quality-100 JPEG before uploading
	 * it under "avatar". If the write throws, the exception is only printed and the file is
	 * uploaded as it stands.
	 */
	public void uploadFile(String url,String photopath) {
		Bitmap bitmap = ReturnBitMap.getBitmapFromFileUrl(photopath, 4);
		if (bitmap == null) {
			return;
		}
		Bitmap tmp = ImageCompression.comp(bitmap);

		File f = new File(photopath);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(f));
			tmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		OkRequest.setIcall(this);
		PostRequest.UpData(this, "avatar","HeadPortrait", f, url, token,RequestTag.UP_AVATAR);
	}


}

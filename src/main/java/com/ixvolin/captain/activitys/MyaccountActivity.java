/*
 * Shows the logged-in user's profile from the locally stored login info and lets the user replace
 * the avatar. An empty name or ID card shows "未认证", and its row leads to the verification screen;
 * a filled value is shown and its row is made non-clickable. Tapping the avatar opens the crop
 * screen. When that screen returns result 2, the cropped image is shown, recompressed back into
 * the same file and uploaded, and the UP_AVATAR reply is toasted.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.avatar.ChangePortraitActivity;
import com.ixvolin.captain.abaseShelf.avatar.Crop;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.ImageCompression;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.abaseShelf.utils.ReturnBitMap;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.UserInfoBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.view.CircleImageView;
import com.tandong.sa.json.Gson;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 我的账户
 */
public class MyaccountActivity extends BaseActivity implements IHttpCall,View.OnClickListener {
	private TextView tvUserName;
	private TextView tvPhone;
	private TextView tvIdCard;
	private TextView tvRole;

	private RelativeLayout rlUserName;
	private RelativeLayout rlPhone;
	private RelativeLayout rlIdCard;
	private RelativeLayout rlRole;
	private CircleImageView profile_image;
	
	/**
	 * Local path of the last cropped avatar; the upload reads and overwrites this same file.
	 */
	private String photopath="";
	
	private String user_name_cache;
	private String phone_cache;
	private String id_card_cache;
	private String role_cache;
	/**
	 * Token from the stored login info, sent with the avatar upload.
	 */
	private String token;
	/**
	 * Request code for the crop screen, checked in onActivityResult.
	 */
	private static final int CHANGE_PORTRAIT = 0x000100;
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_myccount, null);
	}

	@Override
	protected void finView() {
		tvUserName=(TextView) findViewById(R.id.tvUserName);
		tvPhone=(TextView) findViewById(R.id.tvPhone);
		tvIdCard=(TextView) findViewById(R.id.tvIdCard);
		tvRole=(TextView) findViewById(R.id.tvRole);
		rlUserName=(RelativeLayout) findViewById(R.id.rlUserName);
		rlPhone=(RelativeLayout) findViewById(R.id.rlPhone);
		rlIdCard=(RelativeLayout) findViewById(R.id.rlIdCard);
		rlRole=(RelativeLayout) findViewById(R.id.rlRole);
		profile_image=(CircleImageView) findViewById(R.id.profile_image);
		initView();
	}

	private void initView() {
		setTitle(iv_mainTitle, "我的账户");
		// All fields stay empty when no login info is stored, and the screen then shows only the
		// title.
		LoginBean lb=(LoginBean) SPUtils.getObject(this, "login_info");
		if(lb!=null){
			user_name_cache=lb.user_name.toString();
			phone_cache=lb.phone.toString();
			id_card_cache=lb.id_card.toString();
			role_cache=lb.role.toString();
			token=lb.token.toString();
			String photoUrl=lb.avatar.toString();
			tvPhone.setText(phone_cache);
			tvRole.setText(role_cache);
			if(id_card_cache.equals("")||id_card_cache==null){
				tvIdCard.setText("未认证");
			}else{
				tvIdCard.setText(id_card_cache);
				// A verified ID card cannot be edited, so its row and text stop taking clicks.
				rlIdCard.setClickable(false);
				tvIdCard.setClickable(false);
			}
			if(user_name_cache.equals("")||user_name_cache==null){
				tvUserName.setText("未认证");
			}else{
				tvUserName.setText(user_name_cache);
				rlUserName.setClickable(false);
				tvUserName.setClickable(false);
			}
			if(!photoUrl.equals("")&&photoUrl!=null){
				// The stored avatar value is a relative path, so it is appended to the image host
				// before loading.
				ImageLoader.getInstance().displayImage("http://cdnapi.shipping-app.example/"+photoUrl, profile_image);
			}
		}
	}

	@Override
	protected void setListener() {
		rlUserName.setOnClickListener(this);
		rlIdCard.setOnClickListener(this);
		profile_image.setOnClickListener(this);
	}

	@Override
	protected void loadData(HashMap<String, String> params,String tag) {
		if(tag!=null) {
			// Only registers this activity for HTTP replies; no request is sent from here.
			OkRequest.setIcall(this);
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		if(bean!=null){
			String tag=bean.tag;
			String code=(String) bean.code;
			if(tag!=null){	
				String res=(String) bean.obj;
				if (tag.equals(RequestTag.T_GET_USER_INFO)) {
					if(code.equals("0")){
						UserInfoBean uib=new Gson().fromJson(res, UserInfoBean.class);
						String user_name_server=uib.user_name.toString();
						String id_card_server=uib.id_card.toString();
					}else{
						ToastUtil.showToast(this, res);
					}
				}
				// Upload reply: code "0" shows a success toast, and any other code shows the
				// server's message.
				if (tag.equals(RequestTag.UP_AVATAR)) {
					if(code.equals("0")){
						ToastUtil.showToast(this,"上传成功!");
					}else{
						ToastUtil.showToast(this, res);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		String MSG="";
		switch (v.getId()) {
		case R.id.profile_image://点击头像
			// Asks the crop screen for a circular crop and slides it in with a custom animation;
			// the result comes back under CHANGE_PORTRAIT.
			startActivityForResult(new Intent(this,
					ChangePortraitActivity.class).putExtra("is_circle", true), CHANGE_PORTRAIT);
			overridePendingTransition(R.anim.change_portrait_in, R.anim.dialog_stay);
			break;
		case R.id.rlUserName:
			startActivity(new Intent(this, AuthNameActivity.class));
			break;
		// The ID-card row opens the same verification screen as the name row.
		case R.id.rlIdCard:
			startActivity(new Intent(this, AuthNameActivity.class));
			break;
		default:
			break;
		}
		if(!MSG.equals("")){
			ToastUtil.showToast(this, MSG);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CHANGE_PORTRAIT:
			// Only result code 2 is handled. The crop output URI is turned into a file path, the
			// new image is shown at once from that local file, and then it is uploaded.
			if (resultCode == 2) {
				Uri uri = Crop.getOutput(data);
				photopath=PUB.getRealFilePath(MyaccountActivity.this, uri);
				ImageLoader.getInstance().displayImage("file://"+photopath, profile_image);
				String url="https://api.shipping-app.example/api/user_upavatar"; 
				uploadFile(url,photopath);				
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Decodes the image, compresses it with ImageCompression, and writes it back as JPEG at
	 * quality 100 over the original file. It then registers for the reply and sends the file with
	 * the token under the UP_AVATAR tag, which onResponse handles.
	 */
	public void uploadFile(String url,String photopath) {
		Bitmap bitmap = ReturnBitMap.getBitmapFromFileUrl(photopath,4);
		Bitmap tmp = ImageCompression.comp(bitmap);
		File f = new File(photopath);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
			tmp.compress(Bitmap.CompressFormat.JPEG, 100, bos); 
			bos.flush(); 
			bos.close(); 
		} catch (IOException e) {
			e.printStackTrace();
		} 
		OkRequest.setIcall(this);
		PostRequest.UpData(this, "avatar", "HeadPortrait", f, url, token, RequestTag.UP_AVATAR);
	}
}

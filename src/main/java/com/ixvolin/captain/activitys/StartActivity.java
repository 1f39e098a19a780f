/*
 * Splash screen that, one second after its views are bound, either shows a three-image intro pager
 * on the first launch or asks the server for the latest version before moving on. finView reads
 * the first-launch flag and the saved login object from SPUtils. The saved login decides whether
 * toNext opens MainActivity or LoginActivity, and toNext finishes this screen. The version reply
 * arrives in onResponse, which may offer an update; accepting it shows a progress dialog and
 * downloads the APK with OkHttpUtils, with progress fed through mHandler. When the download
 * completes, the archive's package name and signatures are checked before it is handed to the
 * system installer, and missing storage permissions are requested first with the download retried
 * from onRequestPermissionsResult.
 */
package com.ixvolin.captain.activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

import com.example.xiaoping.okhttputil.OkHttpUtils;
import com.example.xiaoping.okhttputil.callback.FileCallBack;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.NewBaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.APNManager;
import com.ixvolin.captain.abaseShelf.utils.DialogUtil;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.VersionBean;
import com.ixvolin.captain.config.Config;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 启动页
 *
 */
public class StartActivity extends NewBaseActivity implements IHttpCall {
	/**
	 * True until the intro pager has been shown once; it is read with a default of true, so a
	 * fresh install sees the pager.
	 */
	private boolean is_first;
	private ImageView page0;
	private ViewPager vp_splsh;
	/**
	 * Saved login object; non-null sends toNext to MainActivity, null sends it to LoginActivity.
	 */
	private LoginBean userInfo;
	/**
	 * Download link taken from the version reply and kept in a field so that the permission
	 * callback can restart the same download.
	 */
	private String downUrl ;
	
	private int page=1;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_startpage, null);
	}

	@Override
	protected void finView() {
		userInfo  = (LoginBean) SPUtils.getObject(this, "login_info");
		page0 = (ImageView) findViewById(R.id.page0);
		vp_splsh = (ViewPager) findViewById(R.id.vp_splsh);
		is_first = SPUtils.getBoolean(this, "is_firstin", true);
		// The one-second delay keeps the splash image on screen before either the pager or the
		// version check begins.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toJiance();
			}
		}, 1000);
	}
	
	private void toJiance(){
		if (is_first) {
			page0.setVisibility(View.GONE);
			// The flag is cleared as soon as the pager is shown, so every later launch goes to the
			// version check even if this one is left midway.
			SPUtils.saveBoolean(StartActivity.this, "is_firstin",false);
			vp_splsh.setVisibility(View.VISIBLE);
			final List<View> lists = new ArrayList<View>();
			ImageView imageView1 = new ImageView(StartActivity.this);
			imageView1.setScaleType(ScaleType.CENTER_CROP);
			imageView1.setImageResource(R.drawable.page_1);
			ImageView imageView2 = new ImageView(StartActivity.this);
			imageView2.setImageResource(R.drawable.page_2);
			imageView2.setScaleType(ScaleType.CENTER_CROP);
			ImageView imageView3 = new ImageView(StartActivity.this);
			imageView3.setScaleType(ScaleType.CENTER_CROP);
			imageView3.setImageResource(R.drawable.page_3);
			lists.add(imageView1);
			lists.add(imageView2);
			lists.add(imageView3);
			ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(lists);
			vp_splsh.setAdapter(pagerAdapter);
			vp_splsh.setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
                    // Selecting the last of the three pages (index 2) schedules toNext one second
                    // later, so the final image stays visible briefly.
                    if (position ==lists.size()-1) {
						new Handler(){
						   @Override
						public void handleMessage(Message msg) {
							toNext();
						}
					}.sendEmptyMessageDelayed(0, 1000);
					}
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
								
				}
				@Override
				public void onPageScrollStateChanged(int state) {	
				}
			});	
		}else {
			//版本更新检测
			if(APNManager.isNetworkConnected(this)){
				toLookBanBean();
			}else{
				// With no network there is no version check, and routing happens at once.
				toNext();
			}
		}
	}
	
	private void toLookBanBean() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "2");
		params.put("device", "android");
		loadData(params, RequestTag.GET_VERSION);
	}


	@Override
	protected void setListener() {
		
	}
	
	/**
	 * 启动页面适配器
	 *
	 */
	private class ViewPagerAdapter extends PagerAdapter{
		private List<View>	pages;
		public ViewPagerAdapter(List<View> lists) {
			this.pages = lists;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag !=null ) {
			// Registers this activity as the receiver of the reply before posting, so the version
			// response reaches onResponse here.
			OkRequest.setIcall(this);
			if (tag.equals(RequestTag.GET_VERSION)) {
				String url = "https://api.captain.example/api/get_version";
				PostRequest.post(this, params, url, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		// Replies with any other tag are ignored; a non-success code or an empty payload routes
		// straight on through toNext.
		if (bean !=null && bean.tag.equals(RequestTag.GET_VERSION)) {
			if (bean.code.equals("0")) {
				int thisVersion=getMyVersion();
				// A payload of two characters or fewer, such as an empty JSON object or array, is
				// treated as carrying no version information.
				if (bean.obj !=null && ((String)bean.obj).length()>2) {
					VersionBean versi = JsonUtils.fromJson((String)bean.obj, VersionBean.class);
					if (versi !=null) {
						downUrl = versi.link;
						// Only a strictly greater server version_code prompts; for example, server
						// 12 against installed 11 shows the dialog, while 11 against 11 goes to
						// toNext.
						if (versi.version_code > thisVersion) {
							try {
								String notice = "提示" + "\n" + "发现新版本!"+ "\n" + "需要更新吗?";
								DialogUtil.showForTwoButton(StartActivity.this, notice, "取消", "更新", 
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												DialogUtil.dismissDialog(DialogUtil.twoButtonId);
												toNext();
											}
										}, 
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												DialogUtil.dismissDialog(DialogUtil.twoButtonId);
												// The progress dialog is created before downLoadApk,
												// so dProgress and downloadDialog exist by the time
												// progress messages or the permission callback use
												// them.
												showNoticeDialog();
												downLoadApk(downUrl);
											}
										});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							toNext();
						}
					}	
				}else{
					toNext();
				}
			}else{
				toNext();
			}
		}
	}
	

	/**
	 * Picks the next screen by whether a login object was saved, then finishes so that back
	 * navigation does not return to the splash.
	 */
	private void toNext() {
		if (userInfo != null ) {
			startActivity(new Intent(this, MainActivity.class));
		}else {
			startActivity(new Intent(this, LoginActivity.class));
		}
		finish();
	}

	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private Dialog downloadDialog; //下载对话框
	/**
	 * Latest download percentage, written by the download callback and read by mHandler when it
	 * updates the bar.
	 */
	int mProgress = 0;
	private ProgressBar dProgress;

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("软件版本更新");
		View v = LayoutInflater.from(this).inflate(R.layout.progress, null);
		dProgress = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		downloadDialog = builder.create();
		// Not cancelable, so the dialog closes only on completion, on a download error or on a
		// denied permission.
		downloadDialog.setCancelable(false);
		downloadDialog.show();
	}

	/**
	 * Created on the main thread during construction, so DOWN_UPDATE and DOWN_OVER are handled on
	 * the main thread, where the ProgressBar and dialog can be touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				dProgress.setProgress(mProgress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			default:
				break;
			}
		}
	};

	
	
	
	private void downLoadApk(String url) {
		// Write permission is checked first, then read permission; each missing one triggers a
		// request whose result re-enters downLoadApk. With both missing, the method therefore runs
		// three times before the download starts.
		if (ContextCompat.checkSelfPermission(StartActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_EXTERNAL_STORAGE);
		} else if (ContextCompat.checkSelfPermission(StartActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},READ_EXTERNAL_STORAGE);
		} else {
			OkHttpUtils
			.get()
			.url(url)
			.build()
			.execute(
					new FileCallBack(Config.getApkRootPath(), "tiantu.apk") {

						@Override
						public void onError(Call call, Exception e) {// 下载出错情况
							downloadDialog.dismiss();
							toNext();
						}
						@Override
						public void inProgress(float progress) {

							// Progress arrives as a fraction; for example, 0.437 becomes 43 after
							// the int cast truncates it.
							mProgress = (int) (progress * 100);
							mHandler.sendEmptyMessage(DOWN_UPDATE);// 传递百分比进度值
						}
						@Override
						public void onResponse(File file) {// 下载成功后提示安装调用的方法
							// Completion is passed through mHandler, so dismissing the dialog and
							// installing happen together in the DOWN_OVER case.
							mHandler.sendEmptyMessage(DOWN_OVER);
						}
					});
		}
	}
 
	/**
	 * 获取当前版本code
	 */
	private int getMyVersion(){
		 // Stays 0 if the package lookup fails, so any positive server version_code would then
		 // prompt an update.
		 int versionCode = 0;
		  try {
			  PackageManager manager = getPackageManager();
			  PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			  versionCode = info.versionCode;  
			 } catch (Exception e) {
			  e.printStackTrace();
			}
		  return versionCode;
	}
	
	
	protected void installApk() {
		// Same directory and file name that downLoadApk gave to FileCallBack.
		File apkfile = new File(Config.getApkRootPath() + "tiantu.apk");
		// A file that fails the package and signature check is deleted and is not offered for
		// install.
		if (!isSignedAsThisApp(apkfile)) {
			apkfile.delete();
			ToastUtil.showToast(this, "安装包校验失败");
			toNext();
			return;
		}
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		startActivity(i);
		finish();
	}
	
	/**
	 * 校验安装包与当前应用的包名和签名一致
	 */
	private boolean isSignedAsThisApp(File apkfile) {
		try {
			PackageManager manager = getPackageManager();
			// GET_SIGNATURES makes both PackageInfo objects carry their signatures;
			// getPackageArchiveInfo returns null when the file cannot be parsed as a package.
			PackageInfo archive = manager.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Rejects an unreadable archive, an archive with no signatures, or one that declares a
			// different package name.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Arrays.equals compares element by element with Signature.equals, so both arrays must
			// match in count and order.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			// Any lookup error counts as a mismatch.
			return false;
		}
	}

	/**
	 * Request codes passed to requestPermissions; onRequestPermissionsResult handles both the same
	 * way and does not check which one came back.
	 */
	int READ_EXTERNAL_STORAGE = 12;
	int WRITE_EXTERNAL_STORAGE = 13;
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked; a grant re-enters downLoadApk, which then checks the
		// remaining permission or starts the download.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			downLoadApk(downUrl);
		} else {
			ToastUtil.showToast(this, "您没有选择同意这个权限");
			// A denial closes the progress dialog opened before the download and routes on without
			// updating.
			downloadDialog.dismiss();
			toNext();
		}
	}
}

/*
 * Lets the user gather up to 20 photos for one ship document type, mark and delete them in a grid,
 * then compress and upload them one at a time and return the server's results to the caller. The
 * intent extra "falg" picks the title and the "types" form value. The picPaths list is shared by
 * the grid adapter, the delete button and the event handlers. Photos come in through
 * onActivityResult or EventBus events and are appended to picPaths. On commit, onClick turns each
 * path into a cached JPEG in pics, loadData starts upPic, and each successful response sends the
 * next file until picsList matches pics in size, when the activity finishes with result code 121.
 */
package com.ixvolin.captain.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.xiaoping.okhttputil.OkHttpUtils;
import com.example.xiaoping.okhttputil.builder.PostFormBuilder;
import com.example.xiaoping.okhttputil.callback.StringCallback;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.utils.ImageCompression;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.abaseShelf.utils.ReturnBitMap;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.EventBusArrayList;
import com.ixvolin.captain.bean.ImagePath;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.PicBean;
import com.ixvolin.captain.bean.PostMessageData;
import com.ixvolin.captain.bean.UploadPicBean;
import com.ixvolin.captain.utils.PictureUtil;
import com.tandong.sa.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 选择照片页面
 * 
 */
public class ChoosePicActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout rl_addvecle;
	private GridView gv_gridview;
	private GridAdapter adapter;
	private Button bt_commit;
	private Bitmap bitmap;
	private String imaeUrl1;
	private Bitmap bitmapTemp;
	private int flag;
	private ArrayList<ImagePath> picPaths = new ArrayList<>();
	List<UploadPicBean> pics = new ArrayList<>();
	ProgressBar progressBar;
	private List<PicBean> picsList=new ArrayList<>();//用户服务器的返回值里面取

	private LoginBean user_info;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// finView puts user_info.token into params without a null check, so a stored login object
		// is expected here.
		user_info = (LoginBean) SPUtils.getObject(this, "login_info");
		// 注册EventBus
		EventBus.getDefault().register(this);
		// Mode read from the extra "falg"; the default 0 matches no case in finView, which leaves
		// both the title and key empty.
		flag = getIntent().getIntExtra("falg", 0);
		// A caller may pass earlier paths so the grid opens prefilled; a missing extra becomes an
		// empty list so later size checks never see null.
		picPaths= (ArrayList<ImagePath>) getIntent().getSerializableExtra("picPaths");
		if (picPaths==null){
			picPaths=new ArrayList<>();
		}
		return inflater.inflate(R.layout.activity_choose_pic, null);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 反注册
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Document type sent as the "types" form field; it stays empty unless flag is 1, 2, 3, 5 or 6.
	 */
	private String key = "";

	/**
	 * Form fields shared by every upload request; filled once in finView and passed unchanged
	 * through loadData to each upPic call.
	 */
	HashMap<String, String> params = new HashMap<>();

	@Override
	protected void finView() {
		String title = "";
		switch (flag) {
		case 1:
			title = "添加船检簿";
			key = "inspection_book";
			break;
		case 2:
			title = "添加最低配员证书";
			key = "minimum_certificate";
			break;
		case 5:
			title = "添加所有权证书";
			key = "certificate_ownership";
			break;
		case 3:
			title = "添加营运证";
			key = "taxi_license";
			break;
		case 6:
			title = "添加国籍证书";
			key = "nationality_certificate";
			break;
		default:
			break;
		}
		setTitle(iv_mainTitle, title);
		// Delete icon placed in the title bar's right area; setListener gives that area the
		// handler that removes checked photos.
		ImageView iv = new ImageView(this);
		iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete));
		rl_addvecle = (RelativeLayout) iv_mainTitle
				.findViewById(R.id.rl_titleRight);
		rl_addvecle.addView(iv);
		gv_gridview = (GridView) findViewById(R.id.gv_gridview);
		adapter = new GridAdapter(ChoosePicActivity.this);
		gv_gridview.setAdapter(adapter);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		bt_commit.setOnClickListener(this);


		params.put("token", user_info.token);
		params.put("types", key);
		if (picPaths!=null&&picPaths.size()>0){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setListener() {

		rl_addvecle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// adapter.getList returns the same picPaths instance, so checked items collected
				// in listDelect are removed from the list the grid draws from.
				List<ImagePath> list = adapter.getList();
				if (list != null && list.size() > 0) {
					listDelect.clear();
					for (ImagePath item : list) {
						if (item.isCheck) {
							listDelect.add(item);
						}
					}
					if (listDelect.size() <= 0) {
						ToastUtil.showToast(ChoosePicActivity.this, "请选择要删除的图片");
					} else {
						picPaths.removeAll(listDelect);
						adapter.notifyDataSetChanged();

					}
				} else {
					ToastUtil.showToast(ChoosePicActivity.this, "请选择要删除的图片");
				}
			}
		});
		// 设置GridVie的item的点击事件
		gv_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell after the last photo is the add tile; e.g. with 3 photos it is position
				// 3, and PhotoActivity gets "content" 17, the room left under 20.
				if (position == picPaths.size()) {
					if (picPaths.size()<20){
						Intent intents = new Intent(ChoosePicActivity.this,
								PhotoActivity.class);
						intents.putExtra("content",20-picPaths.size());
						startActivityForResult(intents, 123);
						overridePendingTransition(R.anim.change_portrait_in,
								R.anim.dialog_stay);
					}else {
						ToastUtil.showToast(ChoosePicActivity.this, "上传照片已达上限");
					}

				} else {
					// Any other cell flips isCheck, which getView draws as the checked or
					// unchecked box.
					ImagePath item = (ImagePath) adapter.getItem(position);
					if (item.isCheck) {
						item.isCheck = false;
					} else {
						item.isCheck = true;
					}
					adapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Scratch list reused on each delete click and cleared before it is filled.
	 */
	List<ImagePath> listDelect = new ArrayList<>();

	/**
	 * Index into pics of the file currently being sent; loadData resets it to 0 before the first
	 * upload.
	 */
	int requestIndex = 0;

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// Only the "add_chuan" tag starts uploads; pics can be empty if no selected path could be
		// decoded in uploadFile.
		if (tag != null && tag.equals("add_chuan")) {
			if (pics.isEmpty()) {
				ToastUtil.showToast(this, "请选择照片");
				return;
			}
			showProgress(progressBar);
			// Clearing picsList keeps results from an earlier commit out of the completion count
			// in upPic.
			picsList.clear();
			requestIndex = 0;
			 upPic(params, tag,pics.get(requestIndex));

		}

	}

	/**
	 * Posts one file with the shared params as a multipart form. The next file is sent only from
	 * inside the success callback, so uploads run strictly one after another. A network error, a
	 * missing code or a code other than "0" hides the progress bar and shows a toast, and no
	 * further file is sent.
	 */
	private void upPic(final HashMap<String, String> params, final String tag
			, UploadPicBean upload) {
		OkHttpUtils.getInstance();
		PostFormBuilder post = OkHttpUtils.post();
		post.url("https://api.shipapp.example/api/ship_pic_upload");
		post.params(params);
		post.addFile(upload.name,upload.filename, upload.file);
		post.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				dissProgressBar();
				ToastUtil.showToast(ChoosePicActivity.this, "请求失败");

			}
			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				if (code != null) {
					if (code.equals("0")) {
						String data = JsonUtils.getJsonStr(response, "data");
						PicBean add = JsonUtils.fromJson(data, PicBean.class);
						if (add!=null){
							picsList.add(add);
						}

						// 逐张上传，上一张成功后再传下一张
						requestIndex++;
						if (requestIndex<pics.size()){
							upPic(params,tag,pics.get(requestIndex));
						}

						// Completion check: e.g. with 3 files, picsList reaches 3 only after the
						// third response adds its bean, and only then are picPaths and picsList
						// returned.
						if (picsList.size()==pics.size()){

						dissProgressBar();
						ToastUtil.showToast(ChoosePicActivity.this, "上传完毕");

						Intent resultIntent = new Intent();
						resultIntent.putExtra("picPaths",picPaths);
						resultIntent.putExtra("picsList", (Serializable) picsList);
						setResult(121, resultIntent);
						finish();
						}
					} else {

						String msgg = JsonUtils.getJsonStr(response, "msg");
						dissProgressBar();
						ToastUtil.showToast(ChoosePicActivity.this, msgg);

					}
				} else {
					dissProgressBar();
					ToastUtil.showToast(ChoosePicActivity.this, "添加失败");

				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_commit:
			// This local shadows the field but refers to the same list through getList.
			List<ImagePath> picPaths = adapter.getList();
			if (picPaths == null || picPaths.size() == 0) {
				ToastUtil.showToast(this, "请选择照片");
				return;
			} else {
				// pics is rebuilt from scratch on each commit; uploadFile appends one entry per
				// decodable path.
				pics.clear();
				for (ImagePath item : picPaths) {
					uploadFile(item.path);
				}

				loadData(params, "add_chuan");
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Handles paths posted from onActivityResult for request 100 and appends them unchecked; a
	 * batch of more than 20 is rejected as a whole.
	 */
	public void onEventMainThread(EventBusArrayList list) {
		ArrayList<String> pic = list.getList();
		if (pic.size() <= 20) {
			for (int i = 0; i < pic.size(); i++) {
				picPaths.add(new ImagePath(pic.get(i), false));
			}
			adapter.notifyDataSetChanged();
		} else {
			ToastUtil.showToast(this, "最多只能添加20张，请重新选择");
		}
	}

	/**
	 * Removes the photo at the posted index from picPaths and redraws the grid.
	 */
	public void onEventMainThread(PostMessageData position) {
		picPaths.remove(position.getPosition());
		adapter.notifyDataSetChanged();
	}

	// 创建一个Adapter
	private class GridAdapter extends BaseAdapter {
		private Context context;

		public GridAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// One extra cell for the add tile; e.g. 4 photos give 5 cells.
			return picPaths == null ? 1 : picPaths.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Only valid for photo positions; the add-tile position is out of range, which is why
			// onItemClick handles it first.
			return picPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 给GridView加载一个布局
			View view = View.inflate(context,
					R.layout.item_choo_pic, null);

			ImageView iv_pic=(ImageView) view.findViewById(R.id.iv_pic);
			ImageView cb_check=(ImageView) view.findViewById(R.id.cb_check);
			// Same add-tile position as in getCount, so the last cell shows the add image with its
			// checkbox hidden.
			if (position == (picPaths == null ? 0 : picPaths.size())) {
				cb_check.setVisibility(View.INVISIBLE);
				iv_pic.setImageResource(R.drawable.bg_add);
			} else {
				cb_check.setVisibility(View.VISIBLE);
				Uri uri = Uri.fromFile(new File(picPaths.get(position).path));
				// Glide loads the local file as a URI, showing a tenth-size thumbnail first.
				Glide.with(context).load(uri).centerCrop().thumbnail(0.1f).into(iv_pic);
				if (picPaths.get(position).isCheck) {
					cb_check.setImageResource(R.drawable.cb_chenk_true);
				} else {
					cb_check.setImageResource(R.drawable.cb_chenk_false);
				}
			}

			return view;
		}

		/**
		 * Appends one path, creating the list if needed, and refreshes the grid; onActivityResult
		 * uses it for a single saved bitmap.
		 */
		public void setData(ImagePath data) {

			if (picPaths == null) {
				picPaths = new ArrayList<ImagePath>();
			}
			picPaths.add(data);
			notifyDataSetChanged();
		}

		public List<ImagePath> getList() {
			return picPaths;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 passes the picked paths on through EventBus; they are handled by
		// onEventMainThread(EventBusArrayList).
		if (resultCode == RESULT_OK && requestCode == 100) {
			if (data != null) {

				ArrayList<String> photos = data
						.getStringArrayListExtra("SELECTED_PHOTOS");

				EventBus.getDefault().post(new EventBusArrayList(photos));

			}

		} else if (resultCode == 123 && requestCode == 123) {
			// Result 123 for request 123 carries a bitmap in "data". It is compressed and saved,
			// and the saved path is added. Any exception, e.g. a missing extra, is printed and the
			// photo is skipped.
			try {
				bitmapTemp = (Bitmap) data.getParcelableExtra("data");
				bitmap = ImageCompression.comp(bitmapTemp);
				imaeUrl1 = PictureUtil.saveBitmap(bitmap);
				adapter.setData(new ImagePath(imaeUrl1, false));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes the path, compresses it and writes a quality-100 JPEG to the cache dir named by the
	 * current pics size; e.g. the third file becomes upload_2.jpg. A null bitmap skips the path,
	 * so pics can end up shorter than picPaths.
	 */
	public void uploadFile(String photopath) {
		Bitmap bitmap = ReturnBitMap.getBitmapFromFileUrl(photopath, 4);
		if (bitmap != null) {
			Bitmap tmp = ImageCompression.comp(bitmap);
			File f = new File(getCacheDir(), "upload_" + pics.size() + ".jpg");
			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(f));

				tmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			addToist(f);
		}
	}

	/**
	 * Wraps the file in an UploadPicBean using "pic_name" as both the form field name and the file
	 * name.
	 */
	private void addToist(	File f) {
		UploadPicBean picbean = new UploadPicBean();
		picbean.name = "pic_name";
		picbean.filename = "pic_name";
		picbean.file=f;
		pics.add(picbean);
	}


}

/*
 * Lets a user pick and crop a portrait, shows it, rewrites the picked file as a compressed JPEG,
 * uploads it and then opens MainActivity. onCreate binds the views, wires tvUpload to open
 * ChangePortraitActivity, and wires bt_commit to send the upload. onActivityResult stores
 * photopath and calls uploadFile, which sets the shared file field that the commit button sends.
 * The reply reaches onResponse, where success saves the portrait path, posts "uploadsuccess" on
 * EventBus and opens MainActivity. The skip button in the title does the same last two steps
 * without uploading.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixvolin.captain.MainActivity;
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
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.view.CircleImageView;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * @Description: 上传头像
 * @packname com.ixvolin.captain.activitys
 */
public class UploadAvatar extends BaseActivity implements View.OnClickListener,IHttpCall {
    /**
     * Request code that onActivityResult checks to recognise the portrait picker's result.
     */
    private static final int CHANGE_PORTRAIT = 0x100;
    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.tv_upload)
    TextView tvUpload;
    /**
     * Stays empty until a crop comes back; bt_commit treats the empty string as no photo chosen
     * yet.
     */
    private String photopath="";
    Button bt_commit;
    private RelativeLayout rl_titleRight;
    private LoginBean user_info;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Taken from the launching intent. Its token goes with the upload, and when it is null,
        // onClick does not open the picker.
        user_info = (LoginBean) getIntent().getSerializableExtra("user_info");
        return inflater.inflate(R.layout.activity_upload_avatar, null);
    }

    @Override
    protected void finView() {
        iv_mainTitle=findViewById(R.id.iv_mainTitle);
        setTitleMsg(iv_mainTitle);
    }

    /**
     * Adds a "跳过" label to the title's right area. Tapping that area posts the same
     * "uploadsuccess" event as a successful upload, opens MainActivity and finishes, without
     * uploading anything.
     */
    private void setTitleMsg(View iv_mainTitle) {
        setTitle(iv_mainTitle,"上传头像");
        rl_titleRight=(RelativeLayout)iv_mainTitle.findViewById(R.id.rl_titleRight);
        TextView  tv=new TextView(this);
        tv.setText("跳过");
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.white));
        rl_titleRight.addView(tv);
        rl_titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("uploadsuccess");
                startActivity(new Intent(UploadAvatar.this,MainActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void loadData(HashMap<String, String> params, String whichAPI) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills ivAvatar and tvUpload, and tvUpload gets its listener right after, so
        // binding has to come first.
        ButterKnife.bind(this);
        bt_commit=(Button)findViewById(R.id.bt_commit);
        tvUpload.setOnClickListener(this);
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts only once a photo path is set, sending the file field written by
                // uploadFile with the user's token; the UP_AVATAR tag lets onResponse pick out the
                // reply.
                if (!"".equals(photopath)) {
                    String url = "https://api.shipping.example/api/user_upavatar";
                    PostRequest.UpData(UploadAvatar.this, "avatar", "HeadPortrait", file, url, user_info.token, RequestTag.UP_AVATAR);
                } else {
                    ToastUtil.showToast(UploadAvatar.this, "请先选择照片");
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        if (user_info != null) {
            Intent intent = new Intent(this, ChangePortraitActivity.class).putExtra("is_circle", true);
            // The picker is started for a result so that its crop comes back through
            // onActivityResult under CHANGE_PORTRAIT.
            startActivityForResult(intent, CHANGE_PORTRAIT);
            overridePendingTransition(R.anim.change_portrait_in, R.anim.dialog_stay);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 from the picker counts as a finished crop; any other code leaves
        // photopath and the shown avatar unchanged.
        if (requestCode == CHANGE_PORTRAIT&& resultCode == 2) {
            Uri uri = Crop.getOutput(data);
            photopath=PUB.getRealFilePath(this,uri);
           uploadFile(photopath);
        }
    }
    private File file;
    public void uploadFile(final String photopath) {
        //4压缩倍数 width /4  height /4
        Bitmap bitmap = ReturnBitMap.getBitmapFromFileUrl(photopath, 4);
        String user_portrait="file://" + photopath;
        // The picked image is shown from its local path whether or not decoding below succeeds.
        ImageLoader.getInstance().displayImage(user_portrait, ivAvatar);
        // When decoding fails, file is not reassigned, so it keeps its earlier value, which is
        // null on the first pick.
        if (bitmap != null) {
            // 压缩图片
            Bitmap compressed = ImageCompression.comp(bitmap);
            // The compressed bitmap overwrites the picked file in place at JPEG quality 100, so a
            // later commit sends this rewritten file.
            file = new File(photopath);
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                compressed.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
       // Registers this activity, as an IHttpCall, with OkRequest; onResponse is that interface's
       // callback.
       OkRequest .setIcall(this);
    }
    @Override
    public void onResponse(MessageBean messageBean) {
        if(messageBean!=null){
            String tag = messageBean.tag;
            String code = (String) messageBean.code;
            // Replies with any other tag are ignored. For this tag, code "0" means success and any
            // other code is passed to showLoadError with the reply's message object.
            if (tag.equals(RequestTag.UP_AVATAR)) {
                if(code.equals("0")){
                    ToastUtil.showToast(UploadAvatar.this,"上传成功!");
                    String user_portrait="file://" + photopath;
                    // Stores the local file URI of the portrait, not a server address, under the
                    // key "user_portarit".
                    SPUtils.saveString(UploadAvatar.this,"user_portarit",user_portrait);
                    EventBus.getDefault().post("uploadsuccess");
                    startActivity(new Intent(UploadAvatar.this,MainActivity.class));
                    finish();
                }else {
                    showLoadError(messageBean.code,messageBean.obj);
                }
            }
        }
    }
}

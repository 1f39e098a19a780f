/*
 * Collects a company's name and address plus picked images for a license, a signboard and an
 * optional avatar, then sends them all in one multipart upload. Each image row opens
 * ChangePortraitActivity with request code CHANGE_PORTRAIT and records in currentItem which row
 * asked, so onActivityResult can store the returned path in the matching field and relabel that
 * row. The label added to the title bar's right slot acts as the submit control: onClick validates
 * the inputs, turns the stored paths into files and posts them tagged COMPANY_INFO_T. onResponse
 * closes the progress bar and, on code "0", returns result 1004 and finishes.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;

import java.io.File;
import java.util.HashMap;

public class CompanyMsgActivity extends BaseActivity implements IHttpCall, View.OnClickListener {

    private EditText etCompany;
    private EditText etAddress;
    private RelativeLayout rlLicense;
    private RelativeLayout rlSignboard;
    private RelativeLayout rlCompanyAvatar;
    private RelativeLayout rl_titleRight;

    private TextView tvLicense;
    private TextView tvSignboard;
    private TextView tvCompanyAvatar;
    private ProgressBar pb;

    private String token;
    /**
     * one, two and three only tell the three image rows apart through currentItem; they are used
     * solely as its values and switch labels.
     */
    private final static int one = 257;
    private final static int two = 258;
    private final static int three = 259;
    /**
     * Request code for the image picker; onActivityResult also needs result code 2 before reading
     * its output.
     */
    private final static int CHANGE_PORTRAIT = 256;
    /**
     * Paths returned by the picker for each row; the license and signboard paths must be non-empty
     * before submitting, while the avatar path is optional.
     */
    private String oneString;
    private String twoString;
    private String threeString;
    /**
     * Stays null unless an avatar path was picked before submitting; it is passed to the upload
     * either way.
     */
    private File avatarFile;

    private int currentItem;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_company_msg, null);
    }

    @Override
    protected void finView() {
        etCompany = (EditText) findViewById(R.id.etCompany);
        etAddress = (EditText) findViewById(R.id.etAddress);
        rlLicense = (RelativeLayout) findViewById(R.id.rlLicense);
        rlSignboard = (RelativeLayout) findViewById(R.id.rlSignboard);
        rlCompanyAvatar = (RelativeLayout) findViewById(R.id.rlCompanyAvatar);
        tvLicense = (TextView) findViewById(R.id.tvLicense);
        tvSignboard = (TextView) findViewById(R.id.tvSignboard);
        tvCompanyAvatar = (TextView) findViewById(R.id.tvCompanyAvatar);
        setTitleMsg(iv_mainTitle);
        pb = (ProgressBar) findViewById(R.id.pb);
        // The token comes from the LoginBean saved under "login_info"; if none is stored, token
        // stays null.
        LoginBean lb = (LoginBean) SPUtils.getObject(CompanyMsgActivity.this,
                "login_info");
        if (lb != null) {
            token = lb.token.toString();
        }
    }

    /**
     * Puts a white 16sp text label into the title bar's right slot; the slot itself receives the
     * click listener in setListener.
     */
    private void setTitleMsg(View iv_mainTitle) {
        setTitle(iv_mainTitle, "公司信息");
        rl_titleRight = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);

        //添加textView到titleRight布局中
        TextView tv = new TextView(this);
        tv.setText("认证");
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(16);
        rl_titleRight.addView(tv);
    }

    @Override
    protected void setListener() {
        rlLicense.setOnClickListener(this);
        rlSignboard.setOnClickListener(this);
        rlCompanyAvatar.setOnClickListener(this);
        rl_titleRight.setOnClickListener(this);
    }

    /**
     * The company upload is posted straight from onClick, not through this method.
     */
    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag == null) {
            return;
        }
        if (tag.equals(RequestTag.COMPANY_INFO_T)) {
        }
    }

    /**
     * A null bean or tag ends handling. The progress bar is closed on both outcomes of the company
     * upload, so a failed attempt can be sent again.
     */
    @Override
    public void onResponse(MessageBean bean) {
        if (bean == null)
            return;

        String tag = bean.tag;
        String code = (String) bean.code;
        if (tag == null) {
            return;
        }
        String obj = (String) bean.obj;
        if (tag.equals(RequestTag.COMPANY_INFO_T)) {
            if (code.equals("0")) {
                dissProgressBar();
                ToastUtil.showToast(this, "添加成功!");
                // Hands result code 1004 back to the starting screen before closing.
                setResult(1004);
                finish();
            } else {
                dissProgressBar();
                showLoadError(bean.code, bean.obj);
            }
        }

        if (tag.equals(RequestTag.UP_AVATAR)) {
            if (code.equals("0")) {
                ToastUtil.showToast(this, "上传成功!");
            } else {
                showLoadError(bean.code, bean.obj);
            }
        }
    }

    /**
     * Registers this screen with OkRequest.setIcall again on every resume, since the other screens
     * make the same call before their own requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        OkRequest.setIcall(this);
    }

    @Override
    public void onClick(View v) {
        // MSG holds the first validation failure; break leaves the switch early and the toast
        // after it shows the message.
        String MSG = "";
        switch (v.getId()) {
            case R.id.rlLicense:
                currentItem = one;
                GetPic();
                break;
            case R.id.rlSignboard:
                currentItem = two;
                GetPic();
                break;
            case R.id.rlCompanyAvatar:
                currentItem = three;
                GetPic();
                break;
            case R.id.rl_titleRight:
                // Checks run in the order name, address, license, signboard, and only the first
                // missing item is reported.
                String company = etCompany.getEditableText().toString();
                String address = etAddress.getEditableText().toString();
                if (company.equals("") || company == null) {
                    MSG = "公司名称不能为空!";
                    break;
                }
                if (address.equals("") || address == null) {
                    MSG = "公司地址不能为空";
                    break;
                }
                if(TextUtils.isEmpty(oneString)) {
                    MSG = "请上传营业执照文件!";
                    break;
                }

                if(TextUtils.isEmpty(twoString)) {
                    MSG = "请上传公司牌匾文件!";
                    break;
                }
                showProgress(pb);
                HashMap<String, String> params = new HashMap<String, String>();
                String url = "https://api.shipping.example/api/user_add_logistics";
                params.put("token", token);
                params.put("name", company);
                params.put("address", address);
                // These local strings shadow the int constants of the same names and serve as the
                // form field names for the three files.
                String one = "business_license";
                String two = "tablets";
                String three = "avatar";
                // Each stored path is turned into a File with PUB.CropPic before the upload.
                File oneFile = PUB.CropPic(oneString);
                File twoFile = PUB.CropPic(twoString);

                if (!TextUtils.isEmpty(threeString)) {
                    avatarFile = PUB.CropPic(threeString);
                }
                PostRequest.UpDataFiles(this, params, url, one, oneFile, two, twoFile, three, avatarFile, token,
                        RequestTag.COMPANY_INFO_T);
                break;
            default:
                break;
        }
        if (!MSG.equals("")) {
            ToastUtil.showToast(this, MSG);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 is accepted; currentItem, set just before the picker opened, decides
        // which path field receives the output.
        if (requestCode == CHANGE_PORTRAIT && resultCode == 2) {
            Uri uri = Crop.getOutput(data);
            switch (currentItem) {
                case one:
                    oneString = PUB.getRealFilePath(this, uri);
                    // The row label changes only when a non-empty path came back; the path field
                    // is overwritten either way.
                    if (!TextUtils.isEmpty(oneString)) {
                        tvLicense.setText("已修改");
                    }
                    break;
                case two:
                    twoString = PUB.getRealFilePath(this, uri);
                    if (!TextUtils.isEmpty(twoString)) {
                        tvSignboard.setText("已修改");
                    }
                    break;
                case three:
                    threeString = PUB.getRealFilePath(this, uri);
                    if (!TextUtils.isEmpty(threeString)) {
                        tvCompanyAvatar.setText("已修改");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passes is_circle false to the picker and plays change_portrait_in over dialog_stay as the
     * transition.
     */
    private void GetPic() {
        startActivityForResult(new Intent(CompanyMsgActivity.this,
                ChangePortraitActivity.class).putExtra("is_circle", false), CHANGE_PORTRAIT);
        overridePendingTransition(R.anim.change_portrait_in, R.anim.dialog_stay);
    }

}

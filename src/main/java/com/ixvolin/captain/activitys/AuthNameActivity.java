/*
 * Runs the real-name verification screen. During view setup it looks for the logged-in LoginBean
 * in the application, then in saved preferences under "login_info", then in the "user_info" intent
 * extra. If one is found, it uses that bean's token to query the user's info. The reply either
 * fills in and locks the name and ID fields and hides the submit button, or leaves the button
 * visible. Pressing the button posts the name and ID with the token. onResponse routes each reply
 * by its tag, and on status "1" it updates and saves the login bean, posts "authSuccess" on
 * EventBus and opens MainActivity.
 */
package com.ixvolin.captain.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixvolin.captain.IxvoLinApplication;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.UserInfoBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.GetRequest;
import com.ixvolin.captain.request.PostRequest;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;

import java.util.HashMap;

/**
 * 实名认证页面
 */
public class AuthNameActivity extends BaseActivity implements IHttpCall,
		View.OnClickListener {
	private RelativeLayout rl_titleLeft;
	private String role;
	private EditText etName;
	private EditText etIdCard;
	private String user_name;
	private String id_card;
	private Button btnAuth;
	private ProgressBar pb;
	private String token;
	private LoginBean lb;
	private UserInfoBean uib;

	@Override
	protected void onStart() {
		super.onStart();
		// Panning the window instead of leaving it as is keeps the focused input field in view
		// when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_auth_name, null);
	}

	@Override
	protected void finView() {
		setTitle(iv_mainTitle, "实名认证");
		rl_titleLeft = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleLeft);
		pb = (ProgressBar) this.findViewById(R.id.pb);
		etName = (EditText) findViewById(R.id.etName);

		etIdCard = (EditText) findViewById(R.id.etIdCard);

		btnAuth = (Button) findViewById(R.id.btnAuth);

		// 获取当前的用户信息,如果有，说明已经登录
		lb = IxvoLinApplication.getLoginUser();
		// The sources are tried in order, and each later one is used only when the earlier ones
		// gave null.
		if (lb == null) {
			lb = (LoginBean) SPUtils.getObject(this, "login_info");
		}

		if (lb == null) {
			lb = (LoginBean) getIntent().getSerializableExtra("user_info");
		}

		// 查询当前用户的姓名和身份证是否已经认证，执行查询动作
		if (lb != null) {
			// The token field is set before getInfo because getInfo reads it from the field, not
			// from a parameter.
			token = lb.token.toString();
			role = lb.role;
			getInfo();
		}

		// An intent "role" extra replaces the role taken from the bean, and the bean's role is
		// used again only when the extra is null or empty.
		role = getIntent().getStringExtra("role");
		if ((role == null || "".equals(role)) && lb != null) {
			role = lb.role;
		}

	}

	private void getInfo() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", token);
		param.put("query_user_id", "");
		loadData(param, RequestTag.T_GET_USER_INFO);
	}

	@Override
	protected void setListener() {
		btnAuth.setOnClickListener(this);
		rl_titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden only when a view holds focus, since its window token is
				// needed for the call.
				View focus = AuthNameActivity.this.getCurrentFocus();
				if (focus != null) {
					((InputMethodManager) AuthNameActivity.this.getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(focus.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
				AuthNameActivity.this.finish();
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag != null) {
			// This activity is registered as the HTTP callback before every request, so the reply
			// comes back to onResponse here.
			OkRequest.setIcall(this);

			// 认证
			if (tag.equals(RequestTag.AUTH_NAME_T)) {
				String url = "https://api.captain-app.example/api/user_validate";
				PostRequest.post(this, params, url, tag);
			}

			// 获取用户信息
			if (tag.equals(RequestTag.T_GET_USER_INFO)) {
				String url = "https://api.captain-app.example/api/user";
				GetRequest.get(this, params, url, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			String tag = bean.tag;
			// A code of "0" means the request succeeded, and any other code is passed to
			// showLoadError with the reply body.
			String code = (String) bean.code;

			if (tag != null) {
				String res = (String) bean.obj;
				if (tag.equals(RequestTag.AUTH_NAME_T)) {
					if (code.equals("0")) { // 认证成功
						uib = new Gson().fromJson(res, UserInfoBean.class);
						// Even after a successful request, only a server status of "1" counts as
						// verified, and anything else shows the failure message.
						if (uib.status.equals("1")) {
							ToastUtil.showToast(this, "恭喜您认证成功!");
							toChange(); // 修改登陆model值
							lb.status = "1";
							EventBus.getDefault().post("authSuccess");
							// The bean is saved before finish so that later reads of "login_info"
							// already see status "1".
							SPUtils.saveObject(this, "login_info", lb);
							finish();
							startActivity(new Intent(this, MainActivity.class));
						} else {
							showLoadError(bean.code, "认证失败！请填写正确的信息！");
						}
						dissProgressBar();
					} else {
						dissProgressBar();
						showLoadError(bean.code, bean.obj);
					}
				}

				if (tag.equals(RequestTag.T_GET_USER_INFO)) {
					// An empty or missing user_name in the reply means the user is not yet
					// verified. In that case, and when the query fails, the button stays available
					// so the user can submit.
					if (code.equals("0")) {
						uib = new Gson().fromJson(res, UserInfoBean.class);

						String username = this.uib.user_name;
						String id_card = this.uib.id_card;
						if (username == null || "".equals(username)) {
							// 显示
							btnAuth.setVisibility(View.VISIBLE);
						} else {
							// 隐藏
							btnAuth.setVisibility(View.GONE);
							etName.setText(username);
							etName.setEnabled(false);
							etIdCard.setText(id_card);
							etIdCard.setEnabled(false);
						}
					} else {
						// 显示
						btnAuth.setVisibility(View.VISIBLE);
					}
				}
			}
		}

	}

	// 认证成功修改登陆的model的值
	private void toChange() {
		// Copies the server's status, ID number and name onto the shared login bean and saves it
		// under "login_info".
		lb.status = uib.status;
		lb.id_card = uib.id_card;
		lb.user_name = uib.user_name;
		SPUtils.saveObject(this, "login_info", lb);
	}

	@Override
	public void onClick(View v) {
		// MSG stays empty when every check passes, so the toast at the end appears only for a
		// validation error.
		String MSG = "";

		switch (v.getId()) {
		case R.id.btnAuth:// 认证
			user_name = etName.getEditableText().toString();
			id_card = etIdCard.getEditableText().toString();
			if (user_name.equals("") || user_name == null) {
				MSG = "姓名不能为空!";
			} else if (id_card.equals("") || id_card == null) {
				MSG = "身份证号不能为空!";
			} else {
				// Without a login bean there is no token to send, so the user is asked to log in
				// again and no request is made.
				if (lb != null) {
					String token = lb.token;
					showProgress(pb);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("token", token);
					params.put("user_name", user_name);
					params.put("id_card", id_card);
					loadData(params, RequestTag.AUTH_NAME_T);
				} else {
					MSG = "用户不存在，请重新登陆!";
				}

			}

			break;

		default:
			break;
		}

		if (!MSG.equals("")) {
			// 验证不通过提示错误
			ToastUtil.showToast(this, MSG);
		}
	}

	/**
	 * 强制隐藏输入法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive reports whether the input method is active, and only then is the keyboard
		// toggled with HIDE_NOT_ALWAYS.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}

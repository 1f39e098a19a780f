/*
 * Shows a form for adding a new vessel or editing an existing one, then submits it to a server.
 * The screen is in edit mode when the launching intent carries a vehicle; its fields are then
 * prefilled and the request includes that vehicle's id. Text rows are handed to VehicleRequest,
 * while list, date and city rows open pickers in place. Certificate rows launch ChoosePicActivity,
 * with falg recording which certificate is being chosen so the returned image names land in the
 * matching list. On submit, the form is validated and turned into request parameters, sent through
 * loadData, and answered in onResponse, which closes the screen on success.
 */
package com.ixvolin.captain.activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.timewheel.TimePickerView;
import com.ixvolin.captain.abaseShelf.timewheel.Type;
import com.ixvolin.captain.abaseShelf.utils.APNManager;
import com.ixvolin.captain.abaseShelf.utils.ImageCompression;
import com.ixvolin.captain.abaseShelf.utils.ReturnBitMap;
import com.ixvolin.captain.abaseShelf.utils.SPUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;
import com.ixvolin.captain.abaseShelf.wheel.ChangeAddressDialog;
import com.ixvolin.captain.bean.ImagePath;
import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.bean.PicBean;
import com.ixvolin.captain.bean.UploadPicBean;
import com.ixvolin.captain.bean.VehicleBean;
import com.ixvolin.captain.config.Config;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.request.VehicleRequest;
import com.tandong.sa.json.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click handler for every row and as the HTTP callback, because loadData registers
 * this instance with OkRequest before each request.
 */
public class AddVehicleActivity extends BaseActivity implements View.OnClickListener,IHttpCall{

	private View ic_ship_id;
	/**
	 * The value TextViews are static, so they are shared across instances of this class; each call
	 * to finView points them at the newest screen's views.
	 */
	public static TextView tv_shipIdValue;
	private View ic_operator;
	public static TextView tv_operatorValue;
	private View ic_ship_type;
	public static TextView tv_shipTypeValue;
	private View ic_full_load;
	public static TextView tv_full_loadValue;
	private View ic_ship_lenght;
	public static TextView tv_shipLenghtValue;
	private View ic_ship_with;
	public static TextView tv_shipWithValue;
	private View ic_draft;
	public static TextView tv_draftValue;
	private View ic_cab;
	public static TextView tv_cabValue;
	private View ic_make_date;
	public static TextView tv_makeDateValue;
	private View ic_ship_survey;
	public static TextView tv_shipSurveyValue;
	private View ic_valid_forever;
	public static TextView tv_foreverValue;
	private View ic_trading_card;
	public static TextView tv_tradingValue;
	private View ic_all_card;
	public static TextView tv_allCardValue;
	private View ic_guoji_card;
	public static TextView tv_guojiValue;
	private Button bt_commit;
	private ProgressBar pb;
	private EditText tv_value;
	/**
	 * Login data read from preferences; its token is added to every submit request.
	 */
	private LoginBean user_info;
	private String photopath = "";
	/**
	 * Identifies the certificate row whose picker is open: 1 inspection book, 2 minimum crew, 3
	 * operating licence, 5 ownership, 6 nationality. There is no 4. It must still hold the same
	 * value when onActivityResult runs.
	 */
	private int falg = 0;
	HashMap<String, UploadPicBean> pics = new HashMap<String, UploadPicBean>();
	/**
	 * Request parameters. The map is reused and cleared at the start of each submit attempt that
	 * passes validation.
	 */
	HashMap<String, String> params = new HashMap<String, String>();
	private static final int CHANGE_PORTRAIT = 222;
	private VehicleBean vehi;
	int CAMERA = 11;
	int WRITE_EXTERNAL_STORAGE = 22;
	int CAMERA_WRITE_STORAGE = 33;
	/**
	 * Paths returned by the picker for each certificate, sent back to it so a reopened picker
	 * shows the earlier choice.
	 */
	private ArrayList<ImagePath> picPathsFalg1;
	private ArrayList<ImagePath> picPathsFalg2;
	private ArrayList<ImagePath> picPathsFalg3;
	private ArrayList<ImagePath> picPathsFalg5;
	private ArrayList<ImagePath> picPathsFalg6;
	/**
	 * Picked-image records per certificate. Their img values are copied into path1 through path6.
	 */
	private List<PicBean> picsListFalg1;
	private List<PicBean> picsListFalg2;
	private List<PicBean> picsListFalg3;
	private List<PicBean> picsListFalg5;
	private List<PicBean> picsListFalg6;
	/**
	 * Becomes 1 after any text row is tapped and is never reset. Every later picker or button
	 * click then hides the soft keyboard first.
	 */
	int keybox = 0;
	/**
	 * Image names per certificate, serialized to a JSON array at submit time.
	 */
	private List<String> path1 = new ArrayList<String>();
	private List<String> path2 = new ArrayList<String>();
	private List<String> path3 = new ArrayList<String>();
	private List<String> path5 = new ArrayList<String>();
	private List<String> path6 = new ArrayList<String>();
	private View ic_start_city;
	private TextView tv_startCityValue;
	ChangeAddressDialog mChangeAddressDialog;

	Gson gson = new Gson();

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// A null extra means add mode. finView, commit and loadData all branch on this field.
		vehi = (VehicleBean) getIntent().getSerializableExtra("edit_vehicle");
		user_info = (LoginBean) SPUtils.getObject(this, "login_info");
		return inflater.inflate(R.layout.activity_addvehicle, null);
	}

	@Override
	protected void finView() {
		pb = (ProgressBar) findViewById(R.id.pb);
		if (vehi == null) {
			// The title text depends on the mode: it says add when no vehicle was passed and edit
			// when one was.
			setTitle(iv_mainTitle, "添加载具");
		} else {
			setTitle(iv_mainTitle, "修改载具");
		}

		ic_ship_id = findViewById(R.id.ic_ship_id);
		// Every row is an included layout that reuses the child ids tv_name, tv_value and, on some
		// rows, tv_type. Each lookup is therefore scoped to its row view instead of the activity.
		TextView tv_shipIdName = (TextView) ic_ship_id.findViewById(R.id.tv_name);
		tv_shipIdValue = (TextView) ic_ship_id.findViewById(R.id.tv_value);
		tv_shipIdName.setText("船号:");

		ic_operator = findViewById(R.id.ic_operator);
		TextView tv_operatorName = (TextView) ic_operator.findViewById(R.id.tv_name);
		tv_operatorValue = (TextView) ic_operator.findViewById(R.id.tv_value);
		tv_operatorName.setText("经营人:");

		ic_ship_type = findViewById(R.id.ic_ship_type);
		TextView tv_shipTypeName = (TextView) ic_ship_type.findViewById(R.id.tv_name);
		tv_shipTypeValue = (TextView) ic_ship_type.findViewById(R.id.tv_value);
		tv_shipTypeName.setText("船类型:");

		ic_full_load = findViewById(R.id.ic_full_load);
		TextView tv_full_loadName = (TextView) ic_full_load.findViewById(R.id.tv_name);
		tv_full_loadValue = (TextView) ic_full_load.findViewById(R.id.tv_value);
		// Rows with a tv_type child show a unit label next to the value: tonnes for load, metres
		// for length, width and depth.
		TextView stype = (TextView) ic_full_load.findViewById(R.id.tv_type);
		stype.setText("吨");
		tv_full_loadName.setText("满载吨位:");

		ic_ship_lenght = findViewById(R.id.ic_ship_lenght);
		TextView tv_shipLenghtName = (TextView) ic_ship_lenght.findViewById(R.id.tv_name);
		tv_shipLenghtValue = (TextView) ic_ship_lenght.findViewById(R.id.tv_value);
		TextView sship_lenght = (TextView) ic_ship_lenght.findViewById(R.id.tv_type);
		sship_lenght.setText("米");
		tv_shipLenghtName.setText("船长度:");

		ic_ship_with = findViewById(R.id.ic_ship_with);
		TextView tv_shipWithName = (TextView) ic_ship_with.findViewById(R.id.tv_name);
		tv_shipWithValue = (TextView) ic_ship_with.findViewById(R.id.tv_value);
		TextView sship_with = (TextView) ic_ship_with.findViewById(R.id.tv_type);
		sship_with.setText("米");
		tv_shipWithName.setText("船宽度:");

		ic_draft = findViewById(R.id.ic_draft);
		TextView tv_draftName = (TextView) ic_draft.findViewById(R.id.tv_name);
		tv_draftValue = (TextView) ic_draft.findViewById(R.id.tv_value);
		TextView tv_shentype = (TextView) ic_draft.findViewById(R.id.tv_type);
		tv_shentype.setText("米");
		tv_draftName.setText("型深:");

		ic_cab = findViewById(R.id.ic_cab);
		TextView tv_cabName = (TextView) ic_cab.findViewById(R.id.tv_name);
		tv_cabValue = (TextView) ic_cab.findViewById(R.id.tv_value);
		tv_cabName.setText("驾驶室:");

		ic_make_date = findViewById(R.id.ic_make_date);
		TextView tv_makeDteName = (TextView) ic_make_date.findViewById(R.id.tv_name);
		tv_makeDateValue = (TextView) ic_make_date.findViewById(R.id.tv_value);
		tv_makeDteName.setText("制造年月:");
		
		ic_ship_survey = findViewById(R.id.ic_ship_survey);
		TextView tv_shipSurveyName = (TextView) ic_ship_survey.findViewById(R.id.tv_name);
		tv_shipSurveyValue = (TextView) ic_ship_survey.findViewById(R.id.tv_value);
		tv_shipSurveyName.setText("船检簿:");

		ic_valid_forever = findViewById(R.id.ic_valid_forever);
		TextView tv_foreverName = (TextView) ic_valid_forever.findViewById(R.id.tv_name);
		tv_foreverValue = (TextView) ic_valid_forever.findViewById(R.id.tv_value);
		tv_foreverName.setText("最低配员证书:");

		ic_trading_card = findViewById(R.id.ic_trading_card);
		TextView tv_tradingName = (TextView) ic_trading_card.findViewById(R.id.tv_name);
		tv_tradingValue = (TextView) ic_trading_card.findViewById(R.id.tv_value);
		tv_tradingName.setText("营运证:");

		ic_all_card = findViewById(R.id.ic_all_card);
		TextView tv_allCarddName = (TextView) ic_all_card.findViewById(R.id.tv_name);
		tv_allCardValue = (TextView) ic_all_card.findViewById(R.id.tv_value);
		tv_allCarddName.setText("所有权证书:");

		ic_guoji_card = findViewById(R.id.ic_guoji_card);
		TextView tv_guojiName = (TextView) ic_guoji_card.findViewById(R.id.tv_name);
		tv_guojiValue = (TextView) ic_guoji_card.findViewById(R.id.tv_value);
		tv_guojiName.setText("国籍证书:");

		ic_start_city = findViewById(R.id.ic_start_city);
		TextView tv_startCity = (TextView) ic_start_city.findViewById(R.id.tv_name);
		tv_startCity.setText("起始城市");
		tv_startCityValue = (TextView) ic_start_city.findViewById(R.id.tv_value);

		bt_commit = (Button) findViewById(R.id.bt_commit);

		// Edit mode only: the fields are filled before the user can interact with them.
		if (vehi != null) {
			toEdotextShip(vehi);
		}
	}

	private void toEdotextShip(VehicleBean vehi) {
		// Copies the server values onto the form. The cab code is mapped back to its display
		// label, the reverse of the mapping in commit. A code other than the three known ones
		// leaves the cab row unchanged.
		tv_shipIdValue.setText(vehi.ship_number);
		tv_operatorValue.setText(vehi.operator);
		tv_shipTypeValue.setText(vehi.type);
		tv_full_loadValue.setText(vehi.tonnage);
		tv_shipWithValue.setText(vehi.width);
		tv_shipLenghtValue.setText(vehi.longs);
		tv_draftValue.setText(vehi.deep);
		tv_makeDateValue.setText(vehi.manufacturing_date);
		if (vehi.cab.equals("middle")) {
			tv_cabValue.setText("中间");
		} else if (vehi.cab.equals("front")) {
			tv_cabValue.setText("前置");
		} else if (vehi.cab.equals("behind")) {
			tv_cabValue.setText("后置");
		}
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag == null)
			return;
		// When offline, the request is not sent and the progress bar is never shown; only a
		// warning toast appears.
		if (APNManager.isNetworkConnected(this)) {
			// This must be set before sending so that onResponse receives the result.
			OkRequest.setIcall(this);

			// New vessels go through VehicleRequest, and edits are posted to a separate edit
			// endpoint. Any other tag is ignored.
			if (tag.equals(RequestTag.UP_SHIPMSG)) {
				showProgress(pb);
				VehicleRequest.requestNet(params, RequestTag.UP_SHIPMSG);
			} else if (tag.equals(RequestTag.REVAMPM_SHIP)) {
				showProgress(pb);
				String url = "https://api.shipping.example/api/ship_edit";
				PostRequest.post(this, params, url, tag);
			}

		} else {
			ToastUtil.showToast(this, Config.NONETWORK_WARRING);
		}
	}

	@Override
	protected void setListener() {
		ic_ship_id.setOnClickListener(this);
		ic_operator.setOnClickListener(this);
		ic_ship_type.setOnClickListener(this);
		ic_full_load.setOnClickListener(this);
		ic_ship_lenght.setOnClickListener(this);
		ic_ship_with.setOnClickListener(this);
		ic_draft.setOnClickListener(this);
		ic_cab.setOnClickListener(this);
		ic_make_date.setOnClickListener(this);
		ic_valid_forever.setOnClickListener(this);
		ic_ship_survey.setOnClickListener(this);
		ic_trading_card.setOnClickListener(this);
		ic_all_card.setOnClickListener(this);
		ic_guoji_card.setOnClickListener(this);
		bt_commit.setOnClickListener(this);
		ic_start_city.setOnClickListener(this);
	}

	TimePickerView pvTime;

	@Override
	public void onClick(View view) {
		// Picker-style rows are handled here in place. Every other row, meaning the typed fields,
		// falls to the default branch.
		switch (view.getId()) {
		case R.id.ic_ship_type:
			if (keybox == 1) {
				dissKeyboard(view);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择船类型");
			// The chosen label's text is written as-is into the type row and later sent unchanged
			// as the type parameter.
			final String[] types = new String[] { "散货船", "集装箱船", "集散两用船", "危化品船", "其他" };
			builder.setItems(types, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					tv_shipTypeValue.setText(types[which]);
				}
			});
			builder.show();
			break;
		case R.id.ic_cab:
			if (keybox == 1) {
				dissKeyboard(view);
			}
			AlertDialog.Builder builde = new AlertDialog.Builder(this);
			builde.setTitle("请选择驾驶室");
			// These labels must match the strings commit checks when converting them to the codes
			// front, middle and behind.
			final String[] jiashi = new String[] { "前置", "中间", "后置" };
			builde.setItems(jiashi, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					tv_cabValue.setText(jiashi[which]);
				}
			});
			builde.show();
			break;
		case R.id.ic_make_date:
			
			if (keybox == 1) {
				dissKeyboard(view);
			}
			// 时间选择器
			pvTime = new TimePickerView(this, Type.YEAR_MONTH_DAY,1);
			Calendar calendar = Calendar.getInstance();
			// The picker opens on today and allows years from 20 before to 20 after the current
			// year. It does not wrap around, and the chosen date is shown as yyyy-MM-dd.
			pvTime.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR) + 20);
			pvTime.setTime(new Date());
			pvTime.setCyclic(false);
			pvTime.setCancelable(true);
			pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

				@Override
				public void onTimeSelect(Date date) {
					String time = getTime(date);
					tv_makeDateValue.setText(time);
				}
			});
			pvTime.show();
			break;
		case R.id.ic_start_city:
			if (keybox == 1) {
				dissKeyboard(view);
			}
			// Any earlier address dialog is closed so that repeated taps do not stack dialogs.
			if (mChangeAddressDialog != null) {
				mChangeAddressDialog.dismiss();
			}
			mChangeAddressDialog = new ChangeAddressDialog(this, true);
			// Preselects a fixed default province, city and district each time the dialog opens.
			mChangeAddressDialog.setAddress("浙江", "杭州", "滨江区");

			mChangeAddressDialog.show();
			mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {

				@Override
				public void onClick(String province, String city, String area) {
					// The city is shown unless it is null, empty or one of two generic city
					// labels; in those cases the province is shown instead.
					if(city != null){
						if ("".equals(city) || "市辖区".equals(city) || "县".equals(city)) {
							tv_startCityValue.setText(province);
						}else{
							tv_startCityValue.setText(city);
						}
					}else{
						tv_startCityValue.setText(province);
					}
				}
			});
			break;
		case R.id.ic_ship_survey:
			if (keybox == 1) {
				dissKeyboard(view);
			}
			// Records which certificate is being picked before toPic, because the result is routed
			// by this value.
			falg = 1;
			toPic();
			break;
		case R.id.ic_valid_forever:
			if (keybox == 1) {
				dissKeyboard(view);
			}
			falg = 2;
			toPic();
			break;
		case R.id.ic_trading_card:
			if (keybox == 1) {
				dissKeyboard(view);
			}
			falg = 3;
			toPic();
			break;
		case R.id.ic_all_card:
			if (keybox == 1) {
				dissKeyboard(view);
			}
			falg = 5;
			toPic();
			break;
		case R.id.ic_guoji_card:
			if (keybox == 1) {
				dissKeyboard(view);
			}
			falg = 6;
			toPic();
			break;
		case R.id.bt_commit:
			if (keybox == 1) {
				dissKeyboard(view);
			}
			commit();
			break;

		// Typed fields: VehicleRequest handles the input, and keybox is set so later picker clicks
		// close the keyboard first.
		default:
			keybox = 1;
			VehicleRequest.request(view);
			break;
		}
	}

	private String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * Asks for the camera permission first and the storage permission second, one request at a
	 * time. doNext calls this method again after each grant, so it runs until both are held. For
	 * example, with neither granted: request 11 for the camera, then once granted a second call
	 * requests 33 for storage, then a third call opens the picker.
	 */
	private void toPic() {
		// 在这先激活相机功能
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, CAMERA);
		} else if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					CAMERA_WRITE_STORAGE);
		} else {
			Intent intyent = new Intent(this, ChoosePicActivity.class);
			intyent.putExtra("falg", falg);
			// Passes the earlier selection for the current certificate only when it is non-empty,
			// so a first visit opens an empty picker.
			switch (falg) {
			case 1:
				if (picPathsFalg1 != null && picPathsFalg1.size() > 0) {
					intyent.putExtra("picPaths", picPathsFalg1);
				}
				break;
			case 2:
				if (picPathsFalg2 != null && picPathsFalg2.size() > 0) {
					intyent.putExtra("picPaths", picPathsFalg2);
				}
				break;
			case 3:
				if (picPathsFalg3 != null && picPathsFalg3.size() > 0) {
					intyent.putExtra("picPaths", picPathsFalg3);
				}
				break;
			case 5:
				if (picPathsFalg5 != null && picPathsFalg5.size() > 0) {
					intyent.putExtra("picPaths", picPathsFalg5);
				}
				break;
			case 6:
				if (picPathsFalg6 != null && picPathsFalg6.size() > 0) {
					intyent.putExtra("picPaths", picPathsFalg6);
				}
				break;

			default:
				break;
			}

			// The result arrives in onActivityResult under CHANGE_PORTRAIT.
			this.startActivityForResult(intyent, CHANGE_PORTRAIT);
			overridePendingTransition(R.anim.change_portrait_in, R.anim.dialog_stay);
		}
	}

	/**
	 * Reads the whole form, validates it through VehicleRequest.commit, builds the parameters and
	 * picks the request type from the mode. A non-empty string returned by the validation is
	 * treated as a message to show, and nothing is sent.
	 */
	private void commit() {
		String str_shidID = tv_shipIdValue.getText().toString();
		String str_operator = tv_operatorValue.getText().toString();
		String str_shipType = tv_shipTypeValue.getText().toString();
		String str_full_load = tv_full_loadValue.getText().toString();
		String str_shipLenght = tv_shipLenghtValue.getText().toString();
		String str_shipWith = tv_shipWithValue.getText().toString();
		String str_draft = tv_draftValue.getText().toString();
		String str_cab = tv_cabValue.getText().toString();
		String str_makeDate = tv_makeDateValue.getText().toString();

		// Gson turns an empty list into "[]", which the next checks blank out so the parameter is
		// omitted. For example, path3 holding a and b gives ["a","b"], which is sent as
		// taxi_license.
		String str_tv_shipSurvey = gson.toJson(path1);
		String str_forever = gson.toJson(path2);
		String str_trading = gson.toJson(path3);
		String str_allCard = gson.toJson(path5);
		String str_guoji = gson.toJson(path6);

		if ("[]".equals(str_tv_shipSurvey)) {
			str_tv_shipSurvey = "";
		}
		if ("[]".equals(str_forever)) {
			str_forever = "";
		}
		if ("[]".equals(str_trading)) {
			str_trading = "";
		}
		if ("[]".equals(str_allCard)) {
			str_allCard = "";
		}
		if ("[]".equals(str_guoji)) {
			str_guoji = "";
		}
		String str_city = tv_startCityValue.getText().toString();
		
		String warring = VehicleRequest.commit(str_shidID, str_operator, str_shipType, str_full_load, str_shipLenght,
				str_shipWith, str_draft, str_cab, str_makeDate, str_tv_shipSurvey, str_forever, str_trading, str_allCard,
				str_guoji,str_city);
		if (!"".equals(warring)) {
			ToastUtil.showToast(this, warring);
		} else {
			params.clear();

			// 请求参数
			if (vehi != null) {
				params.put("id", vehi.id);
			}
			
			params.put("ship_start", str_city);
			params.put("ship_number", str_shidID);
			params.put("token", user_info.token);
			params.put("operator", str_operator);
			params.put("tonnage", str_full_load);
			params.put("long", str_shipLenght);
			params.put("width", str_shipWith);
			params.put("deep", str_draft);
			// Maps the display label to its code. The first two labels map to front and middle,
			// and any other text is sent as behind.
			if ("前置".equals(str_cab)) {
				params.put("cab", "front");
			} else if ("中间".equals(str_cab)) {
				params.put("cab", "middle");
			} else {
				params.put("cab", "behind");
			}
			params.put("type", str_shipType);
			// Dashes are stripped, so a yyyy-MM-dd value is sent as yyyyMMdd.
			params.put("manufacturing_date", str_makeDate.replaceAll("-", ""));

			if (!"".equals(str_tv_shipSurvey)) {
				params.put("inspection_book", str_tv_shipSurvey);
			}
			if (!"".equals(str_forever)) {
				params.put("minimum_certificate", str_forever);
			}
			if (!"".equals(str_trading)) {
				params.put("taxi_license", str_trading);
			}
			if (!"".equals(str_allCard)) {
				params.put("certificate_ownership", str_allCard);
			}
			if (!"".equals(str_guoji)) {
				params.put("nationality_certificate", str_guoji);
			}

			// The same parameter map goes to the edit request or the add request depending on
			// whether a vehicle was passed in.
			if (vehi != null) {
				loadData(params, RequestTag.REVAMPM_SHIP);
			} else {
				loadData(params, RequestTag.UP_SHIPMSG);
			}
		}
	}
	@Override
	public void onResponse(MessageBean bean) {
		// The progress bar is hidden before anything else, so it also clears when the bean is
		// null.
		dissProgressBar();//隐藏圆形滚动条
		if (bean != null) {
			// A code of "0" means success. The tag chooses the toast text. Result 10010 is
			// returned to the launching screen before this one closes.
			if (bean.code.equals("0")) {
				if (bean.tag.equals(RequestTag.REVAMPM_SHIP)) {
					ToastUtil.showToast(this, "修改成功");
				} else {
					ToastUtil.showToast(this, "添加成功");
				}

				this.setResult(10010);
				finish();
			} else {
				// On any other code, showLoadError receives the server's code and payload.
				showLoadError(bean.code, bean.obj);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with code 121 from the picker are accepted; a cancel or any other code
		// changes nothing.
		if ((requestCode == CHANGE_PORTRAIT) && resultCode == 121) {
			switch (falg) {
			case 1:
				// The lists are replaced even when empty. The path list and the selected mark
				// change only when the new list has items, so an empty return leaves the earlier
				// image names to be sent.
				picsListFalg1 = (List<PicBean>) data.getSerializableExtra("picsList");
				picPathsFalg1 = (ArrayList<ImagePath>) data.getSerializableExtra("picPaths");
				if (picsListFalg1 != null && picsListFalg1.size() > 0) {
					tv_shipSurveyValue.setText("已选择");
					path1.clear();
					// Only each record's img value is kept; these values become the certificate's
					// JSON array in commit.
					for (PicBean path : picsListFalg1) {
						path1.add(path.img);
					}
				}
				break;
			case 2:
				picsListFalg2 = (List<PicBean>) data.getSerializableExtra("picsList");
				picPathsFalg2 = (ArrayList<ImagePath>) data.getSerializableExtra("picPaths");
				if (picsListFalg2 != null && picsListFalg2.size() > 0) {
					tv_foreverValue.setText("已选择");
					path2.clear();
					for (PicBean path : picsListFalg2) {
						path2.add(path.img);
					}
				}
				break;
			case 3:
				picsListFalg3 = (List<PicBean>) data.getSerializableExtra("picsList");
				picPathsFalg3 = (ArrayList<ImagePath>) data.getSerializableExtra("picPaths");
				if (picsListFalg3 != null && picsListFalg3.size() > 0) {
					tv_tradingValue.setText("已选择");
					path3.clear();
					for (PicBean path : picsListFalg3) {
						path3.add(path.img);
					}
				}
				break;
			case 5:
				picsListFalg5 = (List<PicBean>) data.getSerializableExtra("picsList");
				picPathsFalg5 = (ArrayList<ImagePath>) data.getSerializableExtra("picPaths");
				if (picsListFalg5 != null && picsListFalg5.size() > 0) {
					tv_allCardValue.setText("已选择");
					path5.clear();
					for (PicBean path : picsListFalg5) {
						path5.add(path.img);
					}
				}
				break;
			case 6:
				picsListFalg6 = (List<PicBean>) data.getSerializableExtra("picsList");
				picPathsFalg6 = (ArrayList<ImagePath>) data.getSerializableExtra("picPaths");
				if (picsListFalg6 != null && picsListFalg6.size() > 0) {
					tv_guojiValue.setText("已选择");
					path6.clear();
					for (PicBean path : picsListFalg6) {
						path6.add(path.img);
					}
				}
				break;

			default:
				break;

			}
		}
	}

	public void uploadFile() {
		Bitmap bitmap = ReturnBitMap.getBitmapFromFileUrl(photopath, 4);
		if (bitmap != null) {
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
			addToist(f);
		}
	}

	private void addToist(File f) {
		switch (falg) {
		case 1:
			UploadPicBean picbean = new UploadPicBean();
			picbean.name = "inspection_book";
			picbean.filename = "inspection_book";
			picbean.file = f;
			pics.put("inspection_book", picbean);
			tv_shipSurveyValue.setText("已选择");
			break;

		case 2:
			UploadPicBean picbean1 = new UploadPicBean();
			picbean1.name = "minimum_certificate";
			picbean1.filename = "minimum_certificate";
			picbean1.file = f;
			pics.put("minimum_certificate", picbean1);
			tv_foreverValue.setText("已选择");
			break;

		case 3:
			UploadPicBean picbean2 = new UploadPicBean();
			picbean2.name = "taxi_license";
			picbean2.filename = "taxi_license";
			picbean2.file = f;
			pics.put("taxi_license", picbean2);
			tv_tradingValue.setText("已选择");
			break;

		case 5:
			UploadPicBean picbean4 = new UploadPicBean();
			picbean4.name = "certificate_ownership";
			picbean4.filename = "certificate_ownership";
			picbean4.file = f;
			pics.put("certificate_ownership", picbean4);
			tv_allCardValue.setText("已选择");
			break;

		case 6:
			UploadPicBean picbean3 = new UploadPicBean();
			picbean3.name = "nationality_certificate";
			picbean3.filename = "nationality_certificate";
			picbean3.file = f;
			pics.put("nationality_certificate", picbean3);
			tv_guojiValue.setText("已选择");
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The base class receives the result first; doNext then decides whether to continue into
		// the picker.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		doNext(requestCode, grantResults);
	}

	/**
	 * For all three request codes, a grant calls toPic again to check the next permission or open
	 * the picker, and a denial shows a toast. Only the first grant result is read, because each
	 * request asks for one permission.
	 */
	private void doNext(int requestCode, int[] grantResults) {
		if (requestCode == CAMERA) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				toPic();
			} else {
				ToastUtil.showToast(this, "您没有选择同意这个权限");
			}
		} else if (requestCode == WRITE_EXTERNAL_STORAGE) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				toPic();
			} else {
				ToastUtil.showToast(this, "您没有选择同意这个权限");
			}
		} else if (requestCode == CAMERA_WRITE_STORAGE) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				toPic();
			} else {
				ToastUtil.showToast(this, "您没有选择同意这个权限");
			}
		}
	}
	/**
	 * Uses the window token of the given view to close the soft keyboard. It is static, so it
	 * needs no activity instance.
	 */
	public static void dissKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
	}
}

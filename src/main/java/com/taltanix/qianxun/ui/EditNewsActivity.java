/*
 * Loads one lost-person event for editing, fills the form from the server's reply, lets the user
 * change the fields and the lost location, and posts the whole form back. onCreate reads the event
 * id from the "eId" extra and starts the detail request, whose reply fills the text fields, the
 * sex radio buttons and the lost coordinates. The coordinates live only in lostLat and lostLongi,
 * which the detail reply, the location picker result and the submit request all share. The static
 * instance is the Context used for toasts and intents inside the async callbacks.
 */
package com.taltanix.qianxun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.taltanix.qianxun.DemoHelper;
import com.taltanix.qianxun.R;
import com.taltanix.qianxun.utils.HttpUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑信息：读取事件详情，修改后提交 editEvent.php
 */
public class EditNewsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and used as the Context in callbacks and click listeners.
	 */
	public static EditNewsActivity instance = null;
	private String eId;
	private EditText editName, editAge, editFeatures, editMoney, editTel;
	private RadioButton editMan, editWoman;
	private TextView editAddress;
	// 走失位置
	private double lostLat = 0, lostLongi = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.em_ectivity_news_edit);
		eId = getIntent().getStringExtra("eId");
		initView();
		initInfo(eId, DemoHelper.getInstance().getQianxunUserID()); // 获取详情
	}

	private void initView() {
		findViewById(R.id.edit_back).setOnClickListener(this);
		findViewById(R.id.edit_submit).setOnClickListener(this);
		editName = (EditText) findViewById(R.id.editName);
		editMan = (RadioButton) findViewById(R.id.editMan);
		editWoman = (RadioButton) findViewById(R.id.editWoman);
		editAge = (EditText) findViewById(R.id.editAge);
		editAddress = (TextView) findViewById(R.id.editAddress);
		editAddress.setOnClickListener(this);
		editFeatures = (EditText) findViewById(R.id.editFeatures);
		editMoney = (EditText) findViewById(R.id.editMoney);
		editTel = (EditText) findViewById(R.id.editTel);
	}

	/**
	 * 获取详情
	 */
	private void initInfo(String eId, String currentUId) {
		String urlString = "http://www.lostpeople.example:2012/eEvent.php";
		RequestParams params = new RequestParams();
		params.put("eId", eId);
		params.put("currentUId", currentUId);
		// Requests details with both the event id and the current user id; the callbacks run after
		// onCreate has returned, so the form stays empty until a reply arrives.
		HttpUtil.get(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(instance, "网络异常", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					JSONObject eventDetail = object.getJSONObject("data")
							.getJSONObject("eventDetail");
					editName.setText(eventDetail.getString("pName"));
					// Sex "1" checks the woman button and any other value checks the man button;
					// submit writes it back the same way as "1" or "0".
					if (eventDetail.getString("pSex").equals("1")) {
						editWoman.setChecked(true);
					} else {
						editMan.setChecked(true);
					}
					editAge.setText(eventDetail.getString("pAge"));
					editAddress.setText(eventDetail.getString("pAddress"));
					editFeatures.setText(eventDetail.getString("pFeatures"));
					editMoney.setText(eventDetail.getString("pMoney"));
					editTel.setText(eventDetail.getString("pTel"));
					// Until this reply succeeds both coordinates stay 0, and those are the values
					// the picker opens with and the values submit sends.
					lostLat = Double.parseDouble(eventDetail.getString("lostLat"));
					lostLongi = Double.parseDouble(eventDetail.getString("lostLongi"));
				} catch (JSONException e) {
					Toast.makeText(instance, "连接异常", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_back:
			finish();
			break;
		case R.id.editAddress:
			// Opens the location picker on the current point and address; request code 1 is
			// matched in onActivityResult.
			Intent intent = new Intent(instance, AddAddressActivity.class);
			intent.putExtra("lat", lostLat);
			intent.putExtra("ilong", lostLongi);
			intent.putExtra("address", editAddress.getText().toString());
			startActivityForResult(intent, 1);
			break;
		case R.id.edit_submit:
			submit();
			break;
		default:
			break;
		}
	}

	// 选点返回 lat, ilong, address
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 for request 1 counts as a pick; any other result leaves the location
		// and the address unchanged.
		if (requestCode == 1 && resultCode == 1) {
			// Each extra falls back to the current value, so a picker result without coordinates
			// keeps the old ones.
			lostLat = data.getDoubleExtra("lat", lostLat);
			lostLongi = data.getDoubleExtra("ilong", lostLongi);
			String address = data.getStringExtra("address");
			if (address != null) {
				editAddress.setText(address);
			}
		}
	}

	/**
	 * 提交修改
	 */
	private void submit() {
		String urlString = "http://www.lostpeople.example:2012/editEvent.php";
		RequestParams params = new RequestParams();
		params.put("token", DemoHelper.getInstance().getQianxunToken());
		params.put("userId", DemoHelper.getInstance().getQianxunUserID());
		params.put("eId", eId);
		params.put("pName", editName.getText().toString());
		// A checked woman button gives "1" and anything else gives "0", matching how initInfo read
		// the value.
		params.put("pSex", editWoman.isChecked() ? "1" : "0");
		params.put("pAge", editAge.getText().toString());
		params.put("pAddress", editAddress.getText().toString());
		// Coordinates go out as decimal text, for example "0.0" when the details never loaded.
		params.put("lostLat", String.valueOf(lostLat));
		params.put("lostLongi", String.valueOf(lostLongi));
		params.put("pFeatures", editFeatures.getText().toString());
		params.put("pMoney", editMoney.getText().toString());
		params.put("pTel", editTel.getText().toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					String ret_code = object.getString("ret_code");
					String msg = object.getString("msg");
					// The server's message is always shown; only ret_code "200" closes the screen,
					// so a rejected edit keeps the form for another try.
					Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
					if (ret_code.equals("200")) {
						finish();
					}
				} catch (JSONException e) {
					Toast.makeText(instance, "连接异常", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(instance, "网络连接异常", Toast.LENGTH_LONG).show();
			}
		});
	}
}

/*
 * Signs the user in with a phone number and password, posting the name and an MD5 hash of the
 * password to the login service. On a "200" reply it hands the reply's data object to
 * DemoHelper.saveLogin, raises MainActivity's static login flag and closes. Any other reply shows
 * the server's message and keeps the screen open.
 */
package com.taltanix.qianxun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.taltanix.qianxun.DemoHelper;
import com.taltanix.qianxun.R;
import com.taltanix.qianxun.utils.HttpUtil;
import com.taltanix.qianxun.utils.StringUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText usernameEditText;
	private EditText passwordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_login);

		usernameEditText = (EditText) findViewById(R.id.username);
		passwordEditText = (EditText) findViewById(R.id.pwd);
		findViewById(R.id.login_back).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.forgetpwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.forgetpwd:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
		case R.id.btn_login:
			// Both inputs are trimmed first, so a password of only spaces counts as empty, and
			// leading or trailing spaces never reach the hash.
			String userName = usernameEditText.getText().toString().trim();
			String pwd = passwordEditText.getText().toString().trim();
			// The phone number is checked before the password, so when both are empty only the
			// number prompt shows.
			if (userName.equals("")) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
			} else if (pwd.equals("")) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			} else {
				login(userName, pwd);
			}
			break;
		default:
			break;
		}
	}

	private void login(String userName, String pwd) {
		String urlString = "http://www.lostpeople.example:2012/login.php";
		RequestParams params = new RequestParams();
		params.put("userName", userName);
		// Only the hash is sent, not the typed password.
		params.put("pwd", StringUtil.MD5(pwd));
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					if (object.getString("ret_code").equals("200")) {
						DemoHelper.getInstance().saveLogin(
								object.getJSONObject("data"));
						// Set directly because MainActivity derives the flag from the stored token
						// only in its own onCreate.
						MainActivity.isLoginedStatus = true;
						finish();
					} else {
						Toast.makeText(LoginActivity.this, object.getString("msg"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// A body that is not JSON or lacks ret_code or data lands here.
					Toast.makeText(LoginActivity.this, "连接异常", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_LONG).show();
			}
		});
	}
}

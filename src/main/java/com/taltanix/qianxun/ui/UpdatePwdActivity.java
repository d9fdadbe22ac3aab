/*
 * Changes the signed-in user's password. The submit handler checks old, new and confirmation
 * fields in turn and stops at the first failure with a toast. When all checks pass, UpPwd posts
 * the token and user id from DemoHelper with MD5 hashes of the old and new passwords. Any JSON
 * reply shows the server's msg and clears all three fields.
 */
package com.taltanix.qianxun.ui;

import android.app.AlertDialog;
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
 * 修改密码
 * 
 *
 */
public class UpdatePwdActivity extends BaseActivity {
	public static UpdatePwdActivity instance;
	private EditText old_pwd_btn,new_pwd_btn,new_repeat_pwd_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.em_activity_update_pwd);
		 
		findViewById(R.id.pwd_back).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();

					}

				});
		
		old_pwd_btn = (EditText) findViewById(R.id.old_pwd_btn);
		new_pwd_btn = (EditText) findViewById(R.id.new_pwd_btn);
		new_repeat_pwd_btn = (EditText) findViewById(R.id.new_repeat_pwd_btn);
		
         findViewById(R.id.updatePwd_btn).setOnClickListener(new View.OnClickListener() {
 					@Override
 					public void onClick(View v) {
 						String oldPwd = old_pwd_btn.getText().toString().trim();
 						String newPwd = new_pwd_btn.getText().toString().trim();
 						String newRePwd = new_repeat_pwd_btn.getText().toString().trim();
 						
 						// Order matters: an empty old password is reported even when the new
 						// fields also mismatch. The comparison uses trimmed text.
 						if(oldPwd.equals("")){
 							Toast.makeText(instance, "请输入旧密码", Toast.LENGTH_LONG).show();
 						}else if(newPwd.equals("")){
 							Toast.makeText(instance, "请输入新密码", Toast.LENGTH_LONG).show();
 						}else if(newRePwd.equals("")){
 							Toast.makeText(instance, "请确认新密码", Toast.LENGTH_LONG).show();
 						}else if(!newPwd.equals(newRePwd)){
 							Toast.makeText(instance, "两次密码输入不一致", Toast.LENGTH_LONG).show();
 						}else {
 							// Both hashes are taken of trimmed input, matching how the fields were
 							// validated.
 							UpPwd(StringUtil.MD5(oldPwd), StringUtil.MD5(newPwd));
 						}
 						

 					}
 				});
		 
	}

	private void UpPwd(String oldPwd,String newPwd) {
		String urlString = "http://www.app-server.example:2012/modifyPwd.php";
		RequestParams params = new RequestParams();
		params.put("token",DemoHelper.getInstance().getQianxunToken());
		params.put("userId",DemoHelper.getInstance().getQianxunUserID());
		params.put("oldPwd",oldPwd);
		params.put("newPwd",newPwd);
		HttpUtil.post(urlString, params, new  AsyncHttpResponseHandler() {

	       

	       @Override
	       public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	           try {
				JSONObject jsonObj=new JSONObject(new String(responseBody));
				// The dialog and the clearing below happen for every ret_code, so a rejected
				// change also empties the fields.
				String ret_code = jsonObj.getString("ret_code");
				String msg = jsonObj.getString("msg");
				new AlertDialog.Builder(UpdatePwdActivity.this).setTitle("提示 ").setMessage(msg)
				.setPositiveButton("确定", null)
				.show();
				old_pwd_btn.setText("");
				new_pwd_btn.setText("");
				new_repeat_pwd_btn.setText("");
				
			} catch (JSONException e) {
				// A non-JSON body or a missing ret_code or msg key ends up here.
				Toast.makeText(instance, "连接异常", Toast.LENGTH_LONG).show();
			}
	           
	       }

	       @Override
	       public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	           // Covers non-2xx statuses as well as connection errors.
	           Toast.makeText(instance, "网络连接异常", Toast.LENGTH_LONG).show(); 
	           
	       }
	   });
		
	}

}

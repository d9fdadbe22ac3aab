/*
 * Sets a new password for the phone number passed in the "tel" extra. onClick requires both
 * password fields to be non-empty after trimming and equal. It then calls updatePwd, which posts
 * the number and the MD5 of the password while a progress dialog is shown. On a JSON reply the
 * server's msg appears in a dialog, and when ret_code is "200" its button closes both
 * ForgetPwdActivity and this screen. An unparsable reply is shown raw, and a transport failure
 * shows a toast.
 */
package com.taltanix.qianxun.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.taltanix.qianxun.R;
import com.taltanix.qianxun.utils.HttpUtil;
import com.taltanix.qianxun.utils.ProgressDialog;
import com.taltanix.qianxun.utils.StringUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 * 
 *
 */
public class TelUpdatePwdActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Assigned in onCreate and used as the context for every toast and dialog, including those in
	 * the HTTP callbacks.
	 */
	public static TelUpdatePwdActivity instance;
	public ProgressDialog mProgressDia;
	
	//返回按钮
	private Button backBtn;
	//提交按钮
	private TextView submitBtn;
	//手机号码
	private static String telStr;
	/**
	 * Static, so the number and the last submitted trimmed password are shared by every instance
	 * of this class.
	 */
	private static String pwdStr;
	
	private EditText pwdEditText,pwdReEditText;
	//提示显示
	private TextView telstrshowTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_telfindpwd);
		instance = this;
		// Null when the caller omits the extra, in which case that null is what gets posted as
		// userName.
		telStr = getIntent().getStringExtra("tel");
		initView();
		
		
		
	}
	
	private void initView() {
		backBtn= (Button) findViewById(R.id.add_back);
		backBtn.setOnClickListener(this);
		submitBtn = (TextView) findViewById(R.id.nextBtn);
		submitBtn.setOnClickListener(this);
		pwdReEditText = (EditText) findViewById(R.id.pwdRe);
		pwdEditText = (EditText) findViewById(R.id.pwd);
		telstrshowTv = (TextView) findViewById(R.id.telstrshow);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.add_back:
				finish();
				break;
			case R.id.nextBtn:
				//修改密码操作
				pwdStr = pwdEditText.getText().toString().trim();
				String pwdReStr = pwdReEditText.getText().toString().trim();
				// Both values are already trimmed, so "abc " and "abc" count as matching.
				if(pwdStr.trim().equals("")){
					Toast.makeText(instance,"密码不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if(pwdReStr.trim().equals("")){
					Toast.makeText(instance,"请确认密码", Toast.LENGTH_LONG).show();
					return;
				}
				if(!pwdStr.trim().equals(pwdReStr.trim())){
					Toast.makeText(instance,"两次密码不一致", Toast.LENGTH_LONG).show();
					return;
				}
				
				// The hash is taken of the trimmed text, so leading or trailing spaces never reach
				// the server.
				updatePwd(telStr, StringUtil.MD5(pwdStr));
				
				break;

			default:
				break;
		}

	}

	private void updatePwd(String tel,String pwd) { 
		// Each of the three reply paths below cancels this dialog before showing anything else.
		mProgressDia = ProgressDialog.show(instance, "正在处理", true, false, null);
		String urlString = "http://www.app-server.example:2012/findpwd.php";
		RequestParams params = new RequestParams();
		params.put("userName",tel);
		params.put("newPwd",pwd);
		HttpUtil.post(urlString, params, new  AsyncHttpResponseHandler() {
       	    
 	        @Override
 	        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
 	            try {
 	            	JSONObject jsonObj=new JSONObject(new String(responseBody)); 
 	            	// getString throws JSONException when a key is missing, which sends the reply
 	            	// to the raw-text branch below.
 	            	final String ret_code = jsonObj.getString("ret_code");
 	            	String msg = jsonObj.getString("msg");
 	            	mProgressDia.cancel();
 	            	new AlertDialog.Builder(instance).setTitle("提示 ").setMessage(msg)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the exact string "200" closes the screens. Any other code
							// leaves the user here to try again, and ForgetPwdActivity.instance
							// must be non-null for this line.
							if (ret_code.equals("200")) {
								ForgetPwdActivity.instance.finish();
								TelUpdatePwdActivity.this.finish();
							}
						}
					})
					.show();
				
 	            	
				} catch (JSONException e) {
					mProgressDia.cancel();
					// Shows the body as received, for example an error page that is not JSON.
					new AlertDialog.Builder(instance).setTitle("提示 ").setMessage(new String(responseBody))
					.setPositiveButton("确定",null)
					.show();
					
				}
 	           
 	        }
    

       @Override
       public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    	   // Reached for non-2xx statuses and connection errors alike.
    	   mProgressDia.cancel();
           Toast.makeText(instance, "网络连接异常", Toast.LENGTH_LONG).show(); 
          
           
       }
   });
	
	}

}

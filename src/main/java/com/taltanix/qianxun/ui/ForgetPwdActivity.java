/*
 * Runs the phone-verification step of password recovery through the SMSSDK library. onCreate binds
 * the views, initialises the SDK and registers an event handler. That handler forwards every SDK
 * callback as a Message to a Handler created on the onCreate thread, so handleMessage runs there.
 * The resend view checks the number and requests a code, and next stores the number and submits
 * the typed code. A completed code submission opens TelUpdatePwdActivity with the number, failures
 * appear as toasts, and onDestroy unregisters the SDK handlers.
 */
package com.taltanix.qianxun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.taltanix.qianxun.R;
import com.taltanix.qianxun.utils.CountDownTimerUtils;
import com.taltanix.qianxun.utils.ProgressDialog;
import com.taltanix.qianxun.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements  View.OnClickListener,Handler.Callback{
	

	/**
	 * Static reference set in onCreate; ShowErr uses it as the context for its toasts.
	 */
	public static ForgetPwdActivity  instance;
	private EditText maEditText;
	private EditText telEditText;
	private EditText pwdReEditText;
	private Button backBtn;
	private TextView nextBtn;
	private TextView reBeginBtn;
	CountDownTimerUtils mCountDownTimerUtils;
	public ProgressDialog mProgressDia;
	// 填写从短信SDK应用后台注册得到的APPKEY和APPSECRET
	private static String APPKEY = "YOUR_APP_KEY";
	private static String APPSECRET = "YOUR_APP_SECRET";
	/**
	 * telYan holds the number from the latest submit so the asynchronous success callback can pass
	 * it on; maYan is the code that was submitted.
	 */
	private String maYan,telYan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_forgetpwd);
		instance=this;
		initView();
		initSDK();
		mCountDownTimerUtils = new CountDownTimerUtils(reBeginBtn, 1, 1000, false);  
		mCountDownTimerUtils.start();  
	}
	
	
	
	
	 private void initSDK() {
	        
	        // 初始化短信SDK  
	        SMSSDK.initSDK(this, APPKEY, APPSECRET,true);  
	        // Handler(Callback) binds to the looper of the calling thread, here the one running
	        // onCreate, so SDK results reach handleMessage there rather than on whatever thread
	        // calls afterEvent.
	        final Handler handler = new Handler(this);  
	          
	        // 创建EventHandler对象  
	        EventHandler eh=new EventHandler(){  
	  
	            @Override  
	            public void afterEvent(int event, int result,  Object data) {  
	                Message msg = new Message();  
	                msg.arg1 = event;  
	                msg.arg2 = result;  
	                msg.obj = data;  
	                handler.sendMessage(msg);  
	            }  
	        };  
	        // 注册监听器  
	        SMSSDK.registerEventHandler(eh);  
	        // Records that a handler is registered so onDestroy knows to unregister it.
	        ready = true;  
	    }  
	 
	 private boolean ready;  

	@Override
	public boolean handleMessage(Message msg) {
		int event = msg.arg1;  
        int result = msg.arg2;  
        Object data = msg.obj;  
         // Only completed code submissions act here; other completed events, such as a code
         // request, fall through with nothing shown.
         if(result == SMSSDK.RESULT_COMPLETE) {  
                 //回调完成  
                 if(event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {  
                     //提交验证码  
                     if(result == SMSSDK.RESULT_COMPLETE) {  
                         //验证成功，跳转到修改密码页面  
                    	 openTelUpdatePwd(telYan);
                     }else{  
                         ShowErr("\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef");  
                     }  
                 }  
         }else{ 
        	 // On failure the SDK payload is cast to Throwable and its message parsed as JSON to
        	 // show the "detail" field; if the message is not JSON, the raw message is toasted
        	 // instead.
        	 try {  
                 Throwable throwable = (Throwable) data;  
                 throwable.printStackTrace();  
                 JSONObject object = new JSONObject(throwable.getMessage());  
                 String des = object.optString("detail");//错误描述  
                 ShowErr(des);
             } catch (JSONException e) {  
                 ShowErr(((Throwable) data).getMessage());
             }  
         }
        // Returning false lets Handler.handleMessage also run, which does nothing in a plain
        // Handler.
        return false;
	 }  	
	 

	
	@Override  
    protected void onDestroy() {  
        // Unregistering stops the SDK from posting results to this activity after it is destroyed.
        if (ready) {  
            // 销毁回调监听接口  
            SMSSDK.unregisterAllEventHandler();  
        }  
        super.onDestroy();  
    }  
    
    private void ShowErr(String data){
    	Toast.makeText(instance, data, Toast.LENGTH_LONG).show();
    }
    /**
     * Replaces the timer that drives the resend view with a fresh one, then requests a code for
     * the given number with country code "86".
     */
    private void reBegin(String telStr){
    	mCountDownTimerUtils = null;
    	mCountDownTimerUtils = new CountDownTimerUtils(reBeginBtn, 60000, 1000, false);
    	mCountDownTimerUtils.start();
    	SMSSDK.getVerificationCode("86", telStr);  
    }
    private void initView(){
		backBtn=(Button) findViewById(R.id.add_back);
		backBtn.setOnClickListener(this);
		nextBtn=(TextView) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
		reBeginBtn=(TextView) findViewById(R.id.reBegin);
		reBeginBtn.setOnClickListener(this);
		maEditText=(EditText) findViewById(R.id.ma);
		telEditText=(EditText) findViewById(R.id.tel);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_back:
			finish();
			break;
		case R.id.reBegin:
			String telStr=telEditText.getText().toString().trim();
			if(telStr.trim().equals("")){
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7", Toast.LENGTH_LONG).show();
				return;
			}
	        
	        // The number format check is delegated to StringUtil.isMobile, and only a passing
	        // number triggers a code request.
	        if(!StringUtil.isMobile(telStr)){
	        	Toast.makeText(this, "\u7535\u8bdd\u53f7\u7801\u4e0d\u7b26\u5408\u89c4\u5219", Toast.LENGTH_LONG).show();
	        	return;
	        }
	        reBegin(telStr);
			break;
		case R.id.nextBtn:
			String tel=telEditText.getText().toString().trim();
			if(tel.trim().equals("")){
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7", Toast.LENGTH_LONG).show();
				return;
			}
			String maStr=maEditText.getText().toString().trim();
			if(maStr.trim().equals("")){
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", Toast.LENGTH_LONG).show();
				return;
			}
			maYan=maStr;
			// telYan must be set before submitting, because handleMessage reads it when the
			// asynchronous result arrives.
			telYan=tel;
			SMSSDK.submitVerificationCode("86", tel, maYan);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Passes the verified number to the next screen under the "tel" extra.
	 */
	private void openTelUpdatePwd(String tel){
		Intent intent = new Intent(ForgetPwdActivity.this,TelUpdatePwdActivity.class);
		intent.putExtra("tel", tel);
		startActivity(intent);
	}

}

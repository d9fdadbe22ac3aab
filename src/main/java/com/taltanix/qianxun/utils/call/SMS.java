/*
 * Activity that sends one typed text to every contact passed in by the launching intent. onCreate
 * puts the "listData" extra into the list adapter. The send button's handler reads the EditText
 * and takes each row's "friend_id" as the phone number. It sends through SmsManager, then shows a
 * success toast once the loop ends, without checking delivery.
 */
package com.taltanix.qianxun.utils.call;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.taltanix.qianxun.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 短信
 */
public class SMS extends Activity {
	private Button send;
	private String message;

	private EditText editText;
	private ArrayList<HashMap<String, Object>> listData;

	private TwoAdapter twoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms);
		listData = new ArrayList<HashMap<String, Object>>();
		// Replaces the empty list created just above with the intent's extra, which is null if no
		// "listData" extra was passed.
		this.listData =  (ArrayList<HashMap<String, Object>>)getIntent().getSerializableExtra("listData");
		ListView list = (ListView)findViewById(R.id.list);
		this.twoAdapter = new TwoAdapter(this,this.listData);
		list.setAdapter(this.twoAdapter);
		
		this.editText = (EditText)findViewById(R.id.sms_content);
		this.send = (Button)findViewById(R.id.send);
		this.send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				message = editText.getText().toString();
				for (int i = 0; i < twoAdapter.getCount(); i++) {
					 String mobile = ((HashMap<String,Object>)twoAdapter.getItem(i)).get("friend_id").toString();
					 SmsManager smsManager = SmsManager.getDefault();
					 PendingIntent sentIntent = PendingIntent.getBroadcast(SMS.this, 0, new Intent(), 0);
					 // Text of 70 characters or more is split by divideMessage, and each part goes
					 // out as its own sendTextMessage call to the same number with the same sent
					 // PendingIntent.
					 if (message.length()>=70) {
						ArrayList<String> msgs = smsManager.divideMessage(message);
						for (String str:msgs) {
							smsManager.sendTextMessage(mobile, null, str, sentIntent,null);
						}
					}else {
						smsManager.sendTextMessage(mobile, null, message, sentIntent, null);
					}
				
				}
				Toast.makeText(SMS.this, "发送成功！", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	
	
}

/*
 * Lists the phone's contact numbers with check boxes and passes the checked ones to the SMS
 * screen. readContacts fills contacts once in onCreate, and the visible rows are built from it in
 * the same order. next maps checked list positions back to contacts by index, so the two lists
 * must stay aligned.
 */
package com.taltanix.qianxun.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.taltanix.qianxun.R;
import com.taltanix.qianxun.utils.call.SMS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 短信通知好友：勾选手机联系人，下一步去群发短信
 */
public class MyMsgToFriendActivity extends BaseActivity {
	public static MyMsgToFriendActivity instance = null;
	private ListView contactList;
	// 联系人：friend_name 姓名，friend_id 号码
	private ArrayList<HashMap<String, Object>> contacts = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_msg_call);
		findViewById(R.id.msg_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});
		contactList = (ListView) findViewById(R.id.contact_list);
		contactList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		contactList.setEmptyView(findViewById(R.id.empty));
		readContacts();
		// Each row's text is the name, two spaces and the cleaned number; row i always matches
		// contacts.get(i).
		List<String> rows = new ArrayList<String>();
		for (HashMap<String, Object> contact : contacts) {
			rows.add(contact.get("friend_name") + "  " + contact.get("friend_id"));
		}
		contactList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, rows));
	}

	/**
	 * 读取手机联系人
	 */
	private void readContacts() {
		// The phone data table has one row per number, so a contact with two numbers appears
		// twice; rows are sorted by display name.
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		// With no cursor the list stays empty and the empty view is shown.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			String number = cursor.getString(1);
			if (number == null) {
				continue;
			}
			HashMap<String, Object> contact = new HashMap<String, Object>();
			// A number without a name shows the number in both places.
			contact.put("friend_name", name == null ? number : name);
			// Spaces and dashes are stripped; for example, "12 34-56" becomes "123456".
			contact.put("friend_id", number.replace(" ", "").replace("-", ""));
			contacts.add(contact);
		}
		cursor.close();
	}

	/**
	 * 下一步：把勾选的联系人交给短信页面
	 */
	private void next() {
		ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
		SparseBooleanArray checked = contactList.getCheckedItemPositions();
		for (int i = 0; i < contacts.size(); i++) {
			// Positions that are unchecked or never touched read as false.
			if (checked.get(i)) {
				listData.add(contacts.get(i));
			}
		}
		if (listData.size() == 0) {
			Toast.makeText(instance, "请选择联系人", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(instance, SMS.class);
		// The selected HashMaps travel as one Serializable list extra under "listData".
		intent.putExtra("listData", listData);
		startActivity(intent);
	}
}

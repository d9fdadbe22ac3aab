/*
 * Shows a one-to-one text chat with the user whose id arrives in the "userId" extra and lets the
 * current user send text messages to them. The conversation is looked up once in onCreate, and the
 * adapter reads that conversation's message list on every call. So after a send, a
 * notifyDataSetChanged is enough to show the new row, and there is no local copy to keep in sync.
 */
package com.taltanix.qianxun.ui;

import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.taltanix.qianxun.DemoHelper;
import com.taltanix.qianxun.R;

/**
 * 与发布者聊天
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Chat id of the other party, also shown as the screen title.
	 */
	private String toChatUsername;
	private EMConversation conversation;
	private ListView listView;
	private EditText sendEditText;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);
		toChatUsername = getIntent().getStringExtra("userId");
		conversation = EMClient.getInstance().chatManager()
				.getConversation(toChatUsername);

		((TextView) findViewById(R.id.title)).setText(toChatUsername);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		sendEditText = (EditText) findViewById(R.id.et_sendmessage);
		listView = (ListView) findViewById(R.id.list);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_send:
			String content = sendEditText.getText().toString();
			// Blank or whitespace-only input sends nothing and leaves the text box as it is.
			if (content.trim().equals("")) {
				return;
			}
			EMMessage message = EMMessage.createTxtSendMessage(content,
					toChatUsername);
			EMClient.getInstance().chatManager().sendMessage(message);
			sendEditText.setText("");
			// Re-reads the conversation's messages through the adapter so the just-sent message
			// appears; setSelection then jumps to the last row, the newest one.
			adapter.notifyDataSetChanged();
			listView.setSelection(adapter.getCount() - 1);
			break;
		default:
			break;
		}
	}

	/**
	 * 消息列表：发送者昵称和内容
	 */
	private class MessageAdapter extends BaseAdapter {

		/**
		 * Fetched fresh on every call rather than cached, so the count and the rows always match
		 * the conversation's current list.
		 */
		private List<EMMessage> messages() {
			return conversation.getAllMessages();
		}

		@Override
		public int getCount() {
			return messages().size();
		}

		@Override
		public Object getItem(int position) {
			return messages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when the list offers one; only new rows inflate the
			// platform's two-line layout.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						android.R.layout.simple_list_item_2, parent, false);
			}
			EMMessage message = messages().get(position);
			// 这里的消息都是当前用户发出的
			((TextView) convertView.findViewById(android.R.id.text1))
					.setText(DemoHelper.getInstance().getUserProfileManager()
							.getCurrentPublicUserNick());
			((TextView) convertView.findViewById(android.R.id.text2))
					.setText(message.getBody().getMessage());
			return convertView;
		}
	}
}

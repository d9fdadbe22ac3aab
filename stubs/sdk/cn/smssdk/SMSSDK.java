package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for MobTech's SMS verification SDK. getVerificationCode makes a random 4-digit code for
 * the phone and writes to the log (tag "SMSSDK") the text message that would carry it;
 * submitVerificationCode checks a code against the last one sent. Results reach the registered
 * EventHandlers from a short worker thread, as the real SDK's do: RESULT_COMPLETE, or RESULT_ERROR
 * with a Throwable whose message is JSON with a "detail" text.
 */
public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 1;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;
	public static final int RESULT_ERROR = 0;
	public static final int RESULT_COMPLETE = 1;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	public static void initSDK(Context context, String appKey, String appSecret, boolean warnOnReadContact) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (SMSSDK.class) {
			codes.put(phone, code);
		}
		Log.i("SMSSDK", "SMS to +" + country + " " + phone + ": 【三人寻】您的验证码是" + code + "，请勿告诉他人。");
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE); // false: sent by SMS
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		if (code != null && code.equals(getLastCode(phone))) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}"));
		}
	}

	/**
	 * Not in the real SDK: the last code sent to this phone (null if none). The real code arrives by
	 * SMS; tests read it here instead.
	 */
	public static synchronized String getLastCode(String phone) {
		return codes.get(phone);
	}

	private static void report(final int event, final int result, final Object data) {
		final List<EventHandler> targets;
		synchronized (SMSSDK.class) {
			targets = new ArrayList<EventHandler>(handlers);
		}
		new Thread("SMSSDK") {
			public void run() {
				for (EventHandler handler : targets) {
					handler.afterEvent(event, result, data);
				}
			}
		}.start();
	}
}

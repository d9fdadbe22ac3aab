package cn.smssdk;

/** Stand-in for MobTech's SMS SDK EventHandler: told when a request to SMSSDK has finished. */
public class EventHandler {

	/** Called on a worker thread, like the real SDK. */
	public void afterEvent(int event, int result, Object data) {
	}
}

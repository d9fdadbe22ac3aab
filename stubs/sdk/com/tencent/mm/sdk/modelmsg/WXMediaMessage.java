package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's WXMediaMessage: a shared message's title, description and content. */
public class WXMediaMessage {

	/** What a message carries (here only a web page). */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}

/*
 * Lists the GA4 data stream kinds, each with a numeric code; UNRECOGNIZED is assigned -1.
 */
package uk.co.mivotor.seospider.api.ga4.admin;

/**
 * Types of GA4 data streams.
 */
public enum DataStreamType {
	
	DATA_STREAM_TYPE_UNSPECIFIED(0),
	WEB_DATA_STREAM(1),
	ANDROID_APP_DATA_STREAM(2),
	IOS_APP_DATA_STREAM(3),
	UNRECOGNIZED(-1);
	
	private final int code;
	
	DataStreamType(int code) {
		this.code = code;
	}
}

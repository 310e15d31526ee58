/*
 * Holds one item's URL, total byte count and wasted milliseconds read from JSON, each returned as
 * it stands.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.JsonField;

public final class WastedBytesItem {
	/**
	 * Has an initial non-null value, so url() does not return null when the key is absent.
	 */
	@Inject
	@JsonField(name = "url")
	@SerializedName("url")
	private String url = "";
	
	/**
	 * totalBytes and wastedMs have no default and stay null when missing, so callers that unbox
	 * them must check for null first.
	 */
	@Inject
	@JsonField(name = "totalBytes")
	@SerializedName("totalBytes")
	private Integer totalBytes;
	
	@Inject
	@JsonField(name = "wastedMs")
	@SerializedName("wastedMs")
	private Integer wastedMs;

	public final String url() {
		return this.url;
	}
	
	public final Integer totalBytes() {
		return this.totalBytes;
	}
	
	public final Integer wastedMs() {
		return this.wastedMs;
	}
}

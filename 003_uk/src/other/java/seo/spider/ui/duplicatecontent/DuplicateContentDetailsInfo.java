/*
 * Holds one pair of URLs with their similarity score and indexability, serialized to JSON through
 * the Gson field names. The indexability label is derived from the status once, at construction.
 */
package seo.spider.ui.duplicatecontent;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.utils.urlutil.DisplayURL;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class DuplicateContentDetailsInfo {
	@SerializedName("url_1")
	private final String mUrl1;
	
	@SerializedName("url_2")
	private final String mUrl2;
	
	@SerializedName("similarity")
	private final int mSimilarity;

	@SerializedName("indexability")
	private final String mIndexability;

	@SerializedName("indexability_status")
	private final String mIndexabilityStatus;

	/**
	 * The label is computed from the status argument, so the two always agree and the label cannot
	 * be set on its own.
	 */
	public DuplicateContentDetailsInfo(String url1, String url2, int similarity, String indexabilityStatus) {
		mUrl1 = url1;
		mUrl2 = url2;
		mSimilarity = similarity;
		mIndexabilityStatus = indexabilityStatus;
		mIndexability = ElementFilters.getIndexabilityLabel(mIndexabilityStatus);
	}

	public String getUrl1() {
		return mUrl1;
	}

	public String getUrl2() {
		return mUrl2;
	}

	/**
	 * Built on each call rather than stored, so Gson, which serializes fields, leaves the display
	 * forms out of the JSON.
	 */
	public String getDisplayableUrl1() {
		return DisplayURL.makeDisplayUrl(mUrl1);
	}

	public String getDisplayableUrl2() {
		return DisplayURL.makeDisplayUrl(mUrl2);
	}

	public int getSimilarity() {
		return mSimilarity;
	}

	public String getIndexability() {
		return mIndexability;
	}

	public String getIndexabilityStatus() {
		return mIndexabilityStatus;
	}
}

/*
 * Holds two URLs and an indexability status for one pair. The display label is derived from the
 * status once, at construction, so the serialised output and the getters always agree. Subclasses
 * add the pair's own metric.
 */
package uk.co.mivotor.seospider.details;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.urlops.UrlDisplay;

public class TwoUrlDetails {

	@SerializedName(value = "url_1")
	private final String url1;

	@SerializedName(value = "url_2")
	private final String url2;

	@SerializedName(value = "indexability")
	private final String indexability;

	@SerializedName(value = "indexability_status")
	private final String indexabilityStatus;

	/**
	 * Package-private, so only classes in this package, such as the duplicate and similarity
	 * subclasses, can build it. The label is looked up after the status is stored.
	 */
	TwoUrlDetails (String url1, String url2, String indexabilityStatus) {
		this.url1 = url1;
		this.url2 = url2;
		this.indexabilityStatus = indexabilityStatus;
		this.indexability = ElementFilters.getIndexabilityLabel(this.indexabilityStatus);
	}

	public final String getUrl1 () {
		return url1;
	}

	public final String getUrl2 () {
		return url2;
	}

	/**
	 * Converted on every call, not cached.
	 */
	public final String getEscapedUrl1 () {
		return UrlDisplay.toDisplayUrl(url1);
	}

	public final String getEscapedUrl2 () {
		return UrlDisplay.toDisplayUrl(url2);
	}

	public final String getIndexability () {
		return indexability;
	}

	public final String getIndexabilityStatus () {
		return indexabilityStatus;
	}

	@Override
	public String toString () {
		return new PrefixedToStringBuilder("AbstractTwoUrlDetailsInfo", this)
				.append("mUrl1", url1)
				.append("mUrl2", url2)
				.append("mIndexability", indexability)
				.append("mIndexabilityStatus", indexabilityStatus)
				.toString();
	}
}

/*
 * Pairs a URL with a page node read from JSON.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class UrlNodeEntry {
    /**
     * Both fields start with non-null values, so url() and node() return objects even when their
     * keys are missing from the JSON.
     */
    @MetricKey(key = "url")
    @SerializedName("url")
    @Inject
    private String url = "";
    
    @MetricKey(key = "node")
    @SerializedName("node")
    @Inject
    private PageNode node = new PageNode();

	public final String url() {
		return this.url;
	}
	
	public final PageNode node() {
		return this.node;
	}
}

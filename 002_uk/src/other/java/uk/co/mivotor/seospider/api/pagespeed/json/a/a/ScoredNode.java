/*
 * Pairs a page node with its score from JSON.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class ScoredNode {
    /**
     * Starts as an empty PageNode, so node() returns an object when the key is missing.
     */
    @MetricKey(key = "node")
    @SerializedName("node")
    @Inject
    private PageNode node = new PageNode();
    
    /**
     * No default, so score() returns null when the JSON gives no score; the Double is returned as
     * it stands.
     */
    @MetricKey(key = "score")
    @SerializedName("score")
    @Inject
    private Double score;

	public final PageNode node() {
		return this.node;
	}
	
	public final Double score() {
		return this.score;
	}
}

package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.JsonField;

/**
 * The node defaults to an empty instance, but score stays null when absent, so callers must
 * null-check it.
 */
public final class ScoredNode {
    @JsonField(name = "node")
    @SerializedName("node")
    @Inject
    private PageNode node = new PageNode();
    
    @JsonField(name = "score")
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

/*
 * Describes one page element by its related node, its HTML snippet and its label.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Objects;

public record NodeSnippet(@SerializedName("relatedNode") @MetricKey(key="relatedNode") ElementNode relatedNode,
                          @SerializedName("snippet") @MetricKey(key="snippet") String snippet,
                          @SerializedName("nodeLabel") @MetricKey(key="nodeLabel") String nodeLabel) {

	/**
	 * Only relatedNode gets a fallback, an empty ElementNode, so it is never null; snippet and
	 * nodeLabel stay null when they are not supplied.
	 */
	public NodeSnippet(ElementNode relatedNode, String snippet, String nodeLabel) {
		this.relatedNode = Objects.requireNonNullElse(relatedNode, new ElementNode());
		this.snippet = snippet;
		this.nodeLabel = nodeLabel;
	}

}

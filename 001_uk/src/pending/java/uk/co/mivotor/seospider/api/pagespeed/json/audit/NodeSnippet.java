package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Objects;

public record NodeSnippet(@SerializedName("relatedNode") @MetricKey(key="relatedNode") NodeItem2 relatedNode,
                          @SerializedName("snippet") @MetricKey(key="snippet") String snippet,
                          @SerializedName("nodeLabel") @MetricKey(key="nodeLabel") String nodeLabel) {

	public NodeSnippet(NodeItem2 relatedNode, String snippet, String nodeLabel) {
		// Only relatedNode is defaulted. snippet and nodeLabel may remain null.
		this.relatedNode = Objects.requireNonNullElse(relatedNode, new NodeItem2());
		this.snippet = snippet;
		this.nodeLabel = nodeLabel;
	}

}

/*
 * Pairs a page element with optional sub-items and formats the element's bounding box as a
 * width-by-height string. node is never null after construction, but subItems may be, so callers
 * read it through subItemsAsOpt.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Objects;
import java.util.Optional;

public record NodeItem(@SerializedName("node") @MetricKey(key="node") ElementNode node,
                       @SerializedName("subItems") @MetricKey(key="subItems") ItemListAudit subItems) {

	public NodeItem(ElementNode node, ItemListAudit subItems) {
		// Missing "node" is replaced by an empty ElementNode, so size() can read boundingRect()
		// without checking node first.
		this.node = Objects.requireNonNullElse(node, new ElementNode());
		this.subItems = subItems;
	}

	public Optional<ItemListAudit> subItemsAsOpt() {
		return Optional.ofNullable(this.subItems);
	}

	/**
	 * Returns null when the node has no bounding rectangle; otherwise width 320 and height 50 give
	 * "320x50".
	 */
	public String size() {
		String size = null;
		if (node.boundingRect() != null) {
			size = String.format("%dx%d", this.node.boundingRect()
					                              .width(),
					this.node.boundingRect()
							       .height());
		}
		return size;
	}

}

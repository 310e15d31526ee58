/*
 * Pairs a page node with optional sub-items read from JSON. It also turns the node's size into a
 * text form for display.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.Optional;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class NodeWithSubItems {
	/**
	 * No initial value, so node() can return null, and dimensions() has to check for that.
	 */
	@Inject
	@MetricKey(key = "node")
	@SerializedName("node")
	private PageNode node;
	
	@Inject
	@MetricKey(key = "subItems")
	@SerializedName("subItems")
	private SubItems subItems;
	
	public final PageNode node() {
		return this.node;
	}
	
	/**
	 * subItems has no default, so a missing key gives Optional.empty() instead of null.
	 */
	public final Optional<SubItems> subItems() {
		return Optional.ofNullable(this.subItems);
	}
	
	// "WIDTHxHEIGHT" of the node, or null when it has no size
	public final String dimensions() {
		String dimensions = null;
		
		// Both node and its size field are checked before the size is read, so a node without size
		// gives null instead of throwing.
		if (this.node != null && this.node.size != null) {
			// For example, width 412 and height 732 give "412x732".
			dimensions = String.format("%dx%d", this.node.size.width(), this.node.size.height());
		}
		
		return dimensions;
	}
}

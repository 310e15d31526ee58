/*
 * Carries one JSON tree node, fixed at construction, which only code in this package can create or
 * read.
 */
package seo.spider.config.json;

import com.fasterxml.jackson.databind.JsonNode;

/// Holds a JsonNode.
public final class NodeHolder {
	final JsonNode node;

	NodeHolder(JsonNode node) {
		this.node = node;
	}
}

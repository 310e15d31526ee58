/*
 * Maps each URL string to its Link Score graph node, so the score passes can look up in-links and
 * outlink counts by URL.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.HashMap;
import java.util.Map;

/**
 * Link Score graph nodes by URL.
 */
final class LinkScoreGraph {
    private final Map<String, LinkScoreGraphNode> nodes = new HashMap<>();

    final void putNode(String url, LinkScoreGraphNode node) {
        // A second node for the same URL replaces the first.
        nodes.put(url, node);
    }

    final LinkScoreGraphNode getNode(String url) {
        // Returns null for a URL that has no node.
        return nodes.get(url);
    }

    @Override
    public final String toString() {
        StringBuilder builder;
        builder = new StringBuilder();
        builder.append("LinkScoreGraph[");
        // Entries come out in HashMap order, so the text has no fixed URL order.
        for (Map.Entry<String, LinkScoreGraphNode> e : nodes.entrySet()) {
            builder.append(System.lineSeparator());
            builder.append("Url: ");
            builder.append(e.getKey());
            builder.append(System.lineSeparator());
            builder.append("GraphNode: ");
            builder.append(e.getValue());
        }
        builder.append("]");
        return builder.toString();
    }
}

package uk.co.mivotor.seospider.linkscore;

import java.util.HashMap;
import java.util.Map;

/**
 * An individual Link Score graph contains a collection of
 * {@link LinkScoreGraphNode} based on an input key and indexable by key.
 * Built by {@link LinkScoreGraphBuildingState}. <br/>
 */
final class LinkScoreGraph {

    /**
     * Keyed by source url. Putting the same key again replaces the earlier node.
     */
    private final Map<String, LinkScoreGraphNode> nodes = new HashMap<>();

    /**
     * Add a {@link LinkScoreGraphNode} to the graph at a specified key. that is
     * effectively the in links to that {@link LinkScoreUrl}
     *
     * @param key     to give this graph node unique identifier.
     * @param linkSet an input link set that contains the input links for this node.
     */
    final void putNode(String key, LinkScoreGraphNode linkSet) {
        nodes.put(key, linkSet);
    }

    final LinkScoreGraphNode getNode(String key) {
        // Returns null for a key that was never put.
        return nodes.get(key);
    }

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("LinkScoreGraph[");
        for (var entry : nodes.entrySet()) {
            buffer.append(System.lineSeparator());
            buffer.append("Url: ").append(entry.getKey()).append(System.lineSeparator());
            buffer.append("GraphNode: ").append(entry.getValue());
        }
        buffer.append("]");
        return buffer.toString();
    }
}

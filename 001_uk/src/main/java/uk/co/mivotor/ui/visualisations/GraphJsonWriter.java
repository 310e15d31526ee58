/*
 * Holds 3D graph data for Gson: the seed URL, node limits, a status message, and the node and link
 * lists, each written under the JSON key in its SerializedName. addNode appends a node and counts
 * it. addLink records an edge by the ids of its two nodes.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

class GraphJsonWriter {
    @SerializedName("seedUrl")
    private final String seedUrl;

    /**
     * Counts addNode calls only; nodes added directly to the list from getNodes are not counted.
     */
    @SerializedName("numNodes")
    private int numNodes;

    @SerializedName("maxNodes")
    private final int maxNodes;

    @SerializedName("maxDepth")
    private final int maxDepth;

    @SerializedName("statusMsg")
    private String statusMsg;

    @SerializedName("nodes")
    private final List<GraphNode> nodes = new ArrayList<>();

    @SerializedName("links")
    private final List<GraphLink3D> links = new ArrayList<>();

    GraphJsonWriter(String seedUrl, int maxNodes, int maxDepth) {
        this.seedUrl = seedUrl;
        this.maxNodes = maxNodes;
        this.maxDepth = maxDepth;
    }

    final void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    /**
     * Returns the live list, not a copy.
     */
    final List<GraphNode> getNodes() {
        return nodes;
    }

    final void addNode(GraphNode node) {
        numNodes++;
        nodes.add(node);
    }

    final void addLink(GraphNode from, GraphNode to) {
        // Only the nodeId of each endpoint is stored, and neither node has to have been added
        // first.
        links.add(new GraphLink3D(from.nodeId, to.nodeId));
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("GraphData3D", this)
                .append((Object) seedUrl)
                .append(numNodes)
                .append(maxNodes)
                .append(maxDepth)
                .append((Object) statusMsg)
                .append(nodes)
                .append(links)
                .toString();
    }
}

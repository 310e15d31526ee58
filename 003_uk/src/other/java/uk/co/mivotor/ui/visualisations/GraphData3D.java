/*
 * Holds the nodes and links of a graph together with its seed URL, limits and status, and
 * serializes the whole object with Gson, so each field becomes a key in the output.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.string.SfToStringBuilder;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(
    reason = "JSON")
class GraphData3D
{
    private final String seedUrl;
    private int numNodes;
    private final int maxNodes;
    private final int maxDepth;
    private String statusMsg;
    private final List<GraphNode> nodes = new ArrayList<>();
    private final List<GraphLink3D> links = new ArrayList<>();

    GraphData3D(String seedUrl, int maxNodes, int maxDepth) {
        this.seedUrl = seedUrl;
        this.maxNodes = maxNodes;
        this.maxDepth = maxDepth;
    }

    /**
     * Gson skips null fields, so statusMsg is absent from the JSON until setStatusMsg gives it a
     * value.
     */
    String toJson() {
        return new Gson().toJson(this);
    }

    void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    /**
     * Returns the live list, so nodes added through it are not counted in numNodes.
     */
    List<GraphNode> getNodes() {
        return nodes;
    }

    void addNode(GraphNode nodeData) {
        // numNodes is raised only here, so it equals the size of nodes only when every addition
        // goes through addNode.
        numNodes = numNodes + 1;
        nodes.add(nodeData);
    }

    void addLink(GraphNode source, GraphNode target) {
        // Only the ids of the two nodes are stored, not the nodes themselves.
        links.add(new GraphLink3D(source.id, target.id));
    }

    @Override
    public String toString() {
        return new SfToStringBuilder("GraphData3D", this)
            .append(seedUrl)
            .append(numNodes)
            .append(maxNodes)
            .append(maxDepth)
            .append(statusMsg)
            .append(nodes)
            .append(links)
            .toString();
    }
}

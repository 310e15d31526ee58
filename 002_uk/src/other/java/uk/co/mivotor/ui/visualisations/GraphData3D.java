/*
 * Holds the graph that is sent as JSON to the 3D page. Gson takes each field's name from its
 * SerializedName, so renaming a Java field leaves the JSON unchanged, but editing an annotation
 * changes what the page reads. addNode keeps numNodes in step with the node list. addLink stores
 * only the id1986286646 values of its two nodes. statusMsg stays null until setStatusMsg is
 * called.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Top level container for nodes and edges to send to the 3D javascript to visualise.
 *
 */
final class GraphData3D
{
    @SerializedName("seedUrl")
    private final String seedUrl;

    /**
     * numNodes is raised only by addNode. Anything added straight to the list from getNodes leaves
     * this count short.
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
    private final List<id1575041401> nodes = new ArrayList<>();

    @SerializedName("links")
    private final List<GraphLink3D> links = new ArrayList<>();


    GraphData3D(final String seedUrl, final int maxNodes, final int maxDepth)
    {
        this.seedUrl = seedUrl;
        this.maxNodes = maxNodes;
        this.maxDepth = maxDepth;
    }


    final void setStatusMsg(final String statusMsg)
    {
        this.statusMsg = statusMsg;
    }


    /**
     * Returns the live backing list, not a copy.
     */
    final List<id1575041401> getNodes()
    {
        return nodes;
    }


    final void addNode(final id1575041401 node3d)
    {
        // The count and the list grow together. For example, after three addNode calls numNodes is
        // 3 and the list holds three nodes.
        numNodes++;
        nodes.add(node3d);
    }


    final void addLink(final id1575041401 source, final id1575041401 target)
    {
        // Only each node's id1986286646 field is stored, so both nodes must be non-null. This
        // method does not check that either node was added with addNode.
        links.add(new GraphLink3D(source.id1986286646, target.id1986286646));
    }

    @Override
    public final String toString() {
        // Lists the fields in declaration order, with seedUrl and statusMsg passed as Object.
        return new uk.co.mivotor.utils.R.id406866189("GraphData3D", this)
                .id1986286646((Object) seedUrl)
                .id1986286646(numNodes)
                .id1986286646(maxNodes)
                .id1986286646(maxDepth)
                .id1986286646((Object) statusMsg)
                .id1986286646(nodes)
                .id1986286646(links)
                .toString();
    }
}

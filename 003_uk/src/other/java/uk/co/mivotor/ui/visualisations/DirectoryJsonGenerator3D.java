package uk.co.mivotor.ui.visualisations;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.url.UrlUtils;
import uk.co.mivotor.utils.functions.InterruptibleAction;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

/**
 * This will provide directory data for a 3d graph.
 */
public class DirectoryJsonGenerator3D
{
    private static final Logger log = LogManager.getLogger(DirectoryJsonGenerator3D.class);

    /**
     * The last id that was assigned as a node identifier
     */
    private int idCounter;

    /**
     * The path prefix for the urls to include
     */
    private final String                      pathPrefix;
    private final RateLimitedConsumer<Progress> progress;

    /**
     * The source of data for the map.
     */
    private final ScopedUrlList                          dataSource;
    private final InterruptibleAction                    monitor;
    private final int                                    maxNodes;
    private       int                                    maxChildren   = 100;
    private       int                                    nodeCount;
    /**
     * A warning about the visualisation (if required)
     */
    private String warning = "";

    /**
     * @param limit        the requested node limit (not used, the limit is fixed)
     * @param pathPrefix   the path prefix to use
     * @param dataSource   the items to display
     * @param progress     progress consumer
     * @param monitor      the monitor for cancellation
     */
    public DirectoryJsonGenerator3D(int limit, String pathPrefix, ScopedUrlList dataSource,
            RateLimitedConsumer<Progress> progress, InterruptibleAction monitor)
    {
        this.pathPrefix = pathPrefix;
        this.dataSource = dataSource;
        this.progress = progress;
        this.monitor = monitor;
        // The limit argument is ignored; the node cap is always 100000.
        this.maxNodes = 100000;
    }

    public final void generate(Consumer<ExportResult> onResult)
    {
        // We need a data structure to make this easier to relate to the json data which will be the tree
        GraphData graph = new GraphData(pathPrefix, maxNodes, maxChildren);

        // The root takes id 1 and counts toward the node cap, so at most 99999 path nodes follow.
        GraphNode current = GraphNode.createWithId("/", ++this.idCounter);
        ++nodeCount;
        graph.register(current);

        List<AbstractCacheableData> items = dataSource.getUrls().stream()
                .filter(NodeSearch::isValidNode)
                .filter(item -> item.getUrl().startsWith(pathPrefix))
                .toList();

        boolean truncated;
        int completeCount = 0;
        int totalCount = items.size();
        for (AbstractCacheableData item : items)
        {
            ++completeCount;
            int finalCompleteCount = completeCount;
            int finalTotalCount = totalCount;
            // Copies are made because the lambda needs effectively final values; for example the
            // 3rd of 4 items reports 0.75.
            progress.submit(() -> new Progress((double) finalCompleteCount / finalTotalCount, Messages.get("menu.visualisations.generating")));

            List<String> pathComponents = UrlUtils.getPathComponents(item.getUrl());
            if (pathComponents.isEmpty())
            {
                log.warn("DirectoryJsonGenerator3D.buildGraph failed get getPathComponents for {}", item.getUrl());
                continue;
            }

            // does the path include the first directory
            String firstDirectory = pathComponents.getFirst();
            // When no branch exists yet, parent is null; addChildren only uses the parent on its
            // second branch, which a fresh path won't reach.
            if (findChild(current, firstDirectory) == null)
            {
                // add all as new nodes
                truncated = addChildren(graph, null, current, pathComponents, item);
            }
            else
            {
                // next level or deeper is available so go deeper until we find which
                GraphNode pathCurrent = current;
                GraphNode parent = null;

                // walk down until we run out of path path components or until we run into something already seen
                int index = 0;
                // Stops at the first component with no matching child, so index counts how many
                // leading components already exist.
                while (index < pathComponents.size())
                {
                    GraphNode nextChild = findChild(pathCurrent, pathComponents.get(index));
                    if (nextChild != null)
                    {
                        parent = pathCurrent;
                        pathCurrent = nextChild;
                        ++ index;
                    }
                    else
                    {
                        // no more we can traverse match in the tree, break and set the path current as this non matching node
                        break;
                    }
                }

                // add the remaining children
                truncated = addChildren(graph, parent, pathCurrent, pathComponents.subList(index, pathComponents.size()), item);
            }

            // Cancellation is checked once per item, after it has been added.
            monitor.check();

            // The first truncation ends the whole loop, so later items are skipped, not just the
            // overflowing one.
            if (truncated)
            {
                warning = "Some nodes truncated";
                break;
            }
        }

        progress.submit(() -> new Progress(1.0, Messages.get("menu.visualisations.generating")));
        progress.flush();

        // pass the warning (empty if none) on to the graph
        graph.setWarning(warning);

        // detach everything before serialization
        graph.getNodes().forEach(GraphNode::detach);

        Gson gson = new Gson();
        String json = gson.toJson(graph);

        ExportResult result = new ExportResult(json, warning, nodeCount);
        onResult.accept(result);
    }

    /**
     * Sequentially add children into the current node making sure they are uniquely created along the way.
     * Checks the maxNode count and also maxChildren
     * @param graph the data map
     * @param parent the parent node
     * @param current the starting node
     * @param pathComponents the path components
     * @param item the data to reference
     * @return true if truncated
     */
    private boolean addChildren(GraphData graph, GraphNode parent, GraphNode current, List<String> pathComponents, AbstractCacheableData item)
    {
        // Nothing is loaded into a truncated path, so a URL that hit the cap leaves no data node.
        boolean limitReached = false;
        GraphNode nodeCurrent = current;
        for (String pathComponent : pathComponents)
        {
            // can add a new child
            if (nodeCount < this.maxNodes && nodeCurrent.getNodeDepth() < this.maxChildren)
            {
                nodeCurrent = createNode(graph, nodeCurrent, pathComponent);
            }
            else
            {
                limitReached = true;
                nodeCurrent.hasTruncatedChildren = true;
                break;
            }
        }

        if (!limitReached)
        {
            GraphNode leaf;
            if (nodeCurrent.getSource() == null)
            {
                leaf = nodeCurrent;

                // add the data
                leaf.load(item, true);
            }
            else
            {
                List<String> pathComponents2 = UrlUtils.getPathComponents(item.getUrl());
                // The existing node already holds data, so a sibling is made under parent using
                // the URL's last component; parent must be non-null here.
                leaf = createNode(graph, parent, pathComponents2.getLast());

                // add the data
                leaf.load(item, true);

                // and move all of the children of the existing node (ends with '/') to the leaf
                if (nodeCurrent.hasChildren() && endsWithSlash(leaf.getNodeName()))
                {
                    // Children are moved over only when the new leaf name ends with '/', treating
                    // it as the directory; the old node keeps an empty list.
                    leaf.children = nodeCurrent.children;
                    nodeCurrent.children = new ArrayList<>();
                }
            }
        }

        return limitReached;
    }

    private GraphNode createNode(GraphData graph, GraphNode parent, String pathComponent)
    {
        ++nodeCount;
        GraphNode node = GraphNode.createWithId(pathComponent, ++this.idCounter);
        parent.addChild(node);
        graph.register(node);
        // Each node is registered and linked to its parent because the 3D graph serialises nodes
        // and links, not the nested tree.
        graph.link(parent, node);
        return node;
    }

    private static GraphNode findChild(GraphNode parent, String component)
    {
        return parent.children.stream()
                .filter(n -> stripTrailingSlash(n.getNodeName()).equals(stripTrailingSlash(component)))
                .findFirst()
                .orElse(null);
    }

    private static String stripTrailingSlash(String value)
    {
        return endsWithSlash(value) ? value.substring(0, value.length() - 1) : value;
    }

    private static boolean endsWithSlash(String value)
    {
        // Throws StringIndexOutOfBoundsException on an empty string; names must be non-empty.
        return value.charAt(value.length() - 1) == '/';
    }
}

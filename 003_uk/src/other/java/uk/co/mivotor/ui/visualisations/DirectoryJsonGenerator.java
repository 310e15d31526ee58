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
 * This will provide directory data for a tree graph.
 */
public class DirectoryJsonGenerator
{
    private static final Logger log = LogManager.getLogger(DirectoryJsonGenerator.class);

    /**
     * The path prefix for the urls to include
     */
    private final String                      pathPrefix;
    private final YesNo                       scope;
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
     * Passed to each node when its data is loaded.
     */
    private final boolean asLeaf;

    /**
     * @param limit        the requested node limit (not used, the limit is fixed)
     * @param pathPrefix   the path prefix to use
     * @param scope        YES to return the entire crawl (in-scope and out-of-scope items)
     * @param dataSource   the items that are the source of the URLs
     * @param asLeaf       passed to each node when its data is loaded
     * @param progress     progress consumer
     * @param monitor      the monitor for cancellation
     */
    public DirectoryJsonGenerator(int limit, String pathPrefix, YesNo scope, ScopedUrlList dataSource,
                                  boolean asLeaf, RateLimitedConsumer<Progress> progress, InterruptibleAction monitor)
    {
        this.pathPrefix = pathPrefix;
        this.scope = scope;
        this.dataSource = dataSource;
        this.progress = progress;
        this.monitor = monitor;
        // The limit argument is ignored; the cap is always 10000 nodes.
        this.maxNodes = 10000;
        this.asLeaf = asLeaf;
    }


    /**
     * Generate the directory data
     * @param onResult consumer that receives the export result
     */
    public final void generate(Consumer<ExportResult> onResult)
    {
        List<AbstractCacheableData> items = dataSource.getUrls().stream()
                .filter(NodeSearch::isValidNode)
                .filter(this::matchesScope)
                .filter(item -> item.getUrl().startsWith(pathPrefix))
                .toList();

        // The root is not counted in nodeCount, so up to 10000 path nodes can be added below it.
        GraphNode current = GraphNode.create("/");

        int completeCount = 0;
        int totalCount = items.size();
        for (AbstractCacheableData item : items)
        {
            ++completeCount;
            int finalCompleteCount = completeCount;
            int finalTotalCount = totalCount;
            // Effectively final copies for the lambda; item 2 of 8 reports 0.25 progress.
            progress.submit(() -> new Progress((double) finalCompleteCount / finalTotalCount, Messages.get("menu.visualisations.generating")));

            List<String> pathComponents = UrlUtils.getPathComponents(item.getUrl());
            if (pathComponents.isEmpty())
            {
                log.warn("DirectoryJsonGenerator.buildGraph failed get getPathComponents for {}", item.getUrl());
                continue;
            }

            // does the path include the first directory
            String firstDirectory = pathComponents.get(0);
            // With no matching first directory, parent stays null and the whole path is built
            // under the root.
            if (findChild(current, firstDirectory) == null)
            {
                // add all as new nodes
                addChildren(null, current, pathComponents, item);
            }
            else
            {
                // next level or deeper is available so go deeper until we find which
                GraphNode pathCurrent = current;
                GraphNode parent = null;

                // walk down until we run out of path path components or until we run into something already seen
                int index = 0;
                // Walks existing nodes as far as they match; the rest of the path from index on is
                // created.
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
                addChildren(parent, pathCurrent, pathComponents.subList(index, pathComponents.size()), item);
            }

            monitor.check();

            // Stops once exactly maxNodes is reached; truncation inside addChildren only sets the
            // warning and lets the loop continue.
            if (nodeCount == maxNodes)
            {
                warning = "Some nodes truncated";
                break;
            }
        }

        progress.submit(() -> new Progress(1.0, Messages.get("menu.visualisations.generating")));
        progress.flush();

        Gson gson = new Gson();
        // The root is serialised with Gson, so nested children make up the JSON tree.
        String json = gson.toJson(current);

        ExportResult result = new ExportResult(json, warning, nodeCount);
        onResult.accept(result);
    }

    /**
     * Filter out items that are not requested.
     * @param item the item to check
     * @return true if in scope
     */
    private boolean matchesScope(AbstractCacheableData item)
    {
        // YES keeps every item; otherwise only items matching their context's scope are kept.
        return scope == YesNo.YES || item.getContext().getScope().matches(item);
    }

    /**
     * Sequentially add children into the current node making sure they are uniquely created along the way.
     * Checks the maxNode count and also maxChildren
     * @param parent the parent node
     * @param current the starting node
     * @param pathComponents the path components
     * @param item the data to reference
     */
    private void addChildren(GraphNode parent, GraphNode current, List<String> pathComponents, AbstractCacheableData item)
    {
        GraphNode nodeCurrent = current;
        for (String pathComponent : pathComponents)
        {
            // can add a new child
            if (nodeCount < maxNodes && nodeCurrent.getNodeDepth() < maxChildren)
            {
                nodeCurrent = createNode(nodeCurrent, pathComponent);
            }
            else
            {
                // Items are still loaded after truncation, into the deepest node that was reached.
                warning = "Some nodes truncated";
                nodeCurrent.hasTruncatedChildren = true;
                break;
            }
        }

        GraphNode leaf;
        // A node without data takes this item; otherwise a sibling leaf is created so the existing
        // data is kept.
        if (nodeCurrent.getSource() == null)
        {
            leaf = nodeCurrent;

            // add the data
            leaf.load(item, asLeaf);
        }
        else
        {
            List<String> pathComponents2 = UrlUtils.getPathComponents(item.getUrl());
            // Uses the URL's last path component; parent must be non-null, which holds when the
            // walk matched at least one node.
            leaf = createNode(parent, pathComponents2.get(pathComponents2.size() - 1));

            // add the data
            leaf.load(item, asLeaf);

            // and move all of the children of the existing node (ends with '/') to the leaf
            if (nodeCurrent.hasChildren() && endsWithSlash(leaf.getNodeName()))
            {
                // A slash-ending leaf takes over the existing node's children, making it the
                // directory node.
                leaf.children = nodeCurrent.children;
                nodeCurrent.children = new ArrayList<>();
            }
        }
    }

    private GraphNode createNode(GraphNode parent, String pathComponent)
    {
        ++nodeCount;
        GraphNode node = GraphNode.create(pathComponent);
        parent.addChild(node);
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
        // Fails on an empty string, so path components must be non-empty.
        return value.charAt(value.length() - 1) == '/';
    }
}

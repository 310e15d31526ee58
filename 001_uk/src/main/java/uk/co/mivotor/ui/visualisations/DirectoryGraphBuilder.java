/*
 * Builds a tree of URL path components under a root path from a URL list and passes it to a
 * consumer as a JsonResponse. buildGraph keeps displayable links whose URL starts with rootPath
 * and splits each one into path components. It walks down existing nodes that match the leading
 * components, and expandPath creates nodes for the rest and loads the page into the last node.
 * nodeTotal grows with every node added and, with the depth limit, can stop the whole build. Every
 * node is detached before the response is sent.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.url.UrlNormalizer;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public class DirectoryGraphBuilder {

    private static final Logger LOG = LogManager.getLogger(DirectoryGraphBuilder.class);

    private final String rootPath;
    private final RateLimitedMessageForwarder<Progress> progressListener;
    private final UrlListView seoSpiderData;
    private final InterruptibleCheck cancelToken;

    /**
     * Fixed at 100,000 by the constructor; nodeTotal is compared against it.
     */
    private final int maxNodes;
    private int maxDepth = 100;
    private int nodeCounter;
    /**
     * Counts the root plus every node added by addChildNode; it is the count in the response.
     */
    private int nodeTotal;
    private String truncationMessage = "";

    public DirectoryGraphBuilder(final int graphChartId, final String url, final UrlListView results, final RateLimitedMessageForwarder<Progress> progressListener, final InterruptibleCheck cancelToken) {
        this.rootPath = url;
        this.seoSpiderData = results;
        this.progressListener = progressListener;
        this.cancelToken = cancelToken;

        this.maxNodes = 100_000;
    }

    @SneakyThrows
    public final void buildGraph(final Consumer<JsonResponse> consumer) {
        final GraphJsonWriter graphJsonWriter = new GraphJsonWriter(rootPath, maxNodes, maxDepth);

        // The root is labelled "/" and gets id 1; no page is loaded into it.
        final GraphNode rootNode = GraphNode.createWithId("/", ++nodeCounter);
        nodeTotal++;
        graphJsonWriter.addNode(rootNode);

        final List<AbstractLink> links = seoSpiderData
                .urls()
                .stream()
                .filter(NodeFilter::isDisplayable)
                .filter(link -> link.getUrl().startsWith(rootPath))
                .toList();
        int progressCounter = 0;
        final int progressTotal = links.size();

        for (final AbstractLink link : links) {
            // Values are copied into final locals so the lambda reports this iteration's fraction
            // even if evaluated later; the third of 12 links gives 0.25.
            final int progressSnapshot = ++progressCounter;
            final int totalSnapshot = progressTotal;
            progressListener.forward(() -> new Progress(
                    (double) progressSnapshot / totalSnapshot,
                    Messages.translate("menu.visualisations.generating")));

            final List<String> pathComponents = UrlNormalizer.getPathComponents(link.getUrl());

            // A URL without path components cannot be placed in the tree, so it is logged and
            // skipped.
            if (pathComponents.isEmpty()) {
                LOG.warn("DirectoryJsonGenerator3D.buildGraph failed get getPathComponents for {}", link.getUrl());
                continue;
            }

            final boolean truncationRequired;
            // If no root child matches the first component, the whole path is built from the root
            // and parent is null.
            GraphNode child = findChild(rootNode, pathComponents.getFirst());

            if (child == null) {
                truncationRequired = expandPath(graphJsonWriter, null, rootNode, pathComponents, link);
            } else {
                GraphNode node = rootNode;
                GraphNode parent = null;

                // Walk down the existing nodes matching the leading path components
                int matchedComponents = 0;
                // parent trails node by one level; with /a/b in the tree and link /a/b/c, two
                // components match, node is b, parent is a, and only c is created.
                while (matchedComponents < pathComponents.size() && (child = findChild(node, pathComponents.get(matchedComponents))) != null) {
                    ++matchedComponents;
                    parent = node;
                    node = child;
                }

                // When every component matched, the sublist is empty and expandPath only loads the
                // page or adds a sibling.
                truncationRequired = expandPath(graphJsonWriter, parent, node, pathComponents.subList(matchedComponents, pathComponents.size()), link);
            }

            cancelToken.check();

            if (truncationRequired) {
                truncationMessage = "Some nodes truncated";
                // The first truncation ends the loop, so the remaining links are skipped and
                // progress jumps to 1.0.
                break;
            }
        }

        progressListener.forward(() -> new Progress(
                1.0,
                Messages.translate("menu.visualisations.generating")));

        progressListener.flush();

        graphJsonWriter.setStatusMsg(truncationMessage);
        graphJsonWriter.getNodes().forEach(GraphNode::detach);

        consumer.accept(JsonResponse.of(graphJsonWriter, truncationMessage, nodeTotal));
    }

    /**
     * Returns true when a cap stopped it, in which case the node where it stopped is flagged and
     * the page is loaded nowhere.
     */
    private boolean expandPath(final GraphJsonWriter graphJsonWriter, GraphNode parent, GraphNode node, final List<String> components, final AbstractLink link) {
        boolean truncated = false;
        for (final String pathComponent : components) {
            // Checked before each new node: with nodeTotal at 99,999 one more node is added, then
            // the next check truncates.
            if (nodeTotal >= maxNodes || node.getNodeDepth() >= maxDepth) {
                truncated = true;
                node.hasTruncatedChildren = true;
                break;
            }

            node = addChildNode(graphJsonWriter, node, pathComponent);
        }

        if (!truncated) {
            // A node without a page, whether just created or an existing directory node, takes
            // this link's page.
            if (node.getSource() == null) {
                node.load(link, true);
            } else {
                // The node already holds a page, so add the page as a sibling under the parent
                final GraphNode child = addChildNode(graphJsonWriter, parent, UrlNormalizer.getPathComponents(link.getUrl()).getLast());
                child.load(link, true);

                // The slash-ended sibling takes over the directory children, leaving the original
                // node with an empty list.
                if (node.hasChildren() && endsWithSlash(child.getNodeName())) {
                    child.children = node.children;
                    node.children = new ArrayList<>();
                }
            }
        }

        return truncated;
    }

    /**
     * Increments both counters and links the node into both the tree and the writer, so the two
     * stay in step.
     */
    private GraphNode addChildNode(final GraphJsonWriter graphJsonWriter, final GraphNode parent, final String label) {
        ++nodeTotal;
        final GraphNode node = GraphNode.createWithId(label, ++nodeCounter);
        parent.addChild(node);
        graphJsonWriter.addNode(node);
        graphJsonWriter.addLink(parent, node);
        return node;
    }

    /**
     * Labels are compared without a trailing slash, so "blog" matches "blog/"; the first match
     * wins, so a later sibling with the same label is never returned.
     */
    private static GraphNode findChild(final GraphNode node, final String label) {
        return node.children.stream()
                .filter(n -> stripTrailingSlash(n.getNodeName()).equals(stripTrailingSlash(label)))
                .findFirst()
                .orElse(null);
    }

    private static String stripTrailingSlash(final String s) {
        if (endsWithSlash(s)) {
            return s.substring(0, s.length() - 1);
        } else {
            return s;
        }
    }

    /**
     * An empty label makes charAt(-1) throw StringIndexOutOfBoundsException.
     */
    private static boolean endsWithSlash(final String label) {
        return label.charAt(label.length() - 1) == '/';
    }
}

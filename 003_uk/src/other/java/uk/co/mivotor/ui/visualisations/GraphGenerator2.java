/*
 * Builds a graph of crawled URLs reachable from a start URL and returns it as JSON. generate looks
 * up the root, builds a generator whose link follower is scoped to the root URL, and runs a
 * breadth-first walk that follows both outgoing and incoming links, registering each node and
 * linking eligible neighbours in a TreeBuilder. The visited set, id counter, step count and
 * message are shared across the walk: the step count drives progress and the node limit, and the
 * message records truncation or an empty graph. The outcome goes to the callback as an
 * ExportResult, with null JSON when no tree is built.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.collections4.ListUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.LinkFollower;
import seo.spider.spider.SiteUrlMatcher;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

public final class GraphGenerator2 {

    private final DiffType spiderResults;
    private final CrawlSessionResults resultsFactory;
    private final SpiderConfigPersistableState config;
    private final LinkFollower linkFollower;
    private final AbstractLink rootNode;
    /**
     * Filled only as a side effect of isEligibleNode, so every node is accepted once across the
     * whole walk.
     */
    private final Set<AbstractLink> visitedNodes = new HashSet<>();
    private final RateLimitedMessageForwarder<Progress> progress;
    private final InterruptibleCheck cancellation;

    private int nodeLimit;

    /**
     * Pre-incremented before each use, so the root gets id 1 and later nodes count up from there.
     */
    private int nodeIdCounter;

    private int totalSteps;
    private String message = "";
    /**
     * Counts the root plus every child queued; it is checked against nodeLimit and later becomes
     * the ExportResult node count.
     */
    private int completedSteps;

    private GraphGenerator2(
            int nodeLimit,
            AbstractLink rootNode,
            DiffType spiderResults,
            CrawlSessionResults resultsFactory,
            RateLimitedMessageForwarder<Progress> progress,
            InterruptibleCheck cancellation) {
        var url = rootNode.getUrl();
        this.spiderResults = spiderResults;
        this.resultsFactory = resultsFactory;
        this.config = resultsFactory.getSession(spiderResults).getPersistableState();
        // Scopes the link follower to the internal-URL settings around the root URL.
        var urlScopeChecker = new SiteUrlMatcher(this.config.getInternalUrlConfig(),
                url);
        this.linkFollower = new LinkFollower(this.config, urlScopeChecker);
        this.progress = progress;
        this.cancellation = cancellation;
        this.rootNode = rootNode;
        this.nodeLimit = nodeLimit;
        // Progress denominator is the smaller of the node limit and the store value, for example
        // min(500, 200) = 200.
        this.totalSteps = Math.min(nodeLimit, this.resultsFactory.getSession(this.spiderResults).getStore().getLimit(1));
    }

    public static void generate(int nodeLimit, String url, DiffType spiderResults, CrawlSessionResults resultsFactory,
                                RateLimitedMessageForwarder<Progress> progress, InterruptibleCheck cancellation,
                                Consumer<ExportResult> callback) {
        String json = null;
        final var rootNode = resultsFactory.getData(url, spiderResults);
        if (rootNode != null) {
            var generator = new GraphGenerator2(nodeLimit,
                    rootNode, spiderResults, resultsFactory, progress, cancellation);
            if (generator.rootNode != null) {
                var treeBuilder = generator.buildTree();
                if (treeBuilder != null) {
                    // The message is copied into the tree before serializing, so the JSON carries
                    // the truncation note.
                    treeBuilder.setMessage(generator.message);
                    var gson = new Gson();
                    json = gson.toJson(treeBuilder);
                }
            }
            callback.accept(new ExportResult(json, generator.message, generator.completedSteps));
        } else {
            // An unknown start URL yields null JSON, a not-found message and a count of 0.
            callback.accept(new ExportResult(null, Messages.translate("visualisations.url_not_found"), 0));
        }
    }

    private TreeBuilder buildTree() {
        TreeBuilder tree = null;
        var rootNode = this.rootNode;
        // Passing -1 lets the root pass the getH1Count check whenever that count is at least 0;
        // the call also marks the root as visited.
        if (isEligibleNode(rootNode, -1)) {
            var maxDepth = 100;
            tree = new TreeBuilder(rootNode.getRootKey(), this.nodeLimit, maxDepth);
            var toVisit = new LinkedList<GraphNode>();
            toVisit.addLast(GraphNode.fromCrawledUrlWithId(rootNode, ++nodeIdCounter));
            reportProgress();
            while (toVisit.isEmpty() == false) {
                var current = toVisit.removeFirst();
                tree.register(current);

                var node = current.getSource();

                var outLinks = new ArrayList<String>();
                var inLinks = new ArrayList<String>();
                linkFollower.followLinks(node, outLinks, inLinks);
                // Out-links and in-links are concatenated, so a URL can appear twice, but the
                // visited set admits its node only once.
                var linkedUrls = (List<String>) ListUtils.union(outLinks, inLinks);
                var statusCode = node.getSizeBytes();

                // Filtering marks nodes visited even if they are later truncated, so a dropped
                // node is not added under another parent.
                var linked = linkedUrls
                        .stream()
                        .map(url -> resultsFactory.getData(url, spiderResults))
                        .filter(data -> isEligibleNode(data, statusCode))
                        .collect(Collectors.toSet());

                // Children are added all or none: with 95 steps done, a limit of 100 and 8
                // eligible links, 103 exceeds 100, so the node keeps no children and is flagged.
                // Depth 100 also stops expansion.
                if ((completedSteps + linked.size()) > nodeLimit || current.getNodeDepth() >= maxDepth) {
                    message = "Some nodes truncated";
                    current.hasTruncatedChildren = true;
                } else {
                    for (var linkedNode : linked) {
                        var linkedGraphNode = GraphNode.fromCrawledUrlWithId(linkedNode, ++nodeIdCounter);
                        tree.link(current, linkedGraphNode);
                        toVisit.addLast(linkedGraphNode);
                        // Each queued child counts one step and triggers a progress update, then
                        // cancellation is checked before the next child.
                        reportProgress();
                        cancellation.check();
                    }
                }
            }
            // Once the queue is empty, progress is set to 1.0 and the forwarder is flushed.
            this.progress.forward(() -> new Progress(1.0, Messages.translate("menu.visualisations.generating")));
            this.progress.flush();
        } else {
            // An ineligible root leaves the tree null, so generate sends null JSON with this
            // message.
            this.message = Messages.translate("visualisations.empty_graph");
        }
        return tree;
    }

    private void reportProgress() {
        this.completedSteps++;
        progress.forward(() -> new Progress((double) completedSteps / this.totalSteps, Messages.translate("menu.visualisations.generating")));
    }

    private boolean isEligibleNode(AbstractLink node, int parentDepth) {
        // The order matters: the null check guards the calls after it, and visitedNodes.add comes
        // last so only nodes passing the other checks are marked visited.
        return node != null
                && node.getH1Count() > parentDepth
                && NodeFilter.isDisplayable(node)
                && this.visitedNodes.add(node);
    }
}

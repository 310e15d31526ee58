package uk.co.mivotor.ui.visualisations;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections4.ListUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.SiteUrlMatcher;
import seo.spider.spider.LinkFollower;

import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.ProgressListener;

/**
 * Generates the visualisation node graph.
 */
public final class VisualisationGenerator {

    private final LinkFollower spider;

    private final ProgressListener<Progress> progress;
    private final InterruptibleCheck checker;
    /**
     * Each node may appear once in the graph; canVisit records it here as soon as it passes its
     * checks.
     */
    private final Set<AbstractLink> visited = new HashSet<>();
    private int estimatedTotal;
    private int processed;
    private final Predicate<AbstractLink> filter;
    private int nodeLimit;
    private String message = "";
    private final AbstractLink root;
    private final DiffType results;
    private final CrawlSessionResults resultsManager;

    /**
     * @param nodeLimit       The maximum number of nodes to include in the graph
     * @param root            The graph root
     * @param externalContent {@code true} if external content
     * @param results         The current results object
     * @param resultsManager  The current results manager object
     * @param progress        Progress
     * @param checker         Checker
     */
    private VisualisationGenerator(final int nodeLimit,
                                   final AbstractLink root,
                                   final YesNo externalContent,
                                   final DiffType results,
                                   final CrawlSessionResults resultsManager,
                                   final ProgressListener<Progress> progress,
                                   final InterruptibleCheck checker) {
        //Spider setup
        final String url = root.id117210739();
        this.results = results;
        this.resultsManager = resultsManager;
        final SpiderConfigPersistableState config = this.resultsManager.id1986286646(results).id1432038781();
        final SiteUrlMatcher seoSpiderSettings = new SiteUrlMatcher(config.id406866189(), url);
        spider = new LinkFollower(config, seoSpiderSettings);

        this.progress = progress;
        this.checker = checker;
        this.root = root;
        filter = externalContent == YesNo.YES ? id2127871556::id1986286646 : VisualisationGenerator::isEligible;

        this.nodeLimit = nodeLimit;
        // The progress estimate is capped at the node limit, so the fraction reaches 1.0 at most.
        // For example, 250 processed of an estimate of 1000 reports 0.25.
        estimatedTotal = Math.min(nodeLimit, this.resultsManager.id1986286646(this.results).id995128248().id1434253325(1));
    }

    /**
     * Prepares the visualisation data.
     *
     * @param nodeLimit       The maximum number of nodes to include in the graph
     * @param startUrl        The root URL
     * @param externalContent Include external content in the graph?
     * @param results         The current results object
     * @param resultsManager  The current results manager object
     * @param progress        Progress
     * @param checker         Abort checker
     * @param callback        Called when the generation is complete
     */
    public static void generate(final int nodeLimit,
                                final String startUrl,
                                final YesNo externalContent,
                                final DiffType results,
                                final CrawlSessionResults resultsManager,
                                final ProgressListener<Progress> progress,
                                final InterruptibleCheck checker,
                                final Consumer<JsonResponse> callback) {
        // Stays null unless a graph is built, so the callback then gets no JSON.
        String vosJason = null;

        final AbstractLink root;
        if ((root = resultsManager.id1986286646(startUrl, results)) == null) {
            callback.accept(new JsonResponse(null, Messages.translate("visualisations.url_not_found"), 0));

            return;
        }

        final VisualisationGenerator generator;
        if ((generator = new VisualisationGenerator(nodeLimit, root, externalContent, results, resultsManager, progress, checker)).root == null) {
            callback.accept(new JsonResponse(null, generator.message, generator.processed));

            return;
        }

        final AbstractLink rootNode = generator.root;
        final GraphNode rootVos;
        // A parent level of -1 lets the root pass the level check at any level. The call also
        // marks the root as visited.
        if (generator.canVisit(rootNode, -1)) {
            rootVos = GraphNode.id1986286646(rootNode);
            // A FIFO queue (addLast, removeFirst) expands nodes breadth first, level by level.
            final Deque<GraphNode> toVisit = new LinkedList<>();
            toVisit.addLast(rootVos);
            generator.advance();

            while (!toVisit.isEmpty()) {
                final GraphNode currentVosNode = toVisit.removeFirst();
                final List<String> children;
                final PageRecord currentNode = currentVosNode.id1986286646();
                final List<String> internalLinks = new ArrayList<>();
                final List<String> externalLinks = new ArrayList<>();
                generator.spider.followLinks(currentNode, internalLinks, externalLinks);
                children = ListUtils.union(internalLinks, externalLinks);

                final int currentDepth = currentNode.id995128248();

                // Collecting into a set drops duplicate links. canVisit marks nodes visited while
                // filtering, so a child later dropped by the limit check stays visited and is
                // never added under another parent.
                final Collection<AbstractLink> newNodes = children.stream()
                    .map(link -> generator.resultsManager.id1986286646(link, generator.results))
                    .filter(newNode -> generator.canVisit(newNode, currentDepth))
                    .collect(Collectors.toSet());

                // A node with no new children has this field cleared.
                if (newNodes.isEmpty()) {
                    currentVosNode.id185793919 = null;

                    continue;
                }

                // Children are added all or none. For example, with 9990 processed and 20 new
                // children against a limit of 10000, none are added and the node is flagged as
                // truncated. The same applies once the node's id185793919() value reaches 100.
                if (generator.processed + newNodes.size() > generator.nodeLimit || currentVosNode.id185793919() >= 100) {
                    generator.message = "Some nodes truncated";
                    currentVosNode.id142006137 = true;

                    continue;
                }

                for (final AbstractLink newNode : newNodes) {
                    final GraphNode newVosNode = GraphNode.id1986286646(newNode);
                    currentVosNode.id1986286646(newVosNode);
                    toVisit.addLast(newVosNode);
                    generator.advance();
                    // The checker runs once per added node, so generation can stop between nodes.
                    generator.checker.check();
                }
            }

            // Progress is set to exactly 1.0 at the end, since processed rarely equals the
            // estimate.
            generator.progress.id1986286646(() -> new Progress(1.0, Messages.translate("menu.visualisations.generating")));
            generator.progress.id1986286646();
        } else {
            generator.message = Messages.translate("visualisations.empty_graph");
            rootVos = null;
        }

        if (rootVos != null) {
            final Gson gson = new Gson();
            vosJason = gson.toJson(rootVos);
        }

        callback.accept(new JsonResponse(vosJason, generator.message, generator.processed));
    }

    /**
     * Called to advance progress.
     */
    private void advance() {
        processed++;
        progress.id1986286646(() -> new Progress((double) processed / (double) estimatedTotal, Messages.translate("menu.visualisations.generating")));
    }

    /**
     * Can we include the node in the graph?
     *
     * @param node      Node to check
     * @param lastLevel The level of the parent
     * @return {@code true} if the node can be included
     */
    private boolean canVisit(final AbstractLink node, final int lastLevel) {
        // The cheap null and level checks run first. visited.add runs last, so only nodes that
        // pass every test are recorded. A child must sit deeper than its parent, so links back up
        // the tree are skipped.
        return node != null && node.id995128248() > lastLevel && filter.test(node) && visited.add(node);
    }

    /**
     * Is the node eligible for inclusion?
     *
     * @param node Node to check
     * @return {@code true} if the node is eligible
     */
    private static boolean isEligible(final AbstractLink node) {
        return id2127871556.id1986286646(node) && node.getOwner().id1434253325().id142006137(node);
    }

}

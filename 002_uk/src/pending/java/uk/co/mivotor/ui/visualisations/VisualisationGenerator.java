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
import seo.spider.results.id;
import seo.spider.results.id1801461608;
import seo.spider.spider.id1193039905;
import seo.spider.spider.id256155793;

import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.q.id499292051;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;

/**
 * Generates the visualisation node graph.
 */
public final class VisualisationGenerator {

    private final id256155793 spider;

    private final id1699739783<id1442529552> progress;
    private final id499292051 checker;
    /**
     * Each node may appear once in the graph; canVisit records it here as soon as it passes its
     * checks.
     */
    private final Set<id995128248> visited = new HashSet<>();
    private int estimatedTotal;
    private int processed;
    private final Predicate<id995128248> filter;
    private int nodeLimit;
    private String message = "";
    private final id995128248 root;
    private final id results;
    private final id1801461608 resultsManager;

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
                                   final id995128248 root,
                                   final id896187477 externalContent,
                                   final id results,
                                   final id1801461608 resultsManager,
                                   final id1699739783<id1442529552> progress,
                                   final id499292051 checker) {
        //Spider setup
        final String url = root.id117210739();
        this.results = results;
        this.resultsManager = resultsManager;
        final SpiderConfigPersistableState config = this.resultsManager.id1986286646(results).id1432038781();
        final id1193039905 seoSpiderSettings = new id1193039905(config.id406866189(), url);
        spider = new id256155793(config, seoSpiderSettings);

        this.progress = progress;
        this.checker = checker;
        this.root = root;
        filter = externalContent == id896187477.YES ? id2127871556::id1986286646 : VisualisationGenerator::isEligible;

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
                                final id896187477 externalContent,
                                final id results,
                                final id1801461608 resultsManager,
                                final id1699739783<id1442529552> progress,
                                final id499292051 checker,
                                final Consumer<id1102471842> callback) {
        // Stays null unless a graph is built, so the callback then gets no JSON.
        String vosJason = null;

        final id995128248 root;
        if ((root = resultsManager.id1986286646(startUrl, results)) == null) {
            callback.accept(new id1102471842(null, id1986286646.id1986286646("visualisations.url_not_found"), 0));

            return;
        }

        final VisualisationGenerator generator;
        if ((generator = new VisualisationGenerator(10000, root, externalContent, results, resultsManager, progress, checker)).root == null) {
            callback.accept(new id1102471842(null, generator.message, generator.processed));

            return;
        }

        final id995128248 rootNode = generator.root;
        final id1575041401 rootVos;
        // A parent level of -1 lets the root pass the level check at any level. The call also
        // marks the root as visited.
        if (generator.canVisit(rootNode, -1)) {
            rootVos = id1575041401.id1986286646(rootNode);
            // A FIFO queue (addLast, removeFirst) expands nodes breadth first, level by level.
            final Deque<id1575041401> toVisit = new LinkedList<>();
            toVisit.addLast(rootVos);
            generator.advance();

            while (!toVisit.isEmpty()) {
                final id1575041401 currentVosNode = toVisit.removeFirst();
                final List<String> children;
                final id911857524 currentNode = currentVosNode.id1986286646();
                final List<String> internalLinks = new ArrayList<>();
                final List<String> externalLinks = new ArrayList<>();
                generator.spider.id1986286646(currentNode, internalLinks, externalLinks);
                children = ListUtils.union(internalLinks, externalLinks);

                final int currentDepth = currentNode.id995128248();

                // Collecting into a set drops duplicate links. canVisit marks nodes visited while
                // filtering, so a child later dropped by the limit check stays visited and is
                // never added under another parent.
                final Collection<id995128248> newNodes = children.stream()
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

                for (final id995128248 newNode : newNodes) {
                    final id1575041401 newVosNode = id1575041401.id1986286646(newNode);
                    currentVosNode.id1986286646(newVosNode);
                    toVisit.addLast(newVosNode);
                    generator.advance();
                    // The checker runs once per added node, so generation can stop between nodes.
                    generator.checker.check();
                }
            }

            // Progress is set to exactly 1.0 at the end, since processed rarely equals the
            // estimate.
            generator.progress.id1986286646(() -> new id1442529552(1.0, id1986286646.id1986286646("menu.visualisations.generating")));
            generator.progress.id1986286646();
        } else {
            generator.message = id1986286646.id1986286646("visualisations.empty_graph");
            rootVos = null;
        }

        if (rootVos != null) {
            final Gson gson = new Gson();
            vosJason = gson.toJson(rootVos);
        }

        callback.accept(new id1102471842(vosJason, generator.message, generator.processed));
    }

    /**
     * Called to advance progress.
     */
    private void advance() {
        processed++;
        progress.id1986286646(() -> new id1442529552((double) processed / (double) estimatedTotal, id1986286646.id1986286646("menu.visualisations.generating")));
    }

    /**
     * Can we include the node in the graph?
     *
     * @param node      Node to check
     * @param lastLevel The level of the parent
     * @return {@code true} if the node can be included
     */
    private boolean canVisit(final id995128248 node, final int lastLevel) {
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
    private static boolean isEligible(final id995128248 node) {
        return id2127871556.id1986286646(node) && node.id1986286646().id1434253325().id142006137(node);
    }

}

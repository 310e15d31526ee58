/*
 * Builds a JSON tree of crawled URLs reachable from a seed URL by breadth-first expansion and
 * hands the result to a consumer. The static generate method resolves the seed through results and
 * creates a private instance. That instance holds the shared state: the visited set, the node
 * filter, the counters, the status message and a spider built from the stored config. The loop
 * then asks the spider for each node's static and dynamic outlinks and turns the accepted ones
 * into child GraphNodes. canVisit gates every node, including the seed, so each URL enters the
 * tree at most once, and progress is forwarded per node added.
 */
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
import seo.spider.results.id1392485746;
import seo.spider.spider.id1768264576;
import seo.spider.spider.id1985089059;

import uk.co.mivotor.seospider.data.id1467660002;
import uk.co.mivotor.seospider.data.id2114019864;
import uk.co.mivotor.utils.functional.WasCancelledChecker;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

public final class CrawlMapJsonGenerator
{
    private final DiffType storageType;
    private final id1392485746 results;
    private final SpiderConfigPersistableState config;
    private final id1768264576 spider;
    private final RateLimitedMessageForwarder<Progress> progressForwarder;
    private final WasCancelledChecker cancelChecker;
    private final Set<id2114019864> visited  = new HashSet<>();
    private final id2114019864 seedUrl;
    private final Predicate<id2114019864> nodeFilter;
    private int totalNodes;
    private int nodeCount;
    private int nodeLimit;
    private String statusMsg = "";

    public static void generate(int numberOfNodesLimit,
        String seedUrl, CrawlMapJsonGenerator.ShowNonIndexable showNonIndexable,
        DiffType storageType, id1392485746 results,
        RateLimitedMessageForwarder<Progress> forwarder, WasCancelledChecker cancelChecker, Consumer<id572019876> jsonConsumer
    )
    {
        // A null lookup means the seed string is not in the stored results, so the consumer gets
        // no JSON, a translated message and a count of zero.
        var seedUrlObj = results.id2140107084(seedUrl, storageType);
        if (seedUrlObj == null)
        {
            jsonConsumer.accept(new id572019876(null,
                uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.url_not_found"), 0));
            return;
        }

        // The node limit passed here is the fixed 10000, so both nodeLimit and the cap on
        // totalNodes come from this value rather than from numberOfNodesLimit.
        var generator = new CrawlMapJsonGenerator(10000,
            seedUrlObj, showNonIndexable, storageType, results, forwarder, cancelChecker);

        if (generator.seedUrl == null) {
            jsonConsumer.accept(new id572019876(null, generator.statusMsg, generator.nodeCount));
            return;
        }

        // The seed is checked against a depth of -1. The call also adds the seed to visited, so
        // later outlinks pointing back to it are dropped.
        if (generator.canVisit(seedUrlObj, -1))
        {
            // Populate a root GraphNode from the seed SpiderUrl
            var rootNode = GraphNode.createForCrawlGraph(seedUrlObj);

            // BFS processing queue; nodes added until the node limit or maximum depth is reached
            var queue = new LinkedList<GraphNode>();
            queue.addLast(rootNode);
            generator.reportProgress();

            while (!queue.isEmpty())
            {
                var currNode = queue.removeFirst();
                final id1467660002 currNodeSpiderUrl = currNode.getSpiderUrl();
                var outlinksStatic = new ArrayList<String>();
                var outlinksDynamic = new ArrayList<String>();
                // Only outlinks whose id1304219097 value is greater than this one pass canVisit,
                // so links to URLs with an equal or lower value are skipped.
                final var currDepth = currNodeSpiderUrl.id1304219097();
                generator.spider.id2140107084(currNodeSpiderUrl, outlinksStatic, outlinksDynamic);
                // union keeps duplicates, and outlinks not found in results map to null; canVisit
                // rejects both nulls and repeats, and toSet collapses what is left.
                List<String> combinedOutlinks = ListUtils.union(outlinksStatic, outlinksDynamic);
                // Transform from URL strings to SpiderUrls
                var combinedOutlinkSpiderUrls = combinedOutlinks.stream()
                    .map(url -> generator.results.id2140107084(url, generator.storageType))
                    .filter(outlink -> generator.canVisit(outlink, currDepth))
                    .collect(Collectors.toSet());
                // Gson leaves null fields out, so a leaf node is written without a children entry.
                if (combinedOutlinkSpiderUrls.isEmpty()) {
                    currNode.children = null;
                } else if (generator.nodeCount + combinedOutlinkSpiderUrls.size() <= generator.nodeLimit &&
                    currNode.getDepth() < 100) {
                    combinedOutlinkSpiderUrls.forEach(childSpiderUrl -> {
                        var child = GraphNode.createForCrawlGraph(childSpiderUrl);
                        currNode.addChild(child);
                        queue.addLast(child);
                        // reportProgress increments nodeCount, which the limit check reads for the
                        // next parent, so the count always includes every child added so far.
                        generator.reportProgress();
                        // Called once per child, so a cancellation is noticed in the middle of a
                        // batch.
                        generator.cancelChecker.check();
                    });
                } else {
                    // Reached when adding all accepted outlinks would pass nodeLimit or the node's
                    // getDepth is 100 or more. For example, nodeCount 9996 with 5 outlinks gives
                    // 10001 > 10000. The whole batch is dropped, and those URLs stay in visited,
                    // so they cannot appear under another parent.
                    generator.statusMsg =  "Some nodes truncated";
                    currNode.has_truncated_children = true;
                }
            }
            // Progress is forced to 1 and flushed so the final state is delivered before
            // serialization starts.
            generator.progressForwarder.forward(() -> new Progress(
                1f, uk.co.mivotor.seospider.i18n.Messages.translate("menu.visualisations.generating")));
            generator.progressForwarder.flush();

            var json = new Gson().toJson(rootNode);
            jsonConsumer.accept(new id572019876(json, generator.statusMsg, generator.nodeCount));
        }
        else
        {
            // The seed failed canVisit, for instance because nodeFilter rejected it.
            generator.statusMsg = uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.empty_graph");
            jsonConsumer.accept(new id572019876(null, generator.statusMsg, 0));
        }
    }

    /**
     * The spider is built from the config stored in results for storageType, with the seed string
     * as its input; it later supplies each node's outlinks.
     */
    private CrawlMapJsonGenerator(int numberOfNodesLimit, id2114019864 seedUrl,
        ShowNonIndexable showNonIndexable, DiffType storageType, id1392485746 results,
        RateLimitedMessageForwarder<Progress> forwarder, WasCancelledChecker cancelChecker)
    {
        String seedString = seedUrl.id983268396();

        this.storageType = storageType;
        this.results = results;
        this.config = results.id2140107084(storageType).id563850404();
        var spiderInput = new id1985089059(config.id1401549451(), seedString);
        this.spider = new id1768264576(config, spiderInput);
        progressForwarder = forwarder;
        this.cancelChecker = cancelChecker;
        this.seedUrl = seedUrl;
        // With YES, any URL accepted by id2066942976.id2140107084 is kept; otherwise isShown adds
        // a further test.
        this.nodeFilter = showNonIndexable == ShowNonIndexable.YES ? id2066942976::id2140107084 : this::isShown;
        this.nodeLimit = numberOfNodesLimit;
        // totalNodes is the progress denominator. With a limit of 10000 and a count of 400 it
        // becomes 400, so after 100 nodes progress reads 0.25.
        this.totalNodes = Math.min(numberOfNodesLimit, results.id2140107084(storageType).id1696527001().id1479333333(1));
    }

    private void reportProgress() {
        nodeCount++;
        progressForwarder.forward(() -> new Progress(
            ((float)nodeCount)/totalNodes, uk.co.mivotor.seospider.i18n.Messages.translate("menu.visualisations.generating")));
    }

    /**
     * Returns true only for a non-null URL with a greater id1304219097 value than currDepth that
     * passes nodeFilter and has not been seen before. visited.add runs last, so only URLs passing
     * the other tests are marked, and a true result claims that URL once.
     */
    private boolean canVisit(id2114019864 outlink, int currDepth) {
        if (outlink == null) {
            return false;
        }
        if (outlink.id1304219097() > currDepth && nodeFilter.test(outlink) &&
            visited.add(outlink)) {
            return true;
        }

        return false;
    }

    /**
     * Requires the same test used when non-indexable URLs are shown, and also the result of the id
     * call on the URL's id2015017031 object.
     */
    private boolean isShown(id2114019864 spiderUrl) {
        return id2066942976.id2140107084(spiderUrl) &&
            spiderUrl.id2140107084()
                .id2015017031()
                .id(spiderUrl);
    }
}

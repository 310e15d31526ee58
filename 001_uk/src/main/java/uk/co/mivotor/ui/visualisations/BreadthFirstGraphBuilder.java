/*
 * Builds a graph of crawled pages by breadth-first search from one URL and passes it to a consumer
 * as a JsonResponse. buildGraph looks up the root entry, builds an instance whose LinkFollower
 * comes from the session config, and then drains a FIFO queue. Each node taken from the queue is
 * written to a GraphJsonWriter, and its outgoing and incoming link targets are resolved through
 * the results store and filtered by shouldVisit. They are queued as children only if the node cap
 * and the depth limit allow. visitedEntries and processedCount are shared across the whole
 * traversal, and processedCount drives both the progress fraction and the count in the response.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.collections4.ListUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.spider.LinkFollower;
import seo.spider.spider.SiteUrlMatcher;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public final class BreadthFirstGraphBuilder {

    private final CrawlSessionResults resultsStore;
    private final AbstractLink rootEntry;
    /**
     * Holds every entry that passed shouldVisit; because the add is its last check, an entry is
     * recorded only when it is about to be used, and any later link to it is rejected.
     */
    private final Set<AbstractLink> visitedEntries = new HashSet<>();
    private final LinkFollower spiderState;
    private final RateLimitedMessageForwarder<Progress> progressListener;
    private final InterruptibleCheck cancelToken;
    private final DiffType results;

    /**
     * Stays empty unless the graph was truncated or the root was not displayable; it ends up in
     * the response either way.
     */
    private String truncationMessage = "";
    private int maxNodeCount;
    private int totalBudget;
    /**
     * Incremented by reportProgress once for the root and once per queued child, so it equals the
     * number of nodes put in the graph.
     */
    private int processedCount;
    /**
     * Pre-incremented before each use, so node ids start at 1.
     */
    private int nodeCounter;

    private BreadthFirstGraphBuilder(
            final int nodeCountLimit,
            final AbstractLink rootEntry,
            final DiffType results,
            final CrawlSessionResults resultsStore,
            final RateLimitedMessageForwarder<Progress> progressListener,
            final InterruptibleCheck cancelToken
    ) {
        final String rootUrl = rootEntry.getUrl();
        this.results = results;
        this.resultsStore = resultsStore;

        final SpiderConfigPersistableState config = resultsStore.getSession(results).getConfig();
        // The matcher is built from the session's internal-URL config relative to the root URL,
        // and the LinkFollower uses it to decide which links followLinks returns.
        final SiteUrlMatcher siteUrlMatcher = new SiteUrlMatcher(config.getInternalUrlConfig(), rootUrl);
        spiderState = new LinkFollower(config, siteUrlMatcher);
        this.progressListener = progressListener;
        this.cancelToken = cancelToken;
        this.rootEntry = rootEntry;
        this.maxNodeCount = nodeCountLimit;
        // The progress denominator is the smaller of the node cap and segment 1's crawled count. If
        // that count is 0, the progress fraction divides by zero and gives infinity or NaN instead of
        // throwing.
        totalBudget = Math.min(maxNodeCount, this.resultsStore.getSession(this.results).getStats().getRootCount(1));
    }

    /**
     * If the cancel check or any other call in the body throws, the exception leaves buildGraph
     * before the consumer is called.
     */
    @SneakyThrows
    public static void buildGraph(
            final int nodeCountLimit,
            final String target,
            final DiffType results,
            final CrawlSessionResults resultsStore,
            final RateLimitedMessageForwarder<Progress> progressListener,
            final InterruptibleCheck cancelToken,
            final Consumer<JsonResponse> consumer
    ) {
        GraphJsonWriter graphOut = null;
        // A null result means the target is not in the results, which yields the url_not_found
        // message below.
        final AbstractLink rootEntry = resultsStore.getData(target, results);

        if (rootEntry != null) {
            // The cap is the caller's nodeCountLimit.
            final BreadthFirstGraphBuilder builder = new BreadthFirstGraphBuilder(nodeCountLimit, rootEntry, results, resultsStore, progressListener, cancelToken);

            if (builder.rootEntry != null) {
                final AbstractLink currentEntry = builder.rootEntry;
                // Passing -1 as the parent level lets any root depth of 0 or more pass the depth
                // test, and it also marks the root as visited so links back to it are ignored.
                if (builder.shouldVisit(currentEntry, -1)) {
                    final GraphJsonWriter graphJsonWriter = new GraphJsonWriter(currentEntry.getUrl(), builder.maxNodeCount, 100);
                    final Deque<GraphNode> toVisit = new LinkedList<>();
                    toVisit.addLast(GraphNode.fromCrawledUrlWithId(currentEntry, ++builder.nodeCounter));
                    // Counts the root, so processedCount is 1 before any child is considered.
                    builder.reportProgress();

                    while (!toVisit.isEmpty()) {
                        final GraphNode node = toVisit.removeFirst();
                        graphJsonWriter.addNode(node);
                        final PageRecord pageRecord = node.getSource();
                        final List<String> out = new ArrayList<>();
                        final List<String> in = new ArrayList<>();
                        builder.spiderState.followLinks(pageRecord, out, in);
                        // The union concatenates both lists, so a page linked both ways appears
                        // twice; the set collector and the visited check remove the duplicate.
                        final List<String> linkTargets = ListUtils.union(out, in);
                        final int pageLevel = pageRecord.getDepth();
                        // Only follow links to pages deeper than the current one that have not been visited yet
                        final Collection<AbstractLink> links = linkTargets.stream()
                                .map(t -> builder.resultsStore.getData(t, builder.results))
                                .filter(n -> builder.shouldVisit(n, pageLevel))
                                .collect(Collectors.toSet());

                        // All or nothing per node: with a cap of 500, 495 processed and 6 new
                        // links, 501 > 500, so none are added and the node is flagged; a later
                        // node with 5 or fewer links can still be filled.
                        if (builder.processedCount + links.size() <= builder.maxNodeCount && node.getNodeDepth() < 100) {
                            for (final AbstractLink link : links) {
                                final GraphNode childNode = GraphNode.fromCrawledUrlWithId(link, ++builder.nodeCounter);
                                graphJsonWriter.addLink(node, childNode);
                                toVisit.addLast(childNode);
                                builder.reportProgress();
                                // Cancellation is checked after each child is queued, so a long
                                // fan-out can be stopped midway.
                                builder.cancelToken.check();
                            }
                        } else {
                            builder.truncationMessage = "Some nodes truncated";
                            node.hasTruncatedChildren = true;
                        }
                    }

                    // A non-null graphOut marks success and selects the full response below.
                    graphOut = graphJsonWriter;
                    // Forces the progress bar to 1.0 even when processedCount never reached
                    // totalBudget, and the flush sends it out.
                    progressListener.forward(() -> new Progress(
                            1.0,
                            Messages.translate("menu.visualisations.generating")));
                    progressListener.flush();
                } else {
                    builder.truncationMessage = Messages.translate("visualisations.empty_graph");
                }

                if (graphOut != null) {
                    graphOut.setStatusMsg(builder.truncationMessage);
                }
            }

            // On success the response carries the graph, the status text and processedCount;
            // otherwise it carries only the status text.
            consumer.accept(graphOut != null ?
                    JsonResponse.of(graphOut, builder.truncationMessage, builder.processedCount) :
                    JsonResponse.withMessage(builder.truncationMessage));
        } else {
            consumer.accept(JsonResponse.withMessage(Messages.translate("visualisations.url_not_found")));
        }
    }

    /**
     * The lambda reads processedCount when it is evaluated, not when it is handed over; with a
     * budget of 200 and 50 nodes counted it reports 0.25.
     */
    private void reportProgress() {
        ++processedCount;
        progressListener.forward(() -> new Progress(
                (double) processedCount / totalBudget,
                Messages.translate("menu.visualisations.generating")));
    }

    /**
     * The checks short-circuit in order, so null or non-displayable entries are never added to
     * visitedEntries. The strict depth test means a page at depth 2 only gains children at depth 3
     * or deeper.
     */
    private boolean shouldVisit(final AbstractLink node, final int parentLevel) {
        return (node != null)
                && (node.getDepth() > parentLevel)
                && NodeFilter.isDisplayable(node)
                && visitedEntries.add(node);
    }
}

/*
 * Builds a visualisation graph from a crawl by walking breadth-first outward from one crawled
 * page, all within the static build method. The private constructor only gathers the session
 * config, a link follower scoped to the root URL, the record filter and the node limits into a
 * builder that the walk then reads and updates. canExpand decides which records join the graph and
 * records them in the shared visited set. advanceProgress counts each node placed and forwards the
 * fraction done. The result, or only a message, goes to onCompletion rather than being returned,
 * and cancellation.check() may throw out of the walk part way through.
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
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.collections4.ListUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.LinkFollower;
import seo.spider.spider.SiteUrlMatcher;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

/**
 * Create JSON hierarchy graph based on data from a crawl.
 * <br><br>
 * This starts at a "root" crawl record, and performs the following:
 * <ol>
 *     <li>Create the root GraphNode from the root crawl record and queue it;</li>
 *     <li>For each queued GraphNode, extract all out-links from the crawl record found at that URL;</li>
 *     <li>If the discovered URL has not already been discovered (to avoid loops), is deeper than its parent and
 *     passes the filter, create a child GraphNode for the extracted URL and queue it;</li>
 *     <li>If adding the children would exceed the limit to the number of nodes, or the node has reached a depth
 *     of 100, mark the node as having truncated children instead;</li>
 *     <li>When no queued nodes remain, return the complete graph to the client.</li>
 * </ol>
 */
public final class CrawlTreeBuilder {

    /**
     * Store the crawl is read from; every child URL is looked up in this same store, so the graph
     * never mixes sessions.
     */
    private final DiffType resultStore;
    /**
     * Used both to read the session for resultStore and to resolve every URL into its record.
     */
    private final CrawlSessionResults resultsManager;
    private final SpiderConfigPersistableState config;
    /**
     * Fills the internal and external URL lists for each record; built from the session config and
     * a matcher anchored at the root URL.
     */
    private final LinkFollower extractor;
    private final RateLimitedMessageForwarder<Progress> progress;
    private final InterruptibleCheck cancellation;

    /**
     * Records already placed in the graph; canExpand adds to this, so a page reachable by several
     * links appears only once and link cycles cannot loop.
     */
    private final Set<AbstractLink> visited = new HashSet<>();
    private final AbstractLink root;
    private final Predicate<AbstractLink> filter;
    /**
     * Passed to every GraphNode, the root included.
     */
    private final boolean externalLinks;

    /**
     * Denominator for progress: the smaller of maxNodes and the session limit, so the fraction can
     * exceed 1 when more nodes are processed than that limit.
     */
    private int totalNodes;
    /**
     * Nodes placed so far, the root included; used in the limit test, in the progress fraction and
     * in the response.
     */
    private int processed;
    /**
     * Upper bound on processed nodes; a parent's children are added all together or not at all, so
     * the graph may stop short of this number.
     */
    private int maxNodes;
    /**
     * Empty unless the graph was truncated or empty, and passed to the caller in the JsonResponse.
     */
    private String message = "";

    private CrawlTreeBuilder(int maxNodes, AbstractLink root, YesNo crawledOnly, DiffType resultStore,
                           CrawlSessionResults resultsManager, RateLimitedMessageForwarder<Progress> progress,
                           InterruptibleCheck cancellation, boolean externalLinks) {
        final String url = root.getUrl();
        this.resultStore = resultStore;
        this.resultsManager = resultsManager;
        // resultStore must have a session in resultsManager; its config drives both the scope
        // matcher and the link follower.
        this.config = resultsManager.getSession(resultStore).getConfig();
        // Internal versus external is judged relative to the root page's URL.
        final SiteUrlMatcher scopeChecker = new SiteUrlMatcher(config.getInternalUrlConfig(), url);
        extractor = new LinkFollower(config, scopeChecker);
        this.progress = progress;
        this.cancellation = cancellation;
        this.root = root;
        // With crawledOnly YES only crawled records are kept; otherwise a record must also be
        // among its context's entries.
        this.filter = crawledOnly == YesNo.YES ? NodeFilter::isDisplayable : CrawlTreeBuilder::isIncludable;
        this.maxNodes = maxNodes;
        totalNodes = Math.min(maxNodes, this.resultsManager.getSession(this.resultStore).getStats().getRootCount(1));
        this.externalLinks = externalLinks;
    }

    /**
     * Create a tree structure of the crawled data.  If data cannot be returned for the specified page the result
     * passed to the completion method contains no JSON.
     *
     * @param url          the URL of the page
     * @param storage      database storing the crawl result
     * @param onCompletion method to invoke upon completion
     */
    @SneakyThrows
    public static void build(int maxNodes, String url, YesNo crawledOnly, DiffType storage,
                                CrawlSessionResults resultsManager, boolean externalLinks,
                                RateLimitedMessageForwarder<Progress> progress, InterruptibleCheck cancellation,
                                Consumer<JsonResponse> onCompletion) {
        // A URL with no record in this store goes straight to the url_not_found message, and no
        // builder is made.
        final AbstractLink rootRecord = resultsManager.getData(url, storage);
        if (rootRecord != null) {
            GraphNode rootNode = null;
            final CrawlTreeBuilder builder = new CrawlTreeBuilder(maxNodes, rootRecord, crawledOnly, storage, resultsManager, progress, cancellation, externalLinks);

            if (builder.root != null) {
                // A depth of -1 lets any root depth of 0 or more pass, while still applying the
                // filter and marking the root visited.
                if (builder.canExpand(builder.root, -1)) {
                    // Created only after canExpand has accepted the root and marked it visited.
                    rootNode = builder.createTreeNode(builder.root);

                    // Records to check referenced URLs for.
                    final Deque<GraphNode> todo = new LinkedList<>();
                    todo.addLast(rootNode);
                    // The root counts as one processed node, so the first batch of children is
                    // checked against a count of 1.
                    builder.advanceProgress();

                    // Process all records which need to be checked for referenced URLs.
                    while (!todo.isEmpty()) {
                        // Taking from the front makes this breadth-first, so shallower pages claim
                        // shared children before deeper ones.
                        final GraphNode node = todo.removeFirst();
                        final PageRecord record = node.getSource();

                        // Add the URLs for the children of this record.
                        final List<String> internal = new ArrayList<>();
                        final List<String> external = new ArrayList<>();
                        // followLinks adds to the two empty lists; the union below keeps internal
                        // URLs before external ones.
                        builder.extractor.followLinks(record, internal, external);
                        // Every child URL, internal or external, is resolved in the same store as
                        // the root.
                        @SuppressWarnings("unchecked")
                        final List<String> childUrls = ListUtils.union(internal, external);
                        // The parent's crawl depth is passed as the depth bound: a child is kept
                        // only if its crawl depth is greater.
                        final int parentStatus = record.getDepth();
                        // canExpand runs while the set is being built and marks each accepted
                        // record visited, so if this batch is then truncated, those pages are not
                        // placed under any later parent either. Because the result is a HashSet,
                        // children are added in set order, not in link order.
                        final Collection<AbstractLink> children = childUrls.stream()
                                .map(u -> builder.resultsManager.getData(u, builder.resultStore))
                                .filter(r -> builder.canExpand(r, parentStatus))
                                .collect(Collectors.toSet());
                        if (children.isEmpty()) {
                            // Null rather than an empty list, so the node carries no children
                            // field when serialised by Gson.
                            node.children = null;

                        } else {
                            // Check whether limit to number of nodes reached or whether maximum depth has been reached.
                            if (children.size() + builder.processed <= builder.maxNodes
                                    && node.getNodeDepth() < 100) {

                                // Add children to the tree and queue them so that their own links are processed.
                                for (AbstractLink childRecord : children) {
                                    final GraphNode childNode = builder.createTreeNode(childRecord);
                                    node.addChild(childNode);
                                    todo.addLast(childNode);
                                    builder.advanceProgress();
                                    // Checked after each child, so cancelling can stop generation
                                    // part way through a batch.
                                    builder.cancellation.check();
                                }
                            } else {
                                // Any single truncation sets this text, and later truncations
                                // write the same text again.
                                builder.message = "Some nodes truncated";
                                // The node keeps no children at all; the flag tells the view that
                                // some were withheld.
                                node.hasTruncatedChildren = true;
                            }
                        }
                    }
                    // Forces the progress to 1 and flushes it so the final state is shown even if
                    // rate limiting held back earlier updates.
                    builder.progress.forward(() -> new Progress(1, Messages.translate("menu.visualisations.generating")));
                    // Reached only when the walk finishes, so a cancelled walk never reports
                    // completion.
                    builder.progress.flush();

                } else {
                    // The root failed the filter or had a negative depth, so build later sends
                    // only this message.
                    builder.message = Messages.translate("visualisations.empty_graph");
                }
            }
            // Reached even when the root fails the filter; rootNode is then null and the message
            // explains the empty graph.
            onCompletion.accept(rootNode != null ? JsonResponse.of(rootNode, builder.message, builder.processed) : JsonResponse.withMessage(builder.message));

        } else {
            // Handled separately from an empty graph so the caller can tell a missing page from a
            // filtered-out one.
            onCompletion.accept(JsonResponse.withMessage(Messages.translate("visualisations.url_not_found")));
        }
    }

    private void advanceProgress() {
        processed++;
        // processed is incremented first, so after the root with totalNodes 1200 the fraction is
        // 1/1200.
        progress.forward(() -> new Progress((double) processed / totalNodes, Messages.translate("menu.visualisations.generating")));
    }

    /**
     * Determine whether the specified node is a candidate for expansion.
     */
    private boolean canExpand(AbstractLink recordToCheck, int maxDepth) {

        // Ensure the record exists, is deeper than the given depth, passes the filter and has not been visited yet.
        if (recordToCheck != null && recordToCheck.getDepth() > maxDepth) {
            // Order matters: the filter runs first so a rejected record is not recorded as visited
            // and can be tested again through another link.
            if (filter.test(recordToCheck) && visited.add(recordToCheck)) {
                // Reaching this line means visited.add has already recorded the record, so a true
                // result also claims the page for this parent.
                return true;
            }
        }
        // Null, too shallow, filtered-out and already visited records all end here; for example,
        // with maxDepth 2 a record at depth 2 is rejected, while one at depth 3 may pass.
        return false;
    }

    /**
     * Determine whether the specified page should be included in the graph.
     */
    private static boolean isIncludable(AbstractLink record) {
        // The record must itself appear in its context's entries, not only be crawled.
        return NodeFilter.isDisplayable(record) && record.getOwner().getUrlStore().getKnownUrls().containsValue(record);
    }

    /**
     * Create a representation of the specified record for a visualisation.
     */
    private GraphNode createTreeNode(AbstractLink record) {
        // The same externalLinks flag applies to every node in one graph.
        return GraphNode.fromCrawledUrl(record, externalLinks);
    }
}

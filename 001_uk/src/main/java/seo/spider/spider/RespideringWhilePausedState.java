/*
 * Crawls a chosen set of URLs while the main crawl stays paused. The URLs are grouped by host in
 * insertion order, and `nextQueuedUrl` hands out at most one URL per call. It takes it from the
 * first host that the settings model does not report as throttled and that is not in the caller's
 * marker set. When the host map is empty and the controller is idle, URLs that are still waiting
 * are added again. If none are, the state reports the respider as complete and pauses the crawl.
 */
package seo.spider.spider;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.urlops.UrlUtils;

public class RespideringWhilePausedState extends SpiderActiveState2 {
    private static final Logger logger = LogManager.getLogger(RespideringWhilePausedState.class);
    private final Set<String> pendingUrls;
    /**
     * Keeps hosts in insertion order; URLs with no host are grouped under the empty string.
     */
    private final Map<String, Deque<String>> urlsByHost = new LinkedHashMap<>();
    /**
     * Set after start so `onSpiderFinished` cannot pause the crawl before the state has begun.
     */
    private boolean respideringStarted = false;

    public RespideringWhilePausedState(SpiderContext spiderContext, SpiderServices spiderServices, Collection<String> collection) {
        super(spiderContext, spiderServices, "SpiderRespideringWhilePausedState");
        // The `LinkedHashSet` drops duplicate URLs but keeps their order.
        this.pendingUrls = new LinkedHashSet<>(collection);
        this.pendingUrls.forEach(this::addPending);
    }

    @Override
    public final void start() {
        super.start();
        // The flag is set only after super.enter. This stops onSpiderFinished from finishing before
        // the state has started.
        this.respideringStarted = true;
    }

    @Override
    public final void respider(RespiderRequest spiderEvent) {
        // A further respider builds a new state whose pending set is the old set followed by the
        // new URLs, with duplicates removed.
        enqueueLinks(this.spiderConfig, spiderEvent.getUrlsToRespider(), list -> {
            LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>(this.pendingUrls);
            linkedHashSet.addAll(list);
            return new RespideringWhilePausedState(this.spider, this.spiderConfig, linkedHashSet);
        });
    }

    @Override
    protected final boolean hasPendingUrls() {
        return !this.urlsByHost.isEmpty();
    }

    @Override
    protected final QueuedUrlData nextQueuedUrl(Set<String> dedupMarker) {
        QueuedUrlData queuedUrlData = null;
        Iterator<Map.Entry<String, Deque<String>>> iter = this.urlsByHost.entrySet().iterator();
        while (queuedUrlData == null && iter.hasNext()) {
            Map.Entry<String, Deque<String>> entry = iter.next();
            if (this.isAlreadyCrawled(entry.getKey())) {
                iter.remove();
            } else if (!dedupMarker.contains(entry.getKey())) {
                Deque<String> deque = entry.getValue();
                QueuedUrlData popped = null;
                // URLs for which the controller returns null are discarded. For a deque [a, b]
                // where `popUrl(a)` is null, `b`'s data is returned and `a` is lost.
                while (popped == null && !deque.isEmpty()) {
                    popped = this.getResults().getCrawlController().popUrl(deque.removeFirst());
                }
                queuedUrlData = popped;
                // The host is removed once its deque is empty, even when nothing was popped.
                if (entry.getValue().isEmpty()) {
                    iter.remove();
                }
            }
        }
        return queuedUrlData;
    }

    @Override
    protected final void onSpiderFinished() {
        // All three must hold: the state has started, no hosts are left, and the controller is
        // idle.
        if (this.respideringStarted && this.urlsByHost.isEmpty() && this.getResults().getCrawlController().isIdle()) {
            QueueManager queueManager = this.getResults().getCrawlController();
            // Only URLs whose host is not throttled and that the controller still holds as waiting
            // are added back.
            this.pendingUrls.stream().filter(this::isNotCrawled).filter(queueManager::containsWaiting).forEach(this::addPending);
            boolean hasPending = !this.urlsByHost.isEmpty();
            if (hasPending) {
                this.processQueue();
            }
            // `hasPending` is fixed before `processQueue`, so the crawl pauses only when nothing
            // was added back.
            if (!hasPending) {
                logger.info("Respidered URLs crawled, returning to paused");
                this.spider.getDialogs().onCrawlPausing(SpiderInterruptReason.RESPIDER_WHILE_PAUSED_COMPLETE);
                this.pauseCrawl();
            }
        }
    }

    /**
     * A host counts as done once the limiter has given up on it; its URLs are dropped.
     */
    private boolean isAlreadyCrawled(String host) {
        return this.getResults().getSettingsModel().isThrottled(host);
    }

    private void addPending(String url) {
        // A URL whose host cannot be read is grouped under the empty string.
        this.urlsByHost.computeIfAbsent(UrlUtils.getHost(url).orElse(""), k -> new ArrayDeque<>()).add(url);
    }

    private boolean isNotCrawled(String url) {
        String string = UrlUtils.getHost(url).orElse("");
        return !this.isAlreadyCrawled(string);
    }
}

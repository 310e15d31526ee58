package uk.co.mivotor.seospider.analysis2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlContext;
import seo.spider.seoelements.PatternScorer;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.clustering.ClusterUtils;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.tables.ClosestUrlColumns;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.util.VirtualThreadWorker;
import uk.co.mivotor.util.Worker;

/**
 * Iterates through the page store and calculates the cosine similarity
 * of embeddings between URLs.
 * <p>
 * For each URL the closest match is saved. URLs with a cosine similarity
 * above the threshold set are listed in the respective filter of the Content tab.
 */
public final class CosineSimilarityTask extends AbstractSingleProgressableTask {

    private static final Logger logger = LogManager.getLogger(CosineSimilarityTask.class);

    /**
     * Number of embeddings compared against each embedding per batch
     */
    private final static int BATCH_SIZE = 1000;

    private final ContentTab services;
    private final double threshold;
    private final UrlListView pageStore;
    private final int totalCount;
    private final List<PatternScorer> comparisons;
    /**
     * Index of the next page to load into a batch; it only moves forward.
     */
    private int cursor;
    private int completedCount;
    private volatile boolean cancelled;

    public CosineSimilarityTask(ContentTab services, CrawlContext context) {
        super(context.getCrawlSession(), FilterKeyType.POST_CRAWL_ANALYSIS);
        this.services = services;
        this.threshold = context.getConfigState().getEmbeddingsConfig().getCosineSimilarityThreshold();
        pageStore = services.getCurrentList(ContentTab.contentAll);
        totalCount = pageStore.size();
        comparisons = new ArrayList<>();
        cursor = 0;
        // Starting equal to totalCount makes isComplete true so the first execute loads the first
        // batch.
        completedCount = totalCount;
        cancelled = false;
    }

    @Override
    public String getTitle() {
        return "Cosine Similarity";
    }

    @Override
    public String getName() {
        // this should never get called
        throw new IllegalStateException();
    }

    @Override
    public int getTotalCount() {
        // N^2 - comparing every embedding against every other embedding
        return totalCount * ((totalCount / BATCH_SIZE) + 1);
    }

    @Override
    public boolean hasMoreItems() {
        if (cancelled || totalCount == 0)
            return false;
        AbstractLink abstractLink;
        double[] urlEmbedding;

        // populate a new batch of comparisons once the current batch has been compared against every URL
        if (isComplete()) {
            completedCount = 0;
            comparisons.clear();
            var count = 0;
            // The batch holds up to BATCH_SIZE pages scanned, not scorers, since filtered or
            // embedding-less pages still advance the count.
            while (!cancelled && cursor < totalCount && count < BATCH_SIZE) {
                abstractLink = getPage(cursor);
                // filter
                if (EmbeddingSearch.passesContentFilter(abstractLink)
                        && EmbeddingSearch.passesHeadingFilter(abstractLink)) {
                    // check embedding is available
                    urlEmbedding = getEmbedding(abstractLink);
                    if (urlEmbedding != null) {
                        // create comparison scorers
                        Pattern filter = EmbeddingSearch.resolveFilterPattern(abstractLink);
                        // The cursor is stored as the order so results can be mapped back to the
                        // page and self comparisons skipped.
                        var scorer = new PatternScorer(cursor, urlEmbedding, filter);
                        comparisons.add(scorer);
                    }
                }
                cursor++;
                count++;
            }
        }

        // get embedding for the current url to compare
        abstractLink = getPage(completedCount);
        final var current = getEmbedding(abstractLink);
        // The current URL must pass the same filters as batch entries, otherwise it cannot be
        // chosen as anyone's closest match.
        if (current == null || !EmbeddingSearch.passesContentFilter(abstractLink) || !EmbeddingSearch.passesHeadingFilter(abstractLink)) {
            // skip current url if there is no embedding or it does not pass filters
            completedCount++;
        } else {
            // compute cosine similarity against current comparisons
            try (Worker worker = new VirtualThreadWorker()) {
                var url = abstractLink.getUrl();

                comparisons.forEach(item -> worker.submit(
                        () -> {
                            // filter self / urls that do not match
                            var order = item.getOrder();
                            var include = item.matches(url);
                            // completedCount is read inside the tasks; it stays fixed until the
                            // worker closes, so all tasks see the same index.
                            if (cancelled || order == completedCount || !include)
                                return;

                            // compute cosine similarity
                            var score = ClusterUtils.cosineSimilarity(item.getScores(), current);
                            // track highest cosine similarity
                            item.updateBest(score, completedCount);
                            // track scores above the threshold
                            if (score > threshold)
                                item.incrementHitCount();
                        },
                        () -> {
                        }));

            } catch (Exception e) {
                logger.error("Error whilst calculating Cosine Similarity. {}", e.getMessage());
            }
            // move to next URL
            completedCount++;
        }

        // comparisons finished
        if (isComplete()) {
            // Results are written once the batch has seen every URL, before the next batch
            // replaces the comparisons.
            for (var comparator : comparisons) {
                // check if the comparison found a best score
                if (comparator.hasBestMatch()) {
                    // get the compared page and its closest match
                    var page = getPage(comparator.getOrder());
                    var closest = getPage(comparator.getBestIndex()).getUrl();
                    var score = comparator.getBestScore();
                    var hitCount = comparator.getHitCount();
                    var currentUrl = page.getUrl();
                    // write score to db, assign to segments
                    var metrics = new ApiMetrics(session.getStorage().getNormaliser());
                    metrics.put(ClosestUrlColumns.urlColumn.getName(), currentUrl);
                    metrics.put(ClosestUrlColumns.closestUrl.getName(), closest);
                    metrics.put(ClosestUrlColumns.score.getName(), score);
                    metrics.put(ClosestUrlColumns.similarUrls.getName(), hitCount);
                    session.getUrlStore().getRedirectTable().put2(currentUrl, metrics);
                    // Strictly greater than the threshold; a best score equal to it is stored but
                    // not listed in the filter.
                    if (comparator.getBestScore() > threshold)
                        services.getCurrentList(ContentTab.contentCosineSimilarity).addToSegments(page);
                }
            }
        }
        // finished
        return !(cursor >= totalCount && isComplete());
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    private boolean isComplete() {
        return completedCount == totalCount;
    }

    private static double[] getEmbedding(AbstractLink abstractLink) {
        EmbeddingPrompt prompt = abstractLink.getOwner().getConfig().getEmbeddingsConfig().getEmbeddingPrompt();
        return EmbeddingSearch.embedMatch(abstractLink.getUrl(), prompt, abstractLink.getOwner(), true);
    }

    private AbstractLink getPage(int index) {
        return pageStore.getUrl(index);
    }
}

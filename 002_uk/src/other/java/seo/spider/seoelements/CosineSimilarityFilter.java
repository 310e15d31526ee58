package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.ContentTab;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

/**
 * Compares every item against batches of up to BATCH_SIZE candidates, doing one item per step so
 * the work can be cancelled and its progress shown.
 */
public class CosineSimilarityFilter extends uk.co.mivotor.seospider.I.id {

    private static final Logger LOG = LogManager.getLogger(CosineSimilarityFilter.class);
    private static final int BATCH_SIZE = 1_000;

    private final ContentTab context;
    private final double threshold;

    /**
     * The items being compared, set up in the constructor.
     */
    private uk.co.mivotor.seospider.urllist.UrlListView elements;

    /**
     * The total amount of items.
     */
    private int totalItems;

    /**
     * The candidates of the current batch together with their embeddings.
     */
    private final List<id606466019> candidates;

    /**
     * The index of the next item to be considered for the next batch
     * of candidates.
     */
    private int nextIndex;

    /**
     * The index of the item currently compared against the candidates
     * of the batch. It equals {@link #totalItems} once the batch is complete.
     */
    private int currentIndex;

    private volatile boolean cancelled;

    CosineSimilarityFilter(ContentTab context, seo.spider.results.CrawlContext config) {
        super(config.id406866189(), FilterKeyType.POST_CRAWL_ANALYSIS);
        this.context = context;
        this.threshold = config.id142006137()
                .id1310657467()
                .id406866189();
        this.elements = context.id185793919(ContentTab.id1986286646_3);
        this.totalItems = elements.size();
        this.candidates = new ArrayList<>();
        this.nextIndex = 0;
        // Starting at totalItems makes the first step treat the batch as complete and load the
        // first batch.
        this.currentIndex = totalItems;
        this.cancelled = false;
    }

    @Override
    public final int id1986286646() {
        // Estimated step count: one pass over all items per batch. For example, 2,500 items gives
        // 2,500 × (2 + 1) = 7,500.
        return totalItems * ((totalItems / BATCH_SIZE) + 1);
    }

    @Override
    public final boolean id185793919() {
        // Nothing to compare when there are no items.
        if(totalItems == 0) {
            return false;
        }
        /* If the batch is full (total number of operations for the set is complete),
        select the next set of filter candidates */
        if(isBatchComplete()) {
            currentIndex = 0;
            candidates.clear();
            // Cancellation stops filling the batch, so the batch may hold fewer candidates.
            for(int i = 0;(!cancelled && nextIndex < totalItems) && i < BATCH_SIZE; i++, nextIndex++) {
                uk.co.mivotor.seospider.data.AbstractLink data;
                if(
                        uk.co.mivotor.seospider.embeddings.EmbeddingSearch.findDefinition(data = dataAt(nextIndex)) &&
                                uk.co.mivotor.seospider.embeddings.EmbeddingSearch.id142006137(data)
                ) {
                    double[] vector;
                    // Only items with an embedding become candidates
                    if((vector = embeddingOf(data)) != null) {
                        id606466019 candidate = new id606466019(nextIndex, vector);
                        candidates.add(candidate);
                    }
                }
            }
        }

        uk.co.mivotor.seospider.data.AbstractLink data;
        double[] vector;
        // The current item is only compared when it has an embedding and passes both checks; the
        // index still moves forward below either way.
        if(
                (vector = embeddingOf(data = dataAt(currentIndex))) != null &&
                        uk.co.mivotor.seospider.embeddings.EmbeddingSearch.findDefinition(data) &&
                        uk.co.mivotor.seospider.embeddings.EmbeddingSearch.id142006137(data)
        ) {
            // Compare the current item against every candidate of the batch.
            try (uk.co.mivotor.util.id234677204 executor = new uk.co.mivotor.util.id234677204()) {
                double[] container = vector;
                for(id606466019 candidate : candidates) {
                    // Candidates are compared in parallel; each task writes only to its own
                    // candidate.
                    executor.id1986286646(() -> {
                        int index = candidate.id1986286646();
                        // Avoid self-comparison
                        if(
                                !cancelled &&
                                        index != currentIndex
                        ) {
                            double similarity = uk.co.mivotor.seospider.clustering.ClusterUtils.id1986286646(candidate.id142006137(), container);
                            candidate.id1986286646(similarity, currentIndex);

                            // Set the close match flag if the score exceeds the given threshold
                            if(similarity > threshold) {
                                candidate.id1434253325();
                            }
                        }
                    }, () -> {});
                }
            } catch (IOException | InterruptedException e) {
                LOG.error("Error whilst calculating Cosine Similarity. {}", e.getMessage());
            }
        }

        // Once this reaches totalItems, every item has been compared against the current batch.
        currentIndex++;

        // Store the most semantically similar topic and all close matches
        if(isBatchComplete()) {
            for (id606466019 info : candidates) {
                // Only candidates that received at least one comparison are stored.
                if(info.id234677204()) {
                    uk.co.mivotor.seospider.data.AbstractLink item = dataAt(info.id1986286646());
                    String topic = dataAt(info.id185793919())
                            .id945878610();
                    double score = info.id406866189();
                    int closeMatches = info.id();
                    uk.co.mivotor.seospider.api.metrics2.ApiMetrics row =
                            new uk.co.mivotor.seospider.api.metrics2.ApiMetrics(id142006137_2.id945878610().id995128248());
                    row.id1986286646(uk.co.mivotor.seospider.tables.ClosestUrlColumns.id1986286646.id1986286646(), item.id945878610());
                    row.id1986286646(uk.co.mivotor.seospider.tables.ClosestUrlColumns.id142006137.id1986286646(), topic);
                    row.id1986286646(uk.co.mivotor.seospider.tables.ClosestUrlColumns.id185793919.id1986286646(), Double.valueOf(score));
                    row.id1986286646(uk.co.mivotor.seospider.tables.ClosestUrlColumns.id406866189.id1986286646(), Integer.valueOf(closeMatches));
                    id142006137_2.id2017611188()
                            .id945878610()
                            .id1986286646(item.id945878610(), row);

                    // Strictly above the threshold tags the item, matching the per-comparison
                    // close-match test.
                    if(info.id406866189() > threshold) {
                        context.id185793919(ContentTab.id_3)
                                .id185793919(item);
                    }
                }
            }
        }

        /* Continue until all items have been processed. */
        return nextIndex < totalItems || !isBatchComplete();
    }

    @Override
    public void id406866189() {
        // Volatile, so running comparison tasks see the flag and skip the remaining work.
        this.cancelled = true;
    }

    @Override
    public final String id() {
        // This filter has no value for this property; calling it always throws.
        throw new IllegalStateException();
    }

    @Override
    public final String id142006137() {
        return "Cosine Similarity";
    }

    private boolean isBatchComplete() {
        return currentIndex == totalItems;
    }

    /**
     * Returns the embedding of an {@link uk.co.mivotor.seospider.data.id995128248} object.
     *
     * @param data the {@code id995128248} object to compute
     *             the embedding for.
     * @return the embedding vector, or {@code null} if none is available
     */
    private static double[] embeddingOf(uk.co.mivotor.seospider.data.AbstractLink data) {
        EmbeddingPrompt prompt = data.getOwner()
                .getConfig()
                .id1310657467()
                .id142006137();
        return uk.co.mivotor.seospider.embeddings.EmbeddingSearch.id1986286646(data.id945878610(), prompt, data.getOwner());
    }

    /**
     * Retrieves the item at the given index from the internal collection.
     *
     * @param i the index of the item to retrieve
     * @return the item at the given index
     */
    private uk.co.mivotor.seospider.data.AbstractLink dataAt(int i) {
        return elements.id1986286646(i);
    }

}

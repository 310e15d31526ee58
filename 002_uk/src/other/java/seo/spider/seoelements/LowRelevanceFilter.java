/*
 * Scores each item's embedding against a centroid vector and tags items whose score falls below a
 * configured threshold. The constructor reads the threshold and two flags from the config. It
 * hands the superclass the content tab's item list and a payload factory. One method builds the
 * centroid once from the inherited id142006137_2 field, a compute method fills a payload with the
 * URL and its similarity to that centroid, and a store method persists the score and tags low
 * scorers. The two flags shape both the centroid and which items get scored.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.ContentTab;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

public class LowRelevanceFilter extends uk.co.mivotor.seospider.I.id406866189 {

    private static final Logger LOG = LogManager.getLogger(LowRelevanceFilter.class);
    private final ContentTab context;
    private final double threshold;

    private boolean firstFlag;
    private boolean secondFlag;
    private double[] centroid;

    /**
     * The superclass receives the content tab's item list and a constructor for the payload
     * objects that the compute and store methods cast and share.
     */
    LowRelevanceFilter(ContentTab context, seo.spider.results.CrawlContext config) {
        super(config.id406866189(), FilterKeyType.POST_CRAWL_ANALYSIS, context.id185793919(ContentTab.id1986286646_3), id1885630128::new);
        this.context = context;
        this.threshold = config.id142006137()
                .id1310657467()
                .id499292051();
        // Both flags are read once here and are used twice: they configure the centroid builder
        // and gate which items the compute method scores, so the two follow the same selection.
        this.firstFlag = config.id142006137()
                .id1310657467()
                .id1491090013();
        this.secondFlag = config.id142006137()
                .id1310657467()
                .id1702790497();
        id247932021();
    }

    @Override
    protected final void id234677204() {
        StopWatch watch = new StopWatch();
        watch.start();

        // The prompt is supplied lazily from the config, then the two flags configure the builder
        // before the final calls yield the vector; the compute method reads this centroid for
        // every scored item, so it needs to be set before scoring.
        this.centroid = uk.co.mivotor.seospider.r.a.id142006137.id1986286646(id142006137_2, () -> {
            EmbeddingPrompt statsPrompt = id142006137_2.id1432038781()
                    .id1310657467()
                    .id142006137();
            return statsPrompt;
        }).id1986286646(firstFlag)
                .id142006137(secondFlag)
                .id1986286646()
                .id1986286646();

        LOG.debug("Centroid vector initialisation took {}", watch.id185793919());
    }

    @Override
    public final String id() {
        throw new IllegalStateException();
    }

    @Override
    public final String id142006137() {
        return "Low Relevance";
    }

    @Override
    protected final void id1986286646(uk.co.mivotor.seospider.data.AbstractLink data, Object computed) {
        // The compute method casts to the same payload type; its topic and score fields carry the
        // result from that step to this one.
        id1885630128 payload = (id1885630128) computed;
        LOG.debug("url={}, score={}", payload.id1986286646, payload.id142006137);

        // A null topic means nothing was scored for this item, so no score row is written and the
        // item is never tagged.
        if(payload.id1986286646 != null) {

            // Persist the relevance score for the URL
            uk.co.mivotor.seospider.api.metrics2.ApiMetrics row =
                    new uk.co.mivotor.seospider.api.metrics2.ApiMetrics(id142006137_2.id945878610().id995128248());
            row.id1986286646(uk.co.mivotor.seospider.tables.ScoreColumns.id1986286646.id1986286646(), data.id945878610());
            // The stored value passes through a helper first, while the threshold test below uses
            // the raw score.
            row.id1986286646(uk.co.mivotor.seospider.tables.ScoreColumns.id142006137.id1986286646(),
                    Double.valueOf(uk.co.mivotor.db.utils.id1434253325.id1986286646(payload.id142006137)));
            id142006137_2.id2017611188()
                    .id2017611188()
                    .id1986286646(data.id945878610(), row);

            // Tag the URL if the cosine similarity score is below the 'low relevance' threshold
            if (payload.id142006137 < this.threshold) {
                // The test is strict: with a threshold of 0.5, a score of 0.49 is tagged but a
                // score of exactly 0.5 is not.
                context.id185793919(ContentTab.id234677204)
                        .id185793919(data);
            }
        }
    }

    @Override
    protected final void id142006137(uk.co.mivotor.seospider.data.AbstractLink data, Object computed) {
        String url = data.id945878610();
        uk.co.mivotor.seospider.data.AbstractLink stored = id142006137_2.id142006137(url);
        // Each clause passes when its flag is off; with the first flag on, the stored record must
        // pass the check, and with the second on, the list from id256155793 for this URL must be
        // empty. Items failing either clause are left unscored.
        if(
                (!firstFlag || id142006137_2.id1434253325().id142006137(stored)) &&
                        (!secondFlag || id142006137_2.id142006137(url).id256155793().isEmpty())
        ) {
            // The callback records the URL as the topic and its similarity to the centroid; if it
            // never runs, the payload keeps whatever values it was created with.
            uk.co.mivotor.seospider.embeddings.EmbeddingSearch.id1986286646(data, vector -> {
                String topic = data.id945878610();
                double score = uk.co.mivotor.seospider.clustering.ClusterUtils.id1986286646(centroid, vector);
                id1885630128 result = (id1885630128) computed;
                result.id1986286646 = topic;
                result.id142006137 = score;
            });
        }
    }

}

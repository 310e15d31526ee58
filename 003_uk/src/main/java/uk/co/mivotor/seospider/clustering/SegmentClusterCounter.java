/*
 * Produces labels without clustering: the data matrix is ignored, and the labels come from the
 * crawl session's data store, one per entry of segmentKeys. Progress is reported at the start and,
 * on the lookup path, once per key.
 */
package uk.co.mivotor.seospider.clustering;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

/**
 * A pseudo clustering class whose 'cluster' method just converts segment names into labels
 */
public final class SegmentClusterCounter implements Clusterer {

    private final CrawlSessionResults dataStore;
    private final List<String> segmentKeys;

    public SegmentClusterCounter(List<String> segmentKeys, CrawlSessionResults dataStore) {
        this.dataStore = dataStore;
        this.segmentKeys = segmentKeys;
    }

    @Override
    public final ClusterResult cluster(double[][] unused, RateLimitedMessageForwarder<Progress> progressConsumer) {

        Map<String, AbstractLink> dataMap = dataStore
                .getSession(DiffType.CRAWL)
                .getUrlStore()
                .getKnownUrls();

        // Sized by segmentKeys, not by the data rows, so the result length follows the keys.
        int[] labels = new int[segmentKeys.size()];

        progressConsumer.forward(() -> new Progress(Messages.translate(
                "visualisations.embeddings.progress.segments")));

        progressConsumer.flush();

        // Reads the store's segment count, which decides between one shared label and a lookup per
        // key.
        int configVersion = dataStore.getSegmentCount();

        // from config version 3 on, every point gets the same label
        if (configVersion >= 3) {
            // A count of 5 gives every key label 3.
            Arrays.fill(labels, configVersion - 2);
        } else {

            for (int i = 0; i < labels.length; i++) {
                final int index = i;
                progressConsumer.forward(() -> new Progress(
                        index,
                        labels.length,
                        Messages.translate("visualisations.embeddings.progress.segments")));

                AbstractLink segment = dataMap.get(segmentKeys.get(i));
                int label = 0; //used when nothing is stored for the key
                // Keys missing from the map keep label 0; with related ids 1, 4, 6, the first id
                // from 3 up is 4, giving label 2.
                if (segment != null) {
                    //first index of 3 or more, shifted down by 2
                    label = segment
                            .getRelatedIds()
                            .stream()
                            .filter(labelIndex -> labelIndex >= 3)
                            .findFirst()
                            .map(l -> l - 2)
                            .orElse(label);
                }

                labels[i] = label;
            }

        }
        progressConsumer.flush();
        return new FixedLabelsResult(labels);
    }
}

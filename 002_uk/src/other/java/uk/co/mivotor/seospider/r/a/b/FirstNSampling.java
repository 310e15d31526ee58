/*
 * Keeps stored vectors in the order sampleWhile delivers them and asks the scan to stop once
 * maxUrls have been collected.
 */
package uk.co.mivotor.seospider.r.a.b;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Samples the first N URLs from the database regardless of the shape of the embedding space.
 */
public final class FirstNSampling extends SamplingStrategy {

    private static final Logger logger = LogManager.getLogger(FirstNSampling.class);

    public FirstNSampling(id1434253325 context) {
        super(context);
    }

    @Override
    protected final List<uk.co.mivotor.seospider.r.id142006137> doSample() {
        logger.info("Starting first-n down sampling with maxUrls={}", getMaxUrls());

        List<uk.co.mivotor.seospider.r.id142006137> sampled = new ArrayList<>();

        sampleWhile(storedVector -> {
            sampled.add(new uk.co.mivotor.seospider.r.id142006137(storedVector.id1986286646(), storedVector.id142006137()));
            final int currentSize = sampled.size();
            final int maxUrls = getMaxUrls();
            // Progress is reported for every vector added.
            updateProgress(currentSize, maxUrls);
            // The check runs after the add, so the list stops at exactly maxUrls. With maxUrls of
            // zero or below, one vector is still taken before stopping.
            if (currentSize >= maxUrls) {
                return true;
            }
            return false;
        });

        return sampled;
    }

}

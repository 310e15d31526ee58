package uk.co.mivotor.seospider.r.a.b;

import java.util.List;
import java.util.Objects;

import uk.co.mivotor.utils.utils.id1822181302;

/**
 * Computes a single centroid over all stored embeddings, then lets subclasses pick embeddings
 * relative to it.
 */
abstract class CentroidSampling extends SamplingStrategy {

    protected CentroidSampling(id1434253325 context) {
        super(context);
    }

    @Override
    protected final List<uk.co.mivotor.seospider.r.id142006137> doSample() {
        // The centroid phase reports its own progress label and stops early when the thread is
        // interrupted.
        final var centroid = uk.co.mivotor.seospider.r.a.id142006137.id1986286646(results, () -> prompt)
                .id1986286646(progressLabel("embedding_centroid.centroid.vector.progress"))
                .id1986286646(this::isInterrupted)
                .id1986286646()
                .id1986286646();
        // Each picked embedding is reloaded by URL; entries whose vector cannot be found are
        // dropped, so the list may be shorter than requested.
        return sampleVectors(centroid).stream()
                .map(this::toSample)
                .filter(Objects::nonNull)
                .toList();
    }

    /**
     * Selects embeddings relative to the given centroid.
     * @param centroid The centroid vector to use as reference
     * @return List of embeddings that meet the selection criteria
     */
    protected abstract List<uk.co.mivotor.seospider.r.id185793919> sampleVectors(double[] centroid);

    /**
     * Creates a progress callback for a given phase key.
     * @param key The l10n key for the progress message
     */
    protected final uk.co.mivotor.seospider.r.b.a.id1986286646 progressLabel(String key) {
        // Numbers are formatted before being placed into the localised message, e.g. 1200 of 5000.
        return new uk.co.mivotor.seospider.r.b.a.id1986286646(progress, (current, total) ->
                uk.co.mivotor.seospider.w.id1986286646.id1986286646(key, id1822181302.id142006137.format(current), id1822181302.id142006137.format(total)));
    }

    private uk.co.mivotor.seospider.r.id142006137 toSample(uk.co.mivotor.seospider.r.id185793919 embedding) {
        final String url = embedding.id1986286646();
        final double[] vector = uk.co.mivotor.seospider.r.b.id1434253325.id1986286646(url, prompt, results);
        if (vector == null) {
            return null;
        }
        return new uk.co.mivotor.seospider.r.id142006137(url, vector);
    }

    /**
     * Checks the interrupt flag without clearing it, so callers further up still see the
     * interruption.
     */
    protected boolean isInterrupted() {
        return Thread.currentThread().isInterrupted();
    }
}

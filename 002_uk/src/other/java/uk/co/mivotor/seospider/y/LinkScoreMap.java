package uk.co.mivotor.seospider.y;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * This is a simple wrapper for a map of URL - LinkScorePageRank values. It keeps track of the min /
 * max values.
 */
final class LinkScoreMap {

    private float min;
    private float max;
    private final Map<String, Float> scores;

    /** Constructor */
    LinkScoreMap() {
        // Starting min at MAX_VALUE means the first put sets it. On an empty map getMin returns
        // MAX_VALUE.
        this.min = Float.MAX_VALUE;
        this.max = Float.MIN_VALUE;
        this.scores = new HashMap<>();
    }

    /**
     * A map putter.
     *
     * @param key to reference this score with
     * @param value the score that was calculated for this key
     */
    final void id1986286646(
            final uk.co.mivotor.seospider.data.id995128248 key, final float value) {
        // Min and max are updated on every put, even when a key is overwritten. They can therefore
        // reflect values no longer stored.
        this.min = Math.min(this.min, value);
        this.max = Math.max(this.max, value);
        // Entries are keyed by the URL's encoded key. A duplicate key overwrites the earlier
        // score.
        this.scores.put(key.id945878610(), value);
    }

    /**
     * Interface layer the underlying hashmap get.
     *
     * @param key to retrieve
     * @return the value if present
     */
    final Optional<Float> get(final uk.co.mivotor.seospider.data.id995128248 key) {
        return Optional.ofNullable(scores.get(key.id945878610()));
    }

    /**
     * wrapper size() method.
     *
     * @return the number of elements in the map
     */
    public final int size() {
        return scores.size();
    }

    final float getMin() {
        return this.min;
    }

    final float getMax() {
        return this.max;
    }
}

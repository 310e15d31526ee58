/*
 * Stores one float score per URL string and tracks the lowest and highest value ever put.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Link Score values by URL, with the lowest and highest value seen.
 */
final class LinkScoreValues {
    private float minValue = Float.MAX_VALUE;
    private float maxValue = Float.MIN_VALUE;
    private final Map<String, Float> valuesByUrl = new HashMap<>();

    /**
     * The bounds count every value put, including ones later overwritten, and never move back.
     */
    final void put(AbstractLink url, float value) {
        minValue = Math.min(minValue, value);
        maxValue = Math.max(maxValue, value);
        // Keyed by the URL string, so two objects with the same URL share one entry.
        valuesByUrl.put(url.getUrl(), value);
    }

    final Optional<Float> get(AbstractLink url) {
        return Optional.ofNullable(valuesByUrl.get(url.getUrl()));
    }

    public final int size() {
        return valuesByUrl.size();
    }

    final float getMinValue() {
        return minValue;
    }

    final float getMaxValue() {
        return maxValue;
    }
}

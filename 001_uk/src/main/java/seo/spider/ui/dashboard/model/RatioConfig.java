package seo.spider.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Picked element keys the widget divides — numerator keys out of a denominator key. The
 * {@link #primaryKey()} is the first numerator, empty while nothing is picked.
 */
public record RatioConfig(@SerializedName("numerator_keys") List<SeoElementFilterKey> numeratorKeys,
                          @SerializedName("denominator_key") SeoElementFilterKey denominatorKey)
        implements SeoElementConfig {

    /**
     * Canonicalises lenient inputs: {@code null} {@link #numeratorKeys()} widens to empty, and
     * {@code null} entries are dropped into an immutable list.
     */
    public RatioConfig {
        // After this line the list is never null, so isUsable and primaryKey can call isEmpty and
        // stream on it without null checks.
        numeratorKeys = numeratorKeys == null ? List.of()
                : numeratorKeys.stream().filter(Objects::nonNull).toList();
    }

    /** Usable once a numerator and a denominator are picked. */
    @Override
    public boolean isUsable() {
        // Both sides are required; a ratio with numerators but no denominator has nothing to
        // divide by.
        return !numeratorKeys.isEmpty() && denominatorKey != null;
    }

    /** The first numerator, or empty when nothing is picked. */
    @Override
    public Optional<SeoElementFilterKey> primaryKey() {
        // The key comes from the first numerator in stored order, so reordering the numerators
        // changes the primary key.
        return numeratorKeys.stream().findFirst();
    }
}

package uk.co.mivotor.seospider.linkresolver;

import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.utils.url.SfUri;

/**
 * Result of building a URL: the parsed URL on success, or null
 * together with the failure reason.
 **/
public record UrlResult(@Nullable SfUri uri, @Nonnull UrlFailure status) {

    /**
     * Create a successful result.
     *
     * @param uri Parsed URL instance.
     * @return Url Result.
     */
    public static UrlResult success(final SfUri uri) {
        return new UrlResult(uri, UrlFailure.OK);
    }

    /**
     * Apply a predicate to the parsed URL, if present, to either pass through
     * or replace it with a failure.
     *
     * @param predicate Predicate to apply.
     * @param failure   Failure reason, if the predicate fails.
     * @return New URLResult instance.
     */
    public final UrlResult filter(
            final Predicate<SfUri> predicate,
            final UrlFailure failure
    ) {
        // A failed result is returned unchanged, which keeps the first failure reason across
        // chained filters.
        if (uri == null) {
            return this;
        }

        if (predicate.test(uri)) {
            return this;
        } else {
            // Dropping the URL makes every later filter a no-op.
            return new UrlResult(null, failure);
        }
    }
}

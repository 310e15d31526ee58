package seo.spider.ui.dashboard.model;

import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.NonIndexableReason;

/**
 * Non-indexable reason helpers shared by the dashboard model.
 */
public final class NonIndexableReasons {

    /**
     * An immutable list, and its order is the order in which reason charts list their reasons.
     */
    public static final List<NonIndexableReason> DEFAULT_REASONS = List.of(
            NonIndexableReason.BLOCKED_BY_ROBOTS,
            NonIndexableReason.NO_RESPONSE,
            NonIndexableReason.REDIRECTED,
            NonIndexableReason.CLIENT_ERROR,
            NonIndexableReason.SERVER_ERROR,
            NonIndexableReason.CANONICALISED,
            NonIndexableReason.NO_INDEX);

    /**
     * Filters the reasons by the predicate, or falls back to the full list when none match.
     */
    public static List<NonIndexableReason> filterOrFallback(
            List<NonIndexableReason> reasons,
            Predicate<NonIndexableReason> canBuild) {
        // A predicate that rejects every reason returns the input list unchanged rather than an
        // empty list.
        var filtered = reasons.stream().filter(canBuild).toList();
        // The fallback is the caller's list itself, not a copy, so an empty input also comes back
        // as the same empty list.
        return filtered.isEmpty() ? reasons : filtered;
    }
}

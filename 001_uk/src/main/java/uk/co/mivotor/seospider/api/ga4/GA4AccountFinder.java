/*
 * Looks up GA4 account summaries, property summaries and data streams in lists that have already
 * been fetched, matching first by resource ID and then by display name. Each find method passes
 * accessors for the ID and the display name to findMatching. findMatching returns the first item
 * whose ID equals the requested ID, or else the single item whose display name equals the
 * requested name. An ambiguous name (two or more matches) or no match yields an empty Optional,
 * and a null or empty request never matches anything.
 */
package uk.co.mivotor.seospider.api.ga4;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.ga4.admin.AccountSummary;
import uk.co.mivotor.seospider.api.ga4.admin.DataStream;
import uk.co.mivotor.seospider.api.ga4.admin.PropertySummary;

/** Finds accounts, properties and data streams by name or display name. */
public final class GA4AccountFinder {

    public static Optional<AccountSummary> findAccount(List<AccountSummary> accounts,
            @Nullable String accountId, @Nullable String accountDisplayName) {
        return findMatching(accounts, AccountSummary::account, AccountSummary::displayName, accountId,
                accountDisplayName);
    }

    public static Optional<PropertySummary> findProperty(List<PropertySummary> properties,
            @Nullable String propertyId, @Nullable String propertyDisplayName) {
        return findMatching(properties, PropertySummary::property, PropertySummary::displayName, propertyId,
                propertyDisplayName);
    }

    public static Optional<DataStream> findDataStream(List<DataStream> allDataStreams,
            @Nullable String dataStreamId, @Nullable String dataStreamDisplayName) {
        return findMatching(allDataStreams, DataStream::name, DataStream::displayName, dataStreamId,
                dataStreamDisplayName);
    }

    /**
     * Keeps the items whose extracted string is non-empty and equal to filter, preserving list
     * order; a null filter yields an empty list.
     */
    public static <T> List<T> filterBy(
            List<T> items, Function<T, String> filterFun, @Nullable String filter) {
        return items
                .stream()
                .filter(t -> matches(filterFun.apply(t), filter))
                .toList();
    }

    private static <T> Optional<T> findMatching(
            List<T> items,
            Function<T, String> idOf,
            Function<T, String> nameOf,
            @Nullable String id,
            @Nullable String name) {
        return items
                .stream()
                // Prefer a match by ID
                .filter(is -> matches(idOf.apply(is), id))
                .findFirst()
                .or(
                        () -> {
                            List<T> matchingNames;
                            // Example: no ID matches and two properties are named "Main", so the
                            // size is 2 and the result is empty; with exactly one "Main", that
                            // property is returned.
                            if ((matchingNames = filterBy(items, nameOf, name)).size() == 1) {
                                return Optional.of(matchingNames.getFirst());
                            }
                            return Optional.empty();
                        });
    }

    /**
     * The item value must be non-empty before comparison, so a blank ID or name in the data can
     * never pair with a blank request, such as the empty strings used for an unset data stream.
     */
    private static boolean matches(String s, @Nullable String response) {
        if (!s.isEmpty() && s.equals(response)) {
            return true;
        }
        return false;
    }
}

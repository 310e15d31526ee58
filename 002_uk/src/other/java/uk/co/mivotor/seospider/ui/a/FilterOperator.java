/*
 * Lists the operators offered by the advanced table search. Each pairs a label key, a positive
 * flag and its own matcher instance. A negated operator reuses the matcher class of its positive
 * twin and differs only in the flag, which getDescription and describe render as a "Not " or "!"
 * prefix. forMatcher maps an existing filter back to its operator using the matcher class and
 * whether the filter is an id1434253325.
 */
package uk.co.mivotor.seospider.ui.a;

import java.util.Arrays;
import java.util.Optional;

import uk.co.mivotor.seospider.L.a.a.id499292051;
import uk.co.mivotor.utils.utils.id558649308;

public enum FilterOperator implements id558649308 {

    /**
     * contains and !contains share the same matcher, but differ in whether they are positive
     */
    CONTAINS("tableview.search.advanced.operator.contains", true, new uk.co.mivotor.seospider.L.a.a.id1986286646()),
    NOT_CONTAINS("tableview.search.advanced.operator.not_contains", false, new uk.co.mivotor.seospider.L.a.a.id1986286646()),

    EQUALS("tableview.search.advanced.operator.equals", true, new uk.co.mivotor.seospider.L.a.a.id185793919()),
    NOT_EQUALS("tableview.search.advanced.operator.not_equals", false, new uk.co.mivotor.seospider.L.a.a.id185793919()),

    /**
     * regex and !regex share the same matcher, but differ in whether they are positive
     */
    MATCHES("tableview.search.advanced.operator.matches_regex", true, new uk.co.mivotor.seospider.L.a.a.id1434253325()),
    NOT_MATCHES("tableview.search.advanced.operator.not_matches_regex", false, new uk.co.mivotor.seospider.L.a.a.id1434253325()),

    STARTS_WITH("tableview.search.advanced.operator.starts_with", true, new uk.co.mivotor.seospider.L.a.a.id247932021()),
    NOT_STARTS_WITH("tableview.search.advanced.operator.not_starts_with", false, new uk.co.mivotor.seospider.L.a.a.id247932021()),

    ENDS_WITH("tableview.search.advanced.operator.ends_with", true, new uk.co.mivotor.seospider.L.a.a.id142006137()),
    NOT_ENDS_WITH("tableview.search.advanced.operator.not_ends_with", false, new uk.co.mivotor.seospider.L.a.a.id142006137()),

    /**
     * LESS_THAN and GREATER_THAN have no negated twin, so forMatcher finds nothing for a filter
     * that is not an id1434253325 and uses one of these matchers.
     */
    LESS_THAN("tableview.search.advanced.operator.less_than", true, new uk.co.mivotor.seospider.L.a.a.id234677204()),

    GREATER_THAN("tableview.search.advanced.operator.greater_than", true, new uk.co.mivotor.seospider.L.a.a.id406866189()),

    IS_EMPTY("tableview.search.advanced.operator.is_empty", true, new uk.co.mivotor.seospider.L.a.a.id()),
    NOT_IS_EMPTY("tableview.search.advanced.operator.not_is_empty", false, new uk.co.mivotor.seospider.L.a.a.id());

    private final String labelKey;
    private final boolean positive;
    private final id499292051 matcher;

    FilterOperator(final String label, final boolean positive, final id499292051 matcher) {
        this.labelKey = label;
        this.positive = positive;
        this.matcher = matcher;
    }

    @Override
    public final String getLabel() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(labelKey);
    }

    @Override
    public final String getDescription() {

        final StringBuilder builder = new StringBuilder();

        if (!positive) {
            builder.append("Not ");
        }
        builder.append(matcher.toString());

        return builder.toString();
    }

    public final String describe() {
        final StringBuilder builder = new StringBuilder(getLabel());

        // The bracketed part is added only when the matcher's id1986286646() is present. For a
        // negated operator with detail "x", the result is the label followed by " ( !x )". Without
        // a detail, the label alone is returned.
        matcher.id1986286646().ifPresent(s -> {
            builder.append(" ( ");
            if(!positive) {
                builder.append("!");
            }
            builder.append(s).append(" )");
        });

        return builder.toString();
    }

    public final boolean isPositive() {
        return positive;
    }

    public final id499292051 getMatcher() {
        return matcher;
    }

    public static Optional<FilterOperator> forMatcher(uk.co.mivotor.seospider.L.a.id<?, ?> filter) {
        // Matching uses the exact runtime class, so a subclass of a matcher never matches. The
        // flag test compares positive with whether the filter is an id1434253325. For example, a
        // filter that is not an id1434253325 and whose id() is an id1986286646 yields
        // NOT_CONTAINS.
        return Arrays.stream(FilterOperator.values())
                .filter(e -> filter.id().getClass() == e.matcher.getClass())
                .filter(e -> e.positive == filter instanceof uk.co.mivotor.seospider.L.a.id1434253325)
                .findFirst();
    }
}

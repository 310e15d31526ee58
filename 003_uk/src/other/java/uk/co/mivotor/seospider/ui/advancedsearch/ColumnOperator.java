/*
 * Maps each advanced-search operator shown in the UI to a localisation key, a positive or negated
 * flag and an Operator implementation. Each positive and negated pair shares an Operator class,
 * but each constant holds its own instance. The flag changes the developer name and the status-bar
 * description. LESS_THAN and GREATER_THAN have no negated partner. forQuery works in the other
 * direction and picks a constant for an existing SearchQuery.
 */
package uk.co.mivotor.seospider.ui.advancedsearch;

import java.util.Arrays;
import java.util.Optional;

import uk.co.mivotor.seospider.i.AppKeys;
import uk.co.mivotor.seospider.searchquery.advanced.RegexQuery;
import uk.co.mivotor.seospider.searchquery.advanced.SearchQuery;
import uk.co.mivotor.seospider.searchquery.advanced.a.ContainsOperator;
import uk.co.mivotor.seospider.searchquery.advanced.a.EndsWithOperator;
import uk.co.mivotor.seospider.searchquery.advanced.a.EqualsOperator;
import uk.co.mivotor.seospider.searchquery.advanced.a.GreaterThanOperator;
import uk.co.mivotor.seospider.searchquery.advanced.a.IsEmptyOperator;
import uk.co.mivotor.seospider.searchquery.advanced.a.LessThanOperator;
import uk.co.mivotor.seospider.searchquery.advanced.a.Operator;
import uk.co.mivotor.seospider.searchquery.advanced.a.RegexOperator;
import uk.co.mivotor.seospider.searchquery.advanced.a.StartsWithOperator;
import uk.co.mivotor.utils.utils.Translatable;

/**
 * This enum connects the textual representation of the column search operators in the UI with their implementations.
 */
public enum ColumnOperator implements Translatable {
    /**
     * Declaration order matters, because forQuery returns the first constant that qualifies.
     */
    CONTAINS("tableview.search.advanced.operator.contains", true, new ContainsOperator()),
    NOT_CONTAINS("tableview.search.advanced.operator.not_contains", false, new ContainsOperator()),
    EQUALS("tableview.search.advanced.operator.equals", true, new EqualsOperator()),
    NOT_EQUALS("tableview.search.advanced.operator.not_equals", false, new EqualsOperator()),
    MATCHES("tableview.search.advanced.operator.matches_regex", true, new RegexOperator()),
    NOT_MATCHES("tableview.search.advanced.operator.not_matches_regex", false, new RegexOperator()),
    STARTS_WITH("tableview.search.advanced.operator.starts_with", true, new StartsWithOperator()),
    NOT_STARTS_WITH("tableview.search.advanced.operator.not_starts_with", false, new StartsWithOperator()),
    ENDS_WITH("tableview.search.advanced.operator.ends_with", true, new EndsWithOperator()),
    NOT_ENDS_WITH("tableview.search.advanced.operator.not_ends_with", false, new EndsWithOperator()),
    LESS_THAN("tableview.search.advanced.operator.less_than", true, new LessThanOperator()),
    GREATER_THAN("tableview.search.advanced.operator.greater_than", true, new GreaterThanOperator()),
    IS_EMPTY("tableview.search.advanced.operator.is_empty", true, new IsEmptyOperator()),
    NOT_IS_EMPTY("tableview.search.advanced.operator.not_is_empty", false, new IsEmptyOperator());

    private final String mLocalisedKey;
    /**
     * False marks the negated member of a pair; getDevName, getDescription and forQuery all read
     * it.
     */
    private final boolean mIsPositive;
    private final Operator mOperator;

    ColumnOperator(String localisedKey, boolean isPositive, Operator operator) {
        mLocalisedKey = localisedKey;
        mIsPositive = isPositive;
        mOperator = operator;
    }

    @Override
    public final String getLocalizedName() {
        // The key is resolved through AppKeys on every call, so the text is not cached in the
        // constant.
        return AppKeys.getString(mLocalisedKey);
    }

    /**
     * Non-localised name of this operator, prefixed with "Not " for the negated variants.
     */
    @Override
    public final String getDevName() {
        StringBuilder builder = new StringBuilder();
        if (!mIsPositive) {
            builder.append("Not ");
        }
        // The base text comes from the Operator's toString, so the two members of a pair differ
        // only by the "Not " prefix.
        builder.append(mOperator.toString());
        return builder.toString();
    }

    /**
     * @return a description of this operator and its argument suitable for displaying in a status bar.
     * E.g CONTAINS ( test )
     */
    public final String getDescription() {
        // add the known localised name of this variant
        StringBuilder builder = new StringBuilder(getLocalizedName());

        // add the localised description of the operator argument (if applicable) to it.
        mOperator.describeArgument().ifPresent(s -> builder.append(" ( ").append(mIsPositive ? "" : "!").append(s).append(" )"));
        // If describeArgument is empty, only the localised name is returned. Otherwise a negated
        // variant marks the argument with "!", so NOT_CONTAINS with argument test ends in " (
        // !test )".
        return builder.toString();
    }

    public final boolean isPositive() {
        return mIsPositive;
    }

    public final Operator getOperator() {
        return mOperator;
    }

    /**
     * Scans values() in declaration order. It returns the first constant whose Operator has
     * exactly the same class as the query's operator, with no subclass match, and whose positive
     * flag equals whether the query is a RegexQuery. It is empty if no constant qualifies.
     */
    public static Optional<ColumnOperator> forQuery(SearchQuery<?, ?> query) {
        return Arrays.stream(ColumnOperator.values())
            .filter(operator -> query.getOperator().getClass() == operator.mOperator.getClass()) // has the right base operator class
            .filter(operator -> operator.mIsPositive == (query instanceof RegexQuery)) // has the right positivity
            .findFirst();
    }
}

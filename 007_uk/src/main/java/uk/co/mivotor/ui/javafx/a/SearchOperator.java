/*
 * Enumerates the operators offered in advanced search, each pairing a message key, a positive flag
 * and its own Operator instance. Negated constants reuse the matcher class of their positive
 * counterpart with positive set to false. getKey, getLabel and fullLabel build display text,
 * valuesFor picks the operators whose matcher accepts a column type, and findFor maps a Condition
 * back to a constant by operation class and negation.
 */
package uk.co.mivotor.ui.javafx.a;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import uk.co.mivotor.analyser.j.a.a.StartsWith;
import uk.co.mivotor.analyser.j.a.Comparison;
import uk.co.mivotor.analyser.j.a.Condition;
import uk.co.mivotor.utils.utils.Labeled;

public enum SearchOperator implements Labeled
{
    CONTAINS("advanced_search.operator.contains", true, new uk.co.mivotor.analyser.j.a.a.Contains()),
    NOT_CONTAINS("advanced_search.operator.not_contains", false, new uk.co.mivotor.analyser.j.a.a.Contains()),
    EQUALS("advanced_search.operator.equals", true, new uk.co.mivotor.analyser.j.a.a.Equals()),
    NOT_EQUALS("advanced_search.operator.not_equals", false, new uk.co.mivotor.analyser.j.a.a.Equals()),
    STARTS_WITH("advanced_search.operator.starts_with", true, new StartsWith()),
    NOT_STARTS_WITH("advanced_search.operator.not_starts_with", false, new StartsWith()),
    ENDS_WITH("advanced_search.operator.ends_with", true, new uk.co.mivotor.analyser.j.a.a.EndsWith()),
    NOT_ENDS_WITH("advanced_search.operator.not_ends_with", false, new uk.co.mivotor.analyser.j.a.a.EndsWith()),
    /**
     * LESS_THAN and GREATER_THAN have no negated constants, unlike every other matcher class here.
     */
    LESS_THAN("advanced_search.operator.less_than", true, new uk.co.mivotor.analyser.j.a.a.LessThan()),
    GREATER_THAN("advanced_search.operator.greater_than", true, new uk.co.mivotor.analyser.j.a.a.GreaterThan()),
    IS_EMPTY("advanced_search.operator.is_empty", true, new uk.co.mivotor.analyser.j.a.a.IsEmpty()),
    NOT_IS_EMPTY("advanced_search.operator.not_is_empty", false, new uk.co.mivotor.analyser.j.a.a.IsEmpty());

    private final String labelKey;
    private final boolean positive;
    private final uk.co.mivotor.analyser.j.a.a.Operator matcher;

    SearchOperator(final String labelKey,
                   final boolean positive,
                   final uk.co.mivotor.analyser.j.a.a.Operator matcher)
    {
        this.labelKey = labelKey;
        this.positive = positive;
        this.matcher = matcher;
    }

    @Override
    public final String getKey()
    {
        // Returns the localized message looked up by labelKey, not the key itself.
        return uk.co.mivotor.utils.x.Messages.getString(labelKey);
    }

    @Override
    public final String getLabel()
    {
        final StringBuilder ret;
        ret = new StringBuilder();

        // Negated constants prefix "Not " to the matcher's toString, so NOT_EQUALS gives "Not "
        // followed by the Equals text.
        if (!positive)
        {
            ret.append("Not ");
        }

        ret.append(matcher.toString());

        return ret.toString();
    }

    final String fullLabel()
    {
        final StringBuilder ret;
        ret = new StringBuilder(getKey());

        // The symbol part is added only when the matcher has one; for a symbol "=", a negated
        // constant yields the message text followed by " ( != )" and a positive one " ( = )".
        matcher.symbol()
               .ifPresent(m -> {
                   ret.append(" ( ");
                   if (!positive)
                   {
                       ret.append("!");
                   }

                   ret.append(m).append(" )");
               });

        return ret.toString();
    }

    final boolean isPositive()
    {
        return positive;
    }

    final uk.co.mivotor.analyser.j.a.a.Operator matcher()
    {
        return matcher;
    }

    static List<SearchOperator> valuesFor(final uk.co.mivotor.analyser.j.a.ColumnType type)
    {
        // Keeps declaration order; an operator is offered when its matcher's value type matches
        // the column type.
        return Arrays.stream(values())
                     .filter(m -> m.matcher.valueType().matches(type))
                     .toList();
    }

    static Optional<SearchOperator> findFor(final Condition<?> matcher)
    {
        // The operation's class must equal the matcher's class exactly, so a subclass does not
        // match. A Comparison selects a positive constant and any other condition a negated one,
        // and the first match in declaration order wins. A non-Comparison with a LessThan or
        // GreaterThan operation therefore gives empty.
        return Arrays.stream(values())
                     .filter(m -> matcher.operation()
                                       .getClass() == m.matcher.getClass())
                     .filter(m -> m.positive == matcher instanceof Comparison)
                     .findFirst();
    }
}

package uk.co.mivotor.analyser.j;

import javax.annotation.Nullable;

import uk.co.mivotor.analyser.j.a.SearchStatus;

/**
 * Represents an invalid condition in a SQL expression.
 * <p>
 * It handles cases where a SQL condition cannot be properly represented
 * because the query could not be parsed successfully.
 * <p>
 * Unlike other SQL condition implementations, this class produces no SQL output
 * and instead contains the parse status explaining why the condition is invalid.
 *
 */
public final class ErrorSqlCondition implements SqlCondition
{
    private final SearchStatus parseStatus;

    ErrorSqlCondition(final SearchStatus parseStatus)
    {
        this.parseStatus = parseStatus;
    }

    /**
     * Returns null because this represents an invalid condition that cannot
     * be translated to SQL.
     *
     * @return null, as this condition does not produce SQL output
     */
    @Nullable
    @Override
    public final String toSql()
    {
        // Unlike the empty condition, this returns null rather than "", so callers can tell a
        // failed parse apart from no filter at all.
        return null;
    }

    /**
     * Indicates that this is not a simple condition.
     *
     * @return always false
     */
    @Override
    public final boolean isSimple()
    {
        return false;
    }

    /**
     * Returns a message explaining why this condition is invalid.
     * <p>
     * The message is derived from the parse status.
     *
     * @return the error message
     */
    public final String message()
    {
        // The message text comes straight from the parse status passed in by the parser.
        return parseStatus.getKey();
    }

    /**
     * Returns a string representation of this object for debugging purposes.
     * This string includes the class name and the parse status.
     *
     * @return a string representation of this ErrorSqlCondition
     */
    @Override
    public final String toString()
    {
        return new uk.co.mivotor.utils.S.ToStringHelper("ErrorSqlCondition", this)
                        .append("mParseStatus", parseStatus).toString();
    }
}

package uk.co.mivotor.analyser.j;

import javax.annotation.Nonnull;

/**
 * Represents an empty SQL condition.
 * <p>
 * It handles cases where no condition is given, for example when the
 * query string is empty.
 * <p>
 * An empty SQL condition produces an empty SQL string.
 *
 */
public final class EmptySqlCondition implements SqlCondition
{
    /**
     * Returns an empty string because this represents a condition that imposes
     * no constraints on the query.
     *
     * @return an empty string, as this condition requires no SQL
     */
    @Nonnull
    @Override
    public final String toSql()
    {
        // An empty string, not null, marks "no filter" as opposed to a parse error.
        return "";
    }

    /**
     * Indicates that this is not a simple condition.
     *
     * @return always false
     */
    @Override
    public final boolean isSimple()
    {
        // Returns false even though nothing here is complex, so a simple condition always has a
        // real proposition behind it.
        return false;
    }

    /**
     * Returns a string representation of this object for debugging purposes.
     * This string includes the class name.
     *
     * @return a string representation of this EmptySqlCondition
     */
    @Override
    public final String toString()
    {
        return new uk.co.mivotor.utils.S.ToStringHelper("EmptySqlCondition", this).toString();
    }
}

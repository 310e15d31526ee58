package uk.co.mivotor.analyser.j;

import javax.annotation.Nullable;

/**
 * Represents a raw SQL fragment that can be part of a larger SQL query.
 * <p>
 * This interface defines the basic contract for SQL components that need to be
 * converted to their SQL string representation.
 *
 */
public interface SqlFragment
{
    /**
     * Converts this SQL fragment to its string representation for use in a SQL query.
     *
     * @return the SQL string representation of this fragment, or null if the fragment
     * has no SQL representation
     */
    @Nullable
    String toSql();
}

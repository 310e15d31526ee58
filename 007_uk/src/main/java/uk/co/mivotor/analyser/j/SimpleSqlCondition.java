package uk.co.mivotor.analyser.j;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.analyser.j.a.Comparison;
import uk.co.mivotor.analyser.j.a.Condition;
import uk.co.mivotor.analyser.j.a.SearchColumn;

/**
 * Represents a simple SQL condition constructed from a search term and a specific database
 * column.
 * <p>
 * It translates a user-entered search term into a SQL comparison condition,
 * choosing the comparison handler from the column's data type.
 * <p>
 * The class uses {@link Comparison} to create a typed proposition.
 *
 * @param <U> The type of database column, which must implement {@link SearchColumn}
 */
public final class SimpleSqlCondition<U extends SearchColumn> implements SqlCondition
{
    private final Condition<U> proposition;

    /**
     * Private constructor that creates a new SimpleSqlCondition.
     * <p>
     * This constructor picks a type handler based on the column's data type
     * and then constructs a comparison proposition with the search term.
     *
     * @param searchTerm The term to search for in the specified database column
     * @param column The database column to search in
     */
    private SimpleSqlCondition(final String searchTerm, final U column)
    {
        // The last argument is a fixed false for every simple search.
        uk.co.mivotor.analyser.j.a.Criterion comparison =
                        uk.co.mivotor.analyser.j.a.Criterion.of(createTypeHandler(column),
                                                                                  searchTerm,
                                                                                  false);
        this.proposition = new Comparison<>(new uk.co.mivotor.analyser.j.a.ColumnRef<>(column), comparison);
    }

    /**
     * Factory method to create a new SqlCondition.
     * <p>
     * If the search term is not null or blank, it returns a new SimpleSqlCondition configured
     * to search for the term in the specified column. Otherwise it returns an EmptySqlCondition.
     *
     * @param searchTerm The term to search for in the specified database column
     * @param column The database column to search in
     * @param <U> The type of database column, which must implement {@link SearchColumn}
     * @return a new SqlCondition instance, either a SimpleSqlCondition or an EmptySqlCondition
     */
    public static <U extends SearchColumn> SqlCondition of(final String searchTerm, final U column)
    {
        // A null or whitespace-only term such as "  " gives an empty condition, so the constructor
        // never sees a blank term.
        if (searchTerm == null || searchTerm.isBlank())
        {
            return new EmptySqlCondition();
        }
        // The term is not trimmed; surrounding spaces are passed to the comparison as given.
        return new SimpleSqlCondition<>(searchTerm, column);
    }

    /**
     * Returns the underlying proposition used to build this condition.
     *
     * @return the proposition object representing this condition
     */
    public final Condition<U> proposition()
    {
        return proposition;
    }

    /**
     * Indicates that this is a simple condition.
     * <p>
     * This method always returns true for SimpleSqlCondition instances.
     *
     * @return always true
     */
    @Override
    public final boolean isSimple()
    {
        return true;
    }

    /**
     * Returns the SQL representation of this condition.
     *
     * @return the SQL string representation of this condition
     */
    @Nullable
    @Override
    public final String toSql()
    {
        // This can return null, as SqlFragment allows.
        return proposition.toSql();
    }

    /**
     * Returns a string representation of this object for debugging purposes.
     * This string includes the class name and the proposition.
     *
     * @return a string representation of this SimpleSqlCondition
     */
    @Override
    public final String toString()
    {
        return new uk.co.mivotor.utils.S.ToStringHelper("SimpleSqlCondition", this)
                        .append("mProposition", proposition).toString();
    }

    /**
     * Creates a type-specific handler for the given column.
     * <p>
     * String columns get the string handler; all other columns get the
     * default handler.
     *
     * @param column The column for which to create a type handler
     * @param <U> The type of database column
     * @return a type handler for the column
     */
    private static <U extends SearchColumn> uk.co.mivotor.analyser.j.a.a.Operator createTypeHandler(@Nonnull final U column)
    {
        // Only the STRING type gets its own handler; every other type, including any added later,
        // falls through to the default.
        return switch (column.type())
        {
            case STRING -> new uk.co.mivotor.analyser.j.a.a.Contains();
            default -> new uk.co.mivotor.analyser.j.a.a.Equals();
        };
    }
}

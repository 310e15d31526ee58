package uk.co.mivotor.analyser.j;

/**
 * Represents a SQL condition that can be used in a WHERE clause.
 * <p>
 * This interface extends {@link SqlFragment} and adds functionality to determine
 * whether the condition is simple.
 * <p>
 * Implementing classes must provide:
 * <ul>
 *   <li>A method to generate the SQL representation via {@link #toSql()}</li>
 *   <li>Logic to determine whether the condition is simple via {@link #isSimple()}</li>
 * </ul>
 *
 */
public interface SqlCondition extends SqlFragment
{
    /**
     * Determines whether this condition is considered simple.
     *
     * @return {@code true} if this is a simple condition, {@code false} otherwise
     */
    boolean isSimple();
}

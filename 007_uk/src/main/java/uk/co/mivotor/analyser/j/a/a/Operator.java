package uk.co.mivotor.analyser.j.a.a;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.analyser.j.a.TypeMatch;
import uk.co.mivotor.analyser.j.a.ColumnType;

/**
 * Interface for specifying a filter operator
 */
public sealed interface Operator permits Contains, Equals, StartsWith, EndsWith, GreaterThan, LessThan, UnaryOperator {

     /**
      * Return the name of the operator
      * @return A human-readable string
      */
     @Nonnull
     String label();

     /**
      * The filter format (i.e. where clause part to be appended to the SQL query)
      * @param column_name Name of the column in the database
      * @param value_placeholder Name of the value placeholder in SQL statement
      * @return SQL-compliant partial string containing the condition
      */
     @Nonnull
     String format(@Nonnull String column_name, @Nullable String value_placeholder, @Nonnull ColumnType type, boolean affirmative);

     /**
      * Gets the property of the field value type it expects.
      * @return Returns enum type which specifies the type of the filter value this operator expects
      */
     @Nonnull
     TypeMatch valueType();

     /**
      * Optionally wraps the value (useful for e.g. wrapping LIKE patterns with % wildcard symbols)
      * @param value the non-placeholder value to be wrapped
      * @return the wrapped value if the operator needs to
      */
     @Nonnull
     default String wrap(@Nonnull String value) {return value;}

     /**
      * The query DSL symbol corresponding to this operator
      */
     Optional<String> symbol();
}

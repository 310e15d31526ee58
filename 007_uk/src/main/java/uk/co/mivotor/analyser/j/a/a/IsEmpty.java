/*
 * Tests a column for emptiness without binding a value: on string columns both '' and NULL count
 * as empty, and on other column types only NULL does. As the only UnaryOperator, it ignores the
 * placeholder, has no DSL symbol and keeps the default wrap.
 */
package uk.co.mivotor.analyser.j.a.a;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.analyser.j.a.TypeMatch;
import uk.co.mivotor.analyser.j.a.ColumnType;

public final class IsEmpty implements UnaryOperator {
     @Override
     @Nonnull
     public final String label() {
          return "Is Empty";
     }

     @Override
     @Nonnull
     public final String format(@Nonnull String column_name, @Nullable String value_placeholder, @Nonnull ColumnType type, boolean affirmative) {
          var format = "";
          // For a STRING column "name", the affirmative form is "(name = '' OR name IS NULL)" and
          // the negated one is "(name <> '' AND name IS NOT NULL)", its exact complement. The
          // parentheses keep each pair grouped when the clause is joined with other conditions.
          if (type == ColumnType.STRING) {
               final var empty_string_format = affirmative ? "(%s = '' OR %s IS NULL)" : "(%s <> '' AND %s IS NOT NULL)";
               format = empty_string_format.formatted(column_name, column_name);
          } else {
               final var null_format = affirmative ? "%s IS NULL" : "%s IS NOT NULL";
                    format = null_format.formatted(column_name);
          }
          return format;
     }

     @Override
     @Nonnull
     public final TypeMatch valueType() {
          return TypeMatch.ANY;
     }

     @Override
     public final boolean equals(Object obj) {
          if (this == obj) return true;
          if (obj == null || getClass() != obj.getClass()) return false;

          return true;
     }

     @Override
     public final int hashCode() {
          return new HashCodeBuilder(17, 37). toHashCode();
     }

     @Override
     public final String toString() {
          return "Is Empty";
     }

     @Override
     public final Optional<String> symbol() {
          return Optional.empty();
     }
}

/*
 * A searchable column: its name is both the lookup key and the SQL identifier, and its type
 * governs which operators and values are allowed.
 */
package uk.co.mivotor.analyser.j.a;

import javax.annotation.Nonnull;

public interface SearchColumn {

    @Nonnull
    String label();

    @Nonnull
    String name();

    @Nonnull
    ColumnType type();
}

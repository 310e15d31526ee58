/*
 * Extends Guava's TypeToken so the full generic type, List of DbProjectPath, is kept at runtime;
 * the constructor rejects a null store.
 */
package uk.co.mivotor.seospider.project;

import com.google.common.reflect.TypeToken;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * {@link TypeToken} for a list of project paths.
 */
final class ResultListTypeToken extends TypeToken<@NotNull List<DbProjectPath>> {

    private ProjectPathStore source;

    ResultListTypeToken(ProjectPathStore store)
    {
        this.source = Objects.requireNonNull(store);
    }
}

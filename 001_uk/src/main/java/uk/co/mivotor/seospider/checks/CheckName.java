package uk.co.mivotor.seospider.checks;

import javax.annotation.Nonnull;

/**
 * Type-safe identifier for a single check, ordered by its name.
 */
public record CheckName(String name) implements Comparable<CheckName>
{
    @Override
    public int compareTo(@Nonnull CheckName other)
    {
        // Orders by raw string comparison, so case matters and uppercase sorts first; a null name
        // throws.
        return this.name.compareTo(other.name);
    }
}

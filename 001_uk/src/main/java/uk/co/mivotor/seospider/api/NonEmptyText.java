/*
 * Holds trimmed text or empty; null and blank become empty, and " x " becomes "x".
 */
package uk.co.mivotor.seospider.api;

import java.util.Optional;

public record NonEmptyText( Optional<String> value )
{
    public NonEmptyText( Optional<String> value )
    {
        this.value =
          value == null ? Optional.empty() : value.map( String::trim )
            .filter( s -> !s.isEmpty() );
    }
}

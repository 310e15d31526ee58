/*
 * An IOException subtype that carries only the given message.
 */
package uk.co.mivotor.utils.export;

import java.io.IOException;

public final class ColumnLimitException extends IOException {

    public ColumnLimitException(final String message) {
        super(message);
    }
}

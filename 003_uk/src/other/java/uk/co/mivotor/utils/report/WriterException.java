/*
 * A checked IO exception that carries only a message.
 */
package uk.co.mivotor.utils.report;

import java.io.IOException;

public final class WriterException extends IOException {
    public WriterException(final String message) {
        super(message);
    }
}

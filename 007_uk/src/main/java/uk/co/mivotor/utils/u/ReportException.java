/*
 * IOException subtype carrying only a message, for report failures.
 */
package uk.co.mivotor.utils.u;

import java.io.IOException;

public final class ReportException extends IOException {

    public ReportException(String message) {
        super(message);
    }
}

/*
 * An IOException subtype for failed Google Drive calls, carrying either a message or a wrapped
 * cause.
 */
package uk.co.mivotor.utils.google.service;

import java.io.IOException;

public class GoogleDriveException extends IOException {

    private static final long serialVersionUID = 1L;

    public GoogleDriveException(final String msg) {
        super(msg);
    }

    public GoogleDriveException(final Throwable cause) {
        super(cause);
    }

}

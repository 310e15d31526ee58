/*
 * Unchecked exception that names the URI whose IP-list JSON could not be fetched or parsed, and
 * keeps the cause.
 */
package uk.co.mivotor.analyser.verifier;

import java.net.URI;

final class JsonDownloadFailedException extends RuntimeException {
    JsonDownloadFailedException(URI pUri, Exception pException) {
        super("JSON download failed for URI '%s'".formatted(pUri), pException);
    }
}

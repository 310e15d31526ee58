/*
 * Unchecked wrapper that AdminClient throws for I/O and URI failures during a request.
 */
package uk.co.mivotor.seospider.api.ga4.admin;

public final class AdminApiException extends RuntimeException {

    public AdminApiException(Throwable throwable) {
        super(throwable);
    }
}

/*
 * Unchecked wrapper that GA4AdminClient throws for URL and I/O failures, keeping the cause.
 */
package uk.co.mivotor.seospider.api.ga4.b.a;

public final class GA4ApiException extends RuntimeException {
    public GA4ApiException(Throwable throwable) {
        super(throwable);
    }
}

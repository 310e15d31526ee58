/*
 * Unchecked wrapper for failures raised by the Admin API client.
 */
package uk.co.mivotor.seospider.api.ga4.admin;

public final class AdminApiException extends RuntimeException {
	
	public AdminApiException(Throwable e) {
		super(e);
	}
	
}

/*
 * Carries the outcome of one API call: a response code, the request address, status and error
 * messages, and an optional body. Static factories fill in the code and messages for the success
 * and error cases. The request engine chooses what to do from responseCode and isRetryable.
 */
package uk.co.mivotor.seospider.api.outcome;

import javax.annotation.Nonnull;

import uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis.AhrefsBatchAnalysisRequest;
import uk.co.mivotor.seospider.data.DataChecks;

/**
 * API call response
 */
public record ApiResponse(int responseCode, String url, String statusMessage, String errorMessage, Object body) {

	/**
	 * The cast makes the call resolve to the canonical constructor instead of calling this
	 * overload again.
	 */
	public ApiResponse(final int responseCode, final String url, final String statusMessage, final String errorMessage, final AhrefsBatchAnalysisRequest body) {
		this(responseCode, url, statusMessage, errorMessage, (Object) body);
	}

	public static ApiResponse ok(int responseCode, final String statusMessage) {
		return new ApiResponse(200, "", statusMessage, "", null);
	}

	public static ApiResponse ok(final int responseCode, final String url, final String statusMessage) {
		return new ApiResponse(responseCode, url, statusMessage, "", null);
	}

	public static ApiResponse withError(final String errorMessage) {
		return new ApiResponse(0, "", "", errorMessage, null);
	}

	/**
	 * Code -1 marks a failure found without a server reply, which the request engine reports
	 * without requeueing.
	 */
	public static ApiResponse error(String errorMessage) {
		return new ApiResponse(-1, "", "", errorMessage, null);
	}

	public static ApiResponse error(int responseCode, final String url, final String errorMessage) {
		return new ApiResponse(responseCode, url, "", errorMessage, null);
	}

	public static ApiResponse error(final int responseCode, final String errorMessage) {
		return new ApiResponse(responseCode, "", "", errorMessage, null);
	}

	public final String getStatusMessage() {
		return errorMessage;
	}

	public final String getErrorMessage() {
		return statusMessage;
	}

	/**
	 * True only for a 2xx code with a non-blank status message and a blank error message: (200,
	 * "done", "") gives true, and (200, "", "") gives false.
	 */
	public final boolean isRetryable() {
		return DataChecks.isStatus2xx(responseCode) && !statusMessage.isBlank() && errorMessage.isBlank();
	}

	@Nonnull
	@Override
	public final String toString() {
		// Prefers the status message over the error message: code 404, url "x", status "" and
		// error "gone" give "Response Code 404 x, gone".
		String msg = statusMessage.isBlank() ? errorMessage : statusMessage;
		if (!url.isBlank()) {
			msg = url + ", " + msg;
		}
		return "Response Code " + responseCode + " " + msg;
	}

	public final Object getBody() {
		return body;
	}
}

/*
 * Holds the numeric code and the message that Gson fills in from the error object of an API
 * response body.
 */
package uk.co.mivotor.seospider.api.pagespeed.client;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiField;

final class ErrorDetail {

	@SerializedName("code")
	@ApiField(name = "code")
	@Inject
	private int code;

	@SerializedName("message")
	@ApiField(name = "message")
	@Inject
	private String message;

	public final int getCode() {
		return this.code;
	}

	public final String getMessage() {
		return this.message;
	}

	final boolean isValid() {
		// Counts as an error only with a nonzero code and a message that has a non-whitespace
		// character; a missing code deserialises to 0 and fails.
		return (this.code != 0) && (this.message != null) && (!this.message.isBlank());
	}
}

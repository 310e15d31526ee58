/*
 * Top-level shape of an error response body, holding the nested error object.
 */
package uk.co.mivotor.seospider.api.pagespeed.client;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiField;

class ErrorEnvelope {

	@SerializedName("error")
	@ApiField(name = "error")
	@Inject
	ErrorDetail error;

	public final boolean hasError() {
		// False when the body had no error object or when its detail fails the validity check.
		return (error != null) && error.isValid();
	}
}

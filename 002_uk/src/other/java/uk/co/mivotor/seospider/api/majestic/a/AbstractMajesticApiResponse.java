package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

/**
 * Shared status fields of every Majestic response; they default to empty strings so describeError
 * can call isBlank on them.
 */
public abstract class AbstractMajesticApiResponse {

	@SerializedName("Code")
	protected String code = "";

	@SerializedName("ErrorMessage")
	protected String errorMessage = "";

	@SerializedName("FullError")
	protected String fullError = "";

	/**
	 * Constructor when using json marshaller.
	 */
	AbstractMajesticApiResponse() {
		// empty
	}

	/**
	 * Constructor.
	 * @param errorCode - the error code.
	 * @param errorMessage the error message.
	 * @param fullErrorMessage the full error message.
	 */
	AbstractMajesticApiResponse(final String errorCode, final String errorMessage, final String fullErrorMessage) {
		// The arguments are stored as given; a null here would make describeError throw on
		// isBlank.
		code = errorCode;
		this.errorMessage = errorMessage;
		fullError = fullErrorMessage;
	}

	/**
	 * @return true if api call was successful.
	 */
	public final boolean isOk() {
		// Only the exact, case-sensitive code "OK" counts as success; a null code is treated as
		// failure.
		return code != null && "OK".equals(code);
	}

	/**
	 * @see #code
	 * @see #errorMessage
	 * @see #fullError
	 * @return error string containing information about what error occurred.
	 */
	public final String describeError() {
		// Example: code "X", message "m", empty full error gives "Code: X. m".
		final StringBuilder builder = new StringBuilder();
		if (!code.isBlank()) {
			builder.append("Code: ").append(code).append(". ");
		}
		builder.append(errorMessage);
		if (!fullError.isBlank()) {
			builder.append("FullError: ").append(fullError).append(". ");
		}
		return builder.toString();
	}

	@Override
	public String toString() {
		return "AbstractMajesticApiResponse [Code='" + code + "', ErrorMessage='" + errorMessage + '\'' + ", FullError='" + fullError + "']";
	}
}

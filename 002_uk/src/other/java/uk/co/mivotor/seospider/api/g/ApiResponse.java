package uk.co.mivotor.seospider.api.g;

import uk.co.mivotor.seospider.data.ResponseCodes;

/**
 * Immutable result of an API call. The text fields are never null when built through the factories
 * with non-null arguments.
 */
public final class ApiResponse
{
	private final int code;
	private final String statusText;
	private final String errorText;

	private ApiResponse(final int code, String statusText, String errorText) {
		this.code = code;
		this.statusText = statusText;
		this.errorText = errorText;
	}

	/**
	 * a status code with the given status text and no error text.
	 */
	public static ApiResponse ofStatus(int code, String statusText)
	{
		return new ApiResponse(code, statusText, "");
	}

	public static ApiResponse ofError(String error)
	{
		// Code 0 marks an error with no HTTP status.
		return new ApiResponse(0, "", error);
	}

	public static ApiResponse ofErrorCode(int code, String error)
	{
		return new ApiResponse(code, "", error);
	}

	public final int getCode()
	{
		return code;
	}

	public final String getErrorText()
	{
		return errorText;
	}

	public final String getStatusText()
	{
		return statusText;
	}

	/**
	 * true for an error code that carries a status text but no error text.
	 */
	public final boolean isHttpStatusOnly()
	{
		// Blank, rather than empty, status or error text counts as absent.
		return ResponseCodes.isErrorCode(code) && !statusText.isBlank() && errorText.isBlank();
	}

	@Override
	public final String toString()
	{
		// Prefers the status text and falls back to the error text. For example, code 0 gives
		// "Response Code 0 <error>".
		var text = statusText.isBlank() ? errorText : statusText;
		return "Response Code " + code + " " + text;
	}
}

/*
 * Base for Majestic JSON responses. Gson fills the three status fields, isOK adds a check that
 * Code is "OK" to the base check, and getErrorMessage folds the fields into one message.
 */
package uk.co.mivotor.seospider.api.majestic.response;

import uk.co.mivotor.seospider.api.AbstractApiResponse;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public abstract class AbstractMajesticApiResponse extends AbstractApiResponse
{
	// parsed directly by Gson, so the field names match the JSON keys
	protected String Code;
	protected String ErrorMessage;
	protected String FullError;

	protected AbstractMajesticApiResponse()
	{
	}

	protected AbstractMajesticApiResponse(final String pCode, final String pErrorMessage, final String pFullError)
	{
		Code = pCode;
		ErrorMessage = pErrorMessage;
		FullError = pFullError;
	}

	@Override
	public final boolean isOK()
	{
		// A null Code, or any value other than exactly "OK", counts as failure even when the base
		// check passes.
		if (super.isOK()
				&& Code != null && Code.equals("OK"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public final String getErrorMessage()
	{
		if (!super.isOK())
		{
			return super.getErrorMessage();
		}
		// For example, Code "X", ErrorMessage "m" and FullError "f" give "Code: X. m FullError:
		// f", and null fields print as null.
		return "Code: " + Code + ". " + ErrorMessage + " FullError: " + FullError;
	}

	@Override
	public String toString()
	{
		return "AbstractMajesticApiResponse ["
				+ "Code='" + Code + '\''
				+ ", ErrorMessage='" + ErrorMessage + '\''
				+ ", FullError='" + FullError + '\''
				+ ']';
	}
}

/*
 * Checked exception for startup failures that can carry a separate user-facing message;
 * getLocalizedMessage returns it when one was given and otherwise falls back to the plain message.
 */
package uk.co.mivotor.utils.app;

public class StartupException extends Exception
{
	private static final long serialVersionUID = 1L;
	private final String mLocalisedMessage;

	public StartupException(String message)
	{
		this(message, null);
	}

	public StartupException(String message, String localisedMessage)
	{
		super(message);
		mLocalisedMessage = localisedMessage;
	}

	@Override
	public String getLocalizedMessage()
	{
		if (mLocalisedMessage == null)
			return getMessage();

		return mLocalisedMessage;
	}
}

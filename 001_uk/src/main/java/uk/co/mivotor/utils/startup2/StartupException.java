package uk.co.mivotor.utils.startup2;

public final class StartupException extends Exception
{
	private final String context;

	/**
	 * An empty context means toString leaves out the context part.
	 */
	public StartupException(final String message)
	{
		this("", message);
	}

	public StartupException(final String context, final String message)
	{
		super(message);
		this.context = context;
	}

	public final String getContext()
	{
		return this.context;
	}

	/**
	 * Override {@link Exception#toString() toString} to produce a message that doesn't need the stacktrace in order to
	 * be identified.
	 */
	@Override
	public final String toString()
	{
		final String prefix = "StartupException";
		final String message = this.getLocalizedMessage();

		// A blank context, including one made only of whitespace, gives "StartupException:
		// message"; otherwise the result is "StartupException: context. message".
		if (!context.isBlank())
		{
			return (prefix + ": " + context + ". " + message);
		}

		return (prefix + ": " + message);
	}
}

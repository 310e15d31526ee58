package uk.co.mivotor.utils.app;

import java.util.stream.Stream;

/**
 * Various app related utilities.
 */
public final class AppUtils
{
	//--------------------------------------------------------------------------
	// Constructors.
	//--------------------------------------------------------------------------
	/**
	 * Static utility class. Don't call constructor.
	 */
	private AppUtils()
	{
	}

	//--------------------------------------------------------------------------
	// Operations.
	//--------------------------------------------------------------------------
	/**
	 * Removes -psn arguments if any.
	 */
	public static String[] removePsnArg(String[] pArgs)
	{
		// Drops every argument that begins with "-psn", keeping the order of the rest. For
		// example, {"-psn_0_1", "-x"} gives {"-x"}. A null element throws NullPointerException
		// from matches.
		return Stream.of(pArgs)
			.filter(arg ->
			{
				if (arg.matches("-psn.*"))
					return false;
				else
					return true;
			})
			.toArray(String[]::new);
	}
}

/*
 * Process-wide flag that stays true until markStarted is first called.
 */
package uk.co.mivotor.utils.utils;

public final class InitialRunFlag
{
	private static boolean initialRun = true;

	public static void markStarted()
	{
		initialRun = false;
	}

	public static boolean isInitialRun()
	{
		return initialRun;
	}
}

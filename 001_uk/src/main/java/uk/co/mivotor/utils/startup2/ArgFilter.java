/*
 * Returns a copy of the launch arguments without any starting with "-psn", order kept.
 */
package uk.co.mivotor.utils.startup2;

import java.util.stream.Stream;

public final class ArgFilter
{
	public static String[] removeProcessSerialArgs(final String[] args)
	{
		return Stream.of(args).filter((arg) -> !arg.matches("-psn.*")).toArray((i) -> new String[i]);
	}
}

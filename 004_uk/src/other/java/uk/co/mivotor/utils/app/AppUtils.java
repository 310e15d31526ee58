/*
 * Drops every argument whose whole text starts with -psn, keeping the others in their order.
 */
package uk.co.mivotor.utils.app;

import java.util.stream.Stream;

public class AppUtils {
	private AppUtils() { }

	public static String[] removePsnArg(final String[] pArgs) {
		return Stream.of(pArgs).filter(arg -> !arg.matches("-psn.*")).toArray(String[]::new);
	}
}

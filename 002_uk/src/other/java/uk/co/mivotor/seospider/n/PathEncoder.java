/*
 * Turns a list of folder names into one slash-separated path and back, escaping a slash inside a
 * name as %2f: join([a/b, " c "]) gives a%2fb/c, and split turns that back into [a/b, c].
 */
package uk.co.mivotor.seospider.n;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public final class PathEncoder {
	public static String join(List<String> parts) {
		return parts.stream()
				.map(String::trim)
				.map(PathEncoder::escape)
				.collect(Collectors.joining("/"));
	}

	public static List<String> split(String path) {
		return Arrays.stream(path.split("/"))
				.map(PathEncoder::unescape)
				.filter(part -> !part.isEmpty())
				.toList();
	}

	// Note that this allows %2f
	public static String escape(String part) {
		return part.replace("/", "%2f");
	}
	public static String unescape(String part) {
		return part.replace("%2f", "/");
	}
}

package uk.co.mivotor.seospider.project;

import java.util.Arrays;

/**
 * Certain paths may contain slashes in their names, which is an issue to the slash delimited path
 * notation which allows nested folders.
 */
public final class PathSlashEscaper {

	/// Returns the first non-empty segment of a path, with escaped slashes restored.
	public static String firstSegment(String path) {
		// Splitting before unescaping keeps "%2f" inside a segment; for "a%2fb/c" the result is
		// "a/b".
		return Arrays.stream(path.split("/"))
		             .map(PathSlashEscaper::unescapeSlashes)
		             .filter(s -> !s.isEmpty())
		             .findFirst()
		             .orElseGet(() -> "");
	}

	/// Replaces slashes in name with URL-escaped variants
	public static String escapeSlashes(String name) {
		// Not reversible for names already holding "%2f"; unescaping turns that into a slash too.
		return name.replace("/", "%2f");
	}

	/// Replaces escaped slashes in name with plain slashes
	public static String unescapeSlashes(String name) {
		return name.replace("%2f", "/");
	}

}

package uk.co.mivotor.analyser.workspace;

/**
 * User agent matches are globs in which '*' stands for any text and "\*" for a literal star
 * (see Strings.globToRegex). A match stored before wildcards were supported is plain text.
 */
public final class MatchWildcards {

	private MatchWildcards() {
	}

	/**
	 * @return the plain text as a glob that matches it literally: each star is escaped
	 */
	public static String escape(final String text) {
		// Only stars change: "a*b" becomes "a\*b", and backslashes are left as they are.
		return text.replace("*", "\\*");
	}
}

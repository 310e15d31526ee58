package seo.spider.robots;

import java.util.Optional;

import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * The line number is kept for reporting which line of robots.txt a rule came from.
 */
public final class RobotsPathRule {
	private int lineNumber;
	private String pattern;

	public RobotsPathRule( int lineNumber, String pattern) {
		this.lineNumber = lineNumber;
		this.pattern = pattern;
	}

	public final int getLineNumber() {
		return lineNumber;
	}

	public final String getPattern() {
		return pattern;
	}

	public final int getPatternLength() {
		return pattern.length();
	}

	/**
	 * rules can include '*' wildcards (meaning zero or more characters), and '$' anchors (meaning end of string must
	 * match, only allowed at the end).
	 *
	 * This method does the work of checking a URL against a single rule using a dynamic implementation of the single
	 * rule from RobotsFileLine. Each place in the rule can match every possible index in the URL, so start with a full
	 * array. Then for each cpos, if the rule pos is a wildcard, every cpos increases up to the end of the string, but
	 * for a normal character (or $) only matching cpos are carried over.
	 *
	 */
	public final boolean matches(String path) {
		// Only the path and query are compared. A URL that yields neither never matches.
		Optional<String> optPath = UrlUtils.getPathAndQuery( path );
		if ( optPath.isEmpty() )
			return false;

		char checkChar;
		int rpos = 0;

		final int len = optPath.get().length();
		int clength = 1;
		// cpos holds the path positions still reachable after the pattern read so far, in
		// ascending order. clength is how many of them are live.
		int[] cpos = new int[len + 1];
		cpos[0] = 0;

		while ( rpos < pattern.length() ) {
			checkChar = pattern.charAt( rpos );
			if ( checkChar == '*' ) {
				// A '*' makes every position from the smallest live one to the end reachable. For
				// example, with path "/a/b" and pattern "/a*", cpos is [2] after "/a" and becomes
				// [2,3,4] after the '*'.
				clength = len - cpos[0] + 1;
				for ( int i = 1; i < clength; i++ )
					cpos[i] = cpos[i - 1] + 1;
			} else if ( checkChar == '$' && rpos + 1 == pattern.length() ) {
				// '$' is an anchor only as the last pattern character; elsewhere it is matched
				// literally. The largest live position must equal the path length.
				return cpos[clength - 1] == len;
			} else {
				int fpos = 0; //fpos never passes bcpos, so entries are only overwritten after they have been read
				for ( int bcpos = 0; bcpos < clength; bcpos++ ) {
					if ( cpos[bcpos] < len && optPath.get().charAt( cpos[bcpos] ) == checkChar )
						cpos[fpos++] = cpos[bcpos] + 1;
				}
				clength = fpos;
				if ( clength == 0 ) {
					return false;
				}
			}

			rpos++;
		}

		// The pattern is used up, so a prefix match is enough. An empty pattern therefore matches
		// every path.
		return true;
	}

	@Override
	public String toString() {
		return "RobotsFileLine [mLineNumber=" + lineNumber + ", mPattern=" + pattern + "]";
	}

}

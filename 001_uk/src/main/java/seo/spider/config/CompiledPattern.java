package seo.spider.config;

import java.util.Objects;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Regex pattern compiled from string, if valid.
 *
 * @param source source of pattern
 * @param pattern compiled pattern, null if compiling failed
 * @param valid whether pattern compiled
 * @param errorMessage message for views, "" if compiled without error
 */
public record CompiledPattern (String source, Pattern pattern, boolean valid, String errorMessage) {

	/** Reuses or creates pattern for use in views. */
	public static CompiledPattern reuseOrCompile (CompiledPattern current, String source, String emptyMessage) {
		// Reuse compares only the source, so a cached result keeps the empty message it was built
		// with even if a different one is passed now.
		var ret = current;
		if ((current == null) || !Objects. equals (current. source, source)) {
			ret = compile (source, emptyMessage);
		}
		return ret;
	}

	/** Compiles source pattern into a Pattern for use in views. */
	public static CompiledPattern compile (String source, String emptyMessage) {
		// Null, empty and whitespace-only sources are all reported as invalid with emptyMessage
		// and are never compiled.
		if ((source == null) || source. isBlank ()) {
			return new CompiledPattern (source, null, false, emptyMessage);
		}
		else {
			try {
				Pattern pattern = Pattern. compile (source);
				return new CompiledPattern (source, pattern, true, "");
			}
			catch (PatternSyntaxException e) {
				// Syntax errors become an invalid result carrying the parser's message instead of
				// being thrown.
				return new CompiledPattern (source, null, false, e. getLocalizedMessage ());
			}
		}
	}

}

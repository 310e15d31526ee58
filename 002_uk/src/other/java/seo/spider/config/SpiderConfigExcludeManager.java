package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the exclude regexes as raw text, one per line, and keeps a compiled list for matching. The
 * compiled list is transient and is rebuilt from the text after deserialisation.
 */
public class SpiderConfigExcludeManager implements Serializable {

	private static final Logger LOGGER = LogManager.getLogger(SpiderConfigExcludeManager.class);

	private static final long serialVersionUID = 1L;

	private String mRawExcludeListString;
	private transient List<Pattern> compiledPatterns; //transient so they are not serialised when the config is saved

	public SpiderConfigExcludeManager () {
		this.mRawExcludeListString = "";
		compiledPatterns = new ArrayList<>();
	}

	/**
	 * Copy constructor.
	 * @param managerToCopy the manager to copy
	 */
	public SpiderConfigExcludeManager (final SpiderConfigExcludeManager managerToCopy) {
		this.mRawExcludeListString = managerToCopy.mRawExcludeListString;
		// The Pattern objects are shared, which is fine since Pattern is immutable; only the list
		// is new.
		this.compiledPatterns = new ArrayList<>(managerToCopy.compiledPatterns);
	}

	/**
	 * @return the list of exclude regexes in string form
	 */
	public final synchronized String getRawExcludeListString() {
		return mRawExcludeListString;
	}

	/**
	 * Save the list of exclude patterns and compile new regex patterns from it
	 * 
	 * @param excludeRegexesText the list of exclude patterns to set
	 */
	public final synchronized void setRawExcludeListString (final String excludeRegexesText) {
		this.mRawExcludeListString = excludeRegexesText;
		// Recompiling right after storing keeps the compiled list in step with the raw text; both
		// happen under the same lock.
		recompilePatterns();
	}

	/**
	 * Compare the supplied string against the exclude rules
	 * 
	 * @param uri the uri to compare
	 * @return true if excluded, false otherwise
	 */
	public final synchronized boolean isExcluded (final String uri) {
		return !matchingPattern(uri).isEmpty();
	}

	/**
	 * @param uri the url String to compare against exclude rules
	 * @return true if the uri is not excluded
	 */
	public final boolean isNotExcluded (final String uri) {
		// Not synchronized itself, but isExcluded takes the lock.
		return !this.isExcluded(uri);
	}

	/**
	 * Iterate through list of {@link Pattern} and compare the regex to the supplied string.
	 * 
	 * @param compiledPatterns the compliedPatterns list to check against
	 * @param uri the uri to check against the exclude rules
	 * 
	 * @return the regex pattern matched, blank string if no match found
	 */
	public static String findMatchingPattern (final List<Pattern> compiledPatterns, final String uri) {
		String returnMatchedPattern = "";

		for (Pattern p : compiledPatterns) {
			// find matches anywhere in the uri, so an unanchored pattern excludes any URL
			// containing it. The first matching pattern wins.
			if (p.matcher(uri).find()) {
				// An empty result means no match; a valid pattern is never empty because blank
				// lines are skipped when compiling.
				returnMatchedPattern = p.pattern();
				break;
			}
		}

		return returnMatchedPattern;
	}

	private synchronized String matchingPattern (final String uri) {
		return findMatchingPattern(compiledPatterns, uri);
	}

	/**
	 * Convert the raw string of patterns, one per line, to regex pattern objects.
	 * 
	 * @param excludeRegexes the list of patterns to include
	 * @return the compiled list of patterns
	 */
	public static List<Pattern> compilePatterns (final String excludeRegexes) {
		List<Pattern> tmpCompiledList = new ArrayList<>();

		// Splits only on "\n"; trim then removes a trailing "\r" from Windows line endings.
		for (String pattern : excludeRegexes.split("\n")) {
			pattern = pattern.trim();

			// We should never add an empty string to the compiled list, only valid Pattern objects
			if (pattern.isEmpty()) {
				continue;
			}

			try {
				tmpCompiledList.add(Pattern.compile(pattern));

			} catch (PatternSyntaxException ex) {
				//User may have input an invalid regex, in which case add to log and remove from exclude list
				LOGGER.info("'%s' is not a valid regex, removing from Exclude config".formatted(pattern));
			}
		}

		return tmpCompiledList;

	}

	/**
	 * Calls compilePatterns() and sets the outcome back to compiledPatterns
	 * 
	 */
	private void recompilePatterns () {
		// Cleared and refilled in place rather than replaced, so the list must stay mutable.
		this.compiledPatterns.clear();
		this.compiledPatterns.addAll(compilePatterns(mRawExcludeListString));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals (final Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		final SpiderConfigExcludeManager that = (SpiderConfigExcludeManager) obj;
		// Compiled patterns compare by identity, as Pattern does not override equals, so two
		// managers built from the same text separately are unequal.
		return new EqualsBuilder()
				.append(mRawExcludeListString, that.mRawExcludeListString)
				.append(compiledPatterns, that.compiledPatterns)
				.isEquals();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode () {
		return new HashCodeBuilder(17, 37)
				.append(mRawExcludeListString)
				.append(compiledPatterns)
				.toHashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString () {
		StringBuilder builder = new StringBuilder();
		builder.append("SpiderConfigExcludeManager [");

		// Prints the compiled patterns, so invalid lines from the raw text do not appear.
		for (Pattern p : compiledPatterns) {
			builder.append(System.getProperty("line.separator"));
			builder.append(p);
		}
		builder.append("]");

		return builder.toString();
	}

	/**
	 * Override default read object method. Needed to recompile the raw exclude list into compiled patterns upon loading saved config.
	 * 
	 * @param ois the stream to read from
	 */
	private void readObject (final ObjectInputStream ois) throws IOException, ClassNotFoundException {
		uk.co.mivotor.utils.N.id142006137 ndis = new uk.co.mivotor.utils.N.id142006137(ois);
		
		// The raw text is read by field name with "" as the default when it is absent.
		this.mRawExcludeListString = (String) ndis.id1986286646 ("mRawExcludeListString", "");

		// The transient list is null after deserialisation, so it must be created before
		// recompiling.
		this.compiledPatterns = new ArrayList<>();
		recompilePatterns();
	}

}

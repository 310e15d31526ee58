package uk.co.mivotor.utils.string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javafx.util.StringConverter;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SfStringUtils {

	private static final Logger log = LogManager.getLogger(SfStringUtils.class);

	private SfStringUtils() {
	}

	public static String middleTruncate(String rawString, int maxWidth) {
		// We need room for at least the ellipsis.
		if (maxWidth < 3) {
			throw new IllegalArgumentException("maxWidth must be at least 3");
		}

		StringBuilder sb = new StringBuilder();

		// A string shorter than maxWidth is returned unchanged.
		if (rawString.length() < maxWidth) {
			sb.append(rawString);

		} else {
			// There are maxWidth - 3 chars available. Half will go before the ellipsis and half after. If there
			// is inequality, the part before the ellipsis gets the extra char.
			int suffixLength = Math.floorDiv(maxWidth, 2);
			int prefixLength = maxWidth - suffixLength;

			// Take away chars on both sides to make room for the ellipsis.
			sb.append(rawString.substring(0, (suffixLength - 1)));
			sb.append("...");
			// The string is at least maxWidth long, so the start index is never negative.
			sb.append(rawString.substring(rawString.length() -(prefixLength - 2)));
		}

		return sb.toString();
	}

	public static <T> StringConverter<T> createStringConverter(Function<T, String> toStringFunction, Function<String, T> fromStringFunction) {
		return new StringConverter<T>() {
			@Override
			public final String toString(T t) {
				return toStringFunction.apply(t);
			}

			@Override
			public final T fromString(String t) {
				return fromStringFunction.apply(t);
			}
		};
	}

	public static String truncate(String text, int maxCharsLimit) {
		String truncatedText = text;

		if (text != null) {
			int textLength = text.length();
			// Case conversion can change the length, for example "ß" uppercases to "SS", so the
			// limit is measured against the longest form.
			int numLetters = Math.max(textLength, Math.max(text.toUpperCase().length(),
					text.toLowerCase().length()));
			if (numLetters > maxCharsLimit) {
				// Shortens the cut by the extra chars case conversion would add, so the converted
				// text still fits the limit.
				truncatedText = SfStringUtils.truncateToIndex(text, (maxCharsLimit - (numLetters - textLength)));
			}
		}

		return truncatedText;
	}

	/**
	 * Truncate the string on a space. If there is no space between approxLength - 5 and
	 * approxLength + 5, truncate the string at approxLength anyway.
	 *
	 * @param string String to truncate.
	 * @param approxLength Number of characters to truncate to.
	 * @return Truncated string.
	 */
	public static String truncateOnSpace(String string, int approxLength) {
		// The search window reaches 5 chars back from approxLength, so smaller values would start
		// it at a negative index.
		if (approxLength < 5) {
			throw new IllegalArgumentException("approxLength must be at least 5");
		}

		String truncatedText = string;
		if ((string != null) && (string.length() > approxLength)) {
			// Truncate so we don't search the whole string, no point.
			int truncatedLength = Math.min(string.length(), approxLength + 5);
			int subStringOffset = approxLength - 5;
			// Looks for the last space in the 5 chars before approxLength; lastIndexOf returns -1
			// when there is none, which puts idx just below subStringOffset.
			int idx = subStringOffset + string.substring(subStringOffset, approxLength).lastIndexOf(' ');
			if (idx < subStringOffset) {
				// Falls back to the first space within 5 chars after approxLength.
				String subString = string.substring(approxLength, truncatedLength);
				idx = subString.indexOf(' ');
				if (idx != -1) {
					idx += approxLength;
				}
			}
			// With no space nearby, cuts at approxLength; the cut still avoids splitting a
			// surrogate pair.
			truncatedText = truncateToIndex(string, idx == -1 ? approxLength : idx);
		}
		return truncatedText;
	}

	public static byte[] compress(String text) {
		byte[] ret = new byte[0];

		// Empty text compresses to an empty array, not to a gzip header.
		if (!text.isEmpty()) {
			try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GZIPOutputStream gzipOutputStream = new GZIPOutputStream(baos)) {
				// Write in chunks, never splitting a surrogate pair between chunks.
				int startIndex = 0;
				while (startIndex < text.length()) {
					// Back off if the end index is in the middle of a surrogate pair.
					SubstringResult substringResult = substringSafe(text, startIndex, Math.min(startIndex + 10_000, text.length()));
					assert startIndex == substringResult.getStartIndex();
					startIndex = substringResult.getEndIndex();
					gzipOutputStream.write(substringResult.getSubString().getBytes(StandardCharsets.UTF_8));
				}
				assert startIndex == text.length() : startIndex + "!= " + text.length();
				// Writes the gzip trailer before the bytes are read; otherwise the output would be
				// incomplete.
				gzipOutputStream.finish();

				ret = baos.toByteArray();

			} catch (IOException e) {
				log.fatal("Exception while compressing string. " + e, e);
				throw new AssertionError(e);
			}
		}
		return ret;
	}

	public static String uncompress(byte[] compressed) throws IOException {
		String ret = "";

		// An empty array decodes to "", mirroring compress.
		if (compressed.length > 0) {
			try (InputStream gis = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
				ret = IOUtils.toString(gis, StandardCharsets.UTF_8);
			} catch (IOException e) {
				log.fatal("Exception while uncompressing string. " + e, e);
				throw e;
			}
		}

		return ret;
	}

	public static String[] escapedSplit(String string, char delimiter, char escapeChar) {

		// Split on delimiters that are not between escape chars; escape chars themselves are dropped.

		List<String> strList = new ArrayList<>();

		boolean escapeTriggered = false;
		StringBuilder cursor = new StringBuilder();

		for (int i = 0; i < string.length(); i++) {
			// An escape char toggles escaping, so delimiters between a pair of escape chars are
			// kept. Example: 'a,"b,c",d' split on ',' with '"' gives [a, b,c, d].
			char currentVar = string.charAt(i);

			if (currentVar == escapeChar) {
				escapeTriggered = (!escapeTriggered);
			}

			if (currentVar == delimiter && !escapeTriggered) {
				strList.add(cursor.toString());
				cursor = new StringBuilder();
			} else if (currentVar != escapeChar) {
				cursor.append(currentVar);
			}

		}

		// The trailing part is always added, so an empty input yields one empty string.
		strList.add(cursor.toString());
		String[] ret = new String[strList.size()];
		return strList.toArray(ret);
	}

	public static String expandWildcardsToRegex(final String wildcardExpression) {

		log.debug(() -> "Expanding '" + wildcardExpression + "'");

		// Matches either a run of unescaped asterisks (group 1), a backslash escaping an asterisk (group 2),
		// or any other single character, which is quoted literally between \Q and \E.
		Pattern backslashAndAsteriskPattern = Pattern.compile("((?<!\\\\)[*]+)|([\\\\](?=\\*))|.");
		Matcher backslashMatcher = backslashAndAsteriskPattern.matcher(wildcardExpression);
		StringBuilder regexStringBuilder = new StringBuilder();
		boolean isQ = false;

		while (backslashMatcher.find()) {
			// A run of asterisks becomes a single ".*".
			if (backslashMatcher.group(1) != null) {
				// Ended the bit between \Q and \E
				if (regexStringBuilder.length() != 0) {
					regexStringBuilder.append("\\E");
					isQ = false;
				}

				// Replace with equivalent regex
				regexStringBuilder.append(".*");

			} else if (backslashMatcher.group(2) != null) {
				// Drop the backslash; the escaped asterisk follows as a literal

			} else {
				// Other non-backslash or asterisk character

				// Start Q-E
				if (!isQ) {
					regexStringBuilder.append("\\Q");
					isQ = true;
				}

				regexStringBuilder.append(backslashMatcher.group());
			}
		}

		if (isQ) {
			regexStringBuilder.append("\\E");
		}

		return regexStringBuilder.toString();
	}

	/**
	 * Substring from the start of the text up to maxDocContentLength, backing off by one character if
	 * that index would split a surrogate pair.
	 */
	private static String truncateToIndex(String text, int maxDocContentLength) {
		return substringSafe(text, 0, maxDocContentLength).getSubString();
	}

	/**
	 * Substring between startIndex and maxDocContentLength, backing off either index by one character if
	 * it would split a surrogate pair. The result may therefore be shorter than requested.
	 */
	private static SubstringResult substringSafe(String text, int startIndex, int maxDocContentLength) {
		int safeSubstringStart = backOffSurrogate(text, startIndex);
		int safeSubstringEnd = backOffSurrogate(text, maxDocContentLength);
		if (log.isDebugEnabled() && safeSubstringStart != startIndex) {
			log.debug(() -> "Backing off start index");
		}
		if (log.isDebugEnabled() && safeSubstringEnd != maxDocContentLength) {
			log.debug(() -> "Backing off end index");
		}
		return new SubstringResult(text.substring(safeSubstringStart, safeSubstringEnd), safeSubstringStart, safeSubstringEnd);
	}

	private static int backOffSurrogate(String text, int startIndex) {
		// Index 0 and indexes at or past the end cannot fall inside a pair; out-of-range values
		// are left for substring to reject.
		if (startIndex <= 0 || startIndex >= text.length()) {
			// If maxDocContentLength is specified as a length longer than the length of the text, that's ok.
			return startIndex;
		} else {
			char currentChar = text.charAt(startIndex);
			// A low surrogate at the index means the cut would fall between the two halves of a
			// pair.
			if (Character.isLowSurrogate(currentChar)) {
				// Back off by 1 character, because it can cause a partial surrogate pair to sneak into the subString.
				return startIndex - 1;
			} else {
				return startIndex;
			}
		}
	}

}

package uk.co.mivotor.seospider.exports;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Expands a filename template: a string of literal text with placeholders of the form
 * {@code {name}}.
 */
public final class FileNameTemplate {

	/**
	 * Only ASCII letters between braces form a placeholder, so "{report-1}" or "{}" stays literal
	 * text.
	 */
	private static final Pattern tokenPattern = Pattern.compile("\\{([a-zA-Z]+)\\}");
	/**
	 * Dots are replaced too, so an expanded value cannot add an extension or a ".." path segment;
	 * path separators and control characters are likewise turned into "_".
	 */
	private static final Pattern illegalChars = Pattern.compile("[\\\\/:*?\"<>|.\\p{Cntrl}]");

	/**
	 * Keys are the lower-case token names, so lookups must lower-case the matched name first;
	 * Collectors.toMap fails at class load if two tokens share a name.
	 */
	private static final Map<String, ExportFilenameToken> tokensByKey =
			Arrays.stream(ExportFilenameToken.values())
					.collect(
							Collectors.toMap(
									ExportFilenameToken::getToken, Function.identity()));

	/**
	 * Expands a filename template and returns the resulting filename string. Unknown placeholders
	 * are kept as written; a separator next to a placeholder that expands to nothing is dropped.
	 *
	 * @param template the template to expand, or {@code null}/blank for {@code {report}}
	 * @param info the {@link ExportInfo} context that gives the tokens their values
	 * @return the expanded file name
	 */
	public static String expandTemplate(String template, ExportInfo info) {

		// A null or blank template falls back to the report name alone.
		String nonEmptyTemplate = (template == null || template.isBlank()) ? "{report}" : template;

		Matcher matcher = tokenPattern.matcher(nonEmptyTemplate);
		StringBuilder stringBuilder = new StringBuilder();

		//pointer for the next un-copied template character
		int copyFrom = 0;

		while (matcher.find()) {
			// Matching is case-insensitive: "{Date}" and "{DATE}" find the same token.
			ExportFilenameToken knownToken = tokensByKey.get(matcher.group(1).toLowerCase(Locale.ROOT));
			String token;
			if (knownToken == null) {
				token = matcher.group();  //unknown token: copy literally
			} else {
				// Values are sanitised and stripped, so a value of only spaces expands to empty
				// and takes the separator-dropping branches below.
				token = illegalChars.matcher(knownToken.extract(info)).replaceAll("_").strip();
			}

			// Records whether literal text came right before this placeholder, so only a separator
			// copied from the template is removed, never the end of a previous token value.
			boolean hadPrefix = matcher.start() > copyFrom;
			stringBuilder.append(nonEmptyTemplate, copyFrom, matcher.start());
			copyFrom = matcher.end();

			if (!token.isEmpty()) {
				stringBuilder.append(token);

			} else if (hadPrefix && isSeparator(stringBuilder.charAt(stringBuilder.length() - 1))) {
				//Prefix separator + dropped token: remove the separator
				stringBuilder.setLength(stringBuilder.length() - 1);

			} else if (stringBuilder.isEmpty() && copyFrom < nonEmptyTemplate.length()
					&& isSeparator(nonEmptyTemplate.charAt(copyFrom))) {
				//Token at the start + dropped token: remove the separator after
				copyFrom++;
			}
		}

		// Copies the literal text after the last placeholder; leading or trailing separators left
		// over are then trimmed, e.g. "{date}-report" with an empty date becomes "report".
		stringBuilder.append(nonEmptyTemplate, copyFrom, nonEmptyTemplate.length());
		return trimSeparators(stringBuilder.toString());
	}

	/**
	 * The same separator set is used when dropping placeholders and when trimming the result.
	 */
	private static boolean isSeparator(char c) {

		String separators = "-_. ";
		return separators.indexOf(c) >= 0;
	}

	/**
	 * Expand tokens only if the string contains at least one known token, otherwise
	 * it's a literal filename string.
	 *
	 * @param fileName token-laden string to expand
	 * @param info the {@link ExportInfo} context that gives the tokens their values
	 * @return the expanded file name with the file extension
	 */
	public static String expandFileName(String fileName, ExportInfo info) {

		// A name with only unknown placeholders, or none, is returned unchanged with no
		// sanitising.
		Matcher matcher = tokenPattern.matcher(fileName);

		boolean hasTemplateTokens = false;

		while (matcher.find()) {
			if (tokensByKey.containsKey(matcher.group(1).toLowerCase(Locale.ROOT))) {
				hasTemplateTokens = true;
				break;
			}
		}

		if (!hasTemplateTokens) {
			return fileName;
		}

		// A leading dot such as ".csv" is not treated as an extension, because the dot must be
		// past index 0.
		int dot = fileName.lastIndexOf('.');
		boolean hasExtension = dot > 0;
		String nameWithoutExtension = hasExtension ? fileName.substring(0, dot) : fileName;
		String extension = hasExtension ? fileName.substring(dot) : "";

		String resultFromTemplate = FileNameTemplate.expandTemplate(nameWithoutExtension, info);
		// If every token expanded to nothing, the original name is kept so the file is never
		// nameless.
		if (resultFromTemplate.isBlank()) {
			return fileName;
		}

		return resultFromTemplate + extension;
	}

	/**
	 * Detects if the template contains date or datetime tokens
	 *
	 * @param template token-laden string
	 * @return True if the template contains a date or datetime token; false otherwise
	 */
	public static boolean containsDate(String template) {
		return containsToken(template, ExportFilenameToken.DATE) ||
				containsToken(template, ExportFilenameToken.DATETIME);
	}

	public static boolean containsToken(String template, ExportFilenameToken token) {
		String lowerTemplate = template == null ? "" : template.toLowerCase(Locale.ROOT);
		// Plain substring search on the lower-cased template, so no regex rules apply here.
		return lowerTemplate.contains(token.toPlaceholder());
	}

	/**
	 * Detects if the template contains any tokens other than the report token
	 *
	 * @param template token-laden string
	 * @return True if the template contains a known token other than the report token; false otherwise
	 */
	public static boolean containsAnyToken(String template) {
		// The report token is left out, so a template of just "{report}" counts as having no
		// tokens.
		return Arrays.stream(ExportFilenameToken.values())
				.filter(e -> e != ExportFilenameToken.REPORT)
				.anyMatch(t -> containsToken(template, t));
	}

	/** Removes the datetime and date placeholders from a template, ignoring case. */
	public static String removeDateTokens(String template) {

		String result = template == null ? "" : template;

		// DATETIME is removed before DATE, so a placeholder whose text contains the other one is
		// taken whole first.
		for (ExportFilenameToken token : List.of(ExportFilenameToken.DATETIME, ExportFilenameToken.DATE)) {
			String tokenPattern = token.toPlaceholder();

			StringBuilder stringBuilder = new StringBuilder(result.length());

			int copyFrom = 0;
			int pos = 0;
			int tokenLength = tokenPattern.length();
			// Last index where a full placeholder still fits; for a string shorter than the
			// placeholder the loop never runs.
			int lastTokenEnd = result.length() - tokenLength;

			while (pos <= lastTokenEnd) {
				if (result.regionMatches(true, pos, tokenPattern, 0, tokenLength)) {
					//If the placeholder is preceded by a separator char, drop that with the token
					//Otherwise just drop the raw placeholder
					int copyTo = pos > copyFrom && isSeparator(result.charAt(pos - 1)) ? pos - 1 : pos;
					stringBuilder.append(result, copyFrom, copyTo);
					pos += tokenLength;
					copyFrom = pos;
				} else {
					pos++;
				}
			}

			//Append the rest of the string
			stringBuilder.append(result, copyFrom, result.length());
			result = stringBuilder.toString();
		}

		return trimSeparators(result);
	}

	/** Strips leading/trailing separator characters left behind when tokens are dropped. */
	private static String trimSeparators(String s) {

		int first = 0;
		while (first < s.length() && isSeparator(s.charAt(first))) {
			first++;
		}

		int last = s.length();
		while (last > first && isSeparator(s.charAt(last - 1))) {
			last--;
		}

		return s.substring(first, last);
	}
}

package uk.co.mivotor.seospider.languagetool;

import com.google.common.net.UrlEscapers;

import org.apache.commons.lang3.StringUtils;

/**
 * This class computes various types of text fragments for the issue text containing the error to be used for creating
 * links to the page.
 */
final class TextFragments
{
	/**
	 * Generates a fragment suitable to be used for locating error in the given text. The generated fragment will most
	 * of the time identify the error position but the position is not guaranteed.
	 *
	 * @param text The entire text containing the error
	 * @param error The fragment and offset within the text to generate the text fragment for
	 * @return The fragment text, starting with #:~:text=
	 */
	static String buildFragment(String text, ErrorSpan error)
	{
		// Context is trimmed before encoding so that leading or trailing spaces never end up as
		// escaped characters inside the fragment.
		String  prefixContext   = encodeFragment(prefixText(text, error).trim());
		String  suffixContext   = encodeFragment(suffixText(text, error).trim());
		String  match           = encodeFragment(matchText(text, error));

		// Empty context is left out entirely, because a bare "-," or ",-" would produce a
		// malformed directive.
		return "#:~:text=" +
				(prefixContext.isBlank() ? "" : prefixContext + "-,") +
				match +
				(suffixContext.isBlank() ? "" :  ",-" + suffixContext);
	}

	/**
	 * Extracts up to 12 characters before the error, starting after the last line break or else at the first
	 * whitespace.
	 */
	static String	prefixText(String text, ErrorSpan error)
	{
		String prefixContext = "";

		// Only the upper bounds are checked, so a negative from or to, or from greater than to,
		// still reaches substring and throws.
		if (isValidRange(text, error)) {
			// With from = 5 this takes characters 0 to 4 of the text; the window never starts
			// before index 0.
			String previousText =
					text.substring(Math.max(error.getFrom() - 12, 0), error.getFrom());

			int newLineIndex = previousText.lastIndexOf('\n');
			// A line break in the last position would leave nothing after it, so that case falls
			// through to the whitespace search.
			if (newLineIndex != -1 && newLineIndex < previousText.length() - 1) {
				prefixContext = previousText.substring(newLineIndex + 1, previousText.length());
			}
			else
			{
				int spaceIndex = indexOfWhitespace(previousText);
				if (spaceIndex != -1) {
					// The result keeps the part from the first whitespace onward, which drops any
					// word that may have been cut by the 12-character window.
					prefixContext = previousText.substring(spaceIndex, previousText.length());
				}
			}
			prefixContext = prefixContext.trim();
		}

		return StringUtils.normalizeSpace(prefixContext);
	}

	/**
	 * Extracts up to 12 characters after the error, ending before the first line break or else at the last
	 * whitespace.
	 */
	static String	suffixText(String text, ErrorSpan error)
	{
		String suffixContext = "";

		if (isValidRange(text, error)) {
			String nextText =
					text.substring(error.getTo(),
							Math.min(error.getTo() + 12, text.length()));

			// Context stops at the line break so that it stays on the same line as the error.
			int newLineIndex = nextText.indexOf('\n');
			if (newLineIndex != -1) {
				nextText = nextText.substring(0, newLineIndex);
			}
			else
			{
				int spaceIndex = lastIndexOfWhitespace(nextText);
				if (spaceIndex != -1) {
					// Cutting at the last whitespace drops a trailing word that may have been cut
					// by the 12-character window.
					nextText = nextText.substring(0, spaceIndex);
				}
			}
			suffixContext = nextText.trim();
		}

		return StringUtils.normalizeSpace(suffixContext);
	}

	/**
	 * Returns the erroneous text itself, or an empty string when the span lies past the end of the
	 * text.
	 */
	static String matchText(String text, ErrorSpan errorSpan)
	{
		var matchedText = "";
		if (isValidRange(text, errorSpan)) {
			matchedText = text.substring(errorSpan.getFrom(), errorSpan.getTo());
		}
		return matchedText;
	}


	/**
	 * Escape the given fragment. Right single quotes become apostrophes and bullets are removed. Apart from the
	 * standard escaper, we explicitly escape , and &.
	 */
	private static String encodeFragment(String s)
	{
		String stripNbsp = s
				.replace('\u2019', '\'')
				.replace("\u2022", "")
				.trim();
		String urlEncoded =  UrlEscapers.urlFragmentEscaper().escape(stripNbsp);

		// The fragment escaper leaves ',' and '&' as they are, but in a fragment they act as
		// separators, so they are escaped here.
		return urlEncoded
				.replace(",", "%2C")
				.replace("&", "%26");
	}

	/**
	 * Check if the range is within the limits of the text
	 */
	private static boolean isValidRange(String text, ErrorSpan errorSpan)
	{
		return errorSpan.getFrom()<=text.length() && errorSpan.getTo()<=text.length();
	}

	/**
	 * Index of the first whitespace in the text starting from left.
	 */
	private static int indexOfWhitespace(String text)
	{
		for (int index=0; index<text.length(); index++) {
			if (Character.isWhitespace(text.charAt(index))) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Index of the first whitespace in the text starting from right.
	 * @param text The text to find the whitespace in
	 * @return The index of the last whitespace in the text
	 */
	private static int lastIndexOfWhitespace(String text)
	{
		// Index 0 is never tested, so whitespace only at the start of the text gives -1.
		for (int index=text.length()-1; index>0; index--) {
			if (Character.isWhitespace(text.charAt(index))) {
				return index;
			}
		}
		return -1;
	}
}

/*
 * Builds a "#:~:text=" fragment that points at an error span: up to 12 characters of context are
 * cut on each side and trimmed to a line break or whitespace boundary. Each piece is then encoded
 * and joined as prefix-,selection,-suffix, leaving out any empty context.
 */
package uk.co.mivotor.seospider.languagetool;

import com.google.common.net.UrlEscapers;

import org.apache.commons.lang3.StringUtils;

/**
 * Responsible for extracting the pieces of text before and after the error.
 */
final class TextFragment
{
	/**
	 * Builds the URL fragment. Returned string will be beginning with '#:~:text='
	 * @param text text being processed
	 * @param range range of characters covering the error
	 * @return anchor text including [prefix-,]selection[,-suffix] bits
	 */
	static String buildFragment(String text, TextRange range)
	{
		String prefix = encode(prefix(text, range).trim());
		String suffix = encode(suffix(text, range).trim());
		String selected = encode(selected(text, range));
		return "#:~:text=" +
			(prefix.isBlank() ? "" : prefix + "-,") +
			selected +
			(suffix.isBlank() ? "" : ",-" + suffix);
	}

	static String prefix(String text, TextRange range)
	{
		String ret = "";

		if (isValidRange(text, range))
		{
			// Example: for "the quick brown fox" with start 16, the window is 4..16, "quick brown
			// ". No newline, so the cut starts at its first space and gives "brown". The word at
			// the window's start is dropped because it may be partial.
			String prefix = text.substring(Math.max(range.getStart() - 12, 0), range.getStart());
			int firstBRPos = prefix.lastIndexOf('\n');
			if (firstBRPos != -1 && firstBRPos < prefix.length() - 1)
			{
				ret = prefix.substring(firstBRPos + 1, prefix.length());
			}
			else
			{
				int firstSpacePos = firstWhitespace(prefix);
				if (firstSpacePos != -1)
				{
					ret = prefix.substring(firstSpacePos, prefix.length());
				}
			}
			ret = ret.trim();
		}

		return StringUtils.normalizeSpace(ret);
	}

	static String suffix(String text, TextRange range)
	{
		String ret = "";

		if (isValidRange(text, range))
		{
			int suffixLength = 12;
			// The window is clipped to the text's end. Cutting at the last whitespace drops a word
			// that may be split by the window's end.
			String suffix = text.substring(range.getEnd(), Math.min(range.getEnd() + suffixLength, text.length()));
			int firstBRPos = suffix.indexOf('\n');
			if (firstBRPos != -1)
			{
				suffix = suffix.substring(0, firstBRPos);
			}
			else
			{
				int firstSpacePos = lastWhitespace(suffix);
				if (firstSpacePos != -1)
				{
					suffix = suffix.substring(0, firstSpacePos);
				}
			}
			ret = suffix.trim();
		}


		return StringUtils.normalizeSpace(ret);
	}

	static String selected(String text, TextRange range)
	{
		String ret = "";

		if (isValidRange(text, range))
		{
			ret = text.substring(range.getStart(), range.getEnd());
		}

		return ret;
	}


	private static String encode(String text)
	{
		text = text.replace("’", "'");
		// This removes bullets.
		text = text.replace("•", "");
		text = text.trim();
		text = UrlEscapers.urlFragmentEscaper().escape(text);
		// The fragment escaper leaves commas and ampersands literal. Commas split the prefix,
		// selection and suffix, and an ampersand splits directives, so both are encoded by hand.
		text = text.replace(",", "%2C");
		text = text.replace("&", "%26");
		return text;
	}

	private static boolean isValidRange(String text, TextRange range)
	{
		// When this fails, every extractor returns an empty string.
		return range.getStart() <= text.length() && range.getEnd() <= text.length();
	}

	private static int firstWhitespace(String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			if (Character.isWhitespace(s.charAt(i)))
			{
				return i;
			}
		}
		return -1;
	}

	private static int lastWhitespace(String s)
	{
		for (int i = s.length() - 1; i > 0; i--)
		{
			if (Character.isWhitespace(s.charAt(i)))
			{
				return i;
			}
		}
		return -1;
	}
}

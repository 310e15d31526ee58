/*
 * Reads the display declaration from an inline style attribute. Comments are stripped, the text is
 * lower-cased and split on semicolons, and the last display declaration becomes a normalised
 * "display:value" string; the three public checks all test that string.
 */
package seo.spider.util;

import java.util.Locale;
import java.util.regex.Pattern;

public final class InlineDisplayStyle {

	private static final Pattern commentPattern = Pattern.compile("/\\*.*?\\*/", Pattern.DOTALL);
	/**
	 * Matches "display:none" optionally followed by !important, e.g. "display:none !important".
	 */
	private static final Pattern displayNonePattern = Pattern.compile("^display:none\\s*(!\\s*important\\s*)?$");

	public static boolean isDisplayNone(String inlineStyleAttribute) {
		final String display = extractDisplayValue(inlineStyleAttribute);
		return display != null && displayNonePattern.matcher(display).matches();
	}

	public static boolean hasDisplayDeclaration(String inlineStyleAttribute) {
		return extractDisplayValue(inlineStyleAttribute) != null;
	}

	public static boolean hasImportantDisplay(String inlineStyleAttribute) {
		final String display = extractDisplayValue(inlineStyleAttribute);
		// Any "!" in the value counts as important.
		return display != null && display.contains("!");
	}

	private static String extractDisplayValue(String style) {
		if (style == null || style.isBlank())
			return null;

		// Strip comments
		style = commentPattern.matcher(style).replaceAll("");

		// Find the last display property declaration
		String displayValue = null;

		// Example: "Display: NONE !important; color:red" yields "display:none !important"; parts
		// with no property before a colon are skipped.
		final String[] declarations = style.toLowerCase(Locale.ROOT).split(";");
		for (final String decl : declarations) {
			final String trimmed = decl.trim();
			final int colonIndex = trimmed.indexOf(':');
			if (colonIndex <= 0)
				continue;

			final String property = trimmed.substring(0, colonIndex).trim();
			if (property.equals("display")) {
				displayValue = "display:" + trimmed.substring(colonIndex + 1).trim();
			}
		}

		return displayValue;
	}
}

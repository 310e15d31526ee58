/*
 * Builds the displayed title, URL and description of a search-result snippet, cutting each to its
 * field's pixel limit via TextLayout and appending " ..." when cut. The description may carry a
 * settings-driven prefix counted in the pixel budget, and gets title keywords bolded after
 * truncation.
 */
package seo.spider.serp;

import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Based on the configured rules, this will generate the final text for each element of a SERP snippet.
 */
public final class SnippetTruncator extends AbstractSerpPanel {

	/**
	 * Only this many leading description characters are scanned for keywords; a 1500-character
	 * text gets bolding in its first 1024.
	 */
	private static final int MAX_LENGTH = 1024;

	public SnippetTruncator(SnippetField title, SnippetField url, SnippetField description) {
		super(title, url, description);
	}

	@Override
	final String renderPreview(String text) {
		boolean isTrimmed = false;
		String trimmedText = text;

		int titlePixels = measureTitle(trimmedText);
		int maxPixels = titleField.getPixelLimit();

		if (titlePixels > maxPixels) {
			// ON backs the cut up to the last space, except in CJK text.
			trimmedText = TextLayout.truncateToWidth(trimmedText, maxPixels, titleField.getFont(), titleField.getFontSize(), ToggleState.ON);
			isTrimmed = true;
		}
		// Runs whether or not the title was cut, dropping delimiters such as commas and colons
		// from both ends.
		trimmedText = TextLayout.stripDelimiters(trimmedText);
		trimmedText = trimmedText.trim();

		if (isTrimmed) {
			trimmedText += " ...";
		}

		return trimmedText;
	}

	@Override
	final int measureTitle(String text) {
		return TextLayout.measureWidth(
				text, titleField.getFont(), titleField.getFontSize());
	}

	@Override
	final String renderUrl(String url) {
		int urlPixels = measureUrl(url);
		int maxPixels = urlField.getPixelLimit();

		String trimmedUrl = url;
		if (urlPixels > maxPixels) {
			// OFF cuts at the pixel boundary without backing up to a space.
			trimmedUrl =
					TextLayout.truncateToWidth(
							trimmedUrl, maxPixels,
							urlField.getFont(),
							urlField.getFontSize(),
							ToggleState.OFF
					);

			// If the URL was truncated, fall back to <scheme>://<domain> when that is longer:
			if (trimmedUrl.length() != url.length()) {
				// The text before the first '›' separator supplies scheme and domain; without one
				// the whole URL does.
				int quote = url.indexOf('›');

				String past = quote != -1 ? url.substring(0, quote).trim() : url;
				String bolded =
						UrlUtils.getSchemePrefix(past) +
								UrlUtils.getAuthority(UrlUtils.withDefaultHttp(past)).orElse("");
				// A cut shorter than scheme plus domain is replaced by the full domain and a
				// separator.
				if (trimmedUrl.length() < bolded.length()) {
					// Use the scheme and domain instead:
					trimmedUrl = bolded + " › ";
				}
			}

			trimmedUrl += " ...";
		}

		return trimmedUrl;
	}

	@Override
	final int measureUrl(String url) {
		return TextLayout.measureWidth(
				url,
				urlField.getFont(),
				urlField.getFontSize()
		);
	}

	@Override
	final String renderDescription(String description) {
		// Add the optional prefix and truncate:
		String final_description = description;
		String prefix = "";

		if ("true".equals(getSetting("description_prefix_affects_cutoff"))) {
			prefix = getSetting("description_prefix");
		}

		// The prefix joins the pixel budget only when the cutoff setting is "true"; otherwise it
		// is empty.
		final_description = prefix + final_description;

		int maxPixels = descriptionField.getPixelLimit();
		boolean isTrimmed = false;

		if (measureDescription(description) > maxPixels) {
			isTrimmed = true;
			final_description =
					TextLayout.truncateToWidth(
							final_description,
							maxPixels,
							descriptionField.getFont(),
							descriptionField.getFontSize(),
							ToggleState.ON
					);
		}

		// Removes the prefix's characters after truncation; a cut no longer than the prefix leaves
		// an empty description.
		if (prefix.length() < final_description.length()) {
			final_description = final_description.substring(prefix.length());
		} else {
			final_description = "";
		}

		// Fix for truncations that end in '-':
		final_description = final_description.replaceAll("[-]$", "");

		// Bolding follows truncation, so <b> tags never count toward pixel width; min keeps the
		// substring in bounds.
		int length = Math.min(MAX_LENGTH, final_description.length());
		final_description = boldTitleKeywords(final_description, length);

		if (isTrimmed) {
			final_description += " ...";
		}

		return final_description;
	}

	private String boldTitleKeywords(String description, int length) {
		String str;
		String keywords = getSetting("title_keywords");
		if (!keywords.isEmpty()) {
			str = TextLayout.boldKeywords(keywords, description, length);
		} else {
			str = description;
		}
		return str;
	}

	@Override
	final int measureDescription(String description) {
		// Get description prefix and add to calculation param
		String prefix = "";

		if ("true".equals(getSetting("description_prefix_affects_cutoff"))) {
			prefix = getSetting("description_prefix");
		}

		prefix += description;

		return TextLayout.measureWidth(
				prefix,
				descriptionField.getFont(),
				descriptionField.getFontSize()
		);
	}
}

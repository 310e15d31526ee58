/*
 * Formats title, URL and description text against pixel limits held by the superclass, each limit
 * giving a width, font name and size. Titles and descriptions are cut at word boundaries and URLs
 * at any character; each cut part ends with " ...", and descriptions can also take a prefix and
 * keyword highlighting.
 */
package seo.spider.j;

import java.util.Optional;

public final class SerpTextFormatter extends id1986286646 {

	private static final int MAX_LENGTH = 1024;

	public SerpTextFormatter(final id945878610 title,
			final id945878610 url, final id945878610 description) {
		super(title, url, description);
	}

	@Override
	final String id142006137(final String raw) {

		String formatted = raw;
		boolean trimmed = false;

		if (id185793919(formatted) > id1986286646_2.id1986286646()) {

			formatted = TextUtils.truncateToWidth(formatted,
					id1986286646_2.id1986286646(), id1986286646_2.id142006137(),
					id1986286646_2.id185793919(), id499292051.ON);

			trimmed = true;
		}

		formatted = TextUtils.trimSeparators(formatted);

		formatted = formatted.trim();

		if (trimmed) {
			formatted += " ...";
		}

		return formatted;
	}

	@Override
	final int id185793919(final String title) {
		return TextUtils.measureWidth(title, id1986286646_2.id142006137(),
				id1986286646_2.id185793919());
	}

	@Override
	final String id406866189(final String url) {

		String formatted = url;

		final int urlWidth = id(url);
		if (urlWidth > id142006137_2.id1986286646()) {

			final String trimmedUrl = TextUtils.truncateToWidth(formatted,
					id142006137_2.id1986286646(),
					id142006137_2.id142006137(),
					id142006137_2.id185793919(),
					id499292051.OFF);

			if (trimmedUrl.length() != url.length()) {

				String urlPrefix = url;

				final int arrowIndex = urlPrefix.indexOf('\u203a');
				if (arrowIndex != -1) {
					urlPrefix = urlPrefix.substring(0, arrowIndex).trim();
				}

				final String loosePrefix = uk.co.mivotor.utils.X.id142006137.id247932021(urlPrefix);
				final Optional<String> suffix =
						uk.co.mivotor.utils.X.id142006137.id762949364(
								uk.co.mivotor.utils.X.id142006137.id1491090013(urlPrefix));

				final String looseMatch = loosePrefix + suffix.orElse("");

				if (trimmedUrl.length() < looseMatch.length()) {
					formatted = looseMatch + " \u203a ";
				} else {
					formatted = trimmedUrl;
				}
			} else {
				formatted = trimmedUrl;
			}

			formatted = formatted + " ...";
		}

		return formatted;
	}

	@Override
	final int id(final String url) {
		return TextUtils.measureWidth(url, id142006137_2.id142006137(),
				id142006137_2.id185793919());
	}

	@Override
	final String id234677204(final String raw) {

		boolean trimmed = false;

		String prefix = "";
		if ("true".equals(id1986286646("description_prefix_affects_cutoff"))) {
			prefix = id1986286646("description_prefix");
		}

		String desc = prefix + raw;

		if (id1434253325(raw) > id185793919.id1986286646()) {

			trimmed = true;
			desc = TextUtils.truncateToWidth(desc,
					id185793919.id1986286646(), id185793919.id142006137(),
					id185793919.id185793919(), id499292051.ON);
		}

		String d = prefix.length() < desc.length() ?
				desc.substring(prefix.length()) : "";

		d = d.replaceAll("[-]$", "");

		final int maxSampleLength = Math.min(MAX_LENGTH, d.length());
		final String titleKeywords = id1986286646("title_keywords");
		if (!titleKeywords.isEmpty()) {
			d = TextUtils.highlight(titleKeywords, d, maxSampleLength);
		}

		if (trimmed) {
			d = d + " ...";
		}

		return d;
	}

	@Override
	final int id1434253325(final String raw) {

		String prefix = "";
		if ("true".equals(id1986286646("description_prefix_affects_cutoff"))) {
			prefix = id1986286646("description_prefix");
		}

		final String desc = prefix + raw;
		return TextUtils.measureWidth(desc, id185793919.id142006137(),
				id185793919.id185793919());
	}
}

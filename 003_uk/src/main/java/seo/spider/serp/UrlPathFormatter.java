package seo.spider.serp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Formats URLs into path names.
 */
class UrlPathFormatter {
	private static final Logger logger = LogManager.getLogger(UrlPathFormatter.class);

	/**
	 * With * an empty segment also matches, but empty segments are rejected by the length check
	 * first.
	 */
	private static final Pattern NUMERIC_PATTERN = Pattern.compile("[0-9]*");
	/**
	 * Matches yyyy/mm or yyyy/mm/dd so a date in the path stays a single breadcrumb.
	 */
	private static final Pattern DATE_PATTERN = Pattern.compile("[0-9]{4}/[0-9]{2}(/[0-9]{2})?");

	private UrlPathFormatter() {}

	/**
	 * Convert a URL into a series of breadcrumbs:
	 * - the origin of the URL
	 * - the non-numeric parts of its path and query
	 */
	public static String breadcrumbs(String url) {
		return buildBreadcrumbs(url, YesNo.NO);
	}

	/**
	 * Same breadcrumbs as {@link #breadcrumbs(String)}.
	 */
	public static String breadcrumbsPlain(String url) {
		// Produces the same output as breadcrumbs since both pass NO.
		return buildBreadcrumbs(url, YesNo.NO);
	}

	/**
	 * With NO the breadcrumbs start with the URL's origin, otherwise with its authority.
	 */
	private static String buildBreadcrumbs(String url, YesNo cartesianProduct) {
		logger.debug(() -> String.format("URL: '%s'", url));
		final String baseUrl =
				cartesianProduct == YesNo.NO ?
						UrlUtils.getOrigin(url).orElse("") :
						UrlUtils.getAuthority(url).orElse("");
		// Make sure the URL is normalised:
		final var pathAndQuery = UrlUtils.getPathAndQuery(url).map(UrlUtils::collapseSlashes);
		logger.debug(() -> String.format("Normalised path: '%s'", pathAndQuery));

		// Start with the base URL:
		StringBuilder urlPath = new StringBuilder();
		urlPath.append(baseUrl);
		pathAndQuery.ifPresent(path -> {
			// URLs can contain a date, so get the index where it starts and ends:
			int dateStart = Integer.MAX_VALUE;
			int dateEnd = -1;
			Matcher matcher = DATE_PATTERN.matcher(path);
			if (matcher.find()) {
				dateStart = matcher.start();
				dateEnd = matcher.end();
			}

			// Split path into parts:
			List<String> pathParts = new ArrayList<>();
			StringBuilder part = new StringBuilder();
			for (int i = 0; i < path.length(); i++) {
				// Separated by '/' or '?' but ignore these characters if inside a date:
				char c = path.charAt(i);
				// Only the first date is protected; separators inside it are kept as part of the
				// segment.
				if ((c == '/' || c == '?') && (i < dateStart || dateEnd <= i)) {
					if (isNonNumericSegment(part)) {
						pathParts.add(part.toString());
					}
					part = new StringBuilder();
				} else {
					part.append(c);
				}

				// Adds the last segment when the path does not end with a separator.
				if (i + 1 == path.length() && isNonNumericSegment(part)) {
					pathParts.add(part.toString());
				}
			}
			logger.debug(() -> String.format("Parts for '%s': %s", url, pathParts));

			for (String pathPart : pathParts) {
				// Each part loses its file extension, e.g. "page.html" shows as "page".
				urlPath.append(" › ").append(uk.co.mivotor.utils.urls.UrlUtils.stripExtension(pathPart));
			}
		});

		logger.debug(() -> String.format("Result: '%s'", urlPath));
		return urlPath.toString();
	}

	/**
	 * Strip all HTML tags and return the plain text.
	 */
	public static String stripHtml(String html) {
		return TextLayout.stripHtml(html);
	}

	public static String escapeHtmlText(String text) {
		// Curly apostrophes become plain ones before escaping.
		var sanitized = text.replaceAll("[’]", "'");
		return TextLayout.stripAndEscapeHtml(sanitized);
	}

	private static boolean isNonNumericSegment(StringBuilder segment) {
		// Purely numeric segments such as ids are left out of the breadcrumbs.
		return segment.length() != 0 && !NUMERIC_PATTERN.matcher(segment).matches();
	}
}

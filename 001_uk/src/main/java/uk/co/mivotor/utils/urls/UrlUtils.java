package uk.co.mivotor.utils.urls;

import com.google.common.io.Files;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public final class UrlUtils {

	/**
	 * Strips the extension from the specified filename
	 *
	 * @param filename    A filename with an extension, i.e. "filename.ext"
	 * @return            The filename without the extension, i.e. "filename"
	 */
	public static String stripExtension(final String filename) {
		// Null, or a name without an extension, is returned unchanged.
		String result = filename;
		final String extension;

		if (filename != null && !(extension = Files.getFileExtension(filename)).isBlank()) {
			// Removes the extension and its dot, e.g. "report.csv" becomes "report".
			result = filename.substring(0, result.length() - extension.length() - 1);
		}

		return result;
	}

	/**
	 * Returns an empty string when the file name has no dot.
	 */
	public static String getUrlExtension(final String pUrl) throws MalformedURLException {
		String lExtension = "";

		String lFileName = getUrlFileName(pUrl);

		// Take the part after the last dot; without a dot this is the whole file name, which is not an extension.
		int lDotIndex = lFileName.lastIndexOf('.') + 1;
		String lMaybeExtension = lFileName.substring(lDotIndex);

		if (!lMaybeExtension.equalsIgnoreCase(lFileName)) {
			lExtension = lMaybeExtension;
		}

		return lExtension;
	}

	/**
	 * Syntax errors and non-absolute URIs are reported as MalformedURLException; a path ending in
	 * '/' gives an empty name.
	 */
	public static String getUrlFileName(final String pUrl) throws MalformedURLException {
		String lPath;
		int lSlashAfterIndex;

		try {
			lPath = new URI(pUrl).toURL().getPath();

			lSlashAfterIndex = lPath.lastIndexOf('/') + 1;
		} catch (URISyntaxException | IllegalArgumentException e) {
			throw new MalformedURLException(e.getMessage());
		}

		return lPath.substring(lSlashAfterIndex);
	}

	/**
	 * Makes an URL humanly readable, file safe and abbreviated.
	 *
	 * @param url An URL
	 * @return A file safe name, made from the URL
	 */
	public static String toFileSafeName(final String url) {
		// "/$" is matched literally, not as a pattern; every token becomes '-'.
		final String tokens[] = new String[] { "://", ".", "/", "/$", ":" };
		final String replacements[] = new String[] { "-", "-", "-", "-", "-" };

		String safeName = StringUtils.replaceEach(url, tokens, replacements);

		// Remove trailing slash and abbreviate long names
		safeName = Strings.CS.removeEnd(safeName, "/");
		// At most 50 characters are kept.
		safeName = StringUtils.left(safeName, 50);

		return safeName;
	}

}

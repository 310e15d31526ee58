/*
 * Holds MIME type strings and predicates that classify a content-type value. Each predicate
 * lowercases its input and tests for a substring, so parameters such as a charset suffix do not
 * stop a match. A null argument throws NullPointerException.
 */
package uk.co.mivotor.utils.contenttype;

import java.util.stream.Stream;

public final class ContentTypeUtils
{
	/**
	 * The constants are lowercase because the predicates compare them against the lowercased
	 * input.
	 */
	public static final String HTML = "text/html";
	/**
	 * A bare prefix rather than a full type, used by isImage to match any image subtype.
	 */
	public static final String IMAGE = "image/";
	public static final String BMP = "image/bmp";
	public static final String GIF = "image/gif";
	public static final String JPEG = "image/jpeg";
	public static final String PNG = "image/png";
	public static final String TIFF = "image/tiff";
	public static final String SVG = "image/svg+xml";
	public static final String PSD = "image/vnd.adobe.photoshop";
	public static final String ICO = "image/x-icon";
	public static final String TEXT_JAVASCRIPT = "text/javascript";
	public static final String APPLICATION_JAVASCRIPT = "application/javascript";
	public static final String APPLICATION_X_JAVASCRIPT = "application/x-javascript";
	public static final String CSS = "text/css";
	public static final String PDF = "application/pdf";
	public static final String SWF = "application/x-shockwave-flash";
	public static final String DMG = "application/octet-stream";
	public static final String DEB = "application/x-debian-package";
	public static final String ZIP = "application/zip";
	public static final String TAR = "application/x-gtar";
	public static final String TXT = "text/plain";
	public static final String MP3 = "audio/mpeg";
	public static final String WAV = "audio/x-wav";
	public static final String EXE = "application/x-msdownload";
	public static final String RSS = "application/rss+xml";
	public static final String DOC = "application/msword";
	public static final String PPT = "application/vnd.ms-powerpoint";
	public static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
	public static final String CSV = "text/csv";
	public static final String JSON = "application/json";
	public static final String SQL = "application/x-sql";
	public static final String XHTML_XML = "application/xhtml+xml";
	public static final String APPLICATION_XML = "application/xml";
	public static final String TEXT_XML = "text/xml";
	public static final String X_GZIP = "application/x-gzip";
	public static final String GZIP = "application/gzip";

	private ContentTypeUtils()
	{
	}

	public static boolean isHtml(String contentType)
	{
		// Example: "Text/HTML; charset=UTF-8" lowercases to "text/html; charset=utf-8", which
		// contains "text/html", so the result is true. XHTML values count as HTML as well.
		return contentType.toLowerCase().contains(HTML) || contentType.toLowerCase().contains(XHTML_XML);
	}

	public static boolean isJavascript(String contentType)
	{
		// All three JavaScript spellings are checked because none of them is a substring of
		// another.
		return Stream.of(TEXT_JAVASCRIPT, APPLICATION_JAVASCRIPT, APPLICATION_X_JAVASCRIPT)
					 .anyMatch(type -> contentType.toLowerCase().contains(type));
	}

	public static boolean isCSS(String contentType)
	{
		return contentType.toLowerCase().contains(CSS);
	}

	public static boolean isImage(String contentType)
	{
		// Matches any value containing "image/", including subtypes such as "image/webp" that have
		// no constant here.
		return contentType.toLowerCase().contains(IMAGE);
	}

	public static boolean isPDF(String contentType)
	{
		return contentType.toLowerCase().contains(PDF);
	}

	public static boolean isFlash(String contentType)
	{
		return contentType.toLowerCase().contains(SWF);
	}

	public static boolean isXml(String contentType)
	{
		// Both checks are needed because "text/xml" does not contain "application/xml".
		// "application/xhtml+xml" contains neither, so XHTML is not reported as XML here.
		return contentType.toLowerCase().contains(APPLICATION_XML) || contentType.toLowerCase().contains(TEXT_XML);
	}

	public static boolean isGz(String contentType)
	{
		// "application/x-gzip" does not contain "application/gzip", so each form is tested
		// separately.
		return contentType.toLowerCase().contains(GZIP) || contentType.toLowerCase().contains(X_GZIP);
	}

	public static String getCss()
	{
		return CSS;
	}
}

/*
 * Maps MIME type strings to a fixed set of known types, each tagged with a ContentCategory, and
 * answers family questions about a raw Content-Type value. Every is... check goes through
 * matchesType, which lowercases the input and tests whether it contains the constant's mimeType as
 * a substring, so header parameters and surrounding text do not stop a match. ofCategory lists the
 * constants whose category is the one passed in.
 */
package uk.co.mivotor.utils.mime;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

public enum ContentType2 {

	/**
	 * Prefix entry: because matching is by substring, "text/" matches any text subtype, so isText
	 * is true for "text/html" and "text/csv" alike.
	 */
	TXT("text/", ContentCategory.TEXT),
	HTML("text/html", ContentCategory.TEXT),
	TEXT_JAVASCRIPT("text/javascript", ContentCategory.TEXT),
	CSS("text/css", ContentCategory.TEXT),
	TXT_PLAIN("text/plain", ContentCategory.TEXT),
	CSV("text/csv", ContentCategory.TEXT),
	TEXT_XML("text/xml", ContentCategory.TEXT),


	/**
	 * Same prefix idea as TXT: isImage matches every "image/..." value, listed below or not.
	 */
	IMAGE("image/", ContentCategory.IMAGE),
	BMP("image/bmp", ContentCategory.IMAGE),
	GIF("image/gif", ContentCategory.IMAGE),
	JPEG("image/jpeg", ContentCategory.IMAGE),
	PNG("image/png", ContentCategory.IMAGE),
	TIFF("image/tiff", ContentCategory.IMAGE),
	SVG("image/svg+xml", ContentCategory.IMAGE),
	PSD("image/vnd.adobe.photoshop", ContentCategory.IMAGE),
	ICO("image/x-icon", ContentCategory.IMAGE),
	WEBP("image/webp", ContentCategory.IMAGE),
	HEIC("image/heic", ContentCategory.IMAGE),
	HEIF("image/heif", ContentCategory.IMAGE),


	/**
	 * These two prefixes are in MEDIA, while the specific audio and video types below use AUDIO
	 * and VIDEO, so ofCategory(MEDIA) returns only these two.
	 */
	VIDEO("video/", ContentCategory.MEDIA),
	AUDIO("audio/", ContentCategory.MEDIA),


	APPLICATION_JAVASCRIPT("application/javascript", ContentCategory.APPLICATION),
	APPLICATION_X_JAVASCRIPT("application/x-javascript", ContentCategory.APPLICATION),
	PDF("application/pdf", ContentCategory.APPLICATION),
	SWF("application/x-shockwave-flash", ContentCategory.APPLICATION),
	DMG("application/octet-stream", ContentCategory.APPLICATION),
	DEB("application/x-debian-package", ContentCategory.APPLICATION),
	ZIP("application/zip", ContentCategory.APPLICATION),
	TAR("application/x-gtar", ContentCategory.APPLICATION),
	EXE("application/x-msdownload", ContentCategory.APPLICATION),
	RSS("application/rss+xml", ContentCategory.APPLICATION),
	DOC("application/msword", ContentCategory.APPLICATION),
	PPT("application/vnd.ms-powerpoint", ContentCategory.APPLICATION),
	DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", ContentCategory.APPLICATION),
	JSON("application/json", ContentCategory.APPLICATION),
	SQL("application/x-sql", ContentCategory.APPLICATION),
	XHTML_XML("application/xhtml+xml", ContentCategory.APPLICATION),
	APPLICATION_XML("application/xml", ContentCategory.APPLICATION),
	X_GZIP("application/x-gzip", ContentCategory.APPLICATION),
	GZIP("application/gzip", ContentCategory.APPLICATION),
	JAVA_APPLET("application/x-java-applet", ContentCategory.APPLICATION),
	SILVERLIGHT("application/x-silverlight-app", ContentCategory.APPLICATION),


	OTF("font/otf", ContentCategory.FONT),
	TTF("font/ttf", ContentCategory.FONT),
	WOFF("font/woff", ContentCategory.FONT),
	WOFF2("font/woff2", ContentCategory.FONT),

	MP3("audio/mpeg", ContentCategory.AUDIO),
	WAV("audio/x-wav", ContentCategory.AUDIO),

	FLASH_VIDEO("video/x-flv", ContentCategory.VIDEO),
	MP4("video/mp4", ContentCategory.VIDEO),
	HLS("application/x-mpegURL", ContentCategory.VIDEO),
	MP2T("video/MP2T", ContentCategory.VIDEO),
	THREE_GP("video/3gpp", ContentCategory.VIDEO),
	QUICKTIME("video/quicktime", ContentCategory.VIDEO),
	MS_VIDEO("video/x-msvideo", ContentCategory.VIDEO),
	MS_WAV("video/x-ms-wmv", ContentCategory.VIDEO);

	private final String mimeType;
	private final ContentCategory category;

	ContentType2(String mimeType, ContentCategory category) {
		this.mimeType = mimeType;
		this.category = category;
	}

	public final String getMimeType() {
		return this.mimeType;
	}

	/**
	 * Example: "TEXT/HTML; charset=UTF-8" lowercases to "text/html; charset=utf-8", which contains
	 * "text/", so this returns true, and isHtml also returns true for the same input.
	 */
	public static boolean isText(@Nonnull String contentType) {
		return matchesType(contentType, TXT);
	}

	public static boolean isHtml(@Nonnull String contentType) {
		return matchesAnyType(contentType, HTML, XHTML_XML);
	}

	public static boolean isJavascript(@Nonnull String contentType) {
		return matchesAnyType(contentType, TEXT_JAVASCRIPT, APPLICATION_JAVASCRIPT, APPLICATION_X_JAVASCRIPT);
	}

	public static boolean isXml(@Nonnull String contentType) {
		return matchesAnyType(contentType, APPLICATION_XML, TEXT_XML);
	}

	public static boolean isCss(@Nonnull String contentType) {
		return matchesType(contentType, CSS);
	}

	public static boolean isImage(@Nonnull String contentType) {
		return matchesType(contentType, IMAGE);
	}

	/**
	 * Checks only the "video/" and "audio/" prefixes, so "video/mp4" and "audio/mpeg" both count
	 * as media.
	 */
	public static boolean isMedia(@Nonnull String contentType) {
		return matchesAnyType(contentType, VIDEO, AUDIO);
	}

	public static boolean isFont(@Nonnull String contentType) {
		return matchesAnyType(contentType, TTF, OTF, WOFF, WOFF2);
	}

	public static boolean isPdf(@Nonnull String contentType) {
		return matchesType(contentType, PDF);
	}

	public static boolean isFlash(@Nonnull String contentType) {
		return matchesType(contentType, SWF);
	}

	public static boolean isSilverlight(@Nonnull String contentType) {
		return matchesType(contentType, SILVERLIGHT);
	}

	public static boolean isGzip(@Nonnull String contentType) {
		return matchesAnyType(contentType, GZIP, X_GZIP);
	}

	public static boolean isJson(@Nonnull String contentType) {
		return matchesType(contentType, JSON);
	}

	/**
	 * Scans values() in declaration order with an identity compare; a null category, or one no
	 * constant uses, gives an empty list. The list from Stream.toList is unmodifiable.
	 */
	public static List<ContentType2> ofCategory(ContentCategory category) {
		return Arrays.stream(values())
			.filter(type -> type.category == category)
			.toList();
	}


	/**
	 * Tests containment anywhere in the lowercased input, not equality or a prefix; a null
	 * contentType throws NullPointerException at toLowerCase.
	 */
	private static boolean matchesType(@Nonnull String contentType, ContentType2 type) {
		return contentType.toLowerCase().contains(type.mimeType);
	}

	/**
	 * True as soon as any listed type matches; an empty varargs array gives false.
	 */
	private static boolean matchesAnyType(@Nonnull String contentType, ContentType2... types) {
		return Stream.of(types).anyMatch(type -> matchesType(contentType, type));
	}

}

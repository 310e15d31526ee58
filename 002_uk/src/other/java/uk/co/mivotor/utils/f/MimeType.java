/*
 * Maps a fixed set of MIME strings to ContentType groups and answers kind-of-type questions about
 * raw content-type values. Each isX helper goes through matchesAny, which checks whether the
 * lowercased input contains any listed constant's mimeType as a substring. Because of this, values
 * carrying parameters such as "; charset=utf-8" still match, and bare prefix entries like "text/"
 * cover whole families. ofContentType instead filters the constants by their group.
 */
package uk.co.mivotor.utils.f;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

/**
 * MIME types to organise and filter content based on examined responses.<p>
 * Most common MimeTypes are supplied.
 */
public enum MimeType {
    // Text
    TXT("text/", ContentType.TEXT),
    HTML("text/html", ContentType.TEXT),
    TEXT_JAVASCRIPT("text/javascript", ContentType.TEXT),
    CSS("text/css", ContentType.TEXT),
    TXT_PLAIN("text/plain", ContentType.TEXT),
    CSV("text/csv", ContentType.TEXT),
    TEXT_XML("text/xml", ContentType.TEXT),

    // Images
    IMAGE("image/", ContentType.IMAGE),
    BMP("image/bmp", ContentType.IMAGE),
    GIF("image/gif", ContentType.IMAGE),
    JPEG("image/jpeg", ContentType.IMAGE),
    PNG("image/png", ContentType.IMAGE),
    TIFF("image/tiff", ContentType.IMAGE),
    SVG("image/svg+xml", ContentType.IMAGE),
    PSD("image/vnd.adobe.photoshop", ContentType.IMAGE),
    ICO("image/x-icon", ContentType.IMAGE),
    WEBP("image/webp", ContentType.IMAGE),
    HEIC("image/heic", ContentType.IMAGE),
    HEIF("image/heif", ContentType.IMAGE),

    // Media
    VIDEO("video/", ContentType.MEDIA),
    AUDIO("audio/", ContentType.MEDIA),

    // Application
    APPLICATION_JAVASCRIPT("application/javascript", ContentType.APPLICATION),
    APPLICATION_X_JAVASCRIPT("application/x-javascript", ContentType.APPLICATION),
    PDF("application/pdf", ContentType.APPLICATION),
    SWF("application/x-shockwave-flash", ContentType.APPLICATION),
    DMG("application/octet-stream", ContentType.APPLICATION),
    DEB("application/x-debian-package", ContentType.APPLICATION),
    ZIP("application/zip", ContentType.APPLICATION),
    TAR("application/x-gtar", ContentType.APPLICATION),
    EXE("application/x-msdownload", ContentType.APPLICATION),
    RSS("application/rss+xml", ContentType.APPLICATION),
    DOC("application/msword", ContentType.APPLICATION),
    PPT("application/vnd.ms-powerpoint", ContentType.APPLICATION),
    DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", ContentType.APPLICATION),
    JSON("application/json", ContentType.APPLICATION),
    SQL("application/x-sql", ContentType.APPLICATION),
    XHTML_XML("application/xhtml+xml", ContentType.APPLICATION),
    APPLICATION_XML("application/xml", ContentType.APPLICATION),
    X_GZIP("application/x-gzip", ContentType.APPLICATION),
    GZIP("application/gzip", ContentType.APPLICATION),
    JAVA_APPLET("application/x-java-applet", ContentType.APPLICATION),
    SILVERLIGHT("application/x-silverlight-app", ContentType.APPLICATION),

    // Font
    OTF("font/otf", ContentType.FONT),
    TTF("font/ttf", ContentType.FONT),
    WOFF("font/woff", ContentType.FONT),
    WOFF2("font/woff2", ContentType.FONT),

    // Audio
    MP3("audio/mpeg", ContentType.AUDIO),
    WAV("audio/x-wav", ContentType.AUDIO),

    // Video
    FLASH_VIDEO("video/x-flv", ContentType.VIDEO),
    MP4("video/mp4", ContentType.VIDEO),
    HLS("application/x-mpegURL", ContentType.VIDEO),
    MP2T("video/MP2T", ContentType.VIDEO),
    THREE_GP("video/3gpp", ContentType.VIDEO),
    QUICKTIME("video/quicktime", ContentType.VIDEO),
    MS_VIDEO("video/x-msvideo", ContentType.VIDEO),
    MS_WAV("video/x-ms-wmv", ContentType.VIDEO);

    /**
     * Matched as a substring of the lowercased input. For prefix entries it is a family prefix
     * such as "image/", not a full type.
     */
    private final String mimeType;
    private final ContentType contentType;

    MimeType(String mimeType, ContentType contentType) {
        this.mimeType = mimeType;
        this.contentType = contentType;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    /**
     * TXT is the "text/" prefix, so any text subtype counts, including "text/html" and "text/css",
     * which also satisfy isHtml and isCss.
     */
    public static boolean isText(@Nonnull String mimeType) {
        return matches(mimeType, TXT);
    }

    /**
     * XHTML_XML is included, so "application/xhtml+xml" is treated as HTML even though it does not
     * contain "text/html".
     */
    public static boolean isHtml(@Nonnull String mimeType) {
        return matchesAny(mimeType, HTML, XHTML_XML);
    }

    public static boolean isJavascript(@Nonnull String mimeType) {
        return matchesAny(mimeType, TEXT_JAVASCRIPT, APPLICATION_JAVASCRIPT, APPLICATION_X_JAVASCRIPT);
    }

    public static boolean isXml(@Nonnull String mimeType) {
        return matchesAny(mimeType, APPLICATION_XML, TEXT_XML);
    }

    public static boolean isCss(@Nonnull String mimeType) {
        return matchesAny(mimeType, CSS);
    }

    /**
     * Uses the "image/" prefix, so "image/svg+xml" and any unlisted image subtype return true.
     */
    public static boolean isImage(@Nonnull String mimeType) {
        return matchesAny(mimeType, IMAGE);
    }

    public static boolean isMedia(@Nonnull String mimeType) {
        // Checks only the two prefixes. "application/x-mpegURL" (HLS) is therefore not media here,
        // even though its group is VIDEO.
        return matchesAny(mimeType, VIDEO, AUDIO);
    }

    public static boolean isFont(@Nonnull String mimeType) {
        return matchesAny(mimeType, TTF, OTF, WOFF, WOFF2);
    }

    public static boolean isPdf(@Nonnull String mimeType) {
        return matchesAny(mimeType, PDF);
    }

    public static boolean isFlash(@Nonnull String mimeType) {
        return matchesAny(mimeType, SWF);
    }

    public static boolean isSilverlight(@Nonnull String mimeType) {
        return matchesAny(mimeType, SILVERLIGHT);
    }

    public static boolean isGzip(@Nonnull String mimeType) {
        return matchesAny(mimeType, GZIP, X_GZIP);
    }

    public static boolean isJson(@Nonnull String mimeType) {
        return matchesAny(mimeType, JSON);
    }

    /**
     * Results keep declaration order; for example, FONT gives [OTF, TTF, WOFF, WOFF2]. A null
     * group matches no constant and gives an empty list.
     */
    public static List<MimeType> ofContentType(ContentType contentType) {
        return Arrays.stream(MimeType.values()).filter(type -> type.contentType == contentType).toList();
    }

    private static boolean matches(@Nonnull String mimeType, MimeType match) {
        // Example: "Text/HTML; Charset=UTF-8" lowercases to "text/html; charset=utf-8", which
        // contains "text/", so TXT matches. A null input throws NullPointerException at
        // toLowerCase.
        return mimeType.toLowerCase().contains(match.mimeType);
    }

    private static boolean matchesAny(@Nonnull String mimeType, MimeType... matches) {
        // Stops at the first constant that matches. With no constants given, the result is false.
        return Stream.of(matches).anyMatch(match -> matches(mimeType, match));
    }
}

package uk.co.mivotor.utils.content_type;

import java.util.stream.Stream;

/**
 * MIME types matched by substring against a lower-cased content type header.
 */
public enum ContentType
{
    /**
     * A bare prefix, so matching it catches every text subtype, including text/html and text/css.
     */
    TXT("text/"),
    HTML("text/html"),

    TEXT_JAVASCRIPT("text/javascript"),
    CSS("text/css"),


    TXT_PLAIN("text/plain"),
    CSV("text/csv"),
    TEXT_XML("text/xml"),


    /**
     * Prefix entry, matching any image subtype.
     */
    IMAGE("image/"),
    BMP("image/bmp"),
    GIF("image/gif"),
    JPEG("image/jpeg"),
    PNG("image/png"),
    TIFF("image/tiff"),
    SVG("image/svg+xml"),
    PSD("image/vnd.adobe.photoshop"),
    ICO("image/x-icon"),
    WEBP("image/webp"),

    APPLICATION_JAVASCRIPT("application/javascript"),
    APPLICATION_X_JAVASCRIPT("application/x-javascript"),
    PDF("application/pdf"),
    SWF("application/x-shockwave-flash"),
    /**
     * Generic binary type; matching it does not prove the content is a disk image.
     */
    DMG("application/octet-stream"),
    DEB("application/x-debian-package"),
    ZIP("application/zip"),
    TAR("application/x-gtar"),
    EXE("application/x-msdownload"),
    RSS("application/rss+xml"),
    DOC("application/msword"),
    PPT("application/vnd.ms-powerpoint"),
    DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    JSON("application/json"),
    SQL("application/x-sql"),
    XHTML_XML("application/xhtml+xml"),
    APPLICATION_XML("application/xml"),
    X_GZIP("application/x-gzip"),
    GZIP("application/gzip"),

    OTF("font/otf"),
    TTF("font/ttf"),
    WOFF("font/woff"),
    WOFF2("font/woff2"),

    MP3("audio/mpeg"),
    WAV("audio/x-wav"),

    FLASH_VIDEO("video/x-flv"),
    MP4("video/mp4"),
    HLS("application/x-mpegURL"),
    MP2T("video/MP2T"),
    THREE_GP("video/3gpp"),
    QUICKTIME("video/quicktime"),
    MS_VIDEO("video/x-msvideo"),
    MS_WAV("video/x-ms-wmv");

    private final String mMimeType;

    /**
     * Create a new enum to hold the mime type of a file.
     *
     * @param theMimeType The type.
     */
    ContentType(final String theMimeType)
    {
        mMimeType = theMimeType;
    }

    /**
     * @return the mime type string.
     */
    public final String mimeType()
    {
        return mMimeType;
    }

    /**
     * Checks if is text.
     *
     * @param theString the string
     * @return true, if is text
     */
    public static boolean isText(final String theString)
    {
        return containsType(theString, TXT);
    }

    /**
     * Checks if is html.
     *
     * @param theString the string
     * @return true, if is html
     */
    public static boolean isHtml(final String theString)
    {
        // Substring matching means values with parameters, such as "text/html; charset=utf-8",
        // still match. A null argument throws.
        return theString.toLowerCase().contains(HTML.mMimeType)
            || theString.toLowerCase().contains(XHTML_XML.mMimeType);
    }

    /**
     * Accepts all three JavaScript types in common use.
     */
    public static boolean isJavaScript(final String theString)
    {
        return containsAnyType(theString, TEXT_JAVASCRIPT, APPLICATION_JAVASCRIPT, APPLICATION_X_JAVASCRIPT);
    }

    public static boolean isXml(final String theString)
    {
        return containsAnyType(theString, APPLICATION_XML, TEXT_XML);
    }

    /**
     * Checks if is CSS.
     *
     * @param theString the string
     * @return true, if is CSS
     */
    public static boolean isCss(final String theString)
    {
        return containsType(theString, CSS);
    }

    /**
     * Checks if is image.
     *
     * @param theString the string
     * @return true, if is image
     */
    public static boolean isImage(final String theString)
    {
        return containsType(theString, IMAGE);
    }

    /**
     * Checks if is PDF.
     *
     * @param theString the string
     * @return true, if is PDF
     */
    public static boolean isPdf(final String theString)
    {
        return containsType(theString, PDF);
    }

    /**
     * Checks if is Flash.
     *
     * @param theString the string
     * @return true, if is Flash
     */
    public static boolean isFlash(final String theString)
    {
        return containsType(theString, SWF);
    }

    /**
     * Checks if is gzip.
     *
     * @param theString the string
     * @return true, if is gzip
     */
    public static boolean isGz(final String theString)
    {
        // Both the registered and the legacy x- gzip types count.
        return containsAnyType(theString, GZIP, X_GZIP);
    }

    /**
     * Only the header is lower-cased, so every constant compared here must itself be lower case;
     * entries with capitals, such as video/MP2T, can never match.
     */
    private static boolean containsType(final String theString, final ContentType theType)
    {
        return theString.toLowerCase().contains(theType.mMimeType);
    }

    private static boolean containsAnyType(final String theString, final ContentType... theTypes)
    {
        return Stream.of(theTypes)
            .anyMatch(type -> containsType(theString, type));
    }
}

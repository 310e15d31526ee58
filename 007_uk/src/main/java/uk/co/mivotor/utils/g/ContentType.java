/*
 * Lists MIME type strings, each paired with a ContentCategory, and offers static predicates that
 * classify a raw content-type string against chosen constants. Each predicate hands its constants
 * to matchesAny, which tries them in turn through matches. A test passes when the lower-cased
 * input contains the constant's MIME string anywhere, so header parameters and surrounding text do
 * not stop a match. Constants whose string ends in a slash act as family prefixes and match every
 * subtype of that family.
 */
package uk.co.mivotor.utils.g;

import java.util.stream.Stream;

import javax.annotation.Nonnull;

/**
 * This enumeration maps mime types to internationalised content categories and provides the helper
 * functions {@code isHtml}, {@code isJavascript}, {@code isCss}, {@code isImage}, {@code isPdf} and
 * {@code isFlash}.
 */
public enum ContentType {

  // Text
  TXT("text/", ContentCategory.TEXT),
  HTML("text/html", ContentCategory.TEXT),
  TEXT_JAVASCRIPT("text/javascript", ContentCategory.TEXT),
  CSS("text/css", ContentCategory.TEXT),
  TXT_PLAIN("text/plain", ContentCategory.TEXT),
  CSV("text/csv", ContentCategory.TEXT),
  TEXT_XML("text/xml", ContentCategory.TEXT),

  // Images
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

  // Video and Audio
  VIDEO("video/", ContentCategory.MEDIA),
  AUDIO("audio/", ContentCategory.MEDIA),

  // Application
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
  DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
       ContentCategory.APPLICATION),
  JSON("application/json", ContentCategory.APPLICATION),
  SQL("application/x-sql", ContentCategory.APPLICATION),
  XHTML_XML("application/xhtml+xml", ContentCategory.APPLICATION),
  APPLICATION_XML("application/xml", ContentCategory.APPLICATION),
  X_GZIP("application/x-gzip", ContentCategory.APPLICATION),
  GZIP("application/gzip", ContentCategory.APPLICATION),
  JAVA_APPLET("application/x-java-applet", ContentCategory.APPLICATION),
  SILVERLIGHT("application/x-silverlight-app", ContentCategory.APPLICATION),


  // Font
  OTF("font/otf", ContentCategory.FONT),
  TTF("font/ttf", ContentCategory.FONT),
  WOFF("font/woff", ContentCategory.FONT),
  WOFF2("font/woff2", ContentCategory.FONT),

  // Audio
  MP3("audio/mpeg", ContentCategory.AUDIO),
  WAV("audio/x-wav", ContentCategory.AUDIO),

  // Video
  FLASH_VIDEO("video/x-flv", ContentCategory.VIDEO),
  MP4("video/mp4", ContentCategory.VIDEO),
  HLS("application/x-mpegURL", ContentCategory.VIDEO),
  MP2T("video/MP2T", ContentCategory.VIDEO),
  THREE_GP("video/3gpp", ContentCategory.VIDEO),
  QUICKTIME("video/quicktime", ContentCategory.VIDEO),
  MS_VIDEO("video/x-msvideo", ContentCategory.VIDEO),
  MS_WAV("video/x-ms-wmv", ContentCategory.VIDEO)
  ;

  /**
   * The text that matches searches for inside the lower-cased input; a value ending in a slash,
   * such as the one on IMAGE, matches any subtype of that family.
   */
  private final String mimeType;
  private final ContentCategory category;

  ContentType(String mimeType, ContentCategory category) {
    this.mimeType = mimeType;
    this.category = category;
  }

  /**
   * Returns the string exactly as declared, which may be a family prefix ending in a slash rather
   * than a full type.
   */
  public final String getMimeType() {
    return mimeType;
  }

  /**
   * True when the input contains either the HTML or the XHTML string; for example "TEXT/HTML;
   * charset=UTF-8" lowers to "text/html; charset=utf-8", which contains "text/html", so the result
   * is true.
   */
  public static boolean isHtml(@Nonnull String contentType) {
    return matchesAny(contentType, HTML, XHTML_XML);
  }

  /**
   * Accepts three JavaScript spellings, one text form and two application forms; any one of them
   * is enough.
   */
  public static boolean isJavascript(@Nonnull String contentType) {
    return matchesAny(contentType, TEXT_JAVASCRIPT, APPLICATION_JAVASCRIPT, APPLICATION_X_JAVASCRIPT);
  }

  public static boolean isCss(@Nonnull String contentType) {
    return matchesAny(contentType, CSS);
  }

  /**
   * Uses the bare family prefix rather than the listed image subtypes, so any input containing
   * "image/" passes, for example "image/avif", even though no constant names it.
   */
  public static boolean isImage(@Nonnull String contentType) {
    return matchesAny(contentType, IMAGE);
  }

  public static boolean isPdf(@Nonnull String contentType) {
    return matchesAny(contentType, PDF);
  }

  public static boolean isFlash(@Nonnull String contentType) {
    return matchesAny(contentType, SWF);
  }

  /**
   * Lower-cases the input before a substring test rather than an equality test, so letter case in
   * the input and any text around the MIME string are ignored; a null input throws
   * NullPointerException at toLowerCase.
   */
  private static boolean matches(@Nonnull String contentType, ContentType contentTypes) {
    return contentType.toLowerCase().contains(contentTypes.mimeType);
  }

  /**
   * Stops at the first constant that matches; with no constants passed the stream is empty and the
   * result is false.
   */
  private static boolean matchesAny(@Nonnull String contentType, ContentType... ofTypes) {
    return Stream.of(ofTypes).anyMatch(ct -> matches(contentType, ct));
  }
}

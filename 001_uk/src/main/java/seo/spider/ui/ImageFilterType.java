/*
 * Lists image filter types; matches returns true for ALL and otherwise delegates to a check on the
 * LinkDetailsModel, passing h only for OVER_MAX_SIZE.
 */
package seo.spider.ui;

public enum ImageFilterType {
    ALL,
    OVER_MAX_SIZE,
    MISSING_ALT_TEXT,
    MISSING_ALT_ATTRIBUTE;

    public final boolean matches(LinkDetailsModel pair, int h) {
        return switch (this) {
            case ALL -> true;
            case OVER_MAX_SIZE -> pair.hasResponseCode(h);
            case MISSING_ALT_TEXT -> pair.isFollowed();
            case MISSING_ALT_ATTRIBUTE -> pair.isInternal();
        };
    }
}

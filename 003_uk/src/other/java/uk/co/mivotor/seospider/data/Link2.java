/*
 * Flat snapshot of a Link's attributes, built only through of(). The constructor passes a
 * LinkCopyVisitor wrapping this object to link.copyFrom. Fields begin at the defaults declared
 * here and are package-private, so other code in this package can assign them; the getters return
 * them as held, wrapping nullable ones in Optional.
 */
package uk.co.mivotor.seospider.data;

import java.util.Optional;

import uk.co.mivotor.seospider.db.LinksTableColumns;

public final class Link2 {

    static {
        // Runs at class initialization only when assertions are enabled; if the column count is
        // not 21, initialization fails with an AssertionError carrying this message.
        assert LinksTableColumns.columns().size() == 21 : "Need to update this class";
    }

    LinkType type = LinkType.UNDEF;
    LinkScope scope = LinkScope.UNKNOWN;
    LinkOrigin origin = LinkOrigin.UNKNOWN;
    LinkPathType pathType = LinkPathType.UNDEF;
    String url = "";
    String title = "";
    String metaDescription = "";
    String canonical = "";
    String mimeType = "";
    String statusCode = "";
    String hreflang = "";
    String anchorText = "";
    String altText = "";
    boolean follow = false;
    boolean internal = false;
    boolean external = false;
    /**
     * Unlike the other boolean flags, this one defaults to true.
     */
    boolean indexable = true;
    String redirectUrl = "";
    boolean image = false;
    boolean duplicate = false;
    /**
     * Null by default, so getParent and getRedirectTarget return an empty Optional unless these
     * are assigned.
     */
    Dimensions parent = null;
    Dimensions redirectTarget = null;

    /**
     * Private so instances are created only by of().
     */
    private Link2(final Link link) {
        link.copyFrom(new LinkCopyVisitor(this));
    }

    public static Link2 of(final Link link) {
        return new Link2(link);
    }

    public final LinkType getType() {
        return type;
    }

    public final LinkScope getScope() {
        return scope;
    }

    public final LinkOrigin getOrigin() {
        return origin;
    }

    public final LinkPathType getPathType() {
        return pathType;
    }

    public final String getUrl() {
        return url;
    }

    public final String getTitle() {
        return title;
    }

    public final String getMetaDescription() {
        return metaDescription;
    }

    public final String getCanonical() {
        return canonical;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final String getStatusCode() {
        return statusCode;
    }

    public final String getHreflang() {
        return hreflang;
    }

    /**
     * Optional.ofNullable gives empty only for null; the "" default yields a present, empty
     * string.
     */
    public final Optional<String> getAnchorText() {
        return Optional.ofNullable(anchorText);
    }

    public final String getAltText() {
        return altText;
    }

    public final boolean isFollow() {
        return follow;
    }

    public final boolean isInternal() {
        return internal;
    }

    public final boolean isExternal() {
        return external;
    }

    public final boolean isIndexable() {
        return indexable;
    }

    public final String getRedirectUrl() {
        return redirectUrl;
    }

    public final boolean isImage() {
        return image;
    }

    public final boolean isDuplicate() {
        return duplicate;
    }

    public final Optional<Dimensions> getParent() {
        return Optional.ofNullable(parent);
    }

    public final Optional<Dimensions> getRedirectTarget() {
        return Optional.ofNullable(redirectTarget);
    }

}

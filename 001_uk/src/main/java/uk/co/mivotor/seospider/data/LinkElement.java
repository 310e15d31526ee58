package uk.co.mivotor.seospider.data;

import java.util.Optional;

import uk.co.mivotor.seospider.data.link.LinkCrawlability;

/**
 * A flat copy of one link's data, whatever its type: the fields common to all links, and those of
 * its own type (anchor text and rel attributes for a-href links, alt text and size for images,
 * language for hreflang links). Filled by {@link LinkCopyVisitor}.
 */
public final class LinkElement {

    /**
     * The fields are package-private and there are no setters. LinkCopyVisitor, in the same
     * package, writes them directly.
     */
    LinkType type;
    LinkScope scope;
    LinkCrawlability crawlability;
    LinkOrigin origin;
    LinkPathType pathType;
    String encodedDestination;
    String decodedSource;
    String decodedDestination;
    String encodedSource;
    String elementPath;
    String elementPosition;
    boolean valid;

    /**
     * Fields from here on only apply to some link types. For any other type they keep Java
     * defaults: null for objects, false for booleans.
     */
    String altText;
    String title;
    String linkText;
    String linkTarget;
    boolean nofollowAttribute;
    boolean ugcAttribute;
    boolean sponsoredAttribute;
    boolean noopenerAttribute;
    boolean noreferrerAttribute;
    boolean emptyHrefAttribute;
    Dimensions attributeDimensions;
    Dimensions displayDimensions;
    String language;

    /**
     * Private, so instances only come from of, and are always filled from a link.
     */
    private LinkElement() {
    }

    /** @return a copy of the given link's data */
    public static LinkElement of(final Link link) {
        final LinkElement element = new LinkElement();
        // The link's copyFrom picks the visitor overload for its own type, and that overload
        // decides which fields get filled.
        link.copyFrom(new LinkCopyVisitor(element));
        return element;
    }

    public LinkType getType() {
        return type;
    }

    public LinkScope getScope() {
        return scope;
    }

    public LinkCrawlability getCrawlability() {
        return crawlability;
    }

    public LinkOrigin getOrigin() {
        return origin;
    }

    public LinkPathType getPathType() {
        return pathType;
    }

    public String getEncodedDestination() {
        return encodedDestination;
    }

    public String getDecodedSource() {
        return decodedSource;
    }

    public String getDecodedDestination() {
        return decodedDestination;
    }

    public String getEncodedSource() {
        return encodedSource;
    }

    public String getElementPath() {
        return elementPath;
    }

    public String getElementPosition() {
        return elementPosition;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Alt text, title, language and dimensions are wrapped in Optional. linkText and linkTarget
     * are returned raw and can be null.
     */
    public Optional<String> getAltText() {
        return Optional.ofNullable(altText);
    }

    public Optional<String> getTitle() {
        return Optional.ofNullable(title);
    }

    public String getLinkText() {
        return linkText;
    }

    /** @return the a-href target attribute, e.g. "_blank" */
    public String getTarget() {
        return linkTarget;
    }

    public boolean isNofollow() {
        return nofollowAttribute;
    }

    public boolean isUgc() {
        return ugcAttribute;
    }

    public boolean isSponsored() {
        return sponsoredAttribute;
    }

    public boolean isNoopener() {
        return noopenerAttribute;
    }

    public boolean isNoreferrer() {
        return noreferrerAttribute;
    }

    public boolean isEmptyHref() {
        return emptyHrefAttribute;
    }

    /** @return the hreflang language of an hreflang link */
    public Optional<String> getHrefLang() {
        // Empty for any link that is not an hreflang link.
        return Optional.ofNullable(language);
    }

    /** @return the width and height attributes of an image, when set */
    public Optional<Dimensions> getImageAttributeDimensions() {
        return Optional.ofNullable(attributeDimensions);
    }

    /** @return the size an image is displayed at on the page, when known */
    public Optional<Dimensions> getImageDisplayDimensions() {
        return Optional.ofNullable(displayDimensions);
    }
}

/*
 * Holds the strings, flags and optional status code that one link details row displays; one of two
 * static factories fills them in, and getters read them back. from copies a regular link's URL and
 * language and leaves every other field at its default. forImage maps an image link, plus an
 * optional anchor link, onto every field. No method changes a field after a factory returns.
 */
package seo.spider.ui;

import seo.spider.seoelements.MissingAltTextFilter2;
import seo.spider.seoelements.MissingAltTextFilter;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ImageInfo;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.filters.ImagesTab;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

/**
 * Display values for a link row, built by the static factory methods.
 */
public final class LinkDetailsModel {

    private final String address;
    private final String title;
    private final String status;
    private final String type;
    private final String source;
    /**
     * The three dimension fields stay null unless forImage fills them, and their getters turn null
     * into an empty string instead of calling toString.
     */
    private uk.co.mivotor.seospider.data.Dimensions linkText = null;
    private uk.co.mivotor.seospider.data.Dimensions anchorLinkText = null;
    private uk.co.mivotor.seospider.data.Dimensions altText = null;
    /**
     * These string fields default to empty strings, so a model built by from returns an empty
     * string for each of them.
     */
    private String inlinkCount = "";
    private String outlinkCount = "";
    private String canonical = "";
    private String metaRobots = "";
    private String hreflang = "";
    private boolean followed = false;
    private boolean internal = false;
    /**
     * Null means no code was stored. forImage sets it only when an anchor link is given and
     * ImagesTab.isImageLink accepts it, and hasResponseCode answers false while it is null.
     */
    private Integer responseCode = null;

    private LinkDetailsModel(String address, String title, String status, String type, String source) {
        this.address = address;
        this.title = title;
        this.status = status;
        this.type = type;
        this.source = source;
    }

    /** Create from a regular link. */
    public static LinkDetailsModel from(AbstractLink link) {
        // Address and title both get the link's URL, status gets its language, and type and source
        // are empty; every field that only forImage sets keeps its default.
        return new LinkDetailsModel(
                link.getUrl(),
                link.getUrl(),
                link.getLang(),
                "",
                ""
        );
    }

    /** Create from an image link, optionally with anchor context. */
    public static LinkDetailsModel forImage(ImageLink imageLink,
                                             AbstractLink anchorLink) {
        // Address and title come from the decoded source and destination, status from the element
        // path, and type and source from the alt text and title, each falling back to an empty
        // string when absent.
        final var model = new LinkDetailsModel(
                imageLink.getDecodedSource(),
                imageLink.getDecodedDestination(),
                imageLink.getElementPath(),
                imageLink.getAltText().orElse(""),
                imageLink.getTitle().orElse("")
        );
        // Null when no anchor is given or the anchor carries no image info.
        model.anchorLinkText = anchorLink == null ? null :
                anchorLink.getImageInfo().map(ImageInfo::getDimensions).orElse(null);
        model.altText = imageLink.getAttributeDimensions().orElse(null);
        // linkText must be set before hreflang below, because the lambda there reads
        // model.linkText when it computes the scaled delta.
        model.linkText = imageLink.getRenderedDimensions().orElse(null);
        // The next four fields receive the path type label, the element path again, the element
        // position and the origin's user-facing name, in that order.
        model.inlinkCount = imageLink.getPathType().getLabel();
        model.outlinkCount = imageLink.getElementPath();
        model.canonical = imageLink.getElementPosition();
        model.metaRobots = imageLink.getOrigin().getUserFacingName();
        // Empty when there is no anchor or the anchor has no image info; otherwise the anchor's
        // image dimensions are scaled against the rendered dimensions and the anchor's status
        // code, and the result is formatted as a byte size.
        model.hreflang = anchorLink == null ? "" :
                anchorLink.getImageInfo()
                        .map(ImageInfo::getDimensions)
                        .map(dims -> dims.scaledDelta(model.linkText, anchorLink.getStatusCode()))
                        .map(ByteSizeFormatter::format).orElse("");
        // followed and internal hold the results of the two missing-alt-text checks,
        // MissingAltTextFilter2 first and MissingAltTextFilter second.
        model.followed = MissingAltTextFilter2.isMissingAltText(imageLink);
        model.internal = MissingAltTextFilter.isMissingAltText(imageLink);
        if (anchorLink != null && ImagesTab.isImageLink(anchorLink)) {
            model.responseCode = anchorLink.getStatusCode();
        }
        return model;
    }

    public final String getAddress() {
        return address;
    }

    public final String getTitle() {
        return title;
    }

    public final String getStatus() {
        return status;
    }

    public final String getType() {
        return type;
    }

    public final String getSource() {
        return source;
    }

    public final String getLinkText() {
        return (linkText == null) ? "" : linkText.toString();
    }

    public final String getAnchorLinkText() {
        return (anchorLinkText == null) ? "" : anchorLinkText.toString();
    }

    public final String getAltText() {
        return (altText == null) ? "" : altText.toString();
    }

    public final String getInlinkCount() {
        return inlinkCount;
    }

    public final String getOutlinkCount() {
        return outlinkCount;
    }

    public final String getCanonical() {
        return canonical;
    }

    public final String getMetaRobots() {
        return metaRobots;
    }

    public final String getHreflang() {
        return hreflang;
    }

    public final boolean isFollowed() {
        return followed;
    }

    public final boolean isInternal() {
        return internal;
    }

    public final boolean hasResponseCode(int responseCode) {
        // False whenever no code was stored; otherwise ImagesTab.isOverSize receives the stored
        // code first and the argument second.
        return this.responseCode != null && ImagesTab.isOverSize(this.responseCode, responseCode);
    }
}

/*
 * Bulk export of every image from the images-all filter result, across every link type. Besides
 * the link columns it includes size, alt text, the real, attribute and display dimensions, and
 * potential savings.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

public final class AllImagesFilter extends ElementFilterBase {

    /**
     * There is no matches override, so the base class's accept-all match keeps every link in the
     * key's result.
     */
    public AllImagesFilter() {
        super(SeoElementFilterKey.IMAGES_ALL,
                EnumSet.of(ElementType2.TYPE, ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS,
                        ElementType2.DESTINATION, ElementType2.DESTINATION_SEGMENTS, ElementType2.SIZE_BYTES,
                        ElementType2.ALT_TEXT, ElementType2.TITLE, ElementType2.ANCHOR,
                        ElementType2.STATUS_CODE, ElementType2.STATUS, ElementType2.FOLLOW,
                        ElementType2.TARGET, ElementType2.REL, ElementType2.PATH_TYPE,
                        ElementType2.LINK_PATH, ElementType2.LINK_POSITION, ElementType2.LINK_ORIGIN,
                        ElementType2.IMAGES_REAL_DIMENSIONS, ElementType2.IMAGES_ATTRIBUTE_DIMENSIONS,
                        ElementType2.IMAGES_DISPLAY_DIMENSIONS, ElementType2.IMAGES_POTENTIAL_SAVINGS),
                EnumSet.allOf(LinkType2.class));
    }

    @Override
    protected String getMessageKey() {
        return "menu.bulkexport.images.allimages";
    }

    /**
     * Reported as inlinks, unlike the mixed-content and uncrawlable-link filters, which use
     * outlinks.
     */
    @Override
    public LinkDirection getDirection() {
        return LinkDirection.INLINKS;
    }
}

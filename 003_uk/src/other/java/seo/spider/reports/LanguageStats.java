/*
 * Configures a column filter for the filter key of images missing size attributes, keeping a fixed
 * set of inlink columns that cover link type, source and destination, alt text, link placement and
 * the three image dimension columns, and restricting it to image links. A report title key and the
 * inlinks direction complete the definition.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

public final class LanguageStats extends ColumnFilter {
    public LanguageStats() {
        super(SeoElementFilterKey.IMAGES_MISSING_SIZE_ATTRIBUTES,
                EnumSet.of(InlinkRecord.TYPE, InlinkRecord.SOURCE, InlinkRecord.SOURCE_SEGMENTS,
                        InlinkRecord.DESTINATION, InlinkRecord.DESTINATION_SEGMENTS,
                        InlinkRecord.ALT_TEXT, InlinkRecord.ALT_TEXT_LENGTH,
                        InlinkRecord.PATH_TYPE,
                        InlinkRecord.LINK_PATH, InlinkRecord.LINK_POSITION, InlinkRecord.LINK_ORIGIN,
                        InlinkRecord.IMAGES_REAL_DIMENSIONS,
                        InlinkRecord.IMAGES_ATTRIBUTE_DIMENSIONS,
                        InlinkRecord.IMAGES_DISPLAY_DIMENSIONS),
                EnumSet.of(LinkReportType.IMAGE));

    }

    @Override
    protected final String getNameKey() {
        return "report.images_missing_explicit_size";
    }

    @Override
    public final LinkDirection getLinkType() {
        return LinkDirection.INLINKS;
    }
}

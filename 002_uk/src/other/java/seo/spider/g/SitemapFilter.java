/*
 * A filter for XML sitemap inlinks, keyed by whatever filter key the caller passes. It shows a
 * wide column set: type, source, destination and their segments, indexability, size, status,
 * target, rel, path and link position and origin. Instead of a label key, it builds its display
 * strings from the translated inlinks label.
 */
package seo.spider.g;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * A filter for inlinks from XML sitemaps, selected by the given filter key.
 */
public final class SitemapFilter extends BaseFilter {

    public SitemapFilter(SeoElementFilterKey key) {
        super(key, EnumSet.of(ColumnType.TYPE, ColumnType.SOURCE, ColumnType.SOURCE_SEGMENTS, ColumnType.DESTINATION,
                ColumnType.DESTINATION_SEGMENTS, ColumnType.INDEXABILITY, ColumnType.INDEXABILITY_STATUS,
                ColumnType.SIZE_BYTES, ColumnType.STATUS_CODE, ColumnType.STATUS, ColumnType.TARGET, ColumnType.REL,
                ColumnType.PATH_TYPE, ColumnType.LINK_PATH, ColumnType.LINK_POSITION, ColumnType.LINK_ORIGIN),
                EnumSet.of(LinkType.XML_SITEMAP));
    }

    @Override
    public Direction id1986286646() {
        return Direction.INLINKS;
    }

    @Override
    public String id406866189() {
        // Translated inlinks label formatted with id1986286646_2.id1986286646().
        return uk.co.mivotor.seospider.i18n.Messages.translate("label.inlinks", id1986286646_2.id1986286646());
    }

    @Override
    public String id() {
        // The raw form of the same label, formatted with id1986286646_2.id1491090013().
        return uk.co.mivotor.seospider.i18n.Messages.translateRaw("label.inlinks", id1986286646_2.id1491090013());
    }

    // N/A
    @Override
    protected String id234677204() {
        // Any call to this hook throws IllegalStateException; the display strings come from the
        // two overrides above.
        throw new IllegalStateException();
    }
}

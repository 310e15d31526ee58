package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * This is an element-filter report of the links pointing at each URL that matches the filter key.
 * Links whose source is an XML sitemap are excluded.
 */
public final class InlinksReport extends ElementFilterBase {

    public InlinksReport(SeoElementFilterKey filterKey) {
        super(filterKey,
                EnumSet.of(LinkColumn.TYPE,
                        LinkColumn.SOURCE,
                        LinkColumn.SOURCE_SEGMENTS,
                        LinkColumn.DESTINATION,
                        LinkColumn.DESTINATION_SEGMENTS,
                        LinkColumn.INDEXABILITY,
                        LinkColumn.INDEXABILITY_STATUS,
                        LinkColumn.SIZE_BYTES,
                        LinkColumn.STATUS_CODE,
                        LinkColumn.STATUS,
                        LinkColumn.TARGET,
                        LinkColumn.REL,
                        LinkColumn.PATH_TYPE,
                        LinkColumn.LINK_PATH,
                        LinkColumn.LINK_POSITION,
                        LinkColumn.LINK_ORIGIN),
                EnumSet.of(SourceType.XML_SITEMAP));
    }

    @Override
    public final LinkDirection getDirection() {
        return LinkDirection.INLINKS;
    }

    @Override
    public final String getValue() {
        return Messages.translate("label.inlinks", key.getLocalizedName());
    }

    @Override
    public final String getSourceLabel() {
        // Builds the same label as getValue, but from the untranslated message key instead of the
        // localized name.
        return Messages.translateRaw("label.inlinks", (key.getMessageKey()));
    }

    @Override
    protected final String getMessageKey() {
        // Labels here are built from the filter key, so this base-class hook must not be reached.
        throw new IllegalStateException();
    }

}

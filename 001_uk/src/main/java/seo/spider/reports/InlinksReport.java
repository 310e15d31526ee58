/*
 * Defines an inlinks report for one SEO element filter key. It passes ElementFilterBase a fixed
 * set of sixteen column types and a set holding LinkType2.XML_SITEMAP, reports its direction as
 * inlinks, and builds its labels from the "label.inlinks" message filled with the key's name.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.i18n.Messages;

public final class InlinksReport extends ElementFilterBase {

    public InlinksReport(SeoElementFilterKey filterKey) {
        super(filterKey,
                EnumSet.of(ElementType2.TYPE,
                        ElementType2.SOURCE,
                        ElementType2.SOURCE_SEGMENTS,
                        ElementType2.DESTINATION,
                        ElementType2.DESTINATION_SEGMENTS,
                        ElementType2.INDEXABILITY,
                        ElementType2.INDEXABILITY_STATUS,
                        ElementType2.SIZE_BYTES,
                        ElementType2.STATUS_CODE,
                        ElementType2.STATUS,
                        ElementType2.TARGET,
                        ElementType2.REL,
                        ElementType2.PATH_TYPE,
                        ElementType2.LINK_PATH,
                        ElementType2.LINK_POSITION,
                        ElementType2.LINK_ORIGIN),
                EnumSet.of(LinkType2.XML_SITEMAP));
    }

    @Override
    public final LinkDirection getDirection() {
        // Marks the report as covering links that point to the filtered URLs.
        return LinkDirection.INLINKS;
    }

    @Override
    public final String getValue() {
        // The message is filled with the key's localized name, so the label follows the current
        // language.
        return Messages.translate("label.inlinks", key.getLocalizedName());
    }

    @Override
    public final String getSourceLabel() {
        // Builds the same label as getValue, but in English, from the key's English name instead of
        // the localized name.
        return Messages.translateRaw("label.inlinks", (key.getDevName()));
    }

    @Override
    protected final String getMessageKey() {
        // This report has no message key of its own, and any call here fails with
        // IllegalStateException.
        throw new IllegalStateException();
    }

}

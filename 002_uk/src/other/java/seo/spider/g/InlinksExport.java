/*
 * Exports links in the INLINKS direction for whichever filter key the caller passes. It builds
 * both its display and target labels from the "label.inlinks" message, using values taken from
 * id1986286646_2.
 */
package seo.spider.g;

import seo.spider.reports.ElementFilterBase;
import seo.spider.reports.LinkDirection;
import seo.spider.seoelements.SeoElementFilterKey;

public final class InlinksExport extends ElementFilterBase {
    public InlinksExport(SeoElementFilterKey type) {
        super(type);
    }

    @Override
    public final LinkDirection hasTab() {
        return LinkDirection.INLINKS;
    }

    @Override
    public final String getValue() {
        return uk.co.mivotor.seospider.i18n.Messages.translate("label.inlinks",id1986286646_2.id1986286646());
    }

    @Override
    public final String getTargetLabel() {
        return uk.co.mivotor.seospider.i18n.Messages.translateRaw("label.inlinks",id1986286646_2.id1491090013());
    }

    /**
     * Any call throws IllegalStateException, so callers must not ask this export for a message
     * key.
     */
    @Override
    protected final String id234677204() {
        throw new IllegalStateException();
    }
}

package seo.spider.seoelements;

import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;

public final class HtmlPageSeoFilter implements SeoElementFilter {
    private AbstractSeoElement2 elementFilter;

    public HtmlPageSeoFilter(AbstractSeoElement2 elementFilter) {
        this.elementFilter = elementFilter;
    }

    @Override
    public final boolean matches(AbstractCacheableData page) {
        // The cast assumes every page passed in is a LinkRecord. Any other subtype throws
        // ClassCastException.
        return ContentTypeChecks.isTextContent((LinkRecord) page);
    }

    @Override
    public final SeoElementFilterKey getFilterKey() {
        // Reports under the wrapped element's key rather than a key of its own.
        return elementFilter.getKey();
    }
}

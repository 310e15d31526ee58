package seo.spider.seoelements;

import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Matches XML records under the filter key of the given element.
 */
public final class KeyFilter implements SeoElementFilter {

    /**
     * Only its key is used; matching does not depend on the element.
     */
    private AbstractSeoElement2 element;
    
    public KeyFilter(AbstractSeoElement2 element){
        this.element = element;
    }
    
    @Override
    public boolean matches(AbstractCacheableData urlData) {
        return ContentTypeChecks.isXml(urlData);
    }

    @Override
    public SeoElementFilterKey getFilterKey() {
        return element.getKey();
    }
}

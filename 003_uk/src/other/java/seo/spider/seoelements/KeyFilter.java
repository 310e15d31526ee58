/*
 * Filter rule that accepts any link ResponseChecks treats as a sitemap, without looking at the
 * element; the element only supplies the key, its dev name, under which matches are filed.
 */
package seo.spider.seoelements;

import seo.spider.spider.ResponseChecks;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.AbstractPageSpeedFilter;
import uk.co.mivotor.seospider.filters.FilterRule;

/**
 * Matches XML records under the filter key of the given element.
 */
public final class KeyFilter implements FilterRule {

    private AbstractPageSpeedFilter element;
    
    public KeyFilter(AbstractPageSpeedFilter element){
        this.element = element;
    }
    
    @Override
    public boolean matches(AbstractLink urlData) {
        return ResponseChecks.isSitemap(urlData);
    }

    @Override
    public SeoElementFilterKey getKey() {
        return element.getDevName();
    }
}

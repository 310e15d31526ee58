/*
 * Holds the element name, filter key and display text for one filter, with no setters; only the
 * key and display text have getters, and the element name appears only in toString. DEFAULT is
 * built once, when the class loads, from the page titles tab's all-items filter.
 */
package seo.spider.reports;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.filters.PageTitlesTab;

/**
 * A simple DTO that presents metadata for a given filter.
 */
public final class ElementFilterInfo {

    public static final ElementFilterInfo DEFAULT;

    private String seoElementName;

    private SeoElementFilterKey filter;

    private String filterDisplayName;

    public ElementFilterInfo(String seoElementName, SeoElementFilterKey filter, String filterText) {
        this.seoElementName = seoElementName;
        this.filter = filter;
        this.filterDisplayName = filterText;
    }

    public final SeoElementFilterKey getFilter() {
        return this.filter;
    }

    public final String getFilterDisplayName() {
        return this.filterDisplayName;
    }

    @Override
    public final String toString() {
        return "SEOElementFilterInfo [mSEOElementName=" + this.seoElementName
                + ", mFilter=" + this.filter + ", mFilterDisplayName="
                + this.filterDisplayName + "]";
    }
    static {
        String seoElementName = PageTitlesTab.pageTitlesName;
        SeoElementFilterKey filter = PageTitlesTab.ALL;
        // The display text is the filter's localized name, so DEFAULT uses the language that is
        // active when this class first loads.
        DEFAULT = new ElementFilterInfo(seoElementName, filter, filter.getLocalizedName());
    }
}

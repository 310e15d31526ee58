package uk.co.mivotor.ui.crawloverview.d;

import java.util.List;

import seo.spider.seoelements.SeoElement;

/** Source of SEO elements. */
interface SeoElementSource {
    /**
     * Returns the elements this source currently provides.
     */
    List<SeoElement> get();
}

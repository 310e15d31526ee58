package uk.co.mivotor.ui.crawloverview.segments;

import java.util.List;

import seo.spider.seoelements.SeoElement;

/**
 * Supplies the SEO elements currently available for analysis.
 */
interface ElementSupplier {
  /**
   * Supply the current list of SEO elements.
   *
   * @return the SEO elements
   */
  List<SeoElement> get();

}

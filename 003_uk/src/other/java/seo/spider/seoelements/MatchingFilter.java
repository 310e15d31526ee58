/*
 * Filter that passes only records ContentTypeUtils identifies as PDF, and reports as its key the
 * matching key of the element it was built for, which is its only state.
 */
package seo.spider.seoelements;

import seo.spider.spider.ContentTypeUtils;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/** Elements filter that simply tests whether records are PDFs. */
public final class MatchingFilter implements SeoElementFilter {

   private AbstractSeoElement2 source;

   public MatchingFilter(AbstractSeoElement2 source) {
      this.source = source;
   }

   @Override
   public boolean matches(AbstractCacheableData record) {
      return ContentTypeUtils.isPdf(record);
   }

   @Override
   public SeoElementFilterKey getFilterKey() {
      return source.getMatchingKey();
   }

}

/*
 * Filter that lets every record through without looking at it, and reports as its key the
 * accept-all key of the element it was built for.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/** Simple filter that accepts any records it's given. */
public final class AcceptAllFilter implements SeoElementFilter {

   private AbstractSeoElement2 source;

   public AcceptAllFilter(AbstractSeoElement2 source) {
      this.source = source;
   }

   @Override
   public boolean matches(AbstractCacheableData record) {
      return true;
   }

   @Override
   public SeoElementFilterKey getFilterKey() {
      return source.getAcceptAllKey();
   }

}

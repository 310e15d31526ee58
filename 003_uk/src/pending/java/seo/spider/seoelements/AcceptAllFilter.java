package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.AbstractPageSpeedFilter;
import uk.co.mivotor.seospider.filters.FilterRule;

/** Simple filter that accepts any records it's given. */
public final class AcceptAllFilter implements FilterRule {

   private AbstractPageSpeedFilter source;

   public AcceptAllFilter(AbstractPageSpeedFilter source) {
      this.source = source;
   }

   @Override
   public boolean matches(AbstractLink record) {
      // Every record matches, so this filter's list holds every record the element accepts.
      return true;
   }

   @Override
   public SeoElementFilterKey getKey() {
      return source.getAcceptAllKey();
   }

}

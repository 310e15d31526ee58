package uk.co.mivotor.ui.crawloverview.issues;

import java.util.function.BiConsumer;

import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.utils.text.TextUtils2;

abstract class CountCell extends ElementCountCell {

   protected CountCell(
         CrawlDiffType type,
         BiConsumer<CrawlDiffType, FilterSummary> onUpdate
   ) {
      super(type, onUpdate);
   }

   @Override
   protected final void updateItem(Number value, boolean empty) {
      super.updateItem(value, empty);
      if (!empty && value != null) {
         // The id is only set for a finished, non-null count, and then depends on the value's
         // sign; for an empty cell or with no value it is cleared.
         setId(TextUtils2.selectBySign(value, null, null, signedId()));
      } else {
         setId(null);
      }
   }

   abstract String signedId();
}

package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import java.util.List;

import uk.co.mivotor.seospider.api.ga4.dimensions.Ga4Dimension;

/**
 * Keeps a dimension combo box's items in step with the dimension a header holds.
 */
final class DimensionItems {

   /**
    * Holds only a static helper; no instances.
    */
   private DimensionItems() {
   }

   /**
    * A header loaded from a saved config may hold a dimension that its type no longer lists;
    * it is put first, so the combo box can show it, and appears only once.
    */
   static void syncItems(List<Ga4Dimension> items, Ga4Dimension selected) {
      // A null dimension adds nothing; the contains check keeps a listed one from being added
      // twice.
      if (selected != null && !items.contains(selected)) {
         items.add(0, selected);
      }
   }
}

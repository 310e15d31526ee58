/*
 * Legend data for a depth chart split by response category. It pairs six DepthStats categories
 * with colours, keys both by each category's display name, and looks up the name list, the
 * category's count list from DepthStats and the colour by name.
 */
package uk.co.mivotor.ui.crawloverview.e;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javafx.scene.paint.Color;

import seo.spider.results.DepthStats;
import seo.spider.results.DepthStats.Category;

import uk.co.mivotor.ui.crawloverview.b.id185793919;
import uk.co.mivotor.utils.V.id142006137;

final class DepthCategoryLegend implements id185793919 {
   private final Supplier<DepthStats> statsSupplier;
   /**
    * Both maps are LinkedHashMaps, so names come back in registration order: blocked by robots, no
    * response, success, redirect, client error, server error.
    */
   private final Map<String, Category> categoriesByName = new LinkedHashMap<>();
   private final Map<String, Color> colorsByName = new LinkedHashMap<>();

   DepthCategoryLegend(Supplier<DepthStats> statsSupplier) {
      this.statsSupplier = statsSupplier;
      this.register(Category.BLOCKED_BY_ROBOTS, id142006137.id2017611188);
      this.register(Category.NO_RESPONSE, id142006137.id1491090013);
      this.register(Category.SUCCESS, id142006137.id234677204);
      this.register(Category.REDIRECT, id142006137.id499292051);
      this.register(Category.CLIENT_ERROR, id142006137.id1702790497);
      this.register(Category.SERVER_ERROR, id142006137.id896187477);
   }

   @Override
    public final List<String> id1986286646() {
      return List.copyOf(this.colorsByName.keySet());
   }

   @Override
    public final List<Integer> id1986286646(String category) {
      // The supplier is called on every lookup, so the counts come from the current DepthStats
      // rather than one captured at construction.
      DepthStats stats = this.statsSupplier.get();
      return stats.id1986286646(this.categoriesByName.get(category));
   }

   @Override
    public final Color id142006137(String category) {
      return this.colorsByName.get(category);
   }

   private void register(Category category, Color color) {
      this.colorsByName.put(category.id1986286646(), color);
      this.categoriesByName.put(category.id1986286646(), category);
   }
}

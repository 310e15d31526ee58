/*
 * Provides a base for link tabs whose rows sit in an aggregate table, leaving only buildColumns to
 * subclasses. The constructor gives the superclass a filter that accepts every link. The table
 * factory creates the aggregate table with a link context menu, the title key, a translated "all
 * links" label and the given columns. It then appends whatever columns buildColumns returns.
 */
package seo.spider.ui;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javafx.scene.Node;

public abstract class AggregatedLinksTab extends id1491090013 {
   protected AggregatedLinksTab(
      seo.spider.results.CrawlSessionResults results,
      String id,
      Function<uk.co.mivotor.seospider.data.AbstractLink, List<uk.co.mivotor.seospider.data.Link>> linksFunction,
      String titleKey,
      ResultsState tabConfig,
      MainWindowController options
   ) {
      // Because the predicate returns true for every link, no link is dropped at this level.
      super(results, id, (link) -> true, linksFunction, titleKey, tabConfig, options);
   }

   abstract List<uk.co.mivotor.seospider.ui.d.a.id1434253325<uk.co.mivotor.seospider.data.Link, ?>> buildColumns(
      uk.co.mivotor.seospider.ui.table2.aggregate.id<uk.co.mivotor.seospider.data.Link> table
   );

   @Override
   final Node id1986286646(Predicate filter) {
      // The stored table field is cast to the aggregate table type, so this only works when that
      // field holds a table made by the factory below.
      return uk.co.mivotor.seospider.i18n.Messages.translate((uk.co.mivotor.seospider.ui.table2.aggregate.id) this.id406866189_3)
            .id1986286646(this.id284993349())
            .id1986286646((uk.co.mivotor.utils.progress.Action) this::id1088717679)
            .id1986286646(this.id762949364(), this.id142006137_2)
            .id1986286646(this.id142006137(filter))
            .id1986286646(id896187477.id1986286646())
            .id142006137(id142006137.id1986286646())
            .id1986286646();
   }

   @Override
   final String id185793919() {
      // Joins the base string with a value read from the aggregate table.
      return this.id1986286646() + ((uk.co.mivotor.seospider.ui.table2.aggregate.id) this.id406866189_3).id995128248();
   }

   @Override
   final uk.co.mivotor.seospider.ui.table2.DetailsTable id1986286646(
      Function linksFunction, MainWindowController options, String titleKey, List columns
   ) {
      uk.co.mivotor.seospider.ui.table2.aggregate.id<uk.co.mivotor.seospider.data.Link> table = new uk.co.mivotor.seospider.ui.table2.aggregate.id<>(new LinkContextMenuFactory(this.id, linksFunction, options), titleKey, uk.co.mivotor.seospider.i18n.Messages.translate("details.links.aggregatedviews.alllinks"), columns);
      // Subclass columns are added one by one after the table is built, in the order buildColumns
      // returns them.
      this.buildColumns(table).forEach(table::id1986286646);
      return table;
   }
}

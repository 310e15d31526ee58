/*
 * Keeps the issues table and a SeoElementPanel selection in step in both directions: a table
 * selection selects that filter in the panel, and the panel's filter updates select the matching
 * row. One suppressed flag, raised by reset and start and lowered by clear and end, blocks both
 * directions while set, so that a change pushed one way is not echoed back and table reloads push
 * nothing.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableView;
import javafx.scene.control.skin.VirtualFlow;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SeoElementPanel;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.ui.crawloverview.OverviewListener;
import uk.co.mivotor.utils.tabs.CustomisableTab;

public final class TableSelectionSync implements OverviewListener, BatchUpdate {

   private final TableView<FilterSummary> table;
   private final SeoElementPanel panel;
   private final CustomisableTab tab;

   /**
    * While true, table selection changes are not forwarded to the panel and select ignores
    * incoming keys.
    */
   private boolean suppressed = false;

   public TableSelectionSync(
         TableView<FilterSummary> table,
         SeoElementPanel panel,
         CustomisableTab tab
   ) {
      this.table = table;
      this.panel = panel;
      this.tab = tab;

      // Ignores changes while suppressed or while the tab is inactive, and a cleared selection
      // pushes nothing; the panel call is wrapped in reset and clear so any select arriving during
      // it is dropped.
      table.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
         FilterSummary summary = newValue;
         if (suppressed || !tab.isActive()) {
            return;
         }
         if (summary != null) {
            SeoElementFilterKey key = summary.getKey();
            this.reset();
            panel.selectFilter(key);
            this.clear();
         }
      });
   }

   /**
    * An update without a filter key leaves the table selection as it is.
    */
   @Override
   public final void update(AbstractSeoElement element) {
      // Noop
   }

   @Override
   public final void updateWithFilter(
         AbstractSeoElement element,
         SeoElementFilterKey key
   ) {
      select(key);
   }

   /**
    * Rows are matched by key identity; if the row is already the only selection nothing changes,
    * otherwise it becomes the sole selection, which fires the table listener and forwards the key
    * to the panel. Scrolling happens only outside the visible range: with cells 10 to 20 visible,
    * index 15 stays put and index 20 scrolls.
    */
   public final void select(SeoElementFilterKey key) {
      if (!suppressed) {
         table.getItems().stream()
               .filter(s -> s.getKey() == key)
               .findFirst()
               .ifPresent(item -> {
                  TableView.TableViewSelectionModel<FilterSummary> selectionModel = table.getSelectionModel();
                  if (selectionModel.getSelectedItems().size() == 1
                        && selectionModel.getSelectedItems().get(0) == item) {
                     return;
                  }
                  selectionModel.clearSelection();
                  selectionModel.select(item);

                  // The flow is found through the table skin and is null before the skin exists,
                  // in which case the row is selected without scrolling.
                  VirtualFlow<?> virtualFlow = (VirtualFlow<?>) table.lookup(".virtual-flow");
                  if (virtualFlow == null) {
                     return;
                  }
                  IndexedCell<?> firstVisibleCell = virtualFlow.getFirstVisibleCell();
                  IndexedCell<?> lastVisibleCell = virtualFlow.getLastVisibleCell();
                  if (firstVisibleCell == null || lastVisibleCell == null) {
                     return;
                  }
                  int firstVisibleIndex = virtualFlow.getFirstVisibleCell().getIndex();
                  int lastVisibleIndex = virtualFlow.getLastVisibleCell().getIndex();
                  int index = table.getSelectionModel().getSelectedIndex();
                  if (index < firstVisibleIndex || lastVisibleIndex <= index) {
                     table.scrollTo(index);
                  }
               });
      }
   }

   @Override
   public final void reset() {
      this.suppressed = true;
   }

   @Override
   public final void clear() {
      this.suppressed = false;
   }

   /**
    * The issues table reloads its rows between start and end; selection changes made by the reload
    * are not pushed to the panel.
    */
   @Override
   public final void start() {
      reset();
   }

   @Override
   public final void end() {
      clear();
   }
}

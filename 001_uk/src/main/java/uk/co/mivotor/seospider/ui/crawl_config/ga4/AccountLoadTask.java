/*
 * Fetches a selector's items in a cancellable task, then shows them in the owning panel on the
 * JavaFX thread and fires the panel's loaded callback.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import java.util.List;
import java.util.Objects;

import uk.co.mivotor.utils.utils.AbstractCancellableTask;

final class AccountLoadTask extends AbstractCancellableTask {
   private LazySearchableSelector panel;
   private final Object  input;


   AccountLoadTask(LazySearchableSelector panel, Object input) {
      super();
      this.panel = Objects.requireNonNull(panel);
      this.input = input;
   }

   @Override
   public void perform() {
      List<?> items = (List<?>) panel.itemsFunction.apply(input);
      runOnFxThread(() -> {
         this.panel.selector.setItems(items);
         this.panel.selector.selectFirst();
         // The pane's old content is cleared so only the selector node remains; onLoaded runs
         // last, after the items and first selection are set.
         this.panel.pane.getChildren().clear();
         this.panel.pane.getChildren().add(this.panel.selector.getNode());
         this.panel.onLoaded.call();
      });
   }
}

package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import java.util.List;
import java.util.Objects;

import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/**
 * Loads items off the FX thread, then swaps the model's node into the container.
 */
final class AccountLoadTask extends AbstractCancellableTask {
   private AccountPanelModel panel;
   private final Object  input;


   AccountLoadTask(AccountPanelModel panel, Object input) {
      super();
      this.panel = Objects.requireNonNull(panel);
      this.input = input;
   }

   @Override
   public void perform() {
      // Runs on the background thread; the loader may block.
      List<?> items = panel.loader.apply(input);
      // UI updates must run on the FX thread; the container is cleared first so the model node
      // appears exactly once, then onLoaded fires.
      runOnFxThread(() -> {
         this.panel.model.setItems(items);
         this.panel.model.refresh();
         this.panel.container.getChildren().clear();
         this.panel.container.getChildren().add(this.panel.model.node());
         this.panel.onLoaded.call();
      });
   }
}

/*
 * Fills a tree model from a URL list in batches of 100 links so that a large list is not processed
 * in one pass. load clears the root's children and runs the first batch at once. Each batch adds
 * the links the predicate accepts, reports progress, and queues the next batch on the JavaFX
 * thread with Platform.runLater. This repeats until the list is used up or cancellation is seen.
 * offset carries the read position between batches and goes back to 0 when loading finishes or is
 * cancelled.
 */
package uk.co.mivotor.seospider.ui.treetable;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.utils.AbstractCancellable;

public class ChunkedTreeLoader extends AbstractCancellable {
   private static final int BATCH_SIZE = 100;
   private static final Logger LOG = LogManager.getLogger(ChunkedTreeLoader.class);
   private final UrlListView source;
   private final TreeModel treeBuilder;
   private volatile boolean loading = false;
   /**
    * Index of the next link to read; it is shared across batches and reset to 0 when loading ends
    * either way.
    */
   private int offset = 0;
   private StopWatch stopWatch;
   private BiConsumer<Integer, Integer> progressCallback;

   public ChunkedTreeLoader(UrlListView source, TreeModel treeBuilder) {
      this.source = source;
      this.treeBuilder = treeBuilder;
   }

   public final void load(Predicate<AbstractLink> matcher, BiConsumer<Integer, Integer> progressCallback, Consumer<Boolean> onComplete) {
      this.progressCallback = progressCallback;
      synchronized(this.source.getList()) {
         this.treeBuilder.getRoot().getChildren().clear();
         // An empty list completes at once with true and never starts the stopwatch or any batch.
         if (this.source.size() <= 0) {
            onComplete.accept(true);
         } else {
            this.stopWatch = new StopWatch();
            this.stopWatch.start();
            this.loading = true;
            this.loadIncrementally(matcher, onComplete);
         }
      }
   }

   private void loadIncrementally(Predicate<AbstractLink> matcher, Consumer<Boolean> onComplete) {
      if (!this.isCancelled()) {
         this.loadBatch(matcher, onComplete);
      } else {
         this.reset();
         this.offset = 0;
         this.treeBuilder.clear();
         onComplete.accept(false);
      }
   }

   // Adds the next batch of matching links, then schedules the following batch on the FX thread
   private void loadBatch(Predicate<AbstractLink> matcher, Consumer<Boolean> onComplete) {
      int endIndex = Math.min(this.offset + BATCH_SIZE, this.source.size());

      // i and offset advance together, so after the loop offset equals endIndex: with 250 links
      // the batches end at 100, 200 and 250, and the last one completes the load.
      for(int i = this.offset; i < endIndex; ++this.offset) {
         AbstractLink link = this.source.getUrl(i);
         if (matcher.test(link)) {
            this.treeBuilder.addPath(link);
         }

         ++i;
      }

      this.progressCallback.accept(this.offset, this.source.size());
      synchronized(this.source.getList()) {
         if (this.offset < this.source.size()) {
            Platform.runLater(() -> this.loadIncrementally(matcher, onComplete));
         } else {
            this.loading = false;
            this.offset = 0;
            LOG.info(() -> {
               return "Tree table loaded in " + this.stopWatch.snapshot();
            });
            onComplete.accept(true);
         }
      }
   }
}

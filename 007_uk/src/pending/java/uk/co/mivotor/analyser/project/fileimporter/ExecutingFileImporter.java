package uk.co.mivotor.analyser.project.fileimporter;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Decorator that hands every call except e_() to the executor, so each delegate action runs on the
 * executor's thread and the caller returns at once; e_() is answered directly.
 */
final class ExecutingFileImporter implements id1459003492 {
   private final Executor executor;
   private final id1459003492 delegate;

   ExecutingFileImporter(Executor executor, id1459003492 delegate) {
      this.executor = executor;
      this.delegate = delegate;
   }

   /**
    * Read synchronously because the caller needs the value now, not after a queued task.
    */
   public final String e_() {
      return this.delegate.e_();
   }

   public final void id() {
      this.executor.execute(this.delegate::id);
   }

   public final void id1088776601() {
      this.executor.execute(this.delegate::id1088776601);
   }

   /**
    * The list is captured by reference, so changes the caller makes before the task runs are seen
    * by the delegate.
    */
   public final void a_(List<File> files) {
      this.executor.execute(() -> {
         this.delegate.a_(files);
      });
   }

   public final void id222405990() {
      this.executor.execute(this.delegate::id222405990);
   }

   public final void id1162298492(String siteUrl, id1792046545 button) {
      this.executor.execute(() -> {
         this.delegate.id1162298492(siteUrl, button);
      });
   }

   public final void id1162298492(uk.co.mivotor.analyser.g.id1302779386 protocol, id1792046545 button) {
      this.executor.execute(() -> {
         this.delegate.id1162298492(protocol, button);
      });
   }

   public final void id1162298492(UserFormatData format, id1792046545 button) {
      this.executor.execute(() -> {
         this.delegate.id1162298492(format, button);
      });
   }

   public final void id1162298492(id1792046545 button) {
      this.executor.execute(() -> {
         this.delegate.id1162298492(button);
      });
   }

   public final void id1792046545() {
      this.executor.execute(this.delegate::id1792046545);
   }
}

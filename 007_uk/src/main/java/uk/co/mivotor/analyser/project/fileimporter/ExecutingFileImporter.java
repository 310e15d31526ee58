/*
 * Implements ImporterState, so it can stand wherever a state is expected while moving the work off
 * the caller's thread. The delegate calls run in whatever order the executor gives them, and a
 * single-threaded executor keeps them in the order they were submitted. Arguments are captured in
 * the lambdas as references, not copies, so a change to the files list made before the task runs
 * is seen by the delegate. Exceptions thrown by the delegate surface on the executor's thread, not
 * in the caller.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Decorator that hands every call except getName() to the executor, so each delegate action runs on the
 * executor's thread and the caller returns at once; getName() is answered directly.
 */
final class ExecutingFileImporter implements ImporterState {
   private final Executor executor;
   private final ImporterState delegate;

   ExecutingFileImporter(Executor executor, ImporterState delegate) {
      this.executor = executor;
      this.delegate = delegate;
   }

   public final String getName() {
      return this.delegate.getName();
   }

   public final void enter() {
      this.executor.execute(this.delegate::enter);
   }

   public final void exit() {
      this.executor.execute(this.delegate::exit);
   }

   public final void importFiles(List<File> files) {
      this.executor.execute(() -> {
         this.delegate.importFiles(files);
      });
   }

   public final void finish() {
      this.executor.execute(this.delegate::finish);
   }

   public final void showDialog(String siteUrl, DialogButton button) {
      this.executor.execute(() -> {
         this.delegate.showDialog(siteUrl, button);
      });
   }

   public final void userSetSiteProtocol(uk.co.mivotor.analyser.g.Protocol protocol, DialogButton button) {
      this.executor.execute(() -> {
         this.delegate.userSetSiteProtocol(protocol, button);
      });
   }

   public final void showDialog(UserFormatData format, DialogButton button) {
      this.executor.execute(() -> {
         this.delegate.showDialog(format, button);
      });
   }

   public final void onDialogButton(DialogButton button) {
      this.executor.execute(() -> {
         this.delegate.onDialogButton(button);
      });
   }

   public final void cancel() {
      this.executor.execute(this.delegate::cancel);
   }
}

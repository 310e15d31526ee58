/*
 * Wraps an existing application event handler so that open-file requests go to a consumer, while
 * every other application event passes unchanged to the wrapped handler. EventHandlerInstaller
 * builds it with the handler currently installed on the application and puts it in that handler's
 * place, so launch, activation, hide, quit and preference events behave as before. Open-file
 * requests are never forwarded to the wrapped handler; they are filtered by extension here and
 * either handed to the consumer or dropped.
 */
package uk.co.mivotor.utils.J;

import com.sun.glass.ui.Application;
import com.sun.glass.ui.Application.EventHandler;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;

/**
 * Event handler that intercepts file open requests and delegates all other events.
 */
final class FileOpenEventHandler extends EventHandler {

   /**
    * Handler that was installed before this one; every event except open-file requests is
    * forwarded to it.
    */
   private final EventHandler delegate;

   /**
    * Extensions are compared with what FilenameUtils.getExtension returns, which has no leading
    * dot, so entries should look like "csv" rather than ".csv"; they are tried in list order.
    */
   private final List<String> extensions;

   /**
    * Receives at most one file per request; when installed through FileOpenListener, each call is
    * posted to the JavaFX application thread.
    */
   private final Consumer<File> fileConsumer;

   /**
    * Creates new file open event handler.
    *
    * @param delegate original event handler
    * @param extensions accepted extensions
    * @param fileConsumer file consumer
    */
   public FileOpenEventHandler(final EventHandler delegate, final List<String> extensions,
         final Consumer<File> fileConsumer) {
      this.delegate = delegate;
      this.extensions = extensions;
      this.fileConsumer = fileConsumer;
   }

   @Override
   public final void handleOpenFilesAction(final Application app, final long time, final String[] files) {
      EventHandlerInstaller.logger.info(() -> "handleOpenFilesAction() " + Arrays.asList(files));
      // Only the first path of a request is examined: for {a.txt, b.csv} only a.txt is checked and
      // b.csv is ignored, and an empty array does nothing.
      if (files.length > 0) {
         String file = files[0];
         for (String extension : extensions) {
            EventHandlerInstaller.logger.info(file);
            EventHandlerInstaller.logger.info(extension);
            // The match is exact and case-sensitive: with extensions ["csv"], "data.csv" is
            // accepted, but "data.CSV" and "data" (empty extension) are not, and unmatched files
            // are dropped.
            if (FilenameUtils.getExtension(file).equals(extension)) {
               fileConsumer.accept(new File(file));
               // Stopping at the first match keeps the consumer to a single call even if the list
               // repeats an extension.
               break;
            }
         }
      }
   }

   /**
    * This and each following override forward the call unchanged, so the wrapped handler keeps its
    * own behaviour.
    */
   @Override
   public final void handleWillFinishLaunchingAction(final Application application, final long time) {
      delegate.handleWillFinishLaunchingAction(application, time);
   }

   @Override
   public final void handleDidFinishLaunchingAction(final Application application, final long time) {
      delegate.handleDidFinishLaunchingAction(application, time);
   }

   @Override
   public final void handleWillBecomeActiveAction(final Application application, final long time) {
      delegate.handleWillBecomeActiveAction(application, time);
   }

   @Override
   public final void handleDidBecomeActiveAction(final Application application, final long time) {
      delegate.handleDidBecomeActiveAction(application, time);
   }

   @Override
   public final void handleWillResignActiveAction(final Application application, final long time) {
      delegate.handleWillResignActiveAction(application, time);
   }

   @Override
   public final void handleDidResignActiveAction(final Application application, final long time) {
      delegate.handleDidResignActiveAction(application, time);
   }

   @Override
   public final void handleDidReceiveMemoryWarning(final Application application, final long time) {
      delegate.handleDidReceiveMemoryWarning(application, time);
   }

   @Override
   public final void handleWillHideAction(final Application application, final long time) {
      delegate.handleWillHideAction(application, time);
   }

   @Override
   public final void handleDidHideAction(final Application application, final long time) {
      delegate.handleDidHideAction(application, time);
   }

   @Override
   public final void handleWillUnhideAction(final Application application, final long time) {
      delegate.handleWillUnhideAction(application, time);
   }

   @Override
   public final void handleDidUnhideAction(final Application application, final long time) {
      delegate.handleDidUnhideAction(application, time);
   }

   @Override
   public final void handleQuitAction(final Application application, final long time) {
      delegate.handleQuitAction(application, time);
   }

   @Override
   public final void handlePreferencesChanged(final Map<String, Object> perferences) {
      delegate.handlePreferencesChanged(perferences);
   }

}

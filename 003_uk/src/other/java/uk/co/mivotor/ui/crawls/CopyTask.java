/*
 * Copies a source folder to a destination through a filter, on a JavaFX background Task: call()
 * delegates to copy(), which runs FileUtils2.copyWithFilter. On an interrupted channel or any
 * other exception, the partly written destination is deleted. The finished flag on the shared
 * FolderCopier is set on all three paths: success, cancellation and failure.
 */
package uk.co.mivotor.ui.crawls;

import java.io.File;
import java.io.FileFilter;
import java.nio.channels.ClosedByInterruptException;

import javafx.concurrent.Task;

import uk.co.mivotor.utils.file.FileUtils2;

/**
 * Task to do the actual copying in the background.
 */
final class CopyTask extends Task<Void>
{
   private final File source;
   private final File destination;
   private final FileFilter filter;
   /**
    * Shared with the FolderCopier that created this task; copy() writes its finished flag from the
    * background thread.
    */
   private FolderCopier copier;

   CopyTask(FolderCopier copier, File source, File destination, FileFilter filter)
   {
      this.copier = copier;
      this.source = source;
      this.destination = destination;
      this.filter = filter;
   }

   private Void copy() throws Exception
   {
      try
      {
         FileUtils2.copyWithFilter(source, destination, filter);
      }
      catch (@SuppressWarnings("unused") ClosedByInterruptException e)
      {
         FolderCopier.LOGGER.info("User cancelled CopyTask");
         // Cancellation is not rethrown, so control falls through to set finished and return null
         // normally.
         FileUtils2.deleteRecursively(destination);
      }
      catch (Exception e)
      {
         FolderCopier.LOGGER.error("CopyTask failed to execute runnable " + e, e);
         FileUtils2.deleteRecursively(destination);
         // Set before rethrowing so the copier sees completion even when the copy fails.
         copier.finished = true;
         throw e;
      }

      copier.finished = true;

      return null;
   }

   @Override
   protected final Void call() throws Exception
   {
      return copy();
   }
}

/*
 * Wraps one JavaFX FileChooser behind FileDialog, with every setter going straight to that
 * chooser, so later shows reuse its state. Both showSave and showOpen go through runDialog, which
 * retries once after an exception. On Linux, showSave also handles the file extension and
 * overwriting, and it passes the chosen path through id499292051.id1434253325 before returning it.
 */
package uk.co.mivotor.utils.V.c.d;

import java.io.File;
import java.util.Optional;
import java.util.function.Function;

import javafx.collections.ObservableList;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.V.c.b.id185793919;
import uk.co.mivotor.utils.V.id406866189;
import uk.co.mivotor.utils.w.id142006137;
import uk.co.mivotor.utils.y.id499292051;

class FileChooserDialog implements FileDialog {
   private static final Logger LOG = LogManager.getLogger(FileChooserDialog.class);
   private final FileChooser fileChooser = new FileChooser();

   public final ObservableList<ExtensionFilter> getExtensionFilters() {
      return this.fileChooser.getExtensionFilters();
   }

   public final void setInitialFileName(String initialFileName) {
      this.fileChooser.setInitialFileName(initialFileName);
   }

   public final void setInitialDirectory(File initialDirectory) {
      this.fileChooser.setInitialDirectory(initialDirectory);
   }

   public final void setSelectedExtensionFilter(ExtensionFilter extensionFilter) {
      this.fileChooser.setSelectedExtensionFilter(extensionFilter);
   }

   public final ExtensionFilter getSelectedExtensionFilter() {
      return this.fileChooser.getSelectedExtensionFilter();
   }

   public final Optional<File> showSave(Window ownerWindow) {
      // Only checked when assertions are on; the Linux branch below reads the first filter, so it
      // needs at least one.
      assert !this.fileChooser.getExtensionFilters().isEmpty() : "Save dialog must have at least 1 extension filter";

      File file = this.runDialog((fc) -> {
         return fc.showSaveDialog(ownerWindow);
      });
      boolean overwrite;
      // On Linux, apply the selected filter's extension and confirm overwriting an existing file
      if (SystemUtils.IS_OS_LINUX && file != null) {
         // Takes the selected filter, or the first one if none is selected, and uses its first
         // pattern with every star removed, so "*.csv" becomes ".csv"; that string and the chosen
         // file go to id499292051.id1986286646.
         file = id499292051.id1986286646(file, ((String)((ExtensionFilter)Optional.ofNullable(this.fileChooser.getSelectedExtensionFilter()).orElseGet(() -> {
            return (ExtensionFilter)this.fileChooser.getExtensionFilters().get(0);
         })).getExtensions().get(0)).replace("*", ""));
         if (file.exists()) {
            overwrite = id185793919.id1986286646(ownerWindow, id142006137.id1986286646("dialog.filechooser.filexists.title"), id142006137.id1986286646("dialog.filechooser.filexists.message", file.getName(), file.getParent()));
            if (!overwrite) {
               // A refusal shows the dialog again, and its result, already processed by this
               // method, replaces the file; cancelling there leaves null and so an empty Optional.
               file = (File)this.showSave(ownerWindow).orElse(null);
            }
         }
      }

      return Optional.ofNullable(file).map((f) -> {
         return new File(id499292051.id1434253325(f.getAbsolutePath()));
      });
   }

   public final File showOpen(Window ownerWindow) {
      return this.runDialog((c) -> {
         return c.showOpenDialog(ownerWindow);
      });
   }

   public final void setTitle(String title) {
      this.fileChooser.setTitle(title);
   }

   @SuppressWarnings("unchecked")
   private <T> T runDialog(Function<FileChooser, T> showDialog) {
      Object result;
      try {
         result = showDialog.apply(this.fileChooser);
      } catch (Exception e) {
         LOG.warn(() -> {
            return "Exception showing CheckedFileChooser: " + e;
         }, e);
         id406866189.id142006137(this, System.getProperty("user.home"));
         result = showDialog.apply(this.fileChooser);
      }

      return (T) result;
   }
}

/*
 * Base class for file types that need only an extension match; each matching file goes straight to
 * the UI's openFile, with no further checks.
 */
package uk.co.mivotor.seospider.ui.f;

import java.io.File;

import seo.spider.ui.MainWindowController;

abstract class UiFileType extends uk.co.mivotor.utils.ui.dnd.ExtensionFileFilter {
   private final MainWindowController ui;

   UiFileType(final MainWindowController ui, final String extension) {
      super(extension);
      this.ui = ui;
   }

   @Override
   public final void handle(final File f) {
      ui.openFile(f);
   }
}

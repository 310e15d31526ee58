/*
 * Handles database files: the constructor gives the parent filter a value taken from the DB file
 * type, and handle passes each file to the window controller.
 */
package uk.co.mivotor.seospider.ui.f;

import java.io.File;

import seo.spider.ui.SpiderFileType;
import seo.spider.ui.MainWindowController;

/**
 * Opens database files with a completion callback that does nothing.
 */
final class DbFileType extends uk.co.mivotor.utils.ui.dnd.ExtensionFileFilter {
   private final MainWindowController ui;

   DbFileType(final MainWindowController ui) {
      super(SpiderFileType.DB.id1986286646());
      this.ui = ui;
   }

   @Override
   public final void handle(final File f) {
      // The empty callback leaves nothing to run after the provider data is set.
      ui.setProviderData(f, () -> {
      });
   }
}

/*
 * Matches the extension of SpiderFileType.NORMAL and passes each matching file to setProviderData
 * together with an empty lambda.
 */
package uk.co.mivotor.seospider.ui.f;

import java.io.File;

import seo.spider.ui.SpiderFileType;
import seo.spider.ui.MainWindowController;

final class NormalFileType extends uk.co.mivotor.utils.ui.dnd.ExtensionFileFilter {
   private final MainWindowController ui;

   NormalFileType(final MainWindowController ui) {
      super(SpiderFileType.NORMAL.id1986286646());
      this.ui = ui;
   }

   @Override
   public final void handle(final File f) {
      ui.setProviderData(f, () ->
      {});
   }
}

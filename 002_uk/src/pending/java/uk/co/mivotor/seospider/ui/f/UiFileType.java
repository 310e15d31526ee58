package uk.co.mivotor.seospider.ui.f;

import java.io.File;

import seo.spider.ui.id1826366424;

/**
 * Base class for types that just pass the file to the UI's list loader.
 */
abstract class UiFileType extends uk.co.mivotor.utils.V.d.id1986286646 {
   private final id1826366424 ui;

   UiFileType(final id1826366424 ui, final String extension) {
      super(extension);
      this.ui = ui;
   }

   @Override
   public final void id1986286646(final File f) {
      ui.id142006137(f);
   }
}

package uk.co.mivotor.seospider.ui.f;

import java.io.File;

import seo.spider.ui.id1193039905;
import seo.spider.ui.id1826366424;

/**
 * Opens database files with a completion callback that does nothing.
 */
final class DbFileType extends uk.co.mivotor.utils.V.d.id1986286646 {
   private final id1826366424 ui;

   DbFileType(final id1826366424 ui) {
      super(id1193039905.DB.id1986286646());
      this.ui = ui;
   }

   @Override
   public final void id1986286646(final File f) {
      ui.id1986286646(f, () -> {
      });
   }
}

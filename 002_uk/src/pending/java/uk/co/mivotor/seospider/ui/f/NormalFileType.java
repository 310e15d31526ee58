package uk.co.mivotor.seospider.ui.f;

import java.io.File;

import seo.spider.ui.id1193039905;
import seo.spider.ui.id1826366424;

/**
 * Opens files of the normal save type with a completion callback that does nothing.
 */
final class NormalFileType extends uk.co.mivotor.utils.V.d.id1986286646 {
   private final id1826366424 ui;

   NormalFileType(final id1826366424 ui) {
      super(id1193039905.NORMAL.id1986286646());
      this.ui = ui;
   }

   @Override
   public final void id1986286646(final File f) {
      ui.id1986286646(f, () ->
      {});
   }
}

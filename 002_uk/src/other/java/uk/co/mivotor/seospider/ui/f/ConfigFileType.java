/*
 * Handles files with the seospiderconfig extension by passing them to the object returned by the
 * manager's id185793919().
 */
package uk.co.mivotor.seospider.ui.f;

import java.io.File;

import seo.spider.ui.f.id572566409;

final class ConfigFileType extends uk.co.mivotor.utils.V.d.id1986286646 {
   private final id572566409 manager;

   ConfigFileType(final id572566409 manager) {
      super("seospiderconfig");
      this.manager = manager;
   }

   @Override
   public final void id1986286646(final File f) {
      manager.id185793919().id1986286646(f);
   }
}

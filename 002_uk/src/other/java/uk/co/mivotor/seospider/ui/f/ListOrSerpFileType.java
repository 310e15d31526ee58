/*
 * Sends csv, xls and xlsx files to one of two UI calls. A file detected as SERP input goes to
 * id185793919, and any other file goes to id142006137. Detection reads the file using a setting
 * from config.id247932021().
 */
package uk.co.mivotor.seospider.ui.f;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

import seo.spider.config.id1193039905;
import seo.spider.ui.id1826366424;

abstract class ListOrSerpFileType extends uk.co.mivotor.utils.V.d.id1986286646 {
   private static final Logger log = LogManager.getLogger(ListOrSerpFileType.class);
   private final id1826366424 ui;
   private final id1193039905 config;

   ListOrSerpFileType(final id1826366424 ui, final id1193039905 config, final String extension) {
      super(extension);
      this.ui = ui;
      this.config = config;
   }

   @Override
   public final void id1986286646(final File f) {
      if (isSerpFile(f)) {
         ui.id185793919(f);
      } else {
         ui.id142006137(f);
      }
   }

   /**
    * An InvalidFormatException or IOException is logged and counted as not SERP, so a file that
    * cannot be read still goes to id142006137.
    */
   private boolean isSerpFile(final File f) {
      boolean serp = false;
      final seo.spider.io.id499292051 inputFile = new seo.spider.io.id499292051(f, config.id247932021().id346525037());
      try {
         serp = inputFile.id();
      } catch (final InvalidFormatException | IOException ex) {
         log.warn("Failed to check if file is a SERP file, defaulting to list mode " + ex, ex);
      }
      return serp;
   }
}

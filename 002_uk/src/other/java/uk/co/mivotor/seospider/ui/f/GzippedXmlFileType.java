/*
 * Matches .xml.gz files and opens them through the UI.
 */
package uk.co.mivotor.seospider.ui.f;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

import seo.spider.ui.MainWindowController;

final class GzippedXmlFileType extends UiFileType {
   GzippedXmlFileType(final MainWindowController ui) {
      super(ui, "gz");
   }

   /**
    * Example: a.xml.gz has the base name a.xml and matches; a.gz has the base name a and does not.
    */
   @Override
   public final boolean id142006137(final File file) {
      return (FilenameUtils.getExtension(file.getName()).equals("gz")
            && FilenameUtils.getExtension(FilenameUtils.getBaseName(file.getName())).equals("xml"));
   }
}

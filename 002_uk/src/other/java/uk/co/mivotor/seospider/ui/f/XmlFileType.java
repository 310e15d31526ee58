/*
 * Opens files with the xml extension through the UI's openFile.
 */
package uk.co.mivotor.seospider.ui.f;

import seo.spider.ui.id1826366424;

final class XmlFileType extends UiFileType {
   XmlFileType(final id1826366424 ui) {
      super(ui, "xml");
   }
}

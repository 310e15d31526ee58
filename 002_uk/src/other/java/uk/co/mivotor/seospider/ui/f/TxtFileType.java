/*
 * Opens files with the txt extension through the UI's openFile.
 */
package uk.co.mivotor.seospider.ui.f;

import seo.spider.ui.id1826366424;

final class TxtFileType extends UiFileType {
   TxtFileType(final id1826366424 ui) {
      super(ui, "txt");
   }
}

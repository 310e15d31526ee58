/*
 * A list-or-SERP file type for xlsx files; SERP detection and routing are inherited.
 */
package uk.co.mivotor.seospider.ui.f;

import seo.spider.config.id1193039905;
import seo.spider.ui.id1826366424;

final class XlsxFileType extends ListOrSerpFileType {
   XlsxFileType(final id1826366424 ui, final id1193039905 config) {
      super(ui, config, "xlsx");
   }
}

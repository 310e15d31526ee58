package uk.co.mivotor.seospider.ui.f;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.id1193039905;
import seo.spider.ui.f.id572566409;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1826366424;
import seo.spider.ui.id369530005;

/**
 * Holds the file types this app can open and decides whether opening is allowed at the moment.
 */
public final class FileTypeRegistry implements uk.co.mivotor.utils.V.d.id406866189 {
   private final List<uk.co.mivotor.utils.V.d.id142006137> fileTypes = new ArrayList<>();
   private final id1277451959 state;

   public FileTypeRegistry(final id572566409 manager, final id1826366424 ui,
         final id1193039905 config, final seo.spider.ui.k.id234677204 listener) {
      fileTypes.add(new NormalFileType(ui));
      fileTypes.add(new DbFileType(ui));
      fileTypes.add(new ConfigFileType(manager));
      fileTypes.add(new XlsFileType(ui, config));
      fileTypes.add(new XlsxFileType(ui, config));
      fileTypes.add(new XmlFileType(ui));
      fileTypes.add(new TxtFileType(ui));
      fileTypes.add(new GzippedXmlFileType(ui));
      fileTypes.add(new CsvFileType(ui, config));
      state = listener;
   }

   @Override
   public final List<uk.co.mivotor.utils.V.d.id142006137> id1986286646() {
      // The live list is returned, so callers can change the registry's contents.
      return fileTypes;
   }

   @Override
   public final boolean id142006137() {
      // Opening is allowed only when the static check returns false and the state is not ACTIVE.
      return !uk.co.mivotor.utils.V.c.k.id185793919.id1986286646() && state.id1986286646() != id369530005.ACTIVE;
   }
}

/*
 * Gathers the handlers that are tried for opened files and reports whether file handling is
 * allowed right now. The list is built once, in a fixed order, in the constructor. Every call
 * returns that same mutable list rather than a copy.
 */
package uk.co.mivotor.seospider.ui.f;

import uk.co.mivotor.seospider.ui.export.GzXmlFileHandler;
import uk.co.mivotor.seospider.ui.export.CsvFileHandler;
import uk.co.mivotor.seospider.ui.export.SeoSpiderConfigFileHandler;
import uk.co.mivotor.seospider.ui.export.TxtFileHandler;
import uk.co.mivotor.seospider.ui.export.XlsFileHandler;
import uk.co.mivotor.seospider.ui.export.XlsxFileHandler;
import uk.co.mivotor.seospider.ui.export.XmlFileHandler;
import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.menu.MainMenuBar;
import seo.spider.ui.ResultsState;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.id369530005;

public final class FileTypeRegistry implements uk.co.mivotor.utils.V.d.id406866189 {
   private final List<uk.co.mivotor.utils.V.d.id142006137> fileTypes = new ArrayList<>();
   private final ResultsState state;

   public FileTypeRegistry(final MainMenuBar manager, final MainWindowController ui,
         final SpiderConfig config, final seo.spider.ui.state.CrawlStateModel listener) {
      // The list keeps the order in which entries are added, with NormalFileType first.
      fileTypes.add(new NormalFileType(ui));
      fileTypes.add(new DbFileType(ui));
      fileTypes.add(new SeoSpiderConfigFileHandler(manager));
      fileTypes.add(new XlsFileHandler(ui, config));
      fileTypes.add(new XlsxFileHandler(ui, config));
      fileTypes.add(new XmlFileHandler(ui));
      fileTypes.add(new TxtFileHandler(ui));
      fileTypes.add(new GzXmlFileHandler(ui));
      fileTypes.add(new CsvFileHandler(ui, config));
      state = listener;
   }

   @Override
   public final List<uk.co.mivotor.utils.V.d.id142006137> id1986286646() {
      return fileTypes;
   }

   @Override
   public final boolean id142006137() {
      // Handling is allowed only when the static check id1986286646() is false and the crawl is
      // not ACTIVE. The state is read on each call, so the answer follows the current status; for
      // example, it returns false while a crawl runs.
      return !uk.co.mivotor.utils.V.c.k.id185793919.id1986286646() && state.getStatus() != id369530005.ACTIVE;
   }
}

package uk.co.mivotor.seospider.ui.files;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.CrawlStatus;
import seo.spider.ui.ResultsState;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.menu.MainMenuBar;
import seo.spider.ui.state.CrawlStateModel;
import uk.co.mivotor.utils.ui.support.ModalWindows;
import uk.co.mivotor.utils.ui.dnd.FileHandlerGroup;
import uk.co.mivotor.utils.ui.dnd.FileHandler;

/**
 * File handler for various file types.
 */
public final class FileHandlerRegistry implements FileHandlerGroup {
    /**
     * The handlers are kept in this order, and getActions returns this same list.
     */
    public FileHandlerRegistry(MainMenuBar menu,
                              MainWindowController window,
                              SpiderConfig config,
                              CrawlStateModel crawlState) {
        // Field initializers run before this body, so the handlers list already exists here.
        // Handlers go in this order and keep it.
        handlers.add(new NormalFileHandler(window));
        handlers.add(new DbFileHandler(window));
        handlers.add(new SeoSpiderConfigFileHandler(menu));
        handlers.add(new XlsFileHandler(window, config));
        handlers.add(new XlsxFileHandler(window, config));
        handlers.add(new XmlFileHandler(window));
        handlers.add(new TxtFileHandler(window));
        handlers.add(new GzXmlFileHandler(window));
        handlers.add(new CsvFileHandler(window, config));
        // Only the status of this state is read, in isActive.
        this.crawlStatus = crawlState;
    }

    private final List<FileHandler> handlers = new ArrayList<>();
    private final ResultsState crawlStatus;

    @Override
    public final List<FileHandler> getHandlers() {
        // Returns the live list, so changes made by a caller show up here.
        return handlers;
    }

    @Override
    public final boolean isActive() {
        // Drops are refused while a menu lock is held or a crawl is active, so a file load cannot
        // start in the middle of a running crawl.
        return !(ModalWindows.isBlocking() || crawlStatus.getStatus() == CrawlStatus.ACTIVE);
    }
}

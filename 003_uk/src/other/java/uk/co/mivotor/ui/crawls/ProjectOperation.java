/*
 * Runs crawl actions on the project currently loaded in the results. It can open a given key, or
 * reopen or rename the current project. The current project's key is built from crawlPath and the
 * results' crawl URL.
 */
package uk.co.mivotor.ui.crawls;

import javafx.stage.Window;

import seo.spider.results.ResultsManager;
import seo.spider.ui.MainWindowController;
import uk.co.mivotor.seospider.project.ProjectKey;

public final class ProjectOperation extends CrawlController {

    private final ResultsManager results;

    public ProjectOperation(Window window, MainWindowController mainWindow, ResultsManager results) {
        super(mainWindow, results);
        this.window = window;
        this.results = results;
    }

    public final void execute(ProjectKey key) {
        // The empty completion callback means nothing extra runs after the crawl opens.
        openCrawl(key, () -> {
        });
    }

    public final void saveProject() {
        renameCrawl(currentProjectState());
    }

    public final void openProject() {
        openCrawl(currentProjectState());
    }

    private ProjectKey currentProjectState() {
        return ProjectKey.load(crawlPath, results.getCrawlUrl());
    }
}

/*
 * Links crawl project actions to the open crawl session: each method derives the current project
 * key from the inherited crawl path and the session's crawl URL, then passes it to an inherited
 * crawl operation.
 */
package uk.co.mivotor.ui.crawls;

import javafx.stage.Window;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.MainWindowController;
import uk.co.mivotor.seospider.project.ProjectKey;

/** 
 * project dialog actions
 *
 */
public final class ProjectDialogActions extends CrawlProjectActions {

    private final CrawlSessionResults results;

    public ProjectDialogActions(Window window, MainWindowController dialog, CrawlSessionResults results) {
        super(dialog, results);
        // The window is assigned here because the superclass constructor takes only the dialog and
        // the results.
        this.window = window;
        this.results = results;
    }

    public final void saveTo(ProjectKey name) {
        duplicateCrawl(name, key -> {
        });
    }
    public final void saveProject() {
        renameCrawl(currentFile());
    }

    public final void openProject() {
       deleteCrawl(currentFile());
    }

    private ProjectKey currentFile() {
        return ProjectKey.load(crawlPath, results.getCrawlUrl());
    }
    
}

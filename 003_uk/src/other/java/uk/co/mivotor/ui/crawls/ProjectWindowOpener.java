/*
 * Opens the crawls window preset with one action. Each static open builds a private instance and
 * runs an action with that instance's store and window: an OpenCrawlsAction, or a
 * CrawlDiffOpenAction that also receives a ProjectKey consumer. It then calls getCrawl. Both
 * variants run the action before getCrawl.
 */
package uk.co.mivotor.ui.crawls;

import java.util.function.Consumer;

import javafx.stage.Window;

import seo.spider.results.ResultsManager;
import seo.spider.ui.MainWindowController;
import uk.co.mivotor.seospider.project.ProjectKey;

public final class ProjectWindowOpener extends CrawlsWindow {
    private ProjectWindowOpener(Window window, MainWindowController mainWindow,
            ResultsManager results) {
        super(window, mainWindow, results);
    }

    public static void open(Window window, MainWindowController mainWindow,
            ResultsManager results) {
        final ProjectWindowOpener opener = new ProjectWindowOpener(window, mainWindow, results);
        opener.runAction(new OpenCrawlsAction(opener.store, opener.window));
        opener.getCrawl();
    }

    public static void open(
            Window window, MainWindowController mainWindow,
            Consumer<ProjectKey> key, ResultsManager results) {
        final ProjectWindowOpener opener = new ProjectWindowOpener(window, mainWindow, results);
        opener.runAction(new CrawlDiffOpenAction(opener.store, opener.window, key));
        opener.getCrawl();
    }
}

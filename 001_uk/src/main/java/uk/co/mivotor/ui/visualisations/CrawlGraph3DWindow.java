/*
 * Opens the 3D crawl graph window and supplies its data. Both open methods look the window up by
 * name in VisualisationWindow and create one only when none is registered. The diff-type version
 * then focuses the new window on its own description. The link version focuses on the selected URL
 * even when the window already exists. runUpdate produces the data by running a
 * DirectoryGraphBuilder and handing it the consumer.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.stage.Window;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.ui.menu.HelpMenu;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public final class CrawlGraph3DWindow extends Graph3DWindowBase {

    /**
     * Private, so instances come only from the open methods, which register them under their name.
     */
    private CrawlGraph3DWindow(String visualisationName, DiffType spiderConfig, CrawlSessionResults resultsStore) {
        super(visualisationName, spiderConfig, resultsStore);
    }

    public static void open(
            Window parent,
            Function<Window, HelpMenu> menuFactory,
            String visualisationName,
            DiffType spiderConfig,
            CrawlSessionResults resultsStore) {
        // When a window of this name already exists, this call does nothing, not even a focus
        // change.
        if (VisualisationWindow.find(visualisationName) == null) {
            CrawlGraph3DWindow visualisation = new CrawlGraph3DWindow(visualisationName, spiderConfig, resultsStore);
            visualisation.setFocusUrl(visualisation.getDescriptionSynchronized());
            VisualisationWindow.open(visualisation, parent, visualisationName, menuFactory);
        }
    }

    public static void open(
            Window parent,
            Function<Window, HelpMenu> menuFactory,
            String visualisationName,
            AbstractLink selectedLink,
            CrawlSessionResults resultsStore) {
        BaseVisualisation<?> registry = VisualisationWindow.find(visualisationName);
        // A new window takes its diff type from the mode of the selected link's owner.
        if (registry == null) {
            registry = VisualisationWindow.open(
                    new CrawlGraph3DWindow(visualisationName,
                                           selectedLink.getOwner().getMode(),
                                           resultsStore),
                    parent, visualisationName, menuFactory
            );
        }
        // Runs for a new or an existing window, using whichever one VisualisationWindow returned
        // or found.
        registry.setFocusUrl(selectedLink.getUrl());
    }

    @Override
    protected final void runUpdate(String description, RateLimitedMessageForwarder<Progress> listener, InterruptibleCheck interruptibleCheck, Consumer<JsonResponse> consumer) {
        // A new builder is made on each update, with 100000 as its first argument plus the
        // caller's description, the licence checker, the progress listener and the interrupt
        // check.
        DirectoryGraphBuilder builder = new DirectoryGraphBuilder(100000,
                                                                  description,
                                                                  licenceChecker,
                                                                  listener,
                                                                  interruptibleCheck);
        builder.buildGraph(consumer);
    }
}

/*
 * Opens the force-directed directory graph window and produces its data. Windows are created only
 * through the two open methods, which reuse a window already registered under the same name. Each
 * new window gets a supplier of directory configurations with fixed defaults. runTask and
 * runUpdate both build a DirectoryGraphBuilder2 from the current configuration and pass it the
 * consumer; they differ only in one boolean flag. The remaining overrides set the chart's data
 * type, the label text and the JavaScript identifier call.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.visualisations.config.FddDirectoryVisConfiguration;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.ui.menu.HelpMenu;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public final class DirectoryForceGraphWindow extends ForceGraphVisualisation<FddDirectoryVisConfiguration> {

    private static final Logger LOG = LogManager.getLogger(DirectoryForceGraphWindow.class);

    /**
     * The constructor is private so that every window goes through open and is registered in
     * VisualisationWindow under its name.
     */
    private DirectoryForceGraphWindow(String visualisationName, DiffType spiderConfig, CrawlSessionResults resultsStore,
                                      ThemeStyle theme) {
        // Each call of this supplier makes a new configuration from the theme with text depth 3,
        // overlap 0.5, size 94 and separation -184, so no caller receives one that earlier edits
        // changed.
        super(visualisationName, "/visualisations/force_directed_graph/vis.html", spiderConfig, resultsStore, () -> {
            FddDirectoryVisConfiguration cfg = new FddDirectoryVisConfiguration(theme);
            cfg.setTextDisplayDepth(3);
            cfg.setNodeOverlap(0.5F);
            cfg.setNodeSize(94);
            cfg.setNodeSeparation(-184);
            return cfg;
        });
    }

    public static void open(Window parent,
                            Function<Window, HelpMenu> menuFactory,
                            String visualisationName,
                            DiffType spiderConfig,
                            CrawlSessionResults resultsStore,
                            ThemeStyle theme) {
        // A window already open under this name is left untouched and gets no new focus.
        if (VisualisationWindow.find(visualisationName) == null) {
            DirectoryForceGraphWindow visualisation =
                    new DirectoryForceGraphWindow(visualisationName, spiderConfig, resultsStore, theme);
            // Focus is set before the window is opened and registered.
            visualisation.setFocusUrl(visualisation.getDescriptionSynchronized());
            VisualisationWindow.open(visualisation, parent, visualisationName, menuFactory);
        }
    }

    public static void open(Window parent,
                            Function<Window, HelpMenu> menuFactory,
                            String visualisationName,
                            AbstractLink selectedLink,
                            CrawlSessionResults resultsStore,
                            ThemeStyle theme) {

        BaseVisualisation<?> registry = VisualisationWindow.find(visualisationName);
        // A new window takes its diff type from the mode of the selected link's owner.
        if (registry == null) {
            registry = VisualisationWindow.open(
                    new DirectoryForceGraphWindow(visualisationName,
                                                  selectedLink.getOwner().getMode(),
                                                  resultsStore, theme),
                    parent, visualisationName, menuFactory
            );
        }
        // Applies to the new window or to the one already registered.
        registry.setFocusUrl(selectedLink.getUrl());
    }

    @Override
    public final void jsToJavaOpenInBrowser(String url) {
        // The message is built by a supplier, so the string is only concatenated when info logging
        // is enabled.
        LOG.info(() -> "open in browser " + url);
        // The browser launch is handed to the JavaFX application thread instead of running on the
        // calling thread.
        Platform.runLater(() -> BrowserLauncher.openUrl(url));
    }

    @Override
    protected final void updateView() {
        // Sets the chart to directory data, then uses the footer text for the current scale item
        // as the data store's title filter.
        contentHolder.visDataType(VisDataType.DIRECTORY);
        getDataStore().setTitleFilter(scaleItemFooter(getCurrent().getScaleItem()));
    }

    @Override
    protected final void runTask(String description, RateLimitedMessageForwarder<Progress> listener, InterruptibleCheck interruptibleCheck, Consumer<JsonResponse> consumer) {
        // These are the same arguments as in runUpdate except that the fifth flag is true. 10000
        // is also the value passed to the description text in getOrientationLabel, so keep the two in
        // step.
        var builder = new DirectoryGraphBuilder2(10000,
                                           description,
                                           getCurrent().isShowNonIndexable() ? YesNo.YES : YesNo.NO,
                                           licenceChecker,
                                           true,
                                           listener,
                                           interruptibleCheck);
        builder.build(consumer);
    }

    @Override
    protected final void runUpdate(String description, RateLimitedMessageForwarder<Progress> listener, InterruptibleCheck interruptibleCheck, Consumer<JsonResponse> consumer) {
        // The non-indexable option becomes YES when the current configuration shows non-indexable
        // URLs, and NO otherwise.
        var builder = new DirectoryGraphBuilder2(10000,
                                           description,
                                           getCurrent().isShowNonIndexable() ? YesNo.YES : YesNo.NO,
                                           licenceChecker,
                                           false,
                                           listener,
                                           interruptibleCheck);
        builder.build(consumer);
    }

    @Override
    protected final String getDescription() {
        return "";
    }

    @Override
    protected final String getOrientationLabel() {
        // The translated label receives 10000 as its argument, the same number given to both
        // builders.
        return Messages.translate("visualisations.fdd_directory.description", 10000);
    }

    @Override
    protected final String getIdentifier() {
        // Builds a JavaScript call from the enum name; because VisDataType does not override
        // toString, DIRECTORY yields chart.visDataType('DIRECTORY');.
        return "chart.visDataType('" + VisDataType.DIRECTORY + "');";
    }
}

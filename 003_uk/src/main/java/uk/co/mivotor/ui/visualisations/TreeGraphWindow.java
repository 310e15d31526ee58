package uk.co.mivotor.ui.visualisations;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.stage.Window;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.visualisations.config.TreeDirectoryConfiguration;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.ui.menu.HelpMenu;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

/**
 * Displays a tree graph visualisation based on the selected directory.
 */
public final class TreeGraphWindow extends TreeVisualisation<TreeDirectoryConfiguration>
{


    /**
     * Opens a new window on the given tree entry.
     * @param parent the parent to use
     * @param menuFactory the menu provider
     * @param name the name space to use
     * @param storageType the storage options
     * @param results the results manager for this crawl
     * @param scheme the color scheme of the app
     */
    public static void open(Window parent, Function<Window, HelpMenu> menuFactory, String name,
                            DiffType storageType, CrawlSessionResults results, ThemeStyle scheme)
    {
        // Only one window exists per name; calling again with an open name does nothing, and the
        // scheme passed is then ignored.
        if (VisualisationWindow.find(name) == null)
        {
            TreeGraphWindow window = new TreeGraphWindow(name, storageType, results, scheme);
            window.setFocusUrl(window.getDescriptionSynchronized());
            VisualisationWindow.open(window, parent, name, menuFactory);
        }
    }

    /**
     * Opens a new window on the given tree entry.
     * @param parent the parent to use
     * @param menuFactory the menu provider
     * @param name the name space to use
     * @param item the item that is being added
     * @param results the results manager for this crawl
     * @param scheme the color scheme of the app
     */
    public static void openForItem(Window parent, Function<Window, HelpMenu> menuFactory, String name,
                                   AbstractLink item, CrawlSessionResults results, ThemeStyle scheme)
    {
        BaseVisualisation<?> window;
        // An existing window with this name is reused, so a second item only changes the directory
        // shown.
        if ((window = VisualisationWindow.find(name)) == null)
        {
            TreeGraphWindow model = new TreeGraphWindow(name, item.getOwner().getMode(), results, scheme);
            window = VisualisationWindow.open(model, parent, name, menuFactory);
        }

        // Called for new and reused windows alike so the graph shows the requested item.
        window.setFocusUrl(item.getUrl());
    }

    /**
     * @param name the namespace
     * @param storageType the storage api
     * @param resultsManager the results manager
     * @param colors the color scheme of the app
     */
    private TreeGraphWindow(String name, DiffType storageType,
                            CrawlSessionResults resultsManager, ThemeStyle colors)
    {
        // The configuration factory captures the colour scheme, so each new configuration uses the
        // scheme given when the window was built.
        super(name, "/visualisations/tree_graph/vis.html",
                storageType, resultsManager, () -> new TreeDirectoryConfiguration(colors));
    }


    @Override
    protected final void updateView()
    {
        // The data type is forced to directory on every start, overriding any saved data type.
        contentHolder.visDataType(VisDataType.DIRECTORY);
    }

    @Override
    protected final String getOrientationLabel()
    {
        // Keep this 10000 in step with the node limit in runUpdate, because the
        // description reports that limit.
        return Messages.translate("visualisations.directory_tree_graph.description",
                10000);
    }

    @Override
    protected final void runUpdate(String pathPrefix, RateLimitedMessageForwarder<Progress> progress,
                                   InterruptibleCheck decorator, Consumer<JsonResponse> onResult)
    {
        // The 10000 limit argument is ignored; the generator sets its own maximum of 10000 nodes.
        // Non-indexable items switch the scope to the whole crawl.
        DirectoryGraphBuilder2 generator = new DirectoryGraphBuilder2(
                10000, pathPrefix,
                getCurrent().isShowNonIndexable() ? YesNo.YES : YesNo.NO,
                licenceChecker, false, progress, decorator);
        generator.build(onResult);
    }

    @Override
    protected final String getDescription()
    {
        return "";
    }

    @Override
    protected final String getIdentifier()
    {
        // Produces chart.visDataType('<name>'); using the enum's string form of DIRECTORY.
        return "chart.visDataType('" + VisDataType.DIRECTORY + "');";
    }
}

package uk.co.mivotor.ui.visualisations;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.stage.Window;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.visualisations.config.TreeDirectoryConfiguration;
import uk.co.mivotor.utils.ui.theme.ColourScheme;
import uk.co.mivotor.utils.V.licence.MenuProvider;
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
    public static void open(Window parent, Function<Window, MenuProvider> menuFactory, String name,
                            DiffType storageType, CrawlSessionResults results, ColourScheme scheme)
    {
        // Only one window exists per name; calling again with an open name does nothing, and the
        // scheme passed is then ignored.
        if (VisualisationWindow.findWindow(name) == null)
        {
            TreeGraphWindow window = new TreeGraphWindow(name, storageType, results, scheme);
            window.setTitle(window.getDefaultTitle());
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
    public static void openForItem(Window parent, Function<Window, MenuProvider> menuFactory, String name,
                                   AbstractLink item, CrawlSessionResults results, ColourScheme scheme)
    {
        VisualisationWindow window;
        // An existing window with this name is reused, so a second item only changes the directory
        // shown.
        if ((window = VisualisationWindow.findWindow(name)) == null)
        {
            TreeGraphWindow model = new TreeGraphWindow(name, item.getOwner().getStorageType(), results, scheme);
            window = VisualisationWindow.open(model, parent, name, menuFactory);
        }

        // Called for new and reused windows alike so the graph shows the requested item.
        window.notifyChange(item.getName());
    }

    /**
     * @param name the namespace
     * @param storageType the storage api
     * @param resultsManager the results manager
     * @param colors the color scheme of the app
     */
    private TreeGraphWindow(String name, DiffType storageType,
                            CrawlSessionResults resultsManager, ColourScheme colors)
    {
        // The configuration factory captures the colour scheme, so each new configuration uses the
        // scheme given when the window was built.
        super(name, "/visualisations/tree_graph/vis.html",
                storageType, resultsManager, () -> new TreeDirectoryConfiguration(colors));
    }


    @Override
    protected final void onStart()
    {
        // The data type is forced to directory on every start, overriding any saved data type.
        settings.setDataType(VisDataType.DIRECTORY);
    }

    @Override
    protected final String buildHelpHtml()
    {
        // Keep this 10000 in step with the node limit in buildVisualisation, because the
        // description reports that limit.
        return Messages.translate("visualisations.directory_tree_graph.description",
                10000);
    }

    @Override
    protected final void buildVisualisation(String pathPrefix, RateLimitedMessageForwarder<Progress> progress,
                                            InterruptibleCheck decorator, Consumer<ExportResult> onResult)
    {
        // The 10000 limit argument is ignored; the generator sets its own maximum of 10000 nodes.
        // Non-indexable items switch the scope to the whole crawl.
        DirectoryGraphBuilder2 generator = new DirectoryGraphBuilder2(
                10000, pathPrefix,
                getContext().isShowNonIndexable() ? YesNo.YES : YesNo.NO,
                dataSource, false, progress, decorator);
        generator.build(onResult);
    }

    @Override
    protected final String getScriptName()
    {
        return "";
    }

    @Override
    protected final String getTemplate()
    {
        // Produces chart.visDataType('<name>'); using the enum's string form of DIRECTORY.
        return "chart.visDataType('" + VisDataType.DIRECTORY + "');";
    }
}

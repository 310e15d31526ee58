package uk.co.mivotor.ui.visualisations;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.stage.Window;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.V.licence.MenuProvider;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

/**
 * Window that displays and manages the layout of a tree map.
 */
public final class TreeMapWindow extends Graph3DWindowBase
{
    /**
     * Opens a new visualisation window.
     * @param parent the parent to use
     * @param menuFactory the menu provider
     * @param name the name space to use
     * @param storageType the storage options
     * @param results the results manager for this crawl
     */
    public static void open(Window parent, Function<Window, MenuProvider> menuFactory, String name,
                            DiffType storageType, CrawlSessionResults results)
    {
        // Only one window exists per name; a second call with the same name is a no-op and leaves
        // the existing window as it is.
        if (VisualisationWindow.findWindow(name) == null)
        {
            TreeMapWindow window = new TreeMapWindow(name, storageType, results);
            window.setTitle(window.getDefaultTitle());
            VisualisationWindow.open(window, parent, name, menuFactory);
        }
    }

    /**
     * Opens a new visualisation window with the directory structure for the given
     * directory item.
     * @param parent the parent to use
     * @param menuFactory the menu provider
     * @param name the name space to use
     * @param directory the directory to visualise
     * @param results the results manager for this crawl
     */
    public static void openForItem(Window parent, Function<Window, MenuProvider> menuFactory, String name,
                                   AbstractLink directory, CrawlSessionResults results)
    {
        VisualisationWindow window;
        // Unlike open, an existing window with this name is reused rather than ignored, so the
        // item is always passed on.
        if ((window = VisualisationWindow.findWindow(name)) == null)
        {
            // The storage type comes from the item's own context rather than from a caller
            // argument.
            TreeMapWindow model = new TreeMapWindow(name,
                    directory.getOwner().getStorageType(), results);

            window = VisualisationWindow.open(model, parent, name, menuFactory);
        }

        // Runs for both new and reused windows so the view always moves to the given directory.
        window.notifyChange(directory.getName());
    }

    /**
     * @param name the namespace
     * @param storageType the storage api
     * @param resultsManager the results manager
     */
    private TreeMapWindow(String name, DiffType storageType, CrawlSessionResults resultsManager)
    {
        super(name, storageType, resultsManager);
    }

    @Override
    protected final void buildVisualisation(String pathPrefix, RateLimitedMessageForwarder<Progress> progress,
                                            InterruptibleCheck decorator, Consumer<ExportResult> onResult)
    {
        // The node limit passed here is fixed at 100000, matching the 3D tree generator's limit.
        TreeMapGenerator.generate(100000, pathPrefix, results, crawl,
                progress, decorator, onResult);
    }
}

package uk.co.mivotor.ui.visualisations;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.stage.Window;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.V.licence.MenuProvider;
import uk.co.mivotor.utils.functions.InterruptibleAction;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

/**
 * Window that displays and manages the layout of the 3D directory structure tree.
 */
public final class TreeGraph3DWindow extends AbstractForceGraphVisualisation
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
                            CrawlStorageType storageType, ResultsManager results)
    {
        // Only one window per name; a repeat call leaves the existing window alone.
        if (VisualisationWindow.findWindow(name) == null)
        {
            TreeGraph3DWindow window = new TreeGraph3DWindow(name, storageType, results);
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
                                   AbstractCacheableData directory, ResultsManager results)
    {
        VisualisationWindow window;
        // An existing window is reused and only told about the new directory.
        if ((window = VisualisationWindow.findWindow(name)) == null)
        {
            // The storage type is taken from the directory's context.
            TreeGraph3DWindow model = new TreeGraph3DWindow(name,
                    directory.getContext().getStorageType(), results);

            window = VisualisationWindow.open(model, parent, name, menuFactory);
        }

        // Runs whether the window is new or reused, so the requested directory is always shown.
        window.notifyChange(directory.getName());
    }

    /**
     * @param name the namespace
     * @param storageType the storage api
     * @param resultsManager the results manager
     */
    private TreeGraph3DWindow(String name, CrawlStorageType storageType, ResultsManager resultsManager)
    {
        // All data building is left to buildVisualisation; the constructor only passes arguments
        // up.
        super(name, storageType, resultsManager);
    }

    @Override
    protected final void buildVisualisation(String pathPrefix, RateLimitedConsumer<Progress> progress,
                                            InterruptibleAction decorator, Consumer<ExportResult> onResult)
    {
        // The 100000 passed here is ignored by the generator, which fixes its own cap at 100000
        // anyway.
        DirectoryJsonGenerator3D tdg = new DirectoryJsonGenerator3D(100000,
                pathPrefix, dataSource, progress, decorator);
        // Result delivery happens through onResult, including the truncation warning and node
        // count.
        tdg.generate(onResult);
    }
}

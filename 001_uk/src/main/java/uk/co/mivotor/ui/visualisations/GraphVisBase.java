package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.ui.visualisations.config.BaseVisConfiguration;

/**
 * Base of the node graph views (force-directed and tree layouts). The toolbar rows are built by
 * buildControls: each subclass puts its own rows before the rows of its parent.
 */
abstract class GraphVisBase<C extends BaseVisConfiguration> extends BaseVisualisation<C> {

    /**
     * Each subclass passes its own configuration factory and template; only the title, template,
     * diff type and results vary between graph views.
     */
    protected GraphVisBase(final String title, final String templateName, final DiffType diffType,
                           final CrawlSessionResults results, final Supplier<C> stateFactory) {
        // Default chart options; the page is not opened in debug mode.
        super(title, templateName, VisualisationOptions.defaults(), diffType, results, stateFactory, false);
    }

    @Override
    protected final List<ControlRow<C>> getToolbarItems() {
        // Final, so every graph view's rows come from buildControls; a subclass adds rows by
        // overriding it and merging with the rows from super.
        return buildControls();
    }

    /**
     * Rows shared by every graph view: the font row, after the rows of the subclasses.
     *
     * @return toolbar rows
     */
    protected List<ControlRow<C>> buildControls() {
        // A new mutable list on every call, so an override may insert its own rows before this
        // one.
        final List<ControlRow<C>> rows = new ArrayList<>();
        rows.add(createTask());
        return rows;
    }
}

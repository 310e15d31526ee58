package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter;

import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model.ExtractionModel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view.ResultsView;

/**
 * Applies the edits of the extraction settings panel to the rule being edited, filters the
 * suggestions, and moves between the filters of the config: the panel's previous button calls
 * {@link #clearResult()}, its next button {@link #clearHighlight()} and its add button
 * {@link #clearSelection()}.
 */
public final class BrowserListener implements ExtractionDataSink {

    private final ExtractionModel model;
    private final ResultsView view;

    public BrowserListener(final ExtractionModel model, final ResultsView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public final void setName(final String name) {
        model.getRule().setName(name);
    }

    @Override
    public final void setRegex(final String regex) {
        model.getRule().setExpression(regex);
    }

    @Override
    public final void setExtractionType(final ExtractionType extractionType) {
        model.getRule().setExtractionType(extractionType);
    }

    @Override
    public final void setDataType(final DataType dataType) {
        model.getRule().setDataType(dataType);
    }

    /**
     * The attribute is appended to the suggested paths, so they are rebuilt with it and the chosen
     * suggestion is selected again.
     */
    @Override
    public final void setAttribute(final String attribute) {
        model.getRule().setAttribute(attribute == null ? "" : attribute);
        model.selectValue(view.getCount());
    }

    /** Shows only the suggestions that contain the search text; blank text shows them all. */
    @Override
    public final void setFilter(final String filter) {
        model.getLists().getFiltered().setPredicate(filter == null || filter.isBlank()
                ? null
                : value -> value.contains(filter));
    }

    /** A chosen suggestion becomes the rule's expression; a cleared selection changes nothing. */
    @Override
    public final void setDefaultValue(final String defaultValue) {
        if (defaultValue != null) {
            model.getRule().setExpression(defaultValue);
        }
    }

    /** Adds a new filter to the config and shows it. */
    @Override
    public final void clearSelection() {
        model.getSession().reloadSelection();
        view.setInfo(model.getRule().getInfo());
    }

    /** Shows the next usable filter. */
    @Override
    public final void clearHighlight() {
        model.getSession().selectNext();
        view.setInfo(model.getRule().getInfo());
    }

    /** Shows the previous usable filter. */
    @Override
    public final void clearResult() {
        model.getSession().selectPrevious();
        view.setInfo(model.getRule().getInfo());
    }
}

/*
 * Connects an ExtractionModel's current rule to a ResultsView and re-runs the sample extractions
 * when either changes. The ExtractionDataSink setters write into the current rule. Listeners on
 * the rule's properties then update the view and call refreshAll. The constructor also listens to
 * the fetcher's two HTML properties, its extracted values and the session's selected index. On an
 * index change it rebinds the rule listeners through the unbinders list, so only the current rule
 * drives the view.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.ExtractionUtils;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.SampleExtractor;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model.ExtractionModel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view.ResultsView;

/**
 * Pushes edits from the extraction settings panel into the rule being edited and re-runs the
 * rendered and source sample extractions whenever the rule or the fetched HTML change. The panel's
 * previous button calls {@link #clearResult()}, its next button {@link #clearHighlight()} and its
 * add button {@link #clearSelection()}.
 */
public final class BrowserListener implements ExtractionDataSink {

    private static final Logger LOG = LogManager.getLogger(BrowserListener.class);

    /**
     * The model and view are fixed for the life of this object, while the rule, fetcher, session
     * and lists are read again from the model on every use.
     */
    private final ExtractionModel model;
    private final ResultsView view;
    /**
     * Each entry undoes one listen call, and after every bindProperties run it holds exactly five,
     * one per rule property watched.
     */
    private final List<Runnable> unbinders = new ArrayList<>();

    /**
     * The fetcher and session listeners are added once and never removed; only the rule listeners
     * pass through unbinders and are rebound on a selection change.
     */
    public BrowserListener(final ExtractionModel model, final ResultsView view) {
        this.model = model;
        this.view = view;

        // Each HTML change re-runs only the matching extraction, so a new source page does not
        // redo the rendered one.
        model.getFetcher().sourceHtmlProperty().addListener((observable, oldValue, newValue) -> extractSource());
        model.getFetcher().renderedHtmlProperty().addListener((observable, oldValue, newValue) -> extractRendered());

        // Update results in drop-down once fetched.
        model.getFetcher().extractedValuesProperty().addListener((observable, oldValue, newValue) -> view.bindItems(newValue));
        // Bind model to view.
        model.getSession().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
            // On a filter change the view is refilled from the current rule before listeners are
            // bound to it and both extractions re-run.
            view.setInfo(model.getRule().getInfo());
            view.clear();
            // bindProperties removes the listeners bound to the earlier rule before adding new
            // ones.
            bindProperties();
            refreshAll();
        });

        // This first binding runs no extraction, so samples first appear when HTML arrives or a
        // rule property changes.
        bindProperties();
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

    @Override
    public final void setAttribute(final String attribute) {
        model.getRule().setAttribute(attribute);
    }

    @Override
    public final void setFilter(final String filter) {
        // Filter suggestions by the given text.
        model.getLists().getFiltered().setPredicate(s -> s.contains(filter));
        // Update view.
        selectIfPresent(model.getRule().getExpression());
    }

    /** A chosen suggestion becomes the rule's expression; a cleared selection changes nothing. */
    @Override
    public final void setDefaultValue(final String defaultValue) {
        if (defaultValue != null) {
            // Through the expression listener added in bindProperties, a changed value here
            // updates the view and re-runs both extractions.
            model.getRule().setExpression(defaultValue);
        }
    }

    /** Adds a new filter to the config and selects it. */
    @Override
    public final void clearSelection() {
        model.getSession().reloadSelection();
    }

    /** Selects the next usable filter. */
    @Override
    public final void clearHighlight() {
        model.getSession().selectNext();
    }

    /** Selects the previous usable filter. */
    @Override
    public final void clearResult() {
        model.getSession().selectPrevious();
    }

    private void bindProperties() {
        // The stored removals run before the list is cleared, because they hold the only
        // references to the listener lambdas on the earlier rule's properties.
        unbinders.forEach(Runnable::run);
        unbinders.clear();
        // Of the five listeners, only this one does not re-run the extractions, since a name
        // change only touches the view.
        unbinders.add(listen(model.getRule().nameProperty(), (observable, oldValue, newValue) -> view.setHtml(newValue)));
        unbinders.add(listen(model.getRule().expressionProperty(), (observable, oldValue, newValue) -> {
            view.setTitle(newValue);

            // In sample mode with XPath, the attribute of the chosen path is shown in the
            // attribute box.
            if (model.getProgress().isRendered() && model.getRule().isXpath()) {
                view.setMessage(ExtractionUtils.extractAttribute(newValue));
            }
            // An expression typed by hand that is not among the filtered suggestions leaves the
            // selection alone but still triggers both extractions below.
            selectIfPresent(newValue);

            refreshAll();
        }));

        unbinders.add(listen(model.getRule().dataTypeProperty(), (observable, oldValue, newValue) -> refreshAll()));
        unbinders.add(listen(model.getRule().extractionTypeProperty(), (observable, oldValue, newValue) -> {
            // The expression is synced to the path kind before the first suggestion is selected
            // again.
            model.syncSelection();
            model.selectValueAt(0);
            refreshAll();
        }));
        unbinders.add(listen(model.getRule().attributeProperty(), (observable, oldValue, newValue) -> {
            // Rebuilds the suggestions with the new attribute and selects the chosen one again.
            model.selectValue(view.getCount());

            // While the attribute is typed with XPath, the expression gets it as its last step:
            // "//div" with attribute "href" becomes "//div/@href".
            if (view.hasContent() && model.getRule().isXpath()) {
                String expr = ExtractionUtils.stripAttribute(model.getRule().getExpression());
                // With an empty attribute no "/@" step is added, so clearing the box leaves the
                // title with the expression as returned by stripAttribute.
                if (!newValue.isEmpty()) {
                    expr += "/@" + newValue;
                }
                // Only the view title is set here; this listener does not write the rule's
                // expression itself.
                view.setTitle(expr);
            }

            refreshAll();
        }));
    }

    /**
     * The returned Runnable removes the same listener instance that was added, which is how
     * bindProperties later detaches lambdas it keeps no other reference to.
     */
    private <T> Runnable listen(final ObservableValue<T> value, final ChangeListener<? super T> listener) {
        value.addListener(listener);
        return () -> value.removeListener(listener);
    }

    /**
     * Selects only when the filtered suggestions contain the expression, so a value typed by hand
     * never forces a selection.
     */
    private void selectIfPresent(final String expr) {
        if (model.getLists().getFiltered().contains(expr)) {
            view.setUrl(expr);
        }
    }

    private void refreshAll() {
        // After every rule change both extractions run in this order, the rendered one first and
        // the source one second.
        extractRendered();
        extractSource();
    }

    private void extractRendered() {
        // A new helper is built per run, so each extraction reads the model as it is at that moment.
        SampleExtractor sampleHelper = new SampleExtractor(model);
        LOG.info("Doing sample extraction for rendered HTML");
        // Results reach the view through this callback rather than as a return value, and they go
        // to the item list.
        sampleHelper.extractSamples(view::setItemList);
    }

    private void extractSource() {
        SampleExtractor sampleHelper = new SampleExtractor(model);
        LOG.info("Doing sample extraction for source HTML");
        // Source samples come from extractDefaultSamples and fill the option list, kept apart from
        // the rendered item list.
        sampleHelper.extractDefaultSamples(view::setOptionList);
    }
}

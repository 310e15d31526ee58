/*
 * Implements the JavaBridge callbacks by routing each one into the extraction session: chosen
 * XPath and CSS paths go to the controller's selection, suggestion and attribute lists arrive as
 * single strings joined by <SFDELIMITER> and are split before storage, URL loads and the ready
 * flag go to the fetcher, right clicks go to the event handler, and error messages are only
 * logged.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers;

import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.handlers.ExtractionEventHandler;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.handlers.VisualExtractionHandler;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.ExtractionController;
import uk.co.mivotor.utils.url.UrlUtils;

public class ExtractionBridge implements JavaBridge {
    private static final Logger log = LogManager.getLogger(ExtractionBridge.class);

    private final ExtractionController visualModel;
    private final ExtractionEventHandler listener;

    /**
     * The handler is stored as an ExtractionEventHandler, so VisualExtractionHandler must be
     * assignable to that type.
     */
    public ExtractionBridge(ExtractionController visualModel, VisualExtractionHandler listener) {
        this.visualModel = visualModel;
        this.listener = listener;
    }

    @Override
    public void updateXPath(final String xpathSelection) {
        visualModel.getSelection().setXPath(xpathSelection);
    }

    @Override
    public void updateCSSPath(final String cssSelection) {
        visualModel.getSelection().setCssPath(cssSelection);
    }

    @Override
    public void completePageJSReady() {
        visualModel.getFetcher().getStatus().setReady(false);
    }

    @Override
    public void logError(final String message) {
        log.error(message);
    }

    @Override
    public void loadNewUrl(final String location) {
        // Locations that fail UrlUtils.isValid2 are dropped silently: nothing is loaded and
        // nothing is logged.
        if (UrlUtils.isValid2(location)) {
            visualModel.getFetcher().load(location);
        }
    }

    @Override
    public void updateXPathSuggestions(final String xpathSuggestions) {
        // split takes a regex, but the delimiter has no special characters, so it splits
        // literally: "a<SFDELIMITER>b" gives [a, b]. Trailing empty pieces are dropped, and an
        // empty input gives [""].
        final List<String> xs = Arrays.asList(xpathSuggestions.split("<SFDELIMITER>"));
        visualModel.applyValues(xs);
    }

    @Override
    public void updateCSSPathSuggestions(final String cssSuggestions) {
        final List<String> cs = Arrays.asList(cssSuggestions.split("<SFDELIMITER>"));
        visualModel.getLists().setCssSuggestions(cs);
        // Because split always returns at least one element, the stored list is never empty when
        // selectValueAt(0) runs.
        visualModel.selectValueAt(0);
    }

    @Override
    public void updateAttributes(final String attributes) {
        visualModel.getFetcher().setAttributes(attributes.split("<SFDELIMITER>"));
    }

    @Override
    public void elementRightClicked(final String targetAnchor, final Double clientX, final Double clientY) {
        listener.handleRightClick(targetAnchor, clientX, clientY);
    }

}

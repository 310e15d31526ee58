/*
 * Receives calls from the page's JavaScript in the visual extraction browser and copies what they
 * report into the ExtractionModel: picked XPath and CSS paths, suggestion lists, extracted
 * attribute values and a URL to load. Suggestion and attribute lists arrive as one string that is
 * split on the "<SFDELIMITER>" marker. Right-clicks on elements are forwarded to the presenter.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers;

import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model.ExtractionModel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a.ViewerEvents;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter.VisualExtractionPresenter;
import uk.co.mivotor.utils.url.UrlUtils;

/**
 * Bridge to be passed to the JS
 */
public class ExtractionBridge implements JavaBridge {

    private static final Logger logger = LogManager.getLogger(ExtractionBridge.class);
    private final ExtractionModel config;
    /**
     * Held only as ViewerEvents, and used only by elementRightClicked.
     */
    private final ViewerEvents browser;

    public ExtractionBridge(ExtractionModel model, VisualExtractionPresenter browser) {
        this.config = model;
        this.browser = browser;
    }

    @Override
    public void updateXPath(String xpath) {
        config.getSelection().setXpath(xpath);
    }

    @Override
    public void updateCSSPath(String cssPath) {
        // The CSS path is stored as the selection's fallback, alongside the XPath set by
        // updateXPath.
        config.getSelection().setFallback(cssPath);
    }

    @Override
    public void completePageJSReady() {
        // Clears the processed flag on the fetcher's rules once the page script reports it is
        // ready.
        config.getFetcher().getRules().setProcessed(false);
    }

    @Override
    public void logError(String msg) {
        logger.error(msg);
    }

    @Override
    public void loadNewUrl(String url) {
        // An invalid URL is dropped without notice, and the fetcher keeps its current URL.
        if(UrlUtils.isValid2(url))
            config.getFetcher().setUrl(url);
    }

    @Override
    public void updateXPathSuggestions(String xpaths) {
        // For example, "//a<SFDELIMITER>//b" gives ["//a", "//b"], while an empty string gives a
        // list with one empty entry.
        List<String> xpathList = Arrays.asList(xpaths.split("<SFDELIMITER>"));
        config.applyValues(xpathList);
    }

    @Override
    public void updateCSSPathSuggestions(String cssPaths) {
        List<String> cssPathList = Arrays.asList(cssPaths.split("<SFDELIMITER>"));
        config.getLists().setSecondary(cssPathList);
        // The CSS suggestions go to the secondary list, and then the value at index 0 is selected.
        config.selectValueAt(0);
    }

    @Override
    public void updateAttributes(String attrs) {
        config.getFetcher().setExtractedValues(attrs.split("<SFDELIMITER>"));
    }

    @Override
    public void elementRightClicked(String id, Double x, Double y) {
        browser.onElementPicked(id, x, y);
    }
}

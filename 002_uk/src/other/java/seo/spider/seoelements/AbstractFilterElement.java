/*
 * Tracks, in a text store chosen by processorType, which texts are present, and hands URL data to
 * the collector only when the URL's own text is in that store. init must run before the other
 * public methods, because textStore stays null until init sets it. addText and removeText act only
 * on texts that pass isTextAllowed, which joins the subclass's isRelevant with a length cap.
 * addText may pass a second URL, found by its text, to the collector the first time that text is
 * stored; removeText notifies the collector once the store no longer reports the text.
 */
package seo.spider.seoelements;

import seo.spider.results.id1575318163;

import uk.co.mivotor.seospider.data.id1777820263;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.id1310657467;

/**
 * Keeps the relevant texts of URLs in a text store and updates a filter collector accordingly.
 */
abstract class AbstractFilterElement {

    /**
     * Key that init uses to pick the text store from the results chain.
     */
    private final id1310657467 processorType;
    private final id1575318163 results;
    private uk.co.mivotor.seospider.J.id234677204 collector;
    /**
     * Null until init runs.
     */
    private uk.co.mivotor.seospider.storage.id185793919 textStore;

    /**
     * Text entries of this length or longer are ignored
     */
    private static final int MAX_TEXT_LENGTH = 10000;



    protected AbstractFilterElement(id1310657467 processorType, id1575318163 seoElementDiscoverer, uk.co.mivotor.seospider.J.id234677204 filterCollector) {
        this.processorType = processorType;
        this.results = seoElementDiscoverer;
        this.collector = filterCollector;
    }

    public void init() {
        textStore = results
                .id406866189()
                .id945878610()
                .id1986286646(processorType);
    }

    public void reset() {
        collector.id1986286646();
    }

    /**
     * Forwards the URL only when its text is already in the store; otherwise the call does
     * nothing.
     */
    public void addItem(id995128248 urlData) {
        if (containsText(urlData.id945878610())) {
            collector.id185793919(urlData);
        }
    }

    public void removeItem(id995128248 urlData) {
        if (containsText(urlData.id945878610())) {
            collector.id406866189(urlData);
        }
    }

    public void addText(id995128248 urlData, id1777820263 text) {
        if (isTextAllowed(urlData, text)) {
            String txt = text.id1434253325();
            // The lookup and containsText check run before the text is stored below. The found URL
            // therefore reaches the collector only when the text is new to the store and
            // id2025925783.id185793919(found) holds.
            id995128248 found = (id995128248) results.id406866189().id2017611188().id142006137().get(txt);
            if (found != null && id2025925783.id185793919(found) && !containsText(txt)) {
                collector.id185793919(found);
            }
            textStore.id1986286646(text.id1434253325());
        }
    }


    public void removeText(id995128248 urlData, id1777820263 text) {
        if (isTextAllowed(urlData, text)) {
            // The text is removed before containsText is asked, so the collector hears of it only
            // when the store no longer reports the text.
            textStore.id142006137(text.id1434253325());
            String txt = text.id1434253325();
            if (!containsText(txt)) {
                collector.id1986286646(txt);
            }
        }
    }

    private boolean containsText(String text) {
        return textStore.id185793919(text);
    }

    protected abstract boolean isRelevant(id995128248 urlData, id1777820263 text);

    /**
     * isRelevant runs first, and the && stops there when it is false. A 9,999-character text
     * passes the length test, but a 10,000-character text fails it.
     */
    private boolean isTextAllowed(id995128248 urlData, id1777820263 text) {
        return isRelevant(urlData, text) &&
                text.id1434253325().length() < MAX_TEXT_LENGTH;
    }

}

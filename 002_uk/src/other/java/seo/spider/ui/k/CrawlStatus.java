/*
 * Holds the observable crawl status for the UI: a status that starts as CLEARED, the current
 * segment, a boolean flag, the ToggleFlags and a list of listeners. Package-private methods are
 * called as the crawl changes phase. Each sets its property first and then notifies every
 * registered listener in insertion order, so a listener that reads the status already sees the new
 * value. The crawling field is set when a CRAWLING mode starts and reset on clear or by
 * id995128248; it feeds the check in id185793919.
 */
package seo.spider.ui.k;

import java.util.LinkedList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1326564122;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;
import seo.spider.ui.id369530005;

public final class CrawlStatus implements id1277451959 {

    private final seo.spider.results.id1801461608 results;

    /**
     * Registration never removes or deduplicates, so a listener added twice is notified twice per
     * event.
     */
    private List<id1004866687> listeners;
    private ObjectProperty<id1338526059> segmentProperty =
            new SimpleObjectProperty<>();
    private ObjectProperty<id369530005> statusProperty =
            new SimpleObjectProperty<>(id369530005.CLEARED);
    private BooleanProperty flagProperty =
            new SimpleBooleanProperty(false);
    private boolean crawling;
    private final ToggleFlags flags;

    public CrawlStatus(seo.spider.results.id1801461608 results) {
        this.results = results;
        crawling = false;
        listeners = new LinkedList<>();
        flags = new ToggleFlags();
    }

    @Override
    public final void id1986286646(id1004866687 crawlListener) {
        listeners.add(crawlListener);
    }

    @Override
    public final id369530005 id1986286646() {
        return statusProperty.get();
    }

    @Override
    public final boolean id142006137() {
        // True as soon as the CRAWL results hold at least one entry in the collection reached
        // through id2017611188().id142006137().
        return !results.id1986286646(seo.spider.results.id.CRAWL).id2017611188().id142006137().isEmpty();
    }

    @Override
    public final BooleanProperty id406866189() {
        return flagProperty;
    }

    @Override
    public final ToggleFlags id() {
        return flags;
    }

    @Override
    public final boolean id185793919() {
        // True only while crawling and when the configured value equals MEMORY. For example, a
        // non-CRAWLING mode started through id1986286646(id1804985146) leaves crawling false, so
        // this returns false whatever the setting.
        final boolean memoryFull =
                results.id406866189().id185793919().id().id1986286646() == seo.spider.config.id1491090013.MEMORY;
        return memoryFull && crawling;
    }

    @Override
    public final ObjectProperty<id1338526059> id1434253325() {
        return segmentProperty;
    }

    @Override
    public final id1338526059 id234677204() {
        return segmentProperty.get();
    }

    @Override
    public final ObjectProperty<id369530005> id247932021() {
        return statusProperty;
    }

    final void id1986286646(id1338526059 segment) {
        segmentProperty.set(segment);
        for (id1004866687 listener : listeners) {
            listener.id1986286646(segment);
        }
    }

    final void id1986286646(SegmentInfo inProgressSegment) {
        listeners.forEach(listener -> listener.id1986286646(inProgressSegment));
    }

    final void id1986286646(id1804985146 crawlMode) {
        setStatus(id369530005.ACTIVE);
        // Any mode other than CRAWLING clears the flag, even though the status still becomes
        // ACTIVE.
        crawling = crawlMode == id1804985146.CRAWLING;
        listeners.forEach(listener -> listener.id1986286646(crawlMode));
    }

    final void id499292051() {
        setStatus(id369530005.CRAWL_COMPLETE);
        refreshListeners();
    }

    final void id1491090013() {
        listeners.forEach(id1004866687::id2017611188);
        refreshListeners();
    }

    final void id1702790497() {
        listeners.forEach(id1004866687::id575491747);
        refreshListeners();
    }

    final void id896187477() {
        setStatus(id369530005.PAUSED);
        refreshListeners();
    }

    final void id1986286646(uk.co.mivotor.utils.q.id142006137 action) {
        // The listeners and the action both go to the static helper on id1326564122; this class
        // adds nothing of its own.
        id1326564122.id1986286646(listeners, action);
    }

    final void id945878610() {
        setStatus(id369530005.CLEARED);
        crawling = false;
        for (id1004866687 listener : listeners) {
            listener.id995128248();
        }
    }

    final void id2017611188() {
        listeners.forEach(id1004866687::id284993349);
    }

    final void id995128248() {
        crawling = false;
    }

    final void id284993349() {
        listeners.forEach(id1004866687::id1088717679);
    }

    final void id1986286646(boolean success) {
        flagProperty.set(success);
    }

    /**
     * Shared by the completion, pause and two listener-forwarding methods, so each of them ends
     * with id945878610 on every listener.
     */
    private void refreshListeners() {
        for (id1004866687 listener : listeners) {
            listener.id945878610();
        }
    }

    private void setStatus(id369530005 status) {
        statusProperty.set(status);
    }
}

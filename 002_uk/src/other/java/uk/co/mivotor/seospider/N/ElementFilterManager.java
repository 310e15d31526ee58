package uk.co.mivotor.seospider.N;

import java.io.Closeable;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import javafx.collections.ObservableList;

import seo.spider.results.id1801461608;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1277451959;

/**
 * Manages the {@link ElementFilterView} of each results id and the enabled filter keys they share
 */
public final class ElementFilterManager implements Closeable {

    private final id1801461608 resultsType;
    /**
     * Starts empty; createSameThread then adds its own set of keys.
     */
    final Set<SeoElementFilterKey> enabledKeys = EnumSet.noneOf(SeoElementFilterKey.class);
    private final uk.co.mivotor.utils.V.b.id406866189 listener = new FilterKeyListener(this);
    final Map<seo.spider.results.id, ElementFilterView> views = new EnumMap<>(seo.spider.results.id.class);
    private final id142006137 binding;

    private ElementFilterManager(final id1801461608 type,
                                 final CallbackThread callbackThread) {
        resultsType = type;
        for (final var det : seo.spider.results.id.values()) {
            // One view is made for every results id, and all of them share the enabledKeys set.
            views.put(det, new ElementFilterView(det, type, enabledKeys, callbackThread));
        }
        // Built last, after every view exists.
        binding = new id142006137(type, this);
    }

    /**
     * Creates a new manager for the given {@link id1801461608} that listens to changes in
     * the {@link id1277451959} config and the
     * {@link uk.co.mivotor.utils.V.b.id142006137}
     *
     * @param type {@link id1801461608} instance
     * @param config {@link id1277451959} instance.
     * @param userList {@link uk.co.mivotor.utils.V.b.id142006137} instance
     * @return {@link ElementFilterManager} instance
     */
    public static ElementFilterManager create(final id1801461608 type,
                                              final id1277451959 config,
                                              final uk.co.mivotor.utils.V.b.id142006137 userList) {
        final var manager = new ElementFilterManager(type, CallbackThread.PLATFORM_RUN_LATER);
        config.id1986286646(new id499292051(manager));
        userList.id1986286646(manager.listener);

        // Views are refreshed each time this property changes to false.
        config.id().id1986286646().addListener((observable, oldValue, newValue) -> {
            if (Boolean.FALSE.equals(newValue)) {
                manager.refreshViews();
            }
        });
        return manager;
    }

    /**
     * Creates a new manager for the given {@link id1801461608} whose callbacks are carried out
     * in the thread it is called in, and loads its views straight away.
     *
     * @param type {@link id1801461608} instance
     * @return {@link ElementFilterManager} instance
     */
    public static ElementFilterManager createSameThread(final id1801461608 type) {
        final var manager = new ElementFilterManager(type, CallbackThread.SAME_THREAD_AS_CALLER);
        // Enables this manager's own set of keys.
        manager.enabledKeys.addAll(uk.co.mivotor.seospider.O.a.id142006137.id1986286646());
        // Loads the views straight away because this manager has no config listener to do it.
        manager.refreshViews();
        return manager;
    }

    /**
     * Returns the {@link ElementFilterView} instance for the given id
     *
     * @param id The id
     * @return {@link ElementFilterView} instance
     */
    public ElementFilterView viewFor(final seo.spider.results.id id) {
        return views.get(id);
    }

    /**
     * Returns the current observable list for this filter and group.
     *
     * @return Observable list of {@link ElementRow}
     */
    public ObservableList<ElementRow> getItems() {
        return binding.id1986286646();
    }

    /**
     * Detaches all views.
     */
    @Override
    public void close() {
        // Only the views' listeners are detached; the config and user-list listeners added in
        // create stay registered.
        views.values().forEach(ElementFilterView::detach);
    }

    void refreshViews() {
        final var mode = resultsType.id406866189().id234677204();
        // Diff mode loads both the current and the previous view; every other mode only loads the
        // crawl view.
        if (mode == SpiderMode.CRAWL_DIFF) {
            views.get(seo.spider.results.id.DIFF_CURRENT).reattach();
            views.get(seo.spider.results.id.DIFF_PREVIOUS).reattach();
        } else {
            views.get(seo.spider.results.id.CRAWL).reattach();
        }
    }
}

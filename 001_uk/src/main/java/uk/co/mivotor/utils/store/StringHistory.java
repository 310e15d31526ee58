/*
 * Keeps a most-recent-first list of up to maxSize non-empty strings in SettingsStore slots named
 * keyPrefix plus an index from 0 to maxSize-1. Each operation reads the slots through getItems,
 * edits the list in memory and writes it back. push, remove and clear then fire the optional
 * change listener. An empty string marks an unused slot, so such slots are skipped when reading
 * and written when blanking.
 */
package uk.co.mivotor.utils.store;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;

import seo.spider.config.ConfigStore;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.SettingsStore;

public final class StringHistory implements StringStore {

    private final SettingsStore settings;

    private final String keyPrefix;

    private final int maxSize;
    /**
     * Optional callback. While null, changes are not announced.
     */
    private Action changeListener;

    public StringHistory(ConfigStore settings, String keyPrefix, int maxSize) {
        this.settings = settings;
        this.keyPrefix = keyPrefix;
        this.maxSize = maxSize;
    }

    public final void push(String url) {

        final List<String> items = getItems();

        int urlAt;
        // An existing entry moves to the front instead of being duplicated. For example, with [a,
        // b, c], pushing b gives [b, a, c].
        if ((urlAt = items.indexOf(url)) != -1) {
            items.remove(urlAt);
        }

        items.addFirst(url);

        // drop the oldest entry once the history is over its limit
        if (items.size() > maxSize) {
            items.remove(maxSize);
        }

        // Writes only slots 0 to size-1, so slots beyond that keep their old values.
        save(items, false);
        if (changeListener != null) changeListener.call();

    }

    @Override
    public final void remove(String item) {
        // Removes only the first equal entry. With clearRest set, save blanks the freed trailing
        // slot: removing a from [a, b, c] writes b and c to slots 0 and 1 and empties slot 2.
        List<String> items = getItems();
        items.remove(item);
        save(items, true);
        if (changeListener != null) changeListener.call();
    }

    @Override
    public final void clear() {
        for (int i = 0; i < maxSize; i++) {
            settings.setString(keyPrefix + i, "");
        }
        if (changeListener != null) changeListener.call();
    }

    @Override
    public final List<String> getItems() {

        final List<String> items = new LinkedList<>();
        for (int i = 0; i < maxSize; i++) {
            // A missing key reads as the empty default and is skipped, so gaps collapse: slots [a,
            // "", b] read as [a, b].
            String item = settings.getString(keyPrefix + i, "");
            if (!item.isEmpty()) {
                items.add(item);
            }
        }

        return items;

    }

    /**
     * Blanks rejected entries in place instead of removing them. Each kept entry is rewritten at
     * its list position and rejected positions become empty, so the next getItems closes the gaps.
     * No change listener fires here.
     */
    public final void filter(Predicate<String> predicate) {
        List<String> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            if (!predicate.test(item)) {
                items.set(i, "");
            }
        }
        save(items, false);
    }

    public final void setChangeListener(Action changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Writes the items to slots 0 upward in list order. With clearRest, the remaining slots up to
     * maxSize are blanked; without it they keep their previous contents.
     */
    private void save(List<String> items, boolean clearRest) {

        int i = 0;
        for (String item : items) {
            settings.setString(keyPrefix + i, item);
            i++;
        }

        if (clearRest) {
            while (i < maxSize) {
                settings.setString(keyPrefix + i, "");
                i++;
            }
        }

    }

}

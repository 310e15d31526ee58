/*
 * Keeps a most-recent-first list of URLs in the application data store, one string per key formed
 * from a prefix and a slot index from 0 to maxSize minus one. Every read rebuilds the list from
 * those slots and skips empty strings, so blanked slots vanish and later entries move up. Writes
 * rewrite slots from 0 upward, and the optional change listener is told after adds, removals and
 * clears.
 */
package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;

import seo.spider.config.AppDataLocation;
import uk.co.mivotor.utils.history.HistoryStore;

public final class PersistentHistoryList implements HistoryStore {
    private final AppDataLocation config;
    private final String keyPrefix;
    private final int maxSize;
    private ChangeListener2 changeListener;

    PersistentHistoryList(AppDataLocation config, String keyPrefix, int maxSize) {
        this.config = config;
        this.keyPrefix = keyPrefix;
        this.maxSize = maxSize;
    }

    public final void addRecent(String url) {
        // Moving an existing URL to the front keeps the count the same, and a new one grows it by
        // at most one, so the trim below leaves no stale slot and the tail need not be cleared.
        // With maxSize 3 and entries a, b, c, adding d gives d, a, b.
        List urls = this.getEntries();
        int index = urls.indexOf(url);
        if (index != -1) {
            urls.remove(index);
        }

        urls.add(0, url);
        if (urls.size() > this.maxSize) {
            // drop the oldest entry
            urls.remove(this.maxSize);
        }

        this.saveEntries(urls, false);
        if (this.changeListener != null) {
            this.changeListener.changed();
        }

    }

    @Override
    public final void remove(String url) {
        List urls = this.getEntries();
        urls.remove(url);
        // When the URL was present the list has shrunk by one, so the slot after the last entry is
        // blanked to stop the removed URL reappearing on the next read.
        this.saveEntries(urls, true);
        if (this.changeListener != null) {
            this.changeListener.changed();
        }

    }

    @Override
    public final void clear() {
        for (int i = 0; i < this.maxSize; ++i) {
            this.config.setString(this.keyPrefix + i, "");
        }

        if (this.changeListener != null) {
            this.changeListener.changed();
        }

    }

    @Override
    public final List<String> getEntries() {
        List urls = new LinkedList();

        for (int i = 0; i < this.maxSize; ++i) {
            String url = this.config.getString(this.keyPrefix + i, "");
            if (url.length() > 0) {
                urls.add(url);
            }
        }

        return urls;
    }

    public final void retainMatching(Predicate<String> predicate) {
        List urls = this.getEntries();

        // Rejected entries are blanked in place rather than removed, so each slot keeps its index;
        // getEntries later skips the empty slots.
        for (int i = 0; i < urls.size(); ++i) {
            if (!predicate.test((String) urls.get(i))) {
                urls.set(i, "");
            }
        }

        this.saveEntries(urls, false);
    }

    public final void setChangeListener(ChangeListener2 changeListener) {
        this.changeListener = changeListener;
    }

    private void saveEntries(List<String> l, boolean shouldClearRest) {
        int i = 0;

        for (String url : l) {
            this.config.setString(this.keyPrefix + i, url);
            i++;
        }

        if (shouldClearRest) {
            for (; i < this.maxSize; ++i) {
                this.config.setString(this.keyPrefix + i, "");
            }
        }

    }
}

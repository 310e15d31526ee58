/*
 * Keeps a most-recent-first list of up to limit strings in a preference store. Each string sits
 * under a key formed from keyPrefix plus a slot index starting at 0, and an empty string marks an
 * unused slot. Reads rebuild the list and skip empty slots; add, remove and clear then notify the
 * single listener, if one is set.
 */
package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;

public final class RecentValues implements HistoryStore {

    private final PreferenceStore preferences;
    private final String keyPrefix;
    private final int limit;
    private ChangeListener listener;

    RecentValues(final PreferenceStore preferences, final String keyPrefix, final int limit) {
        this.preferences = preferences;
        this.keyPrefix = keyPrefix;
        this.limit = limit;
    }

    /**
     * Moves an existing value to the front instead of duplicating it. For example, with limit 3
     * and [a, b, c], adding d gives [d, a, b] and adding b gives [b, a, c].
     */
    public final void add(final String recent) {
        List<String> recents = getAll();
        int existing = recents.indexOf(recent);
        if (existing != -1) {
            recents.remove(existing);
        }
        recents.add(0, recent);
        if (recents.size() > limit) {
            recents.remove(limit);
        }
        // The list never gets shorter here, so overwriting its slots is enough.
        save(recents, false);
        if (listener != null) {
            listener.changed();
        }
    }

    @Override
    public final void remove(final String recent) {
        List<String> recents = getAll();
        recents.remove(recent);
        // Blanks the slots left over after shrinking. For example, removing b from [a, b, c]
        // writes a, c and an empty third slot.
        save(recents, true);
        if (listener != null) {
            listener.changed();
        }
    }

    @Override
    public final void clear() {
        for (int i = 0; i < limit; i++) {
            preferences.put(keyPrefix + i, "");
        }
        if (listener != null) {
            listener.changed();
        }
    }

    @Override
    public final List<String> getAll() {
        List<String> recents = new LinkedList<>();
        for (int i = 0; i < limit; i++) {
            final String recent = preferences.get(keyPrefix + i, "");
            if (recent.length() > 0) {
                recents.add(recent);
            }
        }
        return recents;
    }

    /**
     * Blanks non-matching entries in place instead of removing them. For example, [a, x, b] is
     * saved as a, empty, b and reads back as [a, b]. No listener is notified.
     */
    public final void clearUnmatched(final Predicate<String> matcher) {
        List<String> recents = getAll();
        for (int i = 0; i < recents.size(); i++) {
            if (!matcher.test(recents.get(i))) {
                recents.set(i, "");
            }
        }
        save(recents, false);
    }

    private void save(List<String> recents, boolean clear) {
        int i = 0;
        for (String recent : recents) {
            preferences.put(keyPrefix + i++, recent);
        }
        if (clear) {
            for (; i < limit; i++) {
                preferences.put(keyPrefix + i, "");
            }
        }
    }

    public final void setListener(ChangeListener listener) {
        this.listener = listener;
    }
}

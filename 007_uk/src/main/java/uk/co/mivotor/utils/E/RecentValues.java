/*
 * Keeps a most-recent-first list of strings in a key-value store under the keys prefix0 to
 * prefix9, and treats an empty string as a free slot. Each change loads the slots into a list,
 * edits it, writes it back, and then calls the listener if one is set.
 */
package uk.co.mivotor.utils.E;

import java.util.LinkedList;
import java.util.List;

public final class RecentValues
{
    private final uk.co.mivotor.utils.f.PersistentConfig store;

    /**
     * Always 10; it bounds both the slot keys and the list length.
     */
    private final int maxSize;
    private final String prefix;
    private uk.co.mivotor.utils.r.VoidCall listener;

    public RecentValues(uk.co.mivotor.analyser.workspace.UiConfig store, String prefix, int size)
    {
        this.store = store;
        this.prefix = prefix;
        this.maxSize = 10;
    }

    public final void add(String url)
    {
        List<String> urls = load();

        // A duplicate moves to the front instead of appearing twice; for example, [a, b, c] plus b
        // gives [b, a, c].
        addToFront(urls, url);

        saveAll(urls, false);

        if (listener != null)
            listener.call();
    }

    public final void remove(String url)
    {
        List<String> urls = load();

        urls.remove(url);

        // Removing shortens the list by one, so the slot past the new end must be blanked;
        // otherwise the last value would be loaded again.
        saveAll(urls, true);

        if (listener != null)
            listener.call();
    }

    public final void clear()
    {
        for (int i = 0; i < maxSize; ++i)
            store.setString(prefix + i, "");

        if (listener != null)
            listener.call();
    }

    public final List<String> load()
    {
        List<String> urls = new LinkedList<>();

        for (int i = 0; i < maxSize; i++)
        {
            String url = store.getString(prefix + i, "");
            if (!url.isEmpty())
                urls.add(url);
        }

        return urls;
    }

    private void addToFront(List<String> urls, String url)
    {
        int i = urls.indexOf(url);

        if (i != -1)
            urls.remove(i);

        urls.addFirst(url);

        // Drop the oldest entry once the list overflows
        if (urls.size() > maxSize)
            urls.remove(maxSize);
    }

    private void saveAll(List<String> urls, boolean clearIfNotMax)
    {
        int i = 0;

        for (String url : urls)
            store.setString(prefix + i++, url);

        if (clearIfNotMax)
            for (; i < maxSize; ++i)
                store.setString(prefix + i, "");
    }
}

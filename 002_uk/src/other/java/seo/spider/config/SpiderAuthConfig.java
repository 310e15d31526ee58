package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.N.id406866189;
import uk.co.mivotor.utils.d.id142006137;

/**
 * Stores auth configuration.
 */
public final class SpiderAuthConfig
{
    private static final int VERSION = 1;
    private id142006137<id695894389> entries = new id142006137<>();

    /**
     * Sets if the auth config should be enabled or not.
     * @param isEnabled true to enable authentication
     */
    public final void setEnabled(final boolean isEnabled)
    {
        entries.id1986286646(isEnabled);
    }

    /**
     * Resets to defaults.
     */
    public final void reset()
    {
        entries.id1986286646();
    }

    /**
     * Clears all website entries.
     */
    public final void clearAll()
    {
        entries.id142006137();
    }

    /**
     * Adds an entry to the auth config.
     *
     * @param siteAuthEntry site auth entry
     */
    public final void add(final id695894389 siteAuthEntry)
    {
        entries.add(siteAuthEntry);
    }

    /**
     * Removes an entry from the auth config.
     *
     * @param siteAuthEntry site auth entry
     */
    public final void remove(final id695894389 siteAuthEntry)
    {
        // Removes only the first entry equal to the one given.
        entries.remove(siteAuthEntry);
    }

    /**
     * Clears all auth entries.
     */
    public final void clear()
    {
        // Uses the plain list clear, unlike clearAll, which goes through the list's own method.
        entries.clear();
    }

    /**
     * Returns auth entries added to config.
     *
     * @return list of siteAuthEntries
     */
    public final List<id695894389> getEntries()
    {
        return Collections.unmodifiableList(entries);
    }

    public final void writeTo(final ObjectOutputStream out) throws IOException
    {
        out.writeInt(VERSION);
        id406866189.id1986286646(entries, out, id695894389::id1986286646);
    }

    public final void readFrom(final ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // The version number is read and discarded, so every stored version is read in the same
        // layout.
        in.readInt();
        // Replaces the list object, so lists previously returned by getEntries still wrap the old
        // list.
        entries = id406866189.id1986286646(in, id142006137::new, id695894389::id1986286646);
    }
}

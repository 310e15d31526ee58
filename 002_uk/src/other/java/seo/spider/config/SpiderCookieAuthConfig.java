package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.N.id406866189;
import uk.co.mivotor.utils.d.id142006137;

/**
 * Stores the Cookie authentication configuration.
 */
public class SpiderCookieAuthConfig
{
    /** The logger. */
    private static final Logger LOGGER = LogManager.getLogger(SpiderCookieAuthConfig.class);

    private static final int VERSION = 1;

    private id142006137<id1434253325> websites = new id142006137<>();

    /**
     * Sets if the Cookie auth config should be enabled or not.
     * @param isEnabled true to enable Cookie authentication
     */
    public final void setEnabled(final boolean isEnabled)
    {
        websites.id1986286646(isEnabled);
    }

    /**
     * Resets to defaults.
     */
    public final void reset()
    {
        websites.id1986286646();
    }

    public final void clearAll()
    {
        websites.id142006137();
    }

    /**
     * Removes the website with the given name.
     * @param websiteName the website name
     */
    public final void removeWebsite(final String websiteName)
    {
        LOGGER.debug(() -> "Remove website: " + websiteName);
        // Removes every entry matching the name, so duplicates added under the same name all go at
        // once.
        websites.removeIf(authCookiePair -> authCookiePair.id1986286646(websiteName));
    }

    /**
     * Adds the Website to the auth Cookie config.
     * @param authCookiePair the website
     */
    public final void addWebsite(final id1434253325 authCookiePair)
    {
        LOGGER.debug(() -> "Add website: " + authCookiePair.id1986286646());
        websites.add(authCookiePair);
    }

    /**
     * Returns auth cookie pairs added to config.
     * @return list of authCookiePairs.
     */
    public final List<id1434253325> getWebsites()
    {
        // Callers get a read-only view; changes must go through addWebsite, removeWebsite,
        // clearAll or reset.
        return Collections.unmodifiableList(websites);
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("SpiderCookieAuthConfig[");
        for (final id1434253325 authCookiePair : websites)
        {
            builder.append(authCookiePair.id1986286646())
                    .append("[size = ")
                    .append(authCookiePair.id142006137().size())
                    .append("] ");
        }
        builder.append("]");
        return builder.toString();
    }

    public final void writeTo(final ObjectOutputStream out) throws IOException
    {
        // The version is written first so readFrom can consume it before the list; writeTo and
        // readFrom must keep the same order.
        out.writeInt(VERSION);
        id406866189.id1986286646(websites, out, id1434253325::id1986286646);
    }

    public final void readFrom(final ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // The version number is read and discarded, so any stored version is accepted and the
        // website list is always read in the same layout.
        in.readInt();
        // Replaces the list object outright rather than refilling it, so lists previously returned
        // by getWebsites still wrap the old list.
        websites = id406866189.id1986286646(in, id142006137::new, id1434253325::id1986286646);
    }
}

/*
 * Keeps the websites used for cookie authentication in a RevertableList. setEnabled, reset and
 * purge map onto that list's auto-commit switch, commit and discardChanges. Callers add websites,
 * remove them by URI match and read them through a read-only view. writeTo stores a version number
 * followed by the list through ListSerialiser, and readFrom reads both back, using the version
 * only to advance the stream.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.collections.RevertableList;
import uk.co.mivotor.utils.serialisation.ListSerialiser;

/**
 * Stores configuration and data used for cookie authentication, as a list of websites with their cookies.
 */
public class SpiderCookieAuthConfig
{
    private static final Logger LOG = LogManager.getLogger(SpiderCookieAuthConfig.class);

    private static final int VERSION = 1;

    private RevertableList<CrawlConfigData> mCookieWebsiteAuths;

    /**
     * Constructor.
     */
    public SpiderCookieAuthConfig()
    {
        mCookieWebsiteAuths = new RevertableList<>();
    }

    /**
     * Enables the stored websites.
     * @param enabled true to enable.
     */
    public final void setEnabled(final boolean enabled)
    {
        // A direct pass-through: enabling turns auto-commit on for the list.
        mCookieWebsiteAuths.setAutoCommit(enabled);
    }

    /**
     * Resets the stored websites.
     */
    public final void reset()
    {
        mCookieWebsiteAuths.commit();
    }

    /**
     * Purges the stored websites.
     */
    public final void purge()
    {
        mCookieWebsiteAuths.discardChanges();
    }

    //----------------------------------------------------------------------------------------------------
    // Getters/Setters
    //----------------------------------------------------------------------------------------------------
    public final void removeWebsite(final String domain)
    {
        LOG.debug(() -> "Remove website: " + domain);
        // Removes every entry whose matchesUri accepts the domain, so one call can drop several
        // websites or none.
        mCookieWebsiteAuths.removeIf(website -> website.matchesUri(domain));
    }

    public final void addWebsite(final CrawlConfigData cookieAuthWebsite)
    {
        LOG.debug(() -> "Add website: " + cookieAuthWebsite.getUri());
        mCookieWebsiteAuths.add(cookieAuthWebsite);
    }

    public final List<CrawlConfigData> getWebsites()
    {
        // Returns a read-only view over the live list, so later adds and removes show through it.
        return Collections.unmodifiableList(mCookieWebsiteAuths);
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("SpiderCookieAuthConfig[");
        for (final CrawlConfigData website : mCookieWebsiteAuths)
        {
            // Prints each URI with its rule count, not the rules themselves.
            sb.append(website.getUri())
                .append("[size = ")
                .append(website.getRawRules().size())
                .append("] ");
        }
        sb.append("]");

        return sb.toString();
    }

    //----------------------------------------------------------------------------------------------------
    // Serialisation
    //----------------------------------------------------------------------------------------------------
    public final void writeTo(final ObjectOutputStream oos) throws IOException
    {
        oos.writeInt(VERSION);
        // After the version number, each element is written by CrawlConfigData.writeTo.
        ListSerialiser.writeList(mCookieWebsiteAuths, oos, CrawlConfigData::writeTo);
    }

    public final void readFrom(final ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        // version
        ois.readInt();
        // The list field is replaced by a new RevertableList that ListSerialiser builds, so any
        // state set earlier on the old list object does not carry over to the field.
        mCookieWebsiteAuths = ListSerialiser.readListInto(ois, RevertableList::new, CrawlConfigData::readFrom);
    }
}

/*
 * Holds three limits on page content sent to AI services: an on/off flag (off by default), a
 * maximum length in characters (5000 by default) and a starting character index (0 by default).
 * Setters store values as given. writeTo and readFrom carry the three fields in a fixed binary
 * order inside an enclosing stream.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.mivotor.utils.R.id406866189;

/**
 * Page content limits for AI services.
 */
public final class AiPageContentLimitsConfig implements id185793919
{
    private static final int DEFAULT_MAX_LEN_CHARS = 5000;

    private boolean limitPageContent = false;
    private int pageContentMaxLenChars = DEFAULT_MAX_LEN_CHARS;
    private int pageContentStartCharNum = 0;

    @Override
    public final boolean id1986286646()
    {
        return limitPageContent;
    }

    @Override
    public final void id1986286646(final boolean limit)
    {
        limitPageContent = limit;
    }

    @Override
    public final int id142006137()
    {
        return pageContentMaxLenChars;
    }

    @Override
    public final void id1986286646(final int maxLen)
    {
        pageContentMaxLenChars = maxLen;
    }

    @Override
    public final int id185793919()
    {
        return pageContentStartCharNum;
    }

    @Override
    public final void id142006137(final int startCharNum)
    {
        pageContentStartCharNum = startCharNum;
    }

    @Override
    public final int id406866189()
    {
        // Returns the constant rather than the current value, so callers can restore the default
        // after pageContentMaxLenChars has been changed.
        return DEFAULT_MAX_LEN_CHARS;
    }

    @Override
    public final String toString()
    {
        return new id406866189("AiPageContentLimitsConfig", this)
                .id1986286646("mLimitPageContent", limitPageContent)
                .id1986286646("mPageContentMaxLenChars", pageContentMaxLenChars)
                .id1986286646("mPageContentStartCharNum", pageContentStartCharNum)
                .toString();
    }

    final void writeTo(final ObjectOutputStream out) throws IOException
    {
        out.writeBoolean(limitPageContent);
        out.writeInt(pageContentMaxLenChars);
        out.writeInt(pageContentStartCharNum);
    }

    /**
     * This must read boolean, int, int in exactly the order writeTo writes them. No version is
     * written here, so any change to this layout needs the enclosing stream's version to change.
     */
    static AiPageContentLimitsConfig readFrom(final ObjectInputStream in) throws IOException
    {
        final AiPageContentLimitsConfig pageContentLimitsConfig = new AiPageContentLimitsConfig();
        pageContentLimitsConfig.limitPageContent = in.readBoolean();
        pageContentLimitsConfig.pageContentMaxLenChars = in.readInt();
        pageContentLimitsConfig.pageContentStartCharNum = in.readInt();
        return pageContentLimitsConfig;
    }
}

package seo.spider.h;

import java.util.Collections;
import java.util.List;

/**
 * Robots file lookup answer
 */
public final class RobotsFileAnswer
{
    /**
     * Drives which handler method the manager calls: false goes to onBlocked unless the mode is
     * IGNORE_AND_REPORT.
     */
    private final boolean mAllowed;

    private final String mReason;

    private final String mLine;

    /**
     * 0 means no specific line matched, as with the one-argument allowed factory.
     */
    private final int mLineNumber;

    /**
     * Discovered Sitemaps in this file
     */
    private List<String> mDiscoveredSitemaps = Collections.emptyList();

    /**
     * Constructor
     */
    private RobotsFileAnswer(final boolean allowed, final String reason, final String line, final int lineNumber)
    {
        mAllowed = allowed;
        mReason = reason;
        mLine = line;
        mLineNumber = lineNumber;
    }

    /**
     * Create an Allowed response.
     * @param reason reason
     * @return ans
     */
    public static RobotsFileAnswer allowed(final String reason)
    {
        // Answers with no matching rule carry an empty line string and line number 0; the cast
        // only picks this overload, not the constructor.
        return allowed(reason, (String)"", 0);
    }

    /**
     * Create an Allowed response.
     * @param reason reason
     * @param line line string
     * @param lineNumber line number
     * @return ans
     */
    public static RobotsFileAnswer allowed(final String reason, final String line, final int lineNumber)
    {
        return new RobotsFileAnswer(true, reason, line, lineNumber);
    }

    /**
     * Create a Disallowed response.
     * @param reason reason
     * @param line line string
     * @param lineNumber line number
     * @return ans
     */
    public static RobotsFileAnswer disallowed(final String reason, final String line, final int lineNumber)
    {
        return new RobotsFileAnswer(false, reason, line, lineNumber);
    }

    /**
     * Is allowed answer
     * @return answer
     */
    public final boolean isAllowed()
    {
        return mAllowed;
    }

    /**
     * Get reason.
     * @return reason
     */
    public final String getReason()
    {
        return mReason;
    }

    /**
     * Get line string
     * @return line
     */
    public final String getLine()
    {
        return mLine;
    }

    /**
     * Get line number
     * @return line number
     */
    public final int getLineNumber()
    {
        return mLineNumber;
    }

    /**
     * Get discovered Sitemaps
     * @return the discovered list
     */
    public final List<String> getDiscoveredSitemaps()
    {
        return mDiscoveredSitemaps;
    }

    /**
     * Set discovered Sitemaps
     * @param discoveredSitemaps the list
     */
    public final void setDiscoveredSitemaps(final List<String> discoveredSitemaps)
    {
        // Replaces the default empty list. The manager calls this on every answer before
        // delivering it, so handlers always see the sitemaps of the file that answered.
        mDiscoveredSitemaps = discoveredSitemaps;
    }

    @Override
    public final String toString()
    {
        return "RobotsFileAnswer [mAllowed=" + mAllowed + ", mReason=" + mReason + ", mLine=" + mLine
            + ", mLineNumber=" + mLineNumber + ", mDiscoveredSitemaps=" + mDiscoveredSitemaps + "]";
    }

}

package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * User agent settings: the User-Agent header sent with each request, and the token that selects
 * which robots.txt group is obeyed.
 */
@JsonClassDescription(
    "User agent: the User-Agent header every request sends, and the token that picks which robots.txt "
        + "group is obeyed. They are set independently, so to crawl as another bot set both. A User-Agent "
        + "header in customHttpHeadersConfig overrides userAgent.")
public class SpiderUserAgentConfig implements Serializable
{
    /** Version for serialisation */
    private static final long serialVersionUID = 1L;

    // ------------------------------------------------------------------
    // Property descriptions for the JSON schema.
    // ------------------------------------------------------------------

    private static final String robotsUserAgentHelp =
        "Obeys the robots.txt group whose User-agent: line equals this, ignoring case, so Googlebot does "
            + "not pick a Googlebot-Image group. With no such group the * group is obeyed, and with neither "
            + "everything is allowed. Only the default token also tries a Googlebot group before *.";

    private static String description =
        "User agent: the User-Agent header every request sends, and the token that picks which robots.txt "
            + "group is obeyed. They are set independently, so to crawl as another bot set both. A "
            + "User-Agent header in customHttpHeadersConfig overrides userAgent.";

    /**
     * This field has no JSON property, so it is kept only through Java serialisation. Elsewhere it
     * is derived again by updateSeoSpider.
     */
    private boolean mIsSeoSpider;

    @JsonProperty("userAgent")
    private String mUserAgent;

    @JsonPropertyDescription(robotsUserAgentHelp)
    @JsonProperty("robotsUserAgent")
    private String mRobotsUserAgent;

    /**
     * Default constructor.
     */
    public SpiderUserAgentConfig()
    {
        mIsSeoSpider = true;
        // Both defaults come from the application context, which must be initialised before any
        // instance is built. That includes instances built during deserialisation.
        mUserAgent = ProjectProperties.getInstance().getNameWithSlash();
        mRobotsUserAgent = ProjectProperties.getInstance().getProductName();
    }

    /**
     * Copy constructor.
     *
     * @param config an object to copy from
     */
    public SpiderUserAgentConfig(final SpiderUserAgentConfig config)
    {
        mIsSeoSpider = config.mIsSeoSpider;
        mUserAgent = config.mUserAgent;
        mRobotsUserAgent = config.mRobotsUserAgent;
    }

    /**
     * Sets whether the spider identifies with the default user agent.
     *
     * @param isSeoSpider whether the spider identifies with the default user agent
     */
    public final void setSeoSpider(final boolean isSeoSpider)
    {
        // This does not check the agent pair. updateSeoSpider derives the flag from the actual
        // values instead.
        mIsSeoSpider = isSeoSpider;
    }

    /**
     * Sets the user agent.
     *
     * @param userAgent the user agent
     */
    public final void setUserAgent(final String userAgent)
    {
        mUserAgent = userAgent;
    }

    /**
     * Sets the robots user agent.
     *
     * @param robotsUserAgent the robots user agent
     */
    public final void setRobotsUserAgent(final String robotsUserAgent)
    {
        mRobotsUserAgent = robotsUserAgent;
    }

    /**
     * Returns whether the spider identifies with the default user agent.
     *
     * @return whether the spider identifies with the default user agent
     */
    public final boolean isSeoSpider()
    {
        return mIsSeoSpider;
    }

    /**
     * Returns the user agent.
     *
     * @return the user agent
     */
    public final String getUserAgent()
    {
        return mUserAgent;
    }

    /**
     * Returns the robots user agent.
     *
     * @return the robots user agent
     */
    public final String getRobotsUserAgent()
    {
        return mRobotsUserAgent;
    }

    /**
     * Recomputes {@code mIsSeoSpider} from the current agent pair.
     */
    public final void updateSeoSpider()
    {
        // Either agent must be non-null, or matchesDefaultAgent throws NullPointerException.
        mIsSeoSpider = matchesDefaultAgent(mUserAgent, mRobotsUserAgent);
    }

    /**
     * Whether the user agent starts with the default robots token followed by {@code /}, and the
     * robots user agent equals that token.
     */
    private static boolean matchesDefaultAgent(final String userAgent, final String robotsUserAgent)
    {
        final String defaultRobotsUserAgent = ProjectProperties.getInstance().getProductName();

        // As an example, with the default token "Bot", the pair "Bot/2.0 (x)" and "Bot" matches.
        // "Botx/2.0" or a robots token of "bot" does not, since both checks are case-sensitive.
        return userAgent.startsWith(defaultRobotsUserAgent + "/")
            && robotsUserAgent.equals(defaultRobotsUserAgent);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        final SpiderUserAgentConfig other = (SpiderUserAgentConfig) obj;
        return new EqualsBuilder()
            .append(mIsSeoSpider, other.mIsSeoSpider)
            .append(mUserAgent, other.mUserAgent)
            .append(mRobotsUserAgent, other.mRobotsUserAgent)
            .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
            .append(mIsSeoSpider)
            .append(mUserAgent)
            .append(mRobotsUserAgent)
            .toHashCode();
    }

    @Override
    public String toString()
    {
        return new PrefixedToStringBuilder("SpiderUserAgentConfig", this)
            .append("mIsSeoSpider", mIsSeoSpider)
            .append("mUserAgent", mUserAgent)
            .append("mRobotsUserAgent", mRobotsUserAgent)
            .toString();
    }

    private void readObject(final ObjectInputStream in)
    {
        final ObjectFieldReader r = new ObjectFieldReader(in);
        // A fresh default instance supplies the fallback values and the current defaults. This
        // needs the application context at load time.
        final SpiderUserAgentConfig ua = new SpiderUserAgentConfig();

        mUserAgent = (String) r.getObject("mUserAgent", ua.mUserAgent);
        mRobotsUserAgent = (String) r.getObject("mRobotsUserAgent", ua.mRobotsUserAgent);
        // An older stream without the flag works it out from the stored pair, using the same rule
        // as updateSeoSpider.
        mIsSeoSpider = r.getBoolean("mIsSeoSpider", matchesDefaultAgent(mUserAgent, mRobotsUserAgent));

        // A default agent pair is replaced by the current defaults.
        if (mIsSeoSpider)
        {
            // A saved default identity is always replaced by the current defaults, so the stored
            // agent string is dropped. A custom pair is kept exactly as saved.
            mUserAgent = ua.mUserAgent;
            mRobotsUserAgent = ua.mRobotsUserAgent;
        }
    }
}

package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the spider configuration related to user-agent.
 * <p>
 * It is a data object used to encapsulate all user-agent related settings.
 * 
 */
public class SpiderUserAgentConfig implements Serializable
{
  /** serialVersionUID. */
  private static final long serialVersionUID = 1L;
  
  /** mIsSeoSpider. Informs us that the User-Agent is the default SEOSpider User-Agent string. */
  private boolean              mIsSeoSpider;
  
  /** mUserAgent. Indicates the user-agent we should use during our crawls. */
  private String               mUserAgent;

  /** 
   * mRobotsUserAgent. Indicates the user-agent we should use when we parse the robots.txt
   * in order to understand and follow any rules that the website administrator wishes us to. 
   */
  private String               mRobotsUserAgent;
  
  /**
   * Constructor.
   */
  public SpiderUserAgentConfig()
  {
    mIsSeoSpider = true;
    mUserAgent = uk.co.mivotor.utils.S.id1986286646.id1986286646().id896187477();
    mRobotsUserAgent = uk.co.mivotor.utils.S.id1986286646.id1986286646().id();
  }
  
  /**
   * Copy constructor.
   * 
   * @param other The instance to copy from.
   */
  public SpiderUserAgentConfig(SpiderUserAgentConfig other)
  {
    super();
    
    mIsSeoSpider = other.mIsSeoSpider;
    mUserAgent = other.mUserAgent;
    mRobotsUserAgent = other.mRobotsUserAgent;
  }
  
  /**
   * Sets the SEOSpider known string.
   * 
   * @param isSEOSpider
   */
  public final void setSeoSpider(boolean isSEOSpider)
  {
    mIsSeoSpider = isSEOSpider;
  }
  
  /**
   * Sets the specific UserAgent string that we should use for our crawls.
   * 
   * @param userAgent
   */
  public final void setUserAgent(String userAgent)
  {
    mUserAgent = userAgent;
  }
  
  /**
   * Sets the specific UserAgent string that we should use for parsing the robots.txt.
   * 
   * @param robotsUserAgent
   */
  public final void setRobotsUserAgent(String robotsUserAgent)
  {
    mRobotsUserAgent = robotsUserAgent;
  }
  
  /**
   * Returns true if its value is the default SEOSpider UserAgent.
   * 
   * @return boolean
   */
  public final boolean isSeoSpider()
  {
    return mIsSeoSpider;
  }
  
  /**
   * Returns the UserAgent string that we should use for our crawls.
   * 
   * @return String
   */
  public final String getUserAgent()
  {
    return mUserAgent;
  }
  
  /**
   * Returns the UserAgent string that we should use for parsing the robots.txt.
   * 
   * @return String
   */
  public final String getRobotsUserAgent()
  {
    return mRobotsUserAgent;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null || getClass() != obj.getClass())
    {
      return false;
    }
    SpiderUserAgentConfig other = (SpiderUserAgentConfig) obj;
    
    // @formatter:off
    return new EqualsBuilder().
        append(mIsSeoSpider, other.mIsSeoSpider).
        append(mUserAgent, other.mUserAgent).
        append(mRobotsUserAgent, other.mRobotsUserAgent).
        isEquals();
    // @formatter:on
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    // @formatter:off
    return new HashCodeBuilder(17, 37).
        append(mIsSeoSpider).
        append(mUserAgent).
        append(mRobotsUserAgent).
        toHashCode();
    // @formatter:on
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString()
  {
    // @formatter:off
    return new uk.co.mivotor.utils.R.id406866189("SpiderUserAgentConfig", this).
        id1986286646("mIsSeoSpider", mIsSeoSpider).
        id1986286646("mUserAgent", mUserAgent).
        id1986286646("mRobotsUserAgent", mRobotsUserAgent).
        toString();
    // @formatter:on
  }
  
  /**
   * readObject
   * 
   * Custom method which fixes the UserAgent configuration.
   * 
   * @param in The input stream
   * 
   * @throws IOException IOException
   * @throws ClassNotFoundException ClassNotFoundException
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    uk.co.mivotor.utils.N.id142006137 stream = new uk.co.mivotor.utils.N.id142006137(in);
    
    // A fresh default instance supplies the fallback strings for fields missing from older
    // streams.
    final SpiderUserAgentConfig defaults = new SpiderUserAgentConfig();
    final String defaultUserAgent = defaults.getUserAgent();
    final String defaultRobotsUserAgent = defaults.getRobotsUserAgent();
    
    mUserAgent = (String) stream.id1986286646("mUserAgent", defaultUserAgent);

    mRobotsUserAgent = (String) stream.id1986286646("mRobotsUserAgent", defaultRobotsUserAgent);
    
    String defaultUaPrefix = uk.co.mivotor.utils.S.id1986286646.id1986286646().id();
    
    // When the "mIsSeoSpider" field is missing it is assumed to be true if both :
    //    - UserAgent starts with the default robots user-agent followed by "/"
    //    - RobotsUserAgent equals the default robots user-agent
    mIsSeoSpider = stream.id1986286646("mIsSeoSpider", 
        mUserAgent.startsWith(defaultUaPrefix + "/") && 
        mRobotsUserAgent.equals(defaultUaPrefix));
    
    // Reset UA strings to the defaults if mIsSeoSpider is true
    if (mIsSeoSpider)
    {
      mUserAgent = defaultUserAgent;
      mRobotsUserAgent = defaultRobotsUserAgent;
    }
  }
}

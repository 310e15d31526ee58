package seo.spider.config;

import java.io.IOException;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.BuildInfo.BuildInfoProvider;
import uk.co.mivotor.utils.Serialization.ObjectFieldReader;
import uk.co.mivotor.utils.ToStringBuilders.StyledToStringBuilder;

/**
 * Stores the crawl user agent and the robots.txt user agent. When mIsSeoSpider is set, both are
 * meant to track the product's current build values.
 */
public class SpiderUserAgentConfig implements Serializable
{	
	
	// Serialization fields 

	/**
	 * Serial number
	 */
	private static final long serialVersionUID = 1L;
	
	/** Whether the SEO Spider's own user agent is used */
	private boolean mIsSeoSpider;
	
	/** User agent. */
	private String mUserAgent;
	
	/** User agent for robots.txt */
	private String mRobotsUserAgent;
		

	/**
	 * Default constructor.
	 * 
	 */	
	public SpiderUserAgentConfig()
	{
		mIsSeoSpider = true;
		// The defaults come from the running build, so the default agent string follows the build
		// that creates the object.
		mUserAgent = BuildInfoProvider.instance().getUserAgent();
		mRobotsUserAgent = BuildInfoProvider.instance().getProductName();
	}
	
	/**
	 * Copy constructor.
	 * 
	 * @param pConfig 	To copy from.
	 */
	public SpiderUserAgentConfig(SpiderUserAgentConfig pConfig)
	{
		mIsSeoSpider 		= pConfig.mIsSeoSpider;
		mUserAgent 			= pConfig.mUserAgent;
		mRobotsUserAgent	= pConfig.mRobotsUserAgent;
	}

	
	/**
	 * Configures whether the fancy user agent is the default. 
	 * 
	 * @param pIsSeoSpider		Whether the fancy user agent is the default.
	 */
	public final void setSeoSpider(boolean pIsSeoSpider)
	{
		mIsSeoSpider = pIsSeoSpider;
	}

	
	/**
	 * Configures the fancy user agent. 
	 * 
	 * @param pUserAgent		The user agent.
	 */
	public final void setUserAgent(String pUserAgent)
	{
		mUserAgent = pUserAgent;
	}
	
	
	/**
	 * Configures the robots user agent.
	 * 
	 * @param pRobotsUserAgent	The robot user agent.
	 */
	public final void setRobotsUserAgent(String pRobotsUserAgent)
	{
		mRobotsUserAgent = pRobotsUserAgent;
	}
	
	
	/**
	 * @return Whether the fancy user agent is the default.
	 */
	public final boolean isSeoSpider()
	{
		return mIsSeoSpider;
	}
	
	
	/**
	 * @return The user agent.
	 */
	public final String getUserAgent()
	{
		return mUserAgent;
	}
	
	
	/**
	 * @return The robots user agent.
	 */
	public final String getRobotsUserAgent()
	{
		return mRobotsUserAgent;
	}

	
	
	// Object class overrides
	
	/**
	 * Checks the equality of this instance with the specified object based on underlying data.
	 * 
	 * @param pObj Reference to the object to be compared with.
	 * @return True if the underlying data of the two objects match. False otherwise.
	 */
	@Override
	public boolean equals(Object pObj)
	{
		if (this == pObj)
			return true;
		if (pObj == null)
			return false;
		
		if(getClass() != pObj.getClass())
			return false;

		SpiderUserAgentConfig other = (SpiderUserAgentConfig)pObj;
		
		return new EqualsBuilder()
			.append(mIsSeoSpider, other.mIsSeoSpider)
			.append(mUserAgent, other.mUserAgent)
			.append(mRobotsUserAgent, other.mRobotsUserAgent)
				.isEquals();
	}
	
	
	/**
	 * Obtains the hash code of this instance.
	 * 
	 * @return The hash code.
	 */
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
			.append(mIsSeoSpider)
			.append(mUserAgent)
			.append(mRobotsUserAgent)
			.toHashCode();
	}
	
	
	/**
	 * Obtains the string representation of this instance.
	 * 
	 * @return The string representation of this instance.
	 */
	@Override
	public String toString()
	{
		return
			new StyledToStringBuilder("SpiderUserAgentConfig", this)
				.appendBoolean("mIsSeoSpider", mIsSeoSpider)
				.appendField("mUserAgent", mUserAgent)
				.appendField("mRobotsUserAgent", mRobotsUserAgent)
				.toString();
	}

	
	
	//// Migration code
	
	/**
	 * Attempts to preserve the user agent field where possible.
	 * 
	 * @param pStream
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(	java.io.ObjectInputStream pStream) 
			throws IOException, ClassNotFoundException
	{
		ObjectFieldReader reader = new ObjectFieldReader(pStream);
		
		// A default instance supplies the fallback values for any field missing from the stream.
		SpiderUserAgentConfig defaults = new SpiderUserAgentConfig();
		
		// Custom user agent and robots user agent
		mUserAgent 		= 	(String) reader.readObject("mUserAgent", defaults.mUserAgent);
		// A stored null would make the startsWith call below throw when the flag is absent.
		mRobotsUserAgent	=	(String) reader.readObject("mRobotsUserAgent", defaults.mRobotsUserAgent);
		
		
		// When the flag is missing, use the SEO Spider user agent if both fields match the product's own
		mIsSeoSpider	=	reader.readBoolean("mIsSeoSpider", 
			(mUserAgent.startsWith(BuildInfoProvider.instance().getProductName() + "/")) &&
			(mRobotsUserAgent.equals(BuildInfoProvider.instance().getProductName())));
		
		
		// Reset the user agent fields
		if(mIsSeoSpider)
		{
			// Refreshes the built-in agents to the current build, so a config stored by an older
			// build does not keep that build's user agent string.
			mUserAgent			= defaults.mUserAgent;
			mRobotsUserAgent	= defaults.mRobotsUserAgent;
		}
	}
}

/*
 * Holds the settings for comparing two crawls: a set of parity strategy keys, a flag to ignore
 * non-indexable URLs, a URL rewriting config and a content change config. The content change
 * config is marked @Valid, so bean validation of this object cascades into it. Both constructors
 * build fresh nested objects, and the copy constructor copies each nested config through its own
 * copy constructor. Getters return the live objects, so callers change the config by mutating what
 * they receive. readObject replaces null fields with the same defaults the no-arg constructor
 * uses.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.Valid;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.Values;

/**
 * Specific config settings for comparing between two crawls.
 */
public class SpiderCrawlDiffConfig implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/** Parity strategies used when comparing crawls. */
	@JsonProperty("parityStrategies")
	private Set<SeoElementFilterKey> mParityStrategies;
	
	@JsonProperty("ignoreNonIndexableUrls")
	private boolean mIgnoreNonIndexableUrls;
	
	@JsonProperty("urlRewritingConfig")
	private SpiderURLReWritingConfig mUrlRewritingConfig;
	
	@JsonProperty("contentChangeConfig")
	@Valid
	private ContentChangeConfig mContentChangeConfig;
	
	public SpiderCrawlDiffConfig()
	{
		// An empty EnumSet means no parity strategies are applied.
		mParityStrategies = EnumSet.noneOf(SeoElementFilterKey.class);
		mIgnoreNonIndexableUrls = false;
		mUrlRewritingConfig = new SpiderURLReWritingConfig();
		mContentChangeConfig = new ContentChangeConfig();
	}
	
	public SpiderCrawlDiffConfig(SpiderCrawlDiffConfig pConfig)
	{
		// Starts from noneOf and then calls addAll, because EnumSet.copyOf throws on an empty
		// collection that is not itself an EnumSet.
		mParityStrategies = EnumSet.noneOf(SeoElementFilterKey.class);
		mParityStrategies.addAll(pConfig.mParityStrategies);
		mIgnoreNonIndexableUrls = pConfig.mIgnoreNonIndexableUrls;
		// Deep-copies the nested configs, so edits on the copy do not reach the source.
		mUrlRewritingConfig = new SpiderURLReWritingConfig(pConfig.mUrlRewritingConfig);
		mContentChangeConfig = new ContentChangeConfig(pConfig.mContentChangeConfig);
	}	
	
	public final Set<SeoElementFilterKey> getParityStrategies()
	{
		// Returns the live set, not a copy, so adding or removing keys changes this config and its
		// equals and hashCode.
		return mParityStrategies;
	}
	
	public final boolean isIgnoreNonIndexableUrls()
	{
		return mIgnoreNonIndexableUrls;
	}

	public final void setIgnoreNonIndexableUrls(boolean pIgnoreNonIndexableUrls)
	{
		mIgnoreNonIndexableUrls = pIgnoreNonIndexableUrls;
	}

	public final SpiderURLReWritingConfig getUrlRewritingConfig()
	{
		// Returns the live nested config, which is meant to be edited in place since there is no
		// setter.
		return mUrlRewritingConfig;
	}

	public final ContentChangeConfig getContentChangeConfig()
	{
		return mContentChangeConfig;
	}

	@Override
	public boolean equals(Object pObj)
	{
		if (this == pObj)
		{
			return true;
		}
		if (pObj == null || getClass() != pObj.getClass())
		{
			return false;
		}
		
		SpiderCrawlDiffConfig that = (SpiderCrawlDiffConfig)pObj;
		
		// Nested configs are compared with their own equals.
		return new EqualsBuilder().append(mIgnoreNonIndexableUrls, that.mIgnoreNonIndexableUrls)
								  .append(mParityStrategies, that.mParityStrategies)
								  .append(mUrlRewritingConfig, that.mUrlRewritingConfig)								
								  .append(mContentChangeConfig, that.mContentChangeConfig)
								  .isEquals();
	}
	
	@Override
	public int hashCode()
	{
		// Hashes the same four fields equals compares.
		return new HashCodeBuilder(17, 37).append(mParityStrategies)
										  .append(mIgnoreNonIndexableUrls)
										  .append(mUrlRewritingConfig)										
										  .append(mContentChangeConfig)
										  .toHashCode();
	}
	
	@Override
	public String toString()
	{
		return new PrefixedToStringBuilder("SpiderCrawlDiffConfig", this).append("mParityStrategies", mParityStrategies)
																		 .append("mIgnoreNonIndexableUrls", mIgnoreNonIndexableUrls)
																		 .append("mUrlRewritingConfig", mUrlRewritingConfig)																	 
																		 .append("mContentChangeConfig", mContentChangeConfig)
																		 .toString();
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Fields missing from an older stream come back null, and the boolean comes back false.
		in.defaultReadObject();
		
		// Each possibly null field is passed to Values.getOrElse with a supplier of the no-arg
		// constructor's default.
		mParityStrategies    = Values.getOrElse(mParityStrategies, () -> EnumSet.noneOf(SeoElementFilterKey.class));
		mUrlRewritingConfig     = Values.getOrElse(mUrlRewritingConfig, SpiderURLReWritingConfig::new);
		mContentChangeConfig = Values.getOrElse(mContentChangeConfig, ContentChangeConfig::new);
	}
}

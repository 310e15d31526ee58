package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.utils.utils.id1494061527;

/**
 * Spider crawl diff config.
 */

public class SpiderCrawlDiffConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private Set<SeoElementFilterKey>	mParityStrategies;
	private boolean							mIgnoreNonIndexableUrls;
	private SpiderURLReWritingConfig		mUrlRewritingConfig;
	private ContentChangeConfig 			mContentChangeConfig;

	/**
	 * Constructor
	 * Set defaults.
	 */
	public SpiderCrawlDiffConfig () {
		mParityStrategies = new HashSet<> ();
		mIgnoreNonIndexableUrls = false;
		mUrlRewritingConfig = new SpiderURLReWritingConfig ();
		mContentChangeConfig = new ContentChangeConfig ();
	}

	/**
	 * Copy constructor
	 * @param configToCopy the configuration to copy
	 */
	public SpiderCrawlDiffConfig (final SpiderCrawlDiffConfig configToCopy) {
		// Nested configs are copied through their own copy constructors so the copy shares no
		// mutable state.
		this.mParityStrategies = new HashSet<> (configToCopy.mParityStrategies);
		this.mIgnoreNonIndexableUrls = configToCopy.mIgnoreNonIndexableUrls;
		this.mUrlRewritingConfig = new SpiderURLReWritingConfig (configToCopy.mUrlRewritingConfig);
		this.mContentChangeConfig = new ContentChangeConfig (configToCopy.mContentChangeConfig);
	}

	/**
	 * @return the list of active parity checks that should be carried out during a crawl diff
	 */
	public final Set<SeoElementFilterKey> getParityStrategies () {
		// Returns the live set; callers add and remove checks through it.
		return mParityStrategies;
	}

	/**
	 * @return {@code true} if non-indexable URLs should be ignored in a crawl diff, {@code false} otherwise
	 */
	public final boolean isIgnoreNonIndexableUrls () {
		return mIgnoreNonIndexableUrls;
	}

	/**
	 * Sets whether non-indexable URLs should be included in a crawl diff or not
	 * @param ignoreNonIndexableUrls {@code true} if non-indexable URLs should be ignored, {@code false} otherwise
	 */
	public final void setIgnoreNonIndexableUrls (boolean ignoreNonIndexableUrls) {
		this.mIgnoreNonIndexableUrls = ignoreNonIndexableUrls;
	}

	/**
	 * @return configuration detailing which URL rewriting rules should be applied to crawl diffs
	 */
	public final SpiderURLReWritingConfig getUrlRewritingConfig () {
		return mUrlRewritingConfig;
	}

	/**
	 * @return configuration detailing which content change rules should be applied to crawl diffs
	 */
	public final ContentChangeConfig getContentChangeConfig () { return mContentChangeConfig; }

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals (final Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		final SpiderCrawlDiffConfig that = (SpiderCrawlDiffConfig) obj;
		return new EqualsBuilder().append(this.mIgnoreNonIndexableUrls, that.mIgnoreNonIndexableUrls)
								  .append(this.mParityStrategies, that.mParityStrategies)
								  .append(this.mUrlRewritingConfig, that.mUrlRewritingConfig)
								  .append(this.mContentChangeConfig, that.mContentChangeConfig)
								  .isEquals();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode () {
		return new HashCodeBuilder(17, 37).append(this.mParityStrategies)
										  .append(this.mIgnoreNonIndexableUrls)
										  .append(this.mUrlRewritingConfig)
										  .append(this.mContentChangeConfig)
										  .toHashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString () {

		return new uk.co.mivotor.utils.R.id406866189("SpiderCrawlDiffConfig", this)
				.id1986286646("mParityStrategies", mParityStrategies)
				.id1986286646("mIgnoreNonIndexableUrls", mIgnoreNonIndexableUrls)
				.id1986286646("mUrlRewritingConfig", mUrlRewritingConfig)
				.id1986286646("mContentChangeConfig", mContentChangeConfig).toString();

	}

	/**
	 * Override default read object method to post-process the deserialised fields.
	 *
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 */
	private void readObject (final ObjectInputStream ois) throws IOException, ClassNotFoundException {
		//Always perform the default de-serialization first
		ois.defaultReadObject();

		// Each field missing from older saved data is replaced with a fresh default, so none is
		// left null after loading.
		this.mParityStrategies = id1494061527.id1986286646(mParityStrategies,
															 HashSet::new);
		this.mUrlRewritingConfig = id1494061527.id1986286646(mUrlRewritingConfig,
																SpiderURLReWritingConfig::new);
		this.mContentChangeConfig = id1494061527.id1986286646(mContentChangeConfig,
																	ContentChangeConfig::new);
	}

}

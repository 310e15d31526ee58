/*
 * Holds the numeric thresholds a crawl uses to flag page elements. These are pixel and character
 * ranges for titles and meta descriptions, high marks for outlinks and crawl depth, maxima for
 * URLs, headings, image size and alt text, and a low-content word count. The no-arg constructor
 * fills in defaults, two of them read from a shared defaults object. The copy constructor and
 * readObject rebuild the same seventeen int fields from another instance or from a serialized
 * stream. equals and hashCode both cover all seventeen fields, so two configs with identical
 * thresholds compare equal and hash alike.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SpiderFilterWatermarkConfig implements Serializable
{
	/**
	 * Stays at 1L; readObject requests each field by name, so a new field also needs its own line
	 * there.
	 */
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * The min/max pixels for titles.
	 */
	private int	mTitleMinPixels;
	/**
	 * Unlike the minimum above, this default comes from the shared defaults object rather than a
	 * literal.
	 */
	private int	mTitleMaxPixels;
	
	/**
	 * The min/max characters for titles.
	 */
	private int	mTitleMinCharacters;
	private int	mTitleMaxCharacters;
	
	/**
	 * The min/max pixels for meta descriptions.
	 */
	private int	mDescriptionMinPixels;
	/**
	 * As with titles, only the maximum takes its default from the defaults object; the minimum is
	 * a literal.
	 */
	private int	mDescriptionMaxPixels;
	
	/**
	 * The min/max characters for meta descriptions.
	 */
	private int	mDescriptionMinCharacters;
	private int	mDescriptionMaxCharacters;
	
	/**
	 * The high watermark for external outlinks.
	 */
	private int	mHighExternalOutlinks;
	
	/**
	 * The high watermark for internal outlinks.
	 */
	private int	mHighInternalOutlinks;
	
	/**
	 * The high watermark to consider a page to be a crawl too deep.
	 */
	private int	mHighCrawlDepth;
	
	/**
	 * The character watermark to detect number of characters in URL.
	 */
	private int	mUriMaxCharacters;
	
	/**
	 * The character watermark for H1s.
	 */
	private int	mH1MaxCharacters;
	
	/**
	 * The character watermark for H2s.
	 */
	private int	mH2MaxCharacters;
	

	/**
	 * The watermark for image file size (in kB).
	 */
	private int	mImageMaxSizeKiloBytes;
	
	/**
	 * The watermark for image alt text (in characters).
	 */
	private int	mImageAltTextMaxCharacters;
	
	/**
	 * The word count to trigger low content pages.
	 */
	private int	mLowContentWordCount;
	
	/**
	 * No-arg constructor.
	 */
	public SpiderFilterWatermarkConfig()
	{
		// Fetched once so that both max-pixel defaults below come from the same object; their
		// values are decided there, not in this class.
		final seo.spider.j.id1986286646 defaults = seo.spider.j.id1491090013.id1986286646();
		
		// These literals are repeated in readObject and in the static default fields further down,
		// so a changed default has to be changed in all three places to stay consistent.
		mTitleMinPixels = 200;
		// For example, a fresh config accepts titles of 30 to 60 characters, while its pixel range
		// runs from 200 up to whatever this call returns.
		mTitleMaxPixels = defaults.id1986286646().id1986286646();
		mTitleMinCharacters = 30;
		mTitleMaxCharacters = 60;
		
		mDescriptionMinPixels = 400;
		mDescriptionMaxPixels = defaults.id185793919().id1986286646();
		mDescriptionMinCharacters = 70;
		mDescriptionMaxCharacters = 155;
		
		// common
		mHighExternalOutlinks = 10;
		mHighInternalOutlinks = 1000;
		mHighCrawlDepth = 3;
		
		// URL max length
		mUriMaxCharacters = 115;
		
		// H1 + H2
		mH1MaxCharacters = 70;
		mH2MaxCharacters = 70;
		
		// Images
		mImageMaxSizeKiloBytes = 100;
		mImageAltTextMaxCharacters = 100;
		
		// Low content
		mLowContentWordCount = 200;
	}
	
	/**
	 * Copy constructor.
	 */
	public SpiderFilterWatermarkConfig(SpiderFilterWatermarkConfig other)
	{
		// Every field is a primitive int, so the copy shares no state with other; a null other
		// throws NullPointerException on this first read.
		mTitleMinPixels = other.mTitleMinPixels;
		mTitleMaxPixels = other.mTitleMaxPixels;
		mTitleMinCharacters = other.mTitleMinCharacters;
		mTitleMaxCharacters = other.mTitleMaxCharacters;
		
		mDescriptionMinPixels = other.mDescriptionMinPixels;
		mDescriptionMaxPixels = other.mDescriptionMaxPixels;
		mDescriptionMinCharacters = other.mDescriptionMinCharacters;
		mDescriptionMaxCharacters = other.mDescriptionMaxCharacters;
		
		mHighExternalOutlinks = other.mHighExternalOutlinks;
		mHighInternalOutlinks = other.mHighInternalOutlinks;
		mHighCrawlDepth = other.mHighCrawlDepth;
		
		// URL max length
		mUriMaxCharacters = other.mUriMaxCharacters;
		
		// H1 + H2
		mH1MaxCharacters = other.mH1MaxCharacters;
		mH2MaxCharacters = other.mH2MaxCharacters;
		
		// Images
		mImageMaxSizeKiloBytes = other.mImageMaxSizeKiloBytes;
		mImageAltTextMaxCharacters = other.mImageAltTextMaxCharacters;
		
		// Low content
		mLowContentWordCount = other.mLowContentWordCount;
	}
	
	/**
	 * Accessors are final, so subclasses cannot change how a threshold is read or stored.
	 */
	public final int getTitleMinPixels()
	{
		return mTitleMinPixels;
	}
	
	/**
	 * Setters store any int as given, including negatives or a minimum above its maximum, with no
	 * check against the bounds declared below.
	 */
	public final void setTitleMinPixels(int minPixels)
	{
		this.mTitleMinPixels = minPixels;
	}
	
	public final int getTitleMaxPixels()
	{
		return mTitleMaxPixels;
	}
	
	public final void setTitleMaxPixels(int maxPixels)
	{
		this.mTitleMaxPixels = maxPixels;
	}
	
	public final int getTitleMinCharacters()
	{
		return mTitleMinCharacters;
	}
	
	public final void setTitleMinCharacters(int minCharacters)
	{
		this.mTitleMinCharacters = minCharacters;
	}
	
	public final int getTitleMaxCharacters()
	{
		return mTitleMaxCharacters;
	}
	
	public final void setTitleMaxCharacters(int maxCharacters)
	{
		mTitleMaxCharacters = maxCharacters;
	}
	
	public final int getDescriptionMinPixels()
	{
		return mDescriptionMinPixels;
	}
	
	public final void setDescriptionMinPixels(int minPixels)
	{
		this.mDescriptionMinPixels = minPixels;
	}
	
	public final int getDescriptionMaxPixels()
	{
		return mDescriptionMaxPixels;
	}
	
	public final void setDescriptionMaxPixels(int maxPixels)
	{
		this.mDescriptionMaxPixels = maxPixels;
	}
	
	public final int getDescriptionMinCharacters()
	{
		return mDescriptionMinCharacters;
	}
	
	public final void setDescriptionMinCharacters(int minCharacters)
	{
		this.mDescriptionMinCharacters = minCharacters;
	}
	
	public final int getDescriptionMaxCharacters()
	{
		return mDescriptionMaxCharacters;
	}
	
	public final void setDescriptionMaxCharacters(int maxCharacters)
	{
		this.mDescriptionMaxCharacters = maxCharacters;
	}
	
	public final int getHighExternalOutlinks()
	{
		return mHighExternalOutlinks;
	}
	
	public final void setHighExternalOutlinks(int watermark)
	{
		this.mHighExternalOutlinks = watermark;
	}
	
	public final int getHighInternalOutlinks()
	{
		return mHighInternalOutlinks;
	}
	
	public final void setHighInternalOutlinks(int watermark)
	{
		this.mHighInternalOutlinks = watermark;
	}
	
	public final int getHighCrawlDepth()
	{
		return mHighCrawlDepth;
	}
	
	/**
	 * The declared lower bound for this value is 1, not 0 as for the other watermarks; the setter
	 * does not apply it.
	 */
	public final void setHighCrawlDepth(int highCrawlDepth)
	{
		this.mHighCrawlDepth = highCrawlDepth;
	}
	
	public final int getUriMaxCharacters()
	{
		return mUriMaxCharacters;
	}
	
	public final void setUriMaxCharacters(int uriMaxCharacters)
	{
		this.mUriMaxCharacters = uriMaxCharacters;
	}
	
	public final int getH1MaxCharacters()
	{
		return mH1MaxCharacters;
	}
	
	public final void setH1MaxCharacters(int max)
	{
		mH1MaxCharacters = max;
	}
	
	public final int getH2MaxCharacters()
	{
		return mH2MaxCharacters;
	}
	
	public final void setH2MaxCharacters(int max)
	{
		mH2MaxCharacters = max;
	}
	
	public final int getImageMaxSizeKiloBytes()
	{
		return mImageMaxSizeKiloBytes;
	}
	
	public final void setImageMaxSizeKiloBytes(int kb)
	{
		mImageMaxSizeKiloBytes = kb;
	}
	
	public final int getImageAltTextMaxCharacters()
	{
		return mImageAltTextMaxCharacters;
	}
	
	public final void setImageAltTextMaxCharacters(int imageAltTextMaxCharacters)
	{
		mImageAltTextMaxCharacters = imageAltTextMaxCharacters;
	}

	public final int getLowContentWordCount()
	{
		return mLowContentWordCount;
	}
	
	public final void setLowContentWordCount(int wordCount)
	{
		mLowContentWordCount = wordCount;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
		{
			return true;
		}
		
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// instance even with identical values, which keeps equals symmetric.
		if((obj == null) || (getClass() != obj.getClass()))
		{
			return false;
		}
		
		SpiderFilterWatermarkConfig other = (SpiderFilterWatermarkConfig)obj;
		
		// Compares the seventeen fields in declaration order; a field added to the class must be
		// appended both here and in hashCode, or equal objects could hash differently.
		return new EqualsBuilder().append(mTitleMinPixels, other.mTitleMinPixels)
				.append(mTitleMaxPixels, other.mTitleMaxPixels)
				.append(mTitleMinCharacters, other.mTitleMinCharacters)
				.append(mTitleMaxCharacters, other.mTitleMaxCharacters)
				.append(mDescriptionMinPixels, other.mDescriptionMinPixels)
				.append(mDescriptionMaxPixels, other.mDescriptionMaxPixels)
				.append(mDescriptionMinCharacters, other.mDescriptionMinCharacters)
				.append(mDescriptionMaxCharacters, other.mDescriptionMaxCharacters)
				.append(mHighExternalOutlinks, other.mHighExternalOutlinks)
				.append(mHighInternalOutlinks, other.mHighInternalOutlinks)
				.append(mHighCrawlDepth, other.mHighCrawlDepth)
				.append(mUriMaxCharacters, other.mUriMaxCharacters)
				.append(mH1MaxCharacters, other.mH1MaxCharacters)
				.append(mH2MaxCharacters, other.mH2MaxCharacters)
				.append(mImageMaxSizeKiloBytes, other.mImageMaxSizeKiloBytes)
				.append(mImageAltTextMaxCharacters, other.mImageAltTextMaxCharacters)
				.append(mLowContentWordCount, other.mLowContentWordCount)
				.isEquals();
	}
	
	@Override
	public int hashCode()
	{
		// HashCodeBuilder requires the seed and multiplier (17 and 37) to be odd; the appended
		// fields match those compared in equals.
		return new HashCodeBuilder(17, 37).append(mTitleMinPixels)
				.append(mTitleMaxPixels)
				.append(mTitleMinCharacters)
				.append(mTitleMaxCharacters)
				.append(mDescriptionMinPixels)
				.append(mDescriptionMaxPixels)
				.append(mDescriptionMinCharacters)
				.append(mDescriptionMaxCharacters)
				.append(mHighExternalOutlinks)
				.append(mHighInternalOutlinks)
				.append(mHighCrawlDepth)
				.append(mUriMaxCharacters)
				.append(mH1MaxCharacters)
				.append(mH2MaxCharacters)
				.append(mImageMaxSizeKiloBytes)
				.append(mImageAltTextMaxCharacters)
				.append(mLowContentWordCount)
				.toHashCode();
	}
	
	@Override
	public String toString()
	{
		// Output depends on the platform line separator, so the text differs between systems.
		final String lineSep = System.getProperty("line.separator");

		StringBuilder buffer = new StringBuilder();
		// Each listed value gets its own line; the last one closes the bracket instead of ending
		// with a separator.
		buffer.append("SpiderFilterWatermarkConfig [").append(lineSep);
		buffer.append("mTitleMinPixels=").append(mTitleMinPixels).append(lineSep);
		buffer.append("mTitleMaxPixels=").append(mTitleMaxPixels).append(lineSep);
		buffer.append("mTitleMinCharacters=").append(mTitleMinCharacters).append(lineSep);
		buffer.append("mTitleMaxCharacters=").append(mTitleMaxCharacters).append(lineSep);
		buffer.append("mDescriptionMinPixels=").append(mDescriptionMinPixels).append(lineSep);
		buffer.append("mDescriptionMaxPixels=").append(mDescriptionMaxPixels).append(lineSep);
		buffer.append("mDescriptionMinCharacters=").append(mDescriptionMinCharacters).append(lineSep);
		buffer.append("mDescriptionMaxCharacters=").append(mDescriptionMaxCharacters).append(lineSep);
		buffer.append("mHighExternalOutlinks=").append(mHighExternalOutlinks).append(lineSep);
		buffer.append("mHighCrawlDepth=").append(mHighCrawlDepth).append(lineSep);
		buffer.append("mH1MaxCharacters=").append(mH1MaxCharacters).append(lineSep);
		buffer.append("mH2MaxCharacters=").append(mH2MaxCharacters).append(lineSep);
		buffer.append("mImageMaxSizeKiloBytes=").append(mImageMaxSizeKiloBytes).append(lineSep);
		buffer.append("mImageAltTextMaxCharacters=").append(mImageAltTextMaxCharacters).append(lineSep);
		buffer.append("mLowContentWordCount=").append(mLowContentWordCount).append("]");
		
		return buffer.toString();
	}
	
	// Lower/upper bounds and defaults for each watermark
	private static int titleMinPixelsLowerBound = 0;
	private static int titleMinPixelsUpperBound = 10000;
	private static int titleMinPixelsDefault = 200;
	/**
	 * The two max-pixel watermarks have no default entry in this table, matching the constructor,
	 * which takes them from the defaults object instead of a literal.
	 */
	private static int titleMaxPixelsLowerBound = 0;
	private static int titleMaxPixelsUpperBound = 10000;
	private static int titleMinCharactersLowerBound = 0;
	private static int titleMinCharactersUpperBound = 10000;
	private static int titleMinCharactersDefault = 30;
	private static int titleMaxCharactersLowerBound = 0;
	private static int titleMaxCharactersUpperBound = 10000;
	private static int titleMaxCharactersDefault = 60;
	private static int descriptionMinPixelsLowerBound = 0;
	private static int descriptionMinPixelsUpperBound = 10000;
	private static int descriptionMinPixelsDefault = 400;
	private static int descriptionMaxPixelsLowerBound = 0;
	private static int descriptionMaxPixelsUpperBound = 10000;
	private static int descriptionMinCharactersLowerBound = 0;
	private static int descriptionMinCharactersUpperBound = 10000;
	private static int descriptionMinCharactersDefault = 70;
	private static int descriptionMaxCharactersLowerBound = 0;
	private static int descriptionMaxCharactersUpperBound = 10000;
	private static int descriptionMaxCharactersDefault = 155;
	private static int highExternalOutlinksLowerBound = 0;
	private static int highExternalOutlinksUpperBound = 10000;
	private static int highExternalOutlinksDefault = 10;
	private static int highInternalOutlinksLowerBound = 0;
	/**
	 * Internal outlinks allow up to 100000, ten times the 10000 ceiling of most other watermarks;
	 * crawl depth below shares this wider range.
	 */
	private static int highInternalOutlinksUpperBound = 100000;
	private static int highInternalOutlinksDefault = 1000;
	/**
	 * Crawl depth is the only watermark in this table whose lower bound is 1 rather than 0.
	 */
	private static int highCrawlDepthLowerBound = 1;
	private static int highCrawlDepthUpperBound = 100000;
	private static int highCrawlDepthDefault = 3;
	private static int uriMaxCharactersLowerBound = 0;
	private static int uriMaxCharactersUpperBound = 10000;
	private static int uriMaxCharactersDefault = 115;
	private static int h1MaxCharactersLowerBound = 0;
	private static int h1MaxCharactersUpperBound = 10000;
	private static int h1MaxCharactersDefault = 70;
	private static int h2MaxCharactersLowerBound = 0;
	private static int h2MaxCharactersUpperBound = 10000;
	private static int h2MaxCharactersDefault = 70;
	private static int imageMaxSizeKiloBytesLowerBound = 0;
	private static int imageMaxSizeKiloBytesUpperBound = 10000;
	private static int imageMaxSizeKiloBytesDefault = 100;
	private static int imageAltTextMaxCharactersLowerBound = 0;
	private static int imageAltTextMaxCharactersUpperBound = 10000;
	private static int imageAltTextMaxCharactersDefault = 100;
	private static int lowContentWordCountLowerBound = 0;
	private static int lowContentWordCountUpperBound = 10000;
	private static int lowContentWordCountDefault = 200;
	
	/**
	 * Custom deserialization hands the stream to a helper instead of calling defaultReadObject,
	 * and each instance field is then assigned explicitly by name.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		final seo.spider.j.id1986286646 defaults = seo.spider.j.id1491090013.id1986286646();
		final uk.co.mivotor.utils.N.id142006137 fields = new uk.co.mivotor.utils.N.id142006137(stream);
		
		// Each call pairs a field's name with the value the no-arg constructor assigns, for
		// example 200 for mTitleMinPixels; keep these second arguments in step with the
		// constructor.
		mTitleMinPixels = fields.id1986286646("mTitleMinPixels", 200);
		// The two max-pixel fields take their second argument from the defaults object, as in the
		// constructor, rather than from a literal.
		mTitleMaxPixels = fields.id1986286646("mTitleMaxPixels", defaults.id1986286646().id1986286646());
		mTitleMinCharacters = fields.id1986286646("mTitleMinCharacters", 30);
		mTitleMaxCharacters = fields.id1986286646("mTitleMaxCharacters", 60);
		mDescriptionMinPixels = fields.id1986286646("mDescriptionMinPixels", 400);
		mDescriptionMaxPixels = fields.id1986286646("mDescriptionMaxPixels", defaults.id185793919().id1986286646());
		mDescriptionMinCharacters = fields.id1986286646("mDescriptionMinCharacters", 70);
		mDescriptionMaxCharacters = fields.id1986286646("mDescriptionMaxCharacters", 155);
		mHighExternalOutlinks = fields.id1986286646("mHighExternalOutlinks", 10);
		mHighInternalOutlinks = fields.id1986286646("mHighInternalOutlinks", 1000);
		mHighCrawlDepth = fields.id1986286646("mHighCrawlDepth", 3);
		mUriMaxCharacters = fields.id1986286646("mUriMaxCharacters", 115);
		mH1MaxCharacters = fields.id1986286646("mH1MaxCharacters", 70);
		mH2MaxCharacters = fields.id1986286646("mH2MaxCharacters", 70);
		mImageMaxSizeKiloBytes = fields.id1986286646("mImageMaxSizeKiloBytes", 100);
		mImageAltTextMaxCharacters = fields.id1986286646("mImageAltTextMaxCharacters", 100);
		// No constructor or field initializer of this class runs during deserialization, so a
		// field added to the class but left out of this method stays at 0.
		mLowContentWordCount = fields.id1986286646("mLowContentWordCount", 200);
	}
}

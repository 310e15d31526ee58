/*
 * Holds a set of integer thresholds for crawl filters: title and description lengths in pixels and
 * characters, outlink counts, crawl depth, URI and heading lengths, image size and alt text
 * length, a word count, and document and resource sizes in megabytes. Most defaults are fixed
 * literals, but the title and description pixel maximums are taken from a freshly built default
 * SERP layout. Instances can be copied, compared by value and hashed. On deserialization, each
 * field is read back by name along with the same default the no-argument constructor would give
 * it.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import seo.spider.serp.AbstractSerpPanel;
import seo.spider.serp.SerpLayouts;
import uk.co.mivotor.utils.fields.ObjectFieldReader;

public class SpiderFilterWatermarkConfig implements Serializable {
	/**
	 * Java serialization checks this value against the one recorded in the stream, so changing it
	 * makes previously stored configurations fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Lower bound, upper bound and, for most settings, a default for each threshold, kept as
	 * statics. Each default equals the literal that the constructor and readObject assign; for
	 * example titleMinCharactersDefault is 30 and mTitleMinCharacters starts at 30. The two
	 * max-pixel settings have no default here because theirs comes from the SERP layout.
	 */
	private static int titleMinPixelsMin = 0;
	private static int titleMinPixelsMax = 10000;
	private static int titleMinPixelsDefault = 200;
	private static int titleMaxPixelsMin = 0;
	private static int titleMaxPixelsMax = 10000;
	private static int titleMinCharactersMin = 0;
	private static int titleMinCharactersMax = 10000;
	private static int titleMinCharactersDefault = 30;
	private static int titleMaxCharactersMin = 0;
	private static int titleMaxCharactersMax = 10000;
	private static int titleMaxCharactersDefault = 60;
	private static int descriptionMinPixelsMin = 0;
	private static int descriptionMinPixelsMax = 10000;
	private static int descriptionMinPixelsDefault = 400;
	private static int descriptionMaxPixelsMin = 0;
	private static int descriptionMaxPixelsMax = 10000;
	private static int descriptionMinCharactersMin = 0;
	private static int descriptionMinCharactersMax = 10000;
	private static int descriptionMinCharactersDefault = 70;
	private static int descriptionMaxCharactersMin = 0;
	private static int descriptionMaxCharactersMax = 10000;
	private static int descriptionMaxCharactersDefault = 155;
	private static int highExternalOutlinksMin = 0;
	private static int highExternalOutlinksMax = 10000;
	private static int highExternalOutlinksDefault = 10;
	private static int highInternalOutlinksMin = 0;
	private static int highInternalOutlinksMax = 100000;
	private static int highInternalOutlinksDefault = 1000;
	/**
	 * Crawl depth and document size are the only settings whose lower bound is 1 rather than 0.
	 */
	private static int highCrawlDepthMin = 1;
	private static int highCrawlDepthMax = 100000;
	private static int highCrawlDepthDefault = 3;
	private static int uriMaxCharactersMin = 0;
	private static int uriMaxCharactersMax = 10000;
	private static int uriMaxCharactersDefault = 115;
	private static int h1MaxCharactersMin = 0;
	private static int h1MaxCharactersMax = 10000;
	private static int h1MaxCharactersDefault = 70;
	private static int h2MaxCharactersMin = 0;
	private static int h2MaxCharactersMax = 10000;
	private static int h2MaxCharactersDefault = 70;
	private static int imageMaxSizeKiloBytesMin = 0;
	private static int imageMaxSizeKiloBytesMax = 10000;
	private static int imageMaxSizeKiloBytesDefault = 100;
	private static int imageAltTextMaxCharactersMin = 0;
	private static int imageAltTextMaxCharactersMax = 10000;
	private static int imageAltTextMaxCharactersDefault = 100;
	private static int lowContentWordCountMin = 0;
	private static int lowContentWordCountMax = 10000;
	private static int lowContentWordCountDefault = 200;
	private static int validDocumentMaxSizeMbMin = 1;
	private static int validDocumentMaxSizeMbMax = 100;
	private static int validDocumentMaxSizeMbDefault = 2;
	/**
	 * Resource size has only a default here, with no lower or upper bound beside it.
	 */
	private static int validResourceMaxSizeMbDefault = 2;

	/**
	 * One instance field per threshold, nineteen in all. Any field added must also go into the
	 * copy constructor, equals, hashCode and readObject, or copies, comparisons and deserialized
	 * instances will silently drop it.
	 */
	private int mTitleMinPixels;
	private int mTitleMaxPixels;
	private int mTitleMinCharacters;
	private int mTitleMaxCharacters;
	private int mDescriptionMinPixels;
	private int mDescriptionMaxPixels;
	private int mDescriptionMinCharacters;
	private int mDescriptionMaxCharacters;
	private int mHighExternalOutlinks;
	private int mHighInternalOutlinks;
	private int mHighCrawlDepth;
	private int mUriMaxCharacters;
	private int mH1MaxCharacters;
	private int mH2MaxCharacters;
	private int mImageMaxSizeKiloBytes;
	private int mImageAltTextMaxCharacters;
	private int mLowContentWordCount;
	private int mValidDocumentMaxSizeMb;
	private int mValidResourceMaxSizeMb;

	/**
	 * Fills every threshold with its default value. Building a SERP layout is the expensive step,
	 * and it is repeated on each call.
	 */
	public SpiderFilterWatermarkConfig() {
		// The layout is used only to read two field widths and is not kept afterwards.
		final AbstractSerpPanel lSerpPanel = SerpLayouts.createDefaultLayout();

		mTitleMinPixels = 200;
		// The title's pixel maximum follows whatever width the default layout gives its title
		// field, so changing that layout changes this default too.
		mTitleMaxPixels = lSerpPanel.getTitleField().getPixelWidth();

		mTitleMinCharacters = 30;
		mTitleMaxCharacters = 60;

		mDescriptionMinPixels = 400;
		// Same rule as the title: the description's pixel maximum is the default layout's
		// description field width.
		mDescriptionMaxPixels = lSerpPanel.getDescriptionField().getPixelWidth();

		mDescriptionMinCharacters = 70;
		mDescriptionMaxCharacters = 155;

		mHighExternalOutlinks = 10;
		mHighInternalOutlinks = 1000;
		mHighCrawlDepth = 3;

		mUriMaxCharacters = 115;
		mH1MaxCharacters = 70;
		mH2MaxCharacters = 70;

		mImageMaxSizeKiloBytes = 100;
		mImageAltTextMaxCharacters = 100;

		mLowContentWordCount = 200;
		mValidDocumentMaxSizeMb = 2;
		mValidResourceMaxSizeMb = 2;
	}

	/**
	 * Copies all nineteen thresholds as plain ints, so the new instance shares no state with
	 * pOther; a null pOther throws NullPointerException on the first field access.
	 */
	public SpiderFilterWatermarkConfig(final SpiderFilterWatermarkConfig pOther) {
		mTitleMinPixels = pOther.mTitleMinPixels;
		mTitleMaxPixels = pOther.mTitleMaxPixels;
		mTitleMinCharacters = pOther.mTitleMinCharacters;
		mTitleMaxCharacters = pOther.mTitleMaxCharacters;
		mDescriptionMinPixels = pOther.mDescriptionMinPixels;
		mDescriptionMaxPixels = pOther.mDescriptionMaxPixels;
		mDescriptionMinCharacters = pOther.mDescriptionMinCharacters;
		mDescriptionMaxCharacters = pOther.mDescriptionMaxCharacters;
		mHighExternalOutlinks = pOther.mHighExternalOutlinks;
		mHighInternalOutlinks = pOther.mHighInternalOutlinks;
		mHighCrawlDepth = pOther.mHighCrawlDepth;
		mUriMaxCharacters = pOther.mUriMaxCharacters;
		mH1MaxCharacters = pOther.mH1MaxCharacters;
		mH2MaxCharacters = pOther.mH2MaxCharacters;
		mImageMaxSizeKiloBytes = pOther.mImageMaxSizeKiloBytes;
		mImageAltTextMaxCharacters = pOther.mImageAltTextMaxCharacters;
		mLowContentWordCount = pOther.mLowContentWordCount;
		mValidDocumentMaxSizeMb = pOther.mValidDocumentMaxSizeMb;
		mValidResourceMaxSizeMb = pOther.mValidResourceMaxSizeMb;
	}

	/**
	 * Getters and setters are final, so subclasses cannot change them; setters store the value
	 * exactly as passed.
	 */
	public final int getTitleMinPixels() { return mTitleMinPixels; }
	public final void setTitleMinPixels(final int pValue) { mTitleMinPixels = pValue; }

	public final int getTitleMaxPixels() { return mTitleMaxPixels; }
	public final void setTitleMaxPixels(final int pValue) { mTitleMaxPixels = pValue; }

	public final int getTitleMinCharacters() { return mTitleMinCharacters; }
	public final void setTitleMinCharacters(final int pValue) { mTitleMinCharacters = pValue; }

	public final int getTitleMaxCharacters() { return mTitleMaxCharacters; }
	public final void setTitleMaxCharacters(final int pValue) { mTitleMaxCharacters = pValue; }

	public final int getDescriptionMinPixels() { return mDescriptionMinPixels; }
	public final void setDescriptionMinPixels(final int pValue) { mDescriptionMinPixels = pValue; }

	public final int getDescriptionMaxPixels() { return mDescriptionMaxPixels; }
	public final void setDescriptionMaxPixels(final int pValue) { mDescriptionMaxPixels = pValue; }

	public final int getDescriptionMinCharacters() { return mDescriptionMinCharacters; }
	public final void setDescriptionMinCharacters(final int pValue) { mDescriptionMinCharacters = pValue; }

	public final int getDescriptionMaxCharacters() { return mDescriptionMaxCharacters; }
	public final void setDescriptionMaxCharacters(final int pValue) { mDescriptionMaxCharacters = pValue; }

	public final int getHighExternalOutlinks() { return mHighExternalOutlinks; }
	public final void setHighExternalOutlinks(final int pValue) { mHighExternalOutlinks = pValue; }

	public final int getHighInternalOutlinks() { return mHighInternalOutlinks; }
	public final void setHighInternalOutlinks(final int pValue) { mHighInternalOutlinks = pValue; }

	public final int getHighCrawlDepth() { return mHighCrawlDepth; }
	public final void setHighCrawlDepth(final int pValue) { mHighCrawlDepth = pValue; }

	public final int getUriMaxCharacters() { return mUriMaxCharacters; }
	public final void setUriMaxCharacters(final int pValue) { mUriMaxCharacters = pValue; }

	public final int getH1MaxCharacters() { return mH1MaxCharacters; }
	public final void setH1MaxCharacters(final int pValue) { mH1MaxCharacters = pValue; }

	public final int getH2MaxCharacters() { return mH2MaxCharacters; }
	public final void setH2MaxCharacters(final int pValue) { mH2MaxCharacters = pValue; }

	public final int getImageMaxSizeKiloBytes() { return mImageMaxSizeKiloBytes; }
	public final void setImageMaxSizeKiloBytes(final int pValue) { mImageMaxSizeKiloBytes = pValue; }

	public final int getImageAltTextMaxCharacters() { return mImageAltTextMaxCharacters; }
	public final void setImageAltTextMaxCharacters(final int pValue) { mImageAltTextMaxCharacters = pValue; }

	public final int getLowContentWordCount() { return mLowContentWordCount; }
	public final void setLowContentWordCount(final int pValue) { mLowContentWordCount = pValue; }

	public final int getValidDocumentMaxSizeMb() { return mValidDocumentMaxSizeMb; }
	public final void setValidDocumentMaxSizeMb(final int pValue) { mValidDocumentMaxSizeMb = pValue; }

	public final int getValidResourceMaxSizeMb() { return mValidResourceMaxSizeMb; }
	public final void setValidResourceMaxSizeMb(final int pValue) { mValidResourceMaxSizeMb = pValue; }

	@Override
	public boolean equals(final Object pObj) {
		// Identity short-circuits before any field is compared.
		if (this == pObj) { return true; }

		// Uses exact class equality rather than instanceof, so an instance of a subclass never
		// equals an instance of this class, which keeps equals symmetric.
		if ((pObj == null) || (getClass() != pObj.getClass())) { return false; }

		final SpiderFilterWatermarkConfig lRhs = (SpiderFilterWatermarkConfig) pObj;
		// Compares all nineteen fields. Two configs that differ only in crawl depth, say 3 against
		// 4, are unequal.
		return new EqualsBuilder().
				append(mTitleMinPixels, lRhs.mTitleMinPixels).
				append(mTitleMaxPixels, lRhs.mTitleMaxPixels).
				append(mTitleMinCharacters, lRhs.mTitleMinCharacters).
				append(mTitleMaxCharacters, lRhs.mTitleMaxCharacters).
				append(mDescriptionMinPixels, lRhs.mDescriptionMinPixels).
				append(mDescriptionMaxPixels, lRhs.mDescriptionMaxPixels).
				append(mDescriptionMinCharacters, lRhs.mDescriptionMinCharacters).
				append(mDescriptionMaxCharacters, lRhs.mDescriptionMaxCharacters).
				append(mHighExternalOutlinks, lRhs.mHighExternalOutlinks).
				append(mHighInternalOutlinks, lRhs.mHighInternalOutlinks).
				append(mHighCrawlDepth, lRhs.mHighCrawlDepth).
				append(mUriMaxCharacters, lRhs.mUriMaxCharacters).
				append(mH1MaxCharacters, lRhs.mH1MaxCharacters).
				append(mH2MaxCharacters, lRhs.mH2MaxCharacters).
				append(mImageMaxSizeKiloBytes, lRhs.mImageMaxSizeKiloBytes).
				append(mImageAltTextMaxCharacters, lRhs.mImageAltTextMaxCharacters).
				append(mLowContentWordCount, lRhs.mLowContentWordCount).
				append(mValidDocumentMaxSizeMb, lRhs.mValidDocumentMaxSizeMb).
				append(mValidResourceMaxSizeMb, lRhs.mValidResourceMaxSizeMb).
				isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same nineteen fields that equals compares, so equal configs always produce
		// equal hashes. For each int, the builder does total = total * 37 + value, starting from
		// 17. With the default title minimum of 200, the first step gives 17 * 37 + 200 = 829.
		return new HashCodeBuilder(17, 37).
				append(mTitleMinPixels).
				append(mTitleMaxPixels).
				append(mTitleMinCharacters).
				append(mTitleMaxCharacters).
				append(mDescriptionMinPixels).
				append(mDescriptionMaxPixels).
				append(mDescriptionMinCharacters).
				append(mDescriptionMaxCharacters).
				append(mHighExternalOutlinks).
				append(mHighInternalOutlinks).
				append(mHighCrawlDepth).
				append(mUriMaxCharacters).
				append(mH1MaxCharacters).
				append(mH2MaxCharacters).
				append(mImageMaxSizeKiloBytes).
				append(mImageAltTextMaxCharacters).
				append(mLowContentWordCount).
				append(mValidDocumentMaxSizeMb).
				append(mValidResourceMaxSizeMb).
				toHashCode();
	}

	/**
	 * Builds a multi-line listing with one "name=value" per line, separated by the platform line
	 * separator.
	 */
	@Override
	public String toString() {
		// Read from the system property on each call, so the output uses "\r\n" on Windows and
		// "\n" elsewhere.
		final String lNl = System.getProperty("line.separator");
		final StringBuilder lSb = new StringBuilder();

		// The header line is followed by a separator, so the first field starts on its own line.
		lSb.append("SpiderFilterWatermarkConfig [").append(lNl);

		lSb.append("mTitleMinPixels=").append(mTitleMinPixels).append(lNl);
		lSb.append("mTitleMaxPixels=").append(mTitleMaxPixels).append(lNl);
		lSb.append("mTitleMinCharacters=").append(mTitleMinCharacters).append(lNl);
		lSb.append("mTitleMaxCharacters=").append(mTitleMaxCharacters).append(lNl);

		lSb.append("mDescriptionMinPixels=").append(mDescriptionMinPixels).append(lNl);
		lSb.append("mDescriptionMaxPixels=").append(mDescriptionMaxPixels).append(lNl);
		lSb.append("mDescriptionMinCharacters=").append(mDescriptionMinCharacters).append(lNl);
		lSb.append("mDescriptionMaxCharacters=").append(mDescriptionMaxCharacters).append(lNl);

		lSb.append("mHighExternalOutlinks=").append(mHighExternalOutlinks).append(lNl);
		lSb.append("mHighCrawlDepth=").append(mHighCrawlDepth).append(lNl);

		lSb.append("mH1MaxCharacters=").append(mH1MaxCharacters).append(lNl);
		lSb.append("mH2MaxCharacters=").append(mH2MaxCharacters).append(lNl);

		lSb.append("mImageMaxSizeKiloBytes=").append(mImageMaxSizeKiloBytes).append(lNl);
		lSb.append("mImageAltTextMaxCharacters=").append(mImageAltTextMaxCharacters).append(lNl);

		lSb.append("mLowContentWordCount=").append(mLowContentWordCount).append(lNl);
		lSb.append("mValidDocumentMaxSizeMb=").append(mValidDocumentMaxSizeMb).append(lNl);
		// The last field ends with the closing bracket instead of a separator. A default instance
		// therefore ends with "mValidResourceMaxSizeMb=2]".
		lSb.append("mValidResourceMaxSizeMb=").append(mValidResourceMaxSizeMb).append("]");

		return lSb.toString();
	}

	/**
	 * Java serialization calls this private hook instead of its default field restore. Every field
	 * is read by name through an ObjectFieldReader wrapped around the stream.
	 */
	private void readObject(final ObjectInputStream pStream) throws IOException, ClassNotFoundException {
		// A default layout is built here for the same reason as in the constructor: to supply the
		// pixel-width defaults for the two max-pixel fields.
		final AbstractSerpPanel lSerpPanel = SerpLayouts.createDefaultLayout();
		final ObjectFieldReader lReader = new ObjectFieldReader(pStream);

		// Each call pairs a field name with the default the no-argument constructor uses, e.g. 200
		// for the title minimum. The name string must match the field name exactly, so renaming a
		// field means updating its string here as well.
		mTitleMinPixels = lReader.readInt("mTitleMinPixels", 200);
		// The default passed here is the current layout's title width, not a stored number, so it
		// follows any change to the default layout.
		mTitleMaxPixels = lReader.readInt("mTitleMaxPixels", lSerpPanel.getTitleField().getPixelWidth());

		mTitleMinCharacters = lReader.readInt("mTitleMinCharacters", 30);
		mTitleMaxCharacters = lReader.readInt("mTitleMaxCharacters", 60);

		mDescriptionMinPixels = lReader.readInt("mDescriptionMinPixels", 400);
		mDescriptionMaxPixels = lReader.readInt("mDescriptionMaxPixels", lSerpPanel.getDescriptionField().getPixelWidth());

		mDescriptionMinCharacters = lReader.readInt("mDescriptionMinCharacters", 70);
		mDescriptionMaxCharacters = lReader.readInt("mDescriptionMaxCharacters", 155);

		mHighExternalOutlinks = lReader.readInt("mHighExternalOutlinks", 10);
		mHighInternalOutlinks = lReader.readInt("mHighInternalOutlinks", 1000);
		mHighCrawlDepth = lReader.readInt("mHighCrawlDepth", 3);

		mUriMaxCharacters = lReader.readInt("mUriMaxCharacters", 115);
		mH1MaxCharacters = lReader.readInt("mH1MaxCharacters", 70);
		mH2MaxCharacters = lReader.readInt("mH2MaxCharacters", 70);

		mImageMaxSizeKiloBytes = lReader.readInt("mImageMaxSizeKiloBytes", 100);
		mImageAltTextMaxCharacters = lReader.readInt("mImageAltTextMaxCharacters", 100);

		mLowContentWordCount = lReader.readInt("mLowContentWordCount", 200);
		mValidDocumentMaxSizeMb = lReader.readInt("mValidDocumentMaxSizeMb", 2);
		// Resource size is read last with the same default of 2 as the document size.
		mValidResourceMaxSizeMb = lReader.readInt("mValidResourceMaxSizeMb", 2);
	}
}

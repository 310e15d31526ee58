/*
 * Holds the numeric thresholds that the crawler's length, size and count filters compare against.
 * It also provides defaults, a copy constructor, value equality and a custom Java deserialization
 * path. The no-argument constructor and readObject fill every field from the same static defaults.
 * The two exceptions are the maximum title and description widths, which both take from a freshly
 * built default SERP layout. Fields appear in JSON under names without the m prefix, but
 * readObject looks them up by their m-prefixed Java names. Adding a threshold therefore means
 * touching both constructors, equals, hashCode, toString and readObject together.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.serp.AbstractSerpPanel;
import seo.spider.serp.SerpLayouts;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;

@JsonClassDescription("Filter thresholds (the Preferences page): the numbers behind the length, size and count filters, such as a title over 60 characters or an image over 100 KB. Comparisons are strict, so a value equal to a threshold is not flagged, and no minimum is checked against its maximum. None of them limits what is crawled. Each is applied as a URL is crawled, so a change affects only URLs crawled afterwards; a loaded crawl brings back the thresholds it was crawled with.")
public class SpiderFilterWatermarkConfig implements Serializable
{
	/**
	 * Kept fixed so that streams written earlier still match this class; a different value makes
	 * Java serialization reject them with InvalidClassException before readObject is ever reached.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The class annotation carries its own literal copy of this text, because a non-final static
	 * is not a constant expression and cannot be named inside an annotation; the two copies must
	 * be edited together.
	 */
	private static String CLASS_DESCRIPTION = "Filter thresholds (the Preferences page): the numbers behind the length, size and count filters, such as a title over 60 characters or an image over 100 KB. Comparisons are strict, so a value equal to a threshold is not flagged, and no minimum is checked against its maximum. None of them limits what is crawled. Each is applied as a URL is crawled, so a change affects only URLs crawled afterwards; a loaded crawl brings back the thresholds it was crawled with.";

	private static int titleMinPixelsFloor = 0;
	private static int titleMinPixelsCeiling = 10000;
	private static int titleMinPixelsDefault = 200;

	/**
	 * The maximum title width has no static default; both the constructor and readObject take it
	 * from the title field's pixel limit in the default SERP layout.
	 */
	private static int titleMaxPixelsFloor = 0;
	private static int titleMaxPixelsCeiling = 10000;

	private static int titleMinCharactersCeiling = 10000;
	private static int titleMinCharactersDefault = 30;
	private static int titleMinCharactersFloor = 0;

	private static int titleMaxCharactersCeiling = 10000;
	private static int titleMaxCharactersDefault = 60;
	private static int titleMaxCharactersFloor = 0;

	private static int descMinPixelsCeiling = 10000;
	private static int descMinPixelsDefault = 400;
	private static int descMinPixelsFloor = 0;

	/**
	 * As with the title, the maximum description width has no static default and comes from the
	 * description field of the default SERP layout.
	 */
	private static int descMaxPixelsCeiling = 10000;
	private static int descMaxPixelsFloor = 0;

	private static int descMinCharactersCeiling = 10000;
	private static int descMinCharactersDefault = 70;
	private static int descMinCharactersFloor = 0;
	
	private static int descMaxCharactersCeiling = 10000;
	private static int descMaxCharactersDefault = 155;
	private static int descMaxCharactersFloor = 0;
	
	private static int highExternalOutlinksCeiling = 10000;
	private static int highExternalOutlinksDefault = 10;
	private static int highExternalOutlinksFloor = 0;
	
	private static int highInternalOutlinksFloor = 0;
	/**
	 * Internal outlinks allow a ceiling of 100000, ten times most others, because the default of
	 * 1000 already sits well above the external default of 10.
	 */
	private static int highInternalOutlinksCeiling = 100000;
	private static int highInternalOutlinksDefault = 1000;
	
	private static int highCrawlDepthFloor = 1;
	private static int highCrawlDepthCeiling = 100000; 
	private static int highCrawlDepthDefault = 3;
	
	private static int uriMaxCharactersFloor = 0;
	private static int uriMaxCharactersCeiling = 10000;
	private static int uriMaxCharactersDefault = 115;
	
	private static int h1MaxCharactersFloor = 0;
	private static int h1MaxCharactersCeiling = 10000;
	private static int h1MaxCharactersDefault = 70;
	
	private static int h2MaxCharactersFloor = 0;
	private static int h2MaxCharactersCeiling = 10000;
	private static int h2MaxCharactersDefault = 70;

	/**
	 * Worked example with the default 100 and 1 KB = 1024 bytes: the limit is 102,400 bytes, so an
	 * image of 102,401 bytes is flagged and one of exactly 102,400 is not.
	 */
	private static int imageMaxSizeKiloBytesFloor = 0;
	private static int imageMaxSizeKiloBytesCeiling = 10000;
	private static int imageMaxSizeKiloBytesDefault = 100;

	private static int imageAltTextMaxCharactersFloor = 0;
	private static int imageAltTextMaxCharactersCeiling = 10000;
	private static int imageAltTextMaxCharactersDefault = 100;

	private static int lowContentWordCountFloor = 0;
	private static int lowContentWordCountCeiling = 10000;
	private static int lowContentWordCountDefault = 200;

	/**
	 * Worked example with the default 2 and 1 MB = 1,000,000 bytes: an internal HTML page of
	 * 2,000,001 bytes is flagged, while one of exactly 2,000,000 bytes is not.
	 */
	private static int validDocumentMaxSizeMbFloor = 1;
	private static int validDocumentMaxSizeMbCeiling = 100;
	private static int validDocumentMaxSizeMbDefault = 2;

	private static int validResourceMaxSizeMbDefault = 2;

	private static final String PIXEL_WIDTH_DESCRIPTION = "Width in pixels as rendered in a Google desktop search result, not characters.";
	private static final String FOLLOWABLE_LINKS_DESCRIPTION = "Counts followable links only: nofollow, ugc and sponsored links are left out.";
	private static final String CRAWL_DEPTH_DESCRIPTION = "Clicks from the start URL, which is depth 0. Applied by crawl analysis (see crawlAnalysisConfig) rather than as each URL is crawled.";
	private static final String URI_LENGTH_DESCRIPTION = "Length of the whole URL, including scheme and host.";
	private static final String IMAGE_SIZE_DESCRIPTION = "1 KB = 1024 bytes. Covers internal and external images, and needs crawlConfig.extractPageSize.";
	private static final String LOW_WORD_COUNT_DESCRIPTION = "HTML pages with fewer words than this in their content area (see contentConfig) are flagged. Needs crawlConfig.extractWordCount.";
	private static final String VALID_DOCUMENT_SIZE_DESCRIPTION = "Internal HTML pages larger than this are flagged (1 MB = 1,000,000 bytes). Needs crawlConfig.extractPageSize. Downloading is limited by crawlConfig.maxPageSizeBytes instead.";
	private static final String VALID_RESOURCE_SIZE_DESCRIPTION = "As validDocumentMaxSizeMb, for internal CSS and JavaScript files.";

	/**
	 * The JSON name drops the m prefix, while readObject looks the value up under
	 * "mTitleMinPixels"; renaming the field or the key without the other loses the stored value on
	 * load.
	 */
	@JsonPropertyDescription(PIXEL_WIDTH_DESCRIPTION)
	@Min(0) @Max(10000)
	@JsonProperty("titleMinPixels")
	private int mTitleMinPixels;

	@JsonPropertyDescription(PIXEL_WIDTH_DESCRIPTION)
	@Min(0) @Max(10000)
	@JsonProperty("titleMaxPixels")
	private int mTitleMaxPixels;

	@Min(0) @Max(10000)
	@JsonProperty("titleMinCharacters")
	private int mTitleMinCharacters;

	@Min(0) @Max(10000)
	@JsonProperty("titleMaxCharacters")
	private int mTitleMaxCharacters;

	@JsonPropertyDescription(PIXEL_WIDTH_DESCRIPTION)
	@Min(0) @Max(10000)
	@JsonProperty("descriptionMinPixels")
	private int mDescriptionMinPixels;

	@JsonPropertyDescription(PIXEL_WIDTH_DESCRIPTION)
	@Min(0) @Max(10000)
	@JsonProperty("descriptionMaxPixels")
	private int mDescriptionMaxPixels;

	@Min(0) @Max(10000)
	@JsonProperty("descriptionMinCharacters")
	private int mDescriptionMinCharacters;

	@Min(0) @Max(10000)
	@JsonProperty("descriptionMaxCharacters")
	private int mDescriptionMaxCharacters;

	@JsonPropertyDescription(FOLLOWABLE_LINKS_DESCRIPTION)
	@Min(0) @Max(10000)
	@JsonProperty("highExternalOutlinks")
	private int mHighExternalOutlinks;

	@JsonPropertyDescription(FOLLOWABLE_LINKS_DESCRIPTION)
	@Min(0) @Max(100000)
	@JsonProperty("highInternalOutlinks")
	private int mHighInternalOutlinks;

	/**
	 * The lower bound is 1 here, unlike the 0 on most thresholds, so a depth threshold of 0 fails
	 * validation.
	 */
	@JsonPropertyDescription(CRAWL_DEPTH_DESCRIPTION)
	@Min(1) @Max(100000)
	@JsonProperty("highCrawlDepth")
	private int mHighCrawlDepth;

	@JsonPropertyDescription(URI_LENGTH_DESCRIPTION)
	@Min(0) @Max(10000)
	@JsonProperty("uriMaxCharacters")
	private int mUriMaxCharacters;

	@Min(0) @Max(10000)
	@JsonProperty("h1MaxCharacters")
	private int mH1MaxCharacters;

	@Min(0) @Max(10000)
	@JsonProperty("h2MaxCharacters")
	private int mH2MaxCharacters;

	@JsonPropertyDescription(IMAGE_SIZE_DESCRIPTION)
	@Min(0) @Max(10000)
	@JsonProperty("imageMaxSizeKiloBytes")
	private int mImageMaxSizeKiloBytes;

	@Min(0) @Max(10000)
	@JsonProperty("imageAltTextMaxCharacters")
	private int mImageAltTextMaxCharacters;

	@JsonPropertyDescription(LOW_WORD_COUNT_DESCRIPTION)
	@Min(0) @Max(10000)
	@JsonProperty("lowContentWordCount")
	private int mLowContentWordCount;

	/**
	 * Both size limits are bounded 1 to 100, so a zero limit, which would flag every non-empty
	 * page, fails validation.
	 */
	@JsonPropertyDescription(VALID_DOCUMENT_SIZE_DESCRIPTION)
	@Min(1) @Max(100)
	@JsonProperty("validDocumentMaxSizeMb")
	private int mValidDocumentMaxSizeMb;

	@JsonPropertyDescription(VALID_RESOURCE_SIZE_DESCRIPTION)
	@Min(1) @Max(100)
	@JsonProperty("validResourceMaxSizeMb")
	private int mValidResourceMaxSizeMb;

	/**
	 * Builds a new default SERP layout for each instance and reads the two maximum pixel widths
	 * from it. Those defaults therefore follow whatever that layout defines, while every other
	 * field takes its constant default.
	 */
	public SpiderFilterWatermarkConfig()
	{
		AbstractSerpPanel configDefaults = SerpLayouts.createDefaultLayout();

		mTitleMinPixels = titleMinPixelsDefault;
		// Reads the title field's pixel limit from the layout built above; the description maximum
		// below is read from the same layout.
		mTitleMaxPixels = configDefaults.getTitleField().getPixelLimit();
		mTitleMinCharacters = titleMinCharactersDefault;
		mTitleMaxCharacters = titleMaxCharactersDefault;

		mDescriptionMinPixels = descMinPixelsDefault;
		mDescriptionMaxPixels = configDefaults.getDescriptionField().getPixelLimit();
		mDescriptionMinCharacters = descMinCharactersDefault;
		mDescriptionMaxCharacters = descMaxCharactersDefault;
		
		mHighExternalOutlinks = highExternalOutlinksDefault;
		mHighInternalOutlinks = highInternalOutlinksDefault;
		mHighCrawlDepth = highCrawlDepthDefault;
		mUriMaxCharacters = uriMaxCharactersDefault;
		mH1MaxCharacters = h1MaxCharactersDefault;
		mH2MaxCharacters = h2MaxCharactersDefault;
		mImageMaxSizeKiloBytes = imageMaxSizeKiloBytesDefault;
		mImageAltTextMaxCharacters = imageAltTextMaxCharactersDefault;
		mLowContentWordCount = lowContentWordCountDefault;

		mValidDocumentMaxSizeMb = validDocumentMaxSizeMbDefault;
		mValidResourceMaxSizeMb = validResourceMaxSizeMbDefault;
	}

	/**
	 * Copies field by field. Since every field is an int, the copy shares nothing with pOther, and
	 * later setter calls on either object leave the other unchanged. No SERP layout is consulted,
	 * so pOther's pixel maxima carry over as they are. A null pOther throws NullPointerException
	 * on the first read.
	 */
	public SpiderFilterWatermarkConfig(SpiderFilterWatermarkConfig pOther)
	{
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
	 * The accessors are final so subclasses cannot alter how a threshold is read or stored; none
	 * of the setters checks ranges or the order of a minimum against its maximum.
	 */
	public final int getTitleMinPixels() { return mTitleMinPixels; }
	public final void setTitleMinPixels(int pMinPixel) { mTitleMinPixels = pMinPixel; }
	public final int getTitleMaxPixels() { return mTitleMaxPixels; }
	public final void setTitleMaxPixels(int pMaxPixel) { mTitleMaxPixels= pMaxPixel; }
	public final int getTitleMinCharacters() { return mTitleMinCharacters; }
	public final void setTitleMinCharacters(int pMinCharacter) { mTitleMinCharacters = pMinCharacter; }
	public final int getTitleMaxCharacters() { return mTitleMaxCharacters; }
	public final void setTitleMaxCharacters(int pMaxCharacter) { mTitleMaxCharacters = pMaxCharacter; }

	public final int getDescriptionMinPixels() { return mDescriptionMinPixels; }
	public final void setDescriptionMinPixels(int pMinPixel) { mDescriptionMinPixels = pMinPixel; }
	public final int getDescriptionMaxPixels() { return mDescriptionMaxPixels; }
	public final void setDescriptionMaxPixels(int pMaxPixel) { mDescriptionMaxPixels = pMaxPixel; }
	public final int getDescriptionMinCharacters() { return mDescriptionMinCharacters; }
	public final void setDescriptionMinCharacters(int pMinCharacter) { mDescriptionMinCharacters = pMinCharacter; }
	public final int getDescriptionMaxCharacters() { return mDescriptionMaxCharacters; }
	public final void setDescriptionMaxCharacters(int pMaxCharacter) { mDescriptionMaxCharacters = pMaxCharacter; }
	
	public final int getHighExternalOutlinks() { return mHighExternalOutlinks; }
	public final void setHighExternalOutlinks(int pHighExternalOutLinks) { mHighExternalOutlinks = pHighExternalOutLinks; }
	public final int getHighInternalOutlinks() { return mHighInternalOutlinks; }
	public final void setHighInternalOutlinks(int pHighInternalOutlinks) { mHighInternalOutlinks = pHighInternalOutlinks; }
	public final int getHighCrawlDepth() { return mHighCrawlDepth; }
	public final void setHighCrawlDepth(int pHighCrawlDepth) { mHighCrawlDepth = pHighCrawlDepth; }
	public final int getUriMaxCharacters() { return mUriMaxCharacters; }
	public final void setUriMaxCharacters(int pUriMaxCharacters) { mUriMaxCharacters = pUriMaxCharacters; }
	public final int getH1MaxCharacters() { return mH1MaxCharacters; }
	public final void setH1MaxCharacters(int pH1MaxCharacters) { mH1MaxCharacters = pH1MaxCharacters; }
	public final int getH2MaxCharacters() { return mH2MaxCharacters; }
	public final void setH2MaxCharacters(int pH2MaxCharacters) { mH2MaxCharacters = pH2MaxCharacters; }

	public final int getImageMaxSizeKiloBytes() { return mImageMaxSizeKiloBytes; }
	public final void setImageMaxSizeKiloBytes(int pImageMaxSizeKiloBytes) { mImageMaxSizeKiloBytes = pImageMaxSizeKiloBytes; }
	public final int getImageAltTextMaxCharacters() { return mImageAltTextMaxCharacters; }
	public final void setImageAltTextMaxCharacters(int pImageAltTextMaxCharacters) { mImageAltTextMaxCharacters = pImageAltTextMaxCharacters; }
	public final int getLowContentWordCount() { return mLowContentWordCount; }
	public final void setLowContentWordCount(int pLowContentWordCount) { mLowContentWordCount = pLowContentWordCount; }

	public final int getValidDocumentMaxSizeMb() { return mValidDocumentMaxSizeMb; }
	public final void setValidDocumentMaxSizeMb(int pValidDocumentMaxSizeMb) { mValidDocumentMaxSizeMb = pValidDocumentMaxSizeMb; }
	public final int getValidResourceMaxSizeMb() { return mValidResourceMaxSizeMb; }
	public final void setValidResourceMaxSizeMb(int pValidResourceMaxSizeMb) { mValidResourceMaxSizeMb = pValidResourceMaxSizeMb; }

	/**
	 * Value equality over every threshold, consistent with hashCode below, so configs can be
	 * compared, for example to tell whether settings changed.
	 */
	@Override
	public boolean equals(Object pOther)
	{
		if(this == pOther)
			return true;
		// Compares exact classes rather than using instanceof, so a subclass instance never equals
		// a plain one and equals stays symmetric in both directions.
		if(pOther == null || getClass() != pOther.getClass())
			return false;
		SpiderFilterWatermarkConfig other = (SpiderFilterWatermarkConfig)pOther;
		// Compares all 19 fields that the copy constructor copies, so new
		// SpiderFilterWatermarkConfig(x).equals(x) holds; a field left out here would let configs
		// differing only in that field compare equal.
		return new EqualsBuilder()
				   .append(mTitleMinPixels, other.mTitleMinPixels)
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
				   .append(mValidDocumentMaxSizeMb, other.mValidDocumentMaxSizeMb)
				   .append(mValidResourceMaxSizeMb, other.mValidResourceMaxSizeMb)
				   .isEquals();
	}

	@Override
	public int hashCode()
	{
		// HashCodeBuilder requires an odd seed and an odd multiplier, which 17 and 37 are. It
		// appends the same 19 fields as equals, so equal configs always produce equal hashes. A
		// field added to equals but not here, or the reverse, breaks that link for hash-based
		// collections.
		return new HashCodeBuilder(17, 37)
                .append(mTitleMinPixels)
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
                .append(mValidDocumentMaxSizeMb)
                .append(mValidResourceMaxSizeMb)
                .toHashCode();
	}

	@Override
	public String toString() 
	{
		// Uses the platform line separator, so each field prints on its own line; a default
		// instance shows, for example, "mTitleMaxCharacters=60" as one line.
		String eol = System.getProperty("line.separator");
        // Labels use the Java field names with the m prefix, the same keys readObject uses, not
        // the JSON property names.
        return "SpiderFilterWatermarkConfig ["
				+ eol + "mTitleMinPixels=" + mTitleMinPixels
				+ eol + "mTitleMaxPixels=" + mTitleMaxPixels
				+ eol + "mTitleMinCharacters=" + mTitleMinCharacters
				+ eol + "mTitleMaxCharacters=" + mTitleMaxCharacters
				+ eol + "mDescriptionMinPixels=" + mDescriptionMinPixels
				+ eol + "mDescriptionMaxPixels=" + mDescriptionMaxPixels
				+ eol + "mDescriptionMinCharacters=" + mDescriptionMinCharacters
				+ eol + "mDescriptionMaxCharacters=" + mDescriptionMaxCharacters
				+ eol + "mHighExternalOutlinks=" + mHighExternalOutlinks
				+ eol + "mHighInternalOutlinks=" + mHighInternalOutlinks
				+ eol + "mHighCrawlDepth=" + mHighCrawlDepth
				+ eol + "mUriMaxCharacters=" + mUriMaxCharacters
				+ eol + "mH1MaxCharacters=" + mH1MaxCharacters
				+ eol + "mH2MaxCharacters=" + mH2MaxCharacters
				+ eol + "mImageMaxSizeKiloBytes=" + mImageMaxSizeKiloBytes
				+ eol + "mImageAltTextMaxCharacters=" + mImageAltTextMaxCharacters
				+ eol + "mLowContentWordCount=" + mLowContentWordCount
				+ eol + "mValidDocumentMaxSizeMb=" + mValidDocumentMaxSizeMb
				+ eol + "mValidResourceMaxSizeMb=" + mValidResourceMaxSizeMb
				+ "]";
    }

	/**
	 * Java serialization calls this private method in place of its default field reading. For a
	 * Serializable class whose superclass is Object, deserialization runs neither constructor of
	 * this class. So the defaults assigned in the constructors only reach a loaded object if this
	 * method applies them itself, field by field.
	 */
	private void readObject(ObjectInputStream pStream)
	{
		// Default value for each field if unset in save file; pixel limits come from the SERP settings.
		// Matches constructor defaults.
		AbstractSerpPanel configDefaults = SerpLayouts.createDefaultLayout();

		// The reader is built over the stream, and each lookup below names a field by its Java
		// name, the name serialization writes, not the JSON property name.
		ObjectFieldReader lReader = new ObjectFieldReader(pStream);

		// Worked example: a stream with no mTitleMinPixels entry yields 200, while fields that are
		// present keep their stored values.
		mTitleMinPixels = lReader.getInt("mTitleMinPixels", titleMinPixelsDefault);
		// A new default layout is built on each load, so a missing maximum title width takes the
		// layout's current pixel limit rather than a value fixed in this class.
		mTitleMaxPixels = lReader.getInt("mTitleMaxPixels", configDefaults.getTitleField().getPixelLimit());
		mTitleMinCharacters = lReader.getInt("mTitleMinCharacters", titleMinCharactersDefault);
		mTitleMaxCharacters = lReader.getInt("mTitleMaxCharacters", titleMaxCharactersDefault);

		mDescriptionMinPixels = lReader.getInt("mDescriptionMinPixels", descMinPixelsDefault);
		mDescriptionMaxPixels = lReader.getInt("mDescriptionMaxPixels", configDefaults.getDescriptionField().getPixelLimit());
		mDescriptionMinCharacters = lReader.getInt("mDescriptionMinCharacters", descMinCharactersDefault);
		mDescriptionMaxCharacters = lReader.getInt("mDescriptionMaxCharacters", descMaxCharactersDefault);
		
		mHighExternalOutlinks = lReader.getInt("mHighExternalOutlinks", highExternalOutlinksDefault);
		mHighInternalOutlinks = lReader.getInt("mHighInternalOutlinks", highInternalOutlinksDefault);
		// A stream lacking mHighCrawlDepth yields 3, the same default the no-argument constructor
		// assigns.
		mHighCrawlDepth = lReader.getInt("mHighCrawlDepth", highCrawlDepthDefault);
		mUriMaxCharacters = lReader.getInt("mUriMaxCharacters", uriMaxCharactersDefault);
		mH1MaxCharacters = lReader.getInt("mH1MaxCharacters", h1MaxCharactersDefault);
		mH2MaxCharacters = lReader.getInt("mH2MaxCharacters", h2MaxCharactersDefault);
		mImageMaxSizeKiloBytes = lReader.getInt("mImageMaxSizeKiloBytes", imageMaxSizeKiloBytesDefault);
		mImageAltTextMaxCharacters = lReader.getInt("mImageAltTextMaxCharacters", imageAltTextMaxCharactersDefault);
		// A stream lacking mLowContentWordCount yields 200, so pages with fewer than 200 words in
		// their content area are then flagged.
		mLowContentWordCount = lReader.getInt("mLowContentWordCount", lowContentWordCountDefault);

		mValidDocumentMaxSizeMb = lReader.getInt("mValidDocumentMaxSizeMb", validDocumentMaxSizeMbDefault);
		// Worked example: a stream with no mValidResourceMaxSizeMb entry yields 2, the same figure
		// as the document default, so both size limits start equal until one is changed.
		mValidResourceMaxSizeMb = lReader.getInt("mValidResourceMaxSizeMb", validResourceMaxSizeMbDefault);
	}
}

package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the spider configuration related to structured data.
 * 
 */
public class SpiderStructuredDataConfig implements Serializable
{
  /** serialVersionUID. */
  private static final long serialVersionUID = 1L;
  
  /** mExtractJsonLd. Controls the collection of json-ld structured data. */
  private boolean mExtractJsonLd = false;

  /** microdata. Controls the collection of microdata structured data. */
  private boolean mExtractMicrodata = false;
  
  /** rdfa. Controls the collection of rdfa structured data. */
  private boolean mExtractRdfa = false;
  
  /** mCaseSensitiveValidation. Controls case sensitive validation. */
  private boolean mCaseSensitiveValidation = false;
  
  /** mGoogleValidation. Controls Google validation rules. */
  private boolean mGoogleValidation = false;
  
  /** mSchemaDotOrgValidation. Controls Schema.org validation rules. */
  private boolean mSchemaDotOrgValidation = false;
  
  /**
   * Constructor.
   */
  public SpiderStructuredDataConfig()
  {
  }
  
  /**
   * Copy constructor.
   * 
   * @param other The instance to copy from.
   */
  public SpiderStructuredDataConfig(SpiderStructuredDataConfig other)
  {
    super();
    
    // Each field is a primitive boolean, so a field-by-field copy fully detaches the new instance
    // from the source.
    mExtractJsonLd = other.mExtractJsonLd;
    mExtractMicrodata = other.mExtractMicrodata;
    mExtractRdfa = other.mExtractRdfa;
    mCaseSensitiveValidation = other.mCaseSensitiveValidation;
    mGoogleValidation = other.mGoogleValidation;
    mSchemaDotOrgValidation = other.mSchemaDotOrgValidation;
  }
  
  /**
   * Sets the Json-Ld structured data option.
   * 
   * @param extractJsonLd boolean
   */
  public final void setExtractJsonLd(boolean extractJsonLd) {
    mExtractJsonLd = extractJsonLd;
  }
  
  /**
   * Returns the Json-Ld structured data option.
   * 
   * @return boolean
   */
  public final boolean isExtractJsonLd()
  {
    return mExtractJsonLd;
  }
  
  /**
   * Sets the microdata structured data option.
   * 
   * @param extractMicrodata boolean
   */
  public final void setExtractMicrodata(boolean extractMicrodata) {
    mExtractMicrodata = extractMicrodata;
  }
  
  /**
   * Returns the microdata structured data option.
   * 
   * @return boolean
   */
  public final boolean isExtractMicrodata()
  {
    return mExtractMicrodata;
  }
  
  /**
   * Sets the rdfa structured data option.
   * 
   * @param extractRdfa boolean
   */
  public final void setExtractRdfa(boolean extractRdfa) {
    mExtractRdfa = extractRdfa;
  }
  
  /**
   * Returns the rdfa structured data option.
   * 
   * @return boolean
   */
  public final boolean isExtractRdfa()
  {
    return mExtractRdfa;
  }
  
  /**
   * Sets the case sensitive validation option.
   * 
   * @param caseSensitiveValidation boolean
   */
  public void setCaseSensitiveValidation(boolean caseSensitiveValidation) {
    this.mCaseSensitiveValidation = caseSensitiveValidation;
  }
  
  /**
   * Returns the case sensitive validation option.
   * 
   * @return boolean
   */
  public final boolean isCaseSensitiveValidation()
  {
    return mCaseSensitiveValidation;
  }
  
  /**
   * Sets the Google validation option.
   * 
   * @param googleValidation boolean
   */
  public void setGoogleValidation(boolean googleValidation) {
    this.mGoogleValidation = googleValidation;
  }
  
  /**
   * Returns the Google validation option.
   * 
   * @return boolean
   */
  public final boolean isGoogleValidation()
  {
    return mGoogleValidation;
  }
  
  /**
   * Sets the Schema.org validation option.
   * 
   * @param schemaDotOrgValidation boolean
   */
  public void setSchemaDotOrgValidation(boolean schemaDotOrgValidation) {
    this.mSchemaDotOrgValidation = schemaDotOrgValidation;
  }
  
  /**
   * Returns the Schema.org validation option.
   * 
   * @return boolean
   */
  public final boolean isSchemaDotOrgValidation()
  {
    return mSchemaDotOrgValidation;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    // Uses the exact runtime class rather than instanceof, so a subclass instance never equals a
    // base instance. This keeps equals symmetric.
    if (obj == null || getClass() != obj.getClass())
    {
      return false;
    }
    SpiderStructuredDataConfig other = (SpiderStructuredDataConfig) obj;
    
    // @formatter:off
    return new EqualsBuilder().
        append(mExtractJsonLd, other.mExtractJsonLd).
        append(mExtractMicrodata, other.mExtractMicrodata).
        append(mExtractRdfa, other.mExtractRdfa).
        append(mCaseSensitiveValidation, other.mCaseSensitiveValidation).
        append(mGoogleValidation, other.mGoogleValidation).
        append(mSchemaDotOrgValidation, other.mSchemaDotOrgValidation).
        isEquals();
    // @formatter:on
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode()
  {
    // @formatter:off
    return new HashCodeBuilder(17, 37).
        append(mExtractJsonLd).
        append(mExtractMicrodata).
        append(mExtractRdfa).
        append(mCaseSensitiveValidation).
        append(mGoogleValidation).
        append(mSchemaDotOrgValidation).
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
    return new uk.co.mivotor.utils.R.id406866189("SpiderStructuredDataConfig", this).
        id1986286646("mExtractJsonLd", mExtractJsonLd).
        id1986286646("mExtractMicrodata", mExtractMicrodata).
        id1986286646("mExtractRdfa", mExtractRdfa).
        id1986286646("mCaseSensitiveValidation", mCaseSensitiveValidation).
        id1986286646("mGoogleValidation", mGoogleValidation).
        id1986286646("mSchemaDotOrgValidation", mSchemaDotOrgValidation).
        toString();
    // @formatter:on
  }
  
  /**
   * readObject
   * 
   * Custom method which reads each field, defaulting to false when it is missing
   * 
   * @param in The input stream
   * 
   * @throws IOException IOException
   * @throws ClassNotFoundException ClassNotFoundException
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    // Reads fields by name, not by position, so a stream written before a field existed still
    // loads. Any field missing from the stream falls back to false, the same as the field
    // initialisers.
    ObjectInputStream.GetField getField = in.readFields();
    
    mExtractJsonLd = getField.get("mExtractJsonLd", false);
    mExtractMicrodata = getField.get("mExtractMicrodata", false);
    mExtractRdfa = getField.get("mExtractRdfa", false);
    mCaseSensitiveValidation = getField.get("mCaseSensitiveValidation", false);
    mGoogleValidation = getField.get("mGoogleValidation", false);
    mSchemaDotOrgValidation = getField.get("mSchemaDotOrgValidation", false);
  }
}

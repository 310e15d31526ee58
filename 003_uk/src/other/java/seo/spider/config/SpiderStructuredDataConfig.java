package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.ToStringBuilders.StyledToStringBuilder;

/**
 * Holds six independent flags: three choose which structured data formats are extracted and three
 * choose how it is validated. Every flag starts false, so a new instance extracts and validates
 * nothing until it is configured.
 */
public class SpiderStructuredDataConfig implements Serializable
{	
	/**
	 * Serial number
	 */
	private static final long serialVersionUID = 1L;


	/** Whether the structured data validation is case sensitive */
	private boolean mCaseSensitiveValidation;
	
	/** Whether we should validate the structured data using per google validation rules */
	private boolean mGoogleValidation;
	
	/** Whether we should validate the structured data using per schema.org's validation rules */
	private boolean mSchemaDotOrgValidation;

	/** Whether we should extract JSON-LD structured data */
	private boolean mExtractJsonLd;
	
	/** Whether we should extract microdata structured data */
	private boolean mExtractMicrodata;
	
	/** Whether we should extract RDFa structured data */
	private boolean mExtractRdfa;
	
	
	/**
	 * Default constructor.
	 * 
	 */	
	public SpiderStructuredDataConfig()
	{
		mExtractJsonLd				= false;
		mExtractMicrodata			= false;
		mExtractRdfa				= false;

		mCaseSensitiveValidation	= false;
		mGoogleValidation			= false;
		mSchemaDotOrgValidation		= false;
	}

	/**
	 * Copy constructor.
	 * 
	 * @param pConfig 	To copy from.
	 */
	public SpiderStructuredDataConfig(SpiderStructuredDataConfig pConfig)
	{
		// Copies all six flags field by field. A flag added to the class must be added here, in
		// equals, hashCode, toString and readObject, or copies and round trips will quietly drop
		// it.
		mExtractJsonLd				= pConfig.mExtractJsonLd;
		mExtractMicrodata			= pConfig.mExtractMicrodata;
		mExtractRdfa				= pConfig.mExtractRdfa;

		mCaseSensitiveValidation	= pConfig.mCaseSensitiveValidation;
		mGoogleValidation			= pConfig.mGoogleValidation;
		mSchemaDotOrgValidation		= pConfig.mSchemaDotOrgValidation;
	}
	
	
	/**
	 * Determines whether we should extract JSON-LD structured data. 
	 * 
	 * @param pExtract	Whether to extract the data.
	 */
	public final void setExtractJsonLd(boolean pExtract)
	{
		mExtractJsonLd = pExtract;
	}
	
	/**
	 * @return Whether we should extract JSON-LD structured data? 
	 */
	public final boolean getExtractJsonLd()
	{
		return mExtractJsonLd;
	}

	
	/**
	 * Determines whether we should extract microdata structured data. 
	 * 
	 * @param pExtract	Whether to extract the data.
	 */
	public final void setExtractMicrodata(boolean pExtract)
	{
		mExtractMicrodata = pExtract;
	}
	
	/**
	 * @return Whether we should extract microdata structured data? 
	 */
	public final boolean getExtractMicrodata()
	{
		return mExtractMicrodata;
	}
	
	
	/**
	 * Determines whether we should extract RDFa structured data. 
	 * 
	 * @param pExtract	Whether to extract the data.
	 */
	public final void setExtractRdfa(boolean pExtract)
	{
		mExtractRdfa = pExtract;
	}
	
	/**
	 * @return Whether we should extract RDFa structured data? 
	 */
	public final boolean getExtractRdfa()
	{
		return mExtractRdfa;
	}

	
	
	
	/**
	 * Determines whether we should enable case sensitive validation. 
	 * 
	 * @param pValidate	Whether to validate the data.
	 */
	public void setCaseSensitiveValidation(boolean pValidate)
	{
		mCaseSensitiveValidation = pValidate;
	}
	
	/**
	 * @return Whether the validation is case sensitive? 
	 */
	public final boolean getCaseSensitiveValidation()
	{
		return mCaseSensitiveValidation;
	}

	
	
	/**
	 * Determines whether we should enable Google validation. 
	 * 
	 * @param pValidate	Whether to validate the data.
	 */
	public void setGoogleValidation(boolean pValidate)
	{
		mGoogleValidation = pValidate;
	}
	
	/**
	 * @return Whether we should validate the schema data against Google's rules? 
	 */
	public final boolean getGoogleValidation()
	{
		return mGoogleValidation;
	}

	
	
	/**
	 * Determines whether we should enable schema.org validation. 
	 * 
	 * @param pValidate	Whether to validate the data.
	 */
	public void setSchemaDotOrgValidation(boolean pValidate)
	{
		mSchemaDotOrgValidation = pValidate;
	}
	
	/**
	 * @return Whether we should validate the schema data against schema.org? 
	 */
	public final boolean getSchemaDotOrgValidation()
	{
		return mSchemaDotOrgValidation;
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

		SpiderStructuredDataConfig other = (SpiderStructuredDataConfig)pObj;
		
		// Compares every flag, so two configs are equal only when all three extraction and all
		// three validation settings match.
		return new EqualsBuilder()
			.append(mExtractJsonLd, other.mExtractJsonLd)
			.append(mExtractMicrodata, other.mExtractMicrodata)
			.append(mExtractRdfa, other.mExtractRdfa)
			
			.append(mCaseSensitiveValidation, other.mCaseSensitiveValidation)
			.append(mGoogleValidation, other.mGoogleValidation)
			.append(mSchemaDotOrgValidation, other.mSchemaDotOrgValidation)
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
		// Must hash the same fields that equals compares, so that equal configs produce equal hash
		// codes.
		return new HashCodeBuilder(17, 37)
			.append(mExtractJsonLd)
			.append(mExtractMicrodata)
			.append(mExtractRdfa)

			.append(mCaseSensitiveValidation)
			.append(mGoogleValidation)
			.append(mSchemaDotOrgValidation)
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
			new StyledToStringBuilder("SpiderStructuredDataConfig", this)
				.appendBoolean("mExtractJsonLd", mExtractJsonLd)
				.appendBoolean("mExtractMicrodata", mExtractMicrodata)
				.appendBoolean("mExtractRdfa", mExtractRdfa)
				
				.appendBoolean("mCaseSensitiveValidation", mCaseSensitiveValidation)
				.appendBoolean("mGoogleValidation", mGoogleValidation)
				.appendBoolean("mSchemaDotOrgValidation", mSchemaDotOrgValidation)
				.toString();
	}

	
	
	//// Migration code
	
	/**
	 * Performs custom deserialisation.
	 * Missing fields default to false.
	 * 
	 * @param pStream
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(
		java.io.ObjectInputStream pStream) 
			throws IOException, ClassNotFoundException
	{
		// Reads fields by name rather than by position, so a stream written before a flag existed
		// still loads, and any absent flag comes back false.
		ObjectInputStream.GetField fields = pStream.readFields();
		
		mExtractJsonLd				=  fields.get("mExtractJsonLd", false);
		mExtractMicrodata			=  fields.get("mExtractMicrodata", false);
		mExtractRdfa				=  fields.get("mExtractRdfa", false);
		
		// The defaults given here must match the default constructor; otherwise a loaded config
		// would differ from a freshly built one for fields the stream does not hold.
		mCaseSensitiveValidation	=  fields.get("mCaseSensitiveValidation", false);
		mGoogleValidation			=  fields.get("mGoogleValidation", false);
		mSchemaDotOrgValidation		=  fields.get("mSchemaDotOrgValidation", false);
	}	
}

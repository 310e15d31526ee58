package seo.spider.config;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Describes how URLs are rewritten before crawling: percent-encoding mode, lowercasing, regex
 * rules and query parameter removal. It is serializable, so renaming fields breaks reading of
 * stored configs.
 */
public class SpiderURLReWritingConfig implements Serializable
{	
	
	// Serialization fields 

	/**
	 * Serial number
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Strategy for encoding percent-encoding characters in the URL.
	 */	
	private PercentEncodingMode mPercentEncodingMode;
	
	
	/** Whether URLs should be converted to lowercase */
	private boolean mConvertToLowercase;
	
	/** Regex rules to apply */
	private List<SpiderURLRegexRule> mRegexRules;
	
	/** Query parameters to be removed */
	private List<String> mRemoveeParameters;

	/** Whether all query parameters should be removed */
	private boolean mRemoveAllParameters;

	
	
	
	/**
	 * Runs the default field read and then fills in the encoding mode. Older streams that lack the
	 * field would otherwise leave it null, which isConfigured and equals would then have to cope
	 * with.
	 */
	private void readObject(
			java.io.ObjectInputStream pStream) 
			throws IOException, ClassNotFoundException
		{
			pStream.defaultReadObject();
			
			// Enforce a default
			if(mPercentEncodingMode == null)
				mPercentEncodingMode = PercentEncodingMode.UPPER;
		}
	

	/**
	 * Default constructor.
	 * 
	 */	
	public SpiderURLReWritingConfig()
	{
		// UPPER is the default mode in both this constructor and readObject. Because isConfigured
		// counts any mode other than NONE, a new instance already reports itself as configured.
		mPercentEncodingMode 	= PercentEncodingMode.UPPER;
		mConvertToLowercase		= 	false;

		mRegexRules				= new LinkedList<SpiderURLRegexRule>();
		mRemoveeParameters		= new LinkedList<>();
		mRemoveAllParameters	= false;
	}	
		
	/**
	 * Copy constructor.
	 * 
	 * @param pConfig 	To copy from.
	 */
	public SpiderURLReWritingConfig(SpiderURLReWritingConfig pConfig)
	{
		mConvertToLowercase		= 	pConfig.mConvertToLowercase;
		mPercentEncodingMode	=	pConfig.mPercentEncodingMode;
		
		mRegexRules				= new LinkedList<SpiderURLRegexRule>();
		// Each rule is copied into a new object, so editing a rule in the copy leaves the source
		// unchanged. The parameter list holds immutable strings, so a shallow list copy is enough.
		pConfig.mRegexRules.forEach(r -> mRegexRules.add(new SpiderURLRegexRule(r)));
		
		mRemoveeParameters = new LinkedList<>(pConfig.mRemoveeParameters);
		mRemoveAllParameters	= 	pConfig.mRemoveAllParameters;
	}
	
	
	/**
	 *  Configures whether all URLs should be converted to lowercase
	 * prior to crawling.
	 * 
	 * @param pConvertURLsToLowercase Whether URLs should be converted to 
	 * 				lowercase in addition to being percent encoded.
	 */
	public final void setConvertToLowercase(boolean pConvertURLsToLowercase)
	{
		mConvertToLowercase = pConvertURLsToLowercase;
	}
	
	/**
	 * @return Whether all URLs should be converted to lowercase.
	 */
	public final boolean getConvertToLowercase()
	{
		return mConvertToLowercase;
	}
	
	
	/**
	 * @return The regex rewrite rules.
	 */
	public final List<SpiderURLRegexRule> getRegexRules()
	{
		// Returns the live list, so callers can add or remove rules directly. This is unlike
		// getRemoveParameters, which returns a read-only view.
		return mRegexRules;
	}
	
	
	/**
	 * Configures the query parameters to be removed.
	 * 
	 * @param pParameters The query parameters to be removed.
	 */
	public final void setRemoveParameters(List<String> pParameters)
	{
		// Replaces the whole list, not appends to it. Each entry is trimmed, so " utm_source " is
		// stored as "utm_source". A null list or a null entry throws before or during the copy,
		// and entries already cleared stay cleared.
		mRemoveeParameters.clear();
		pParameters.forEach(s -> mRemoveeParameters.add(s.trim()));
	}
	
	/**
	 * Configures the strategy for percent-encoding characters in the URL
	 * 
	 * @param pPercentEncodingMode	The strategy for percent-encoding characters
	 */
	public void setPercentEncodingMode(PercentEncodingMode pPercentEncodingMode)
	{
		mPercentEncodingMode = pPercentEncodingMode;
	}
	
	/**
	 * @return The strategy to use for percent-encoding characters
	 */
	public final PercentEncodingMode getPercentEncodingMode()
	{
		return mPercentEncodingMode;
	}

	/**
	 * @return The query parameters to be removed.
	 */
	public final List<String> getRemoveParameters()
	{
		// This is a read-only view, not a snapshot. Later calls to setRemoveParameters will show
		// up through a view taken earlier.
		return Collections.unmodifiableList(mRemoveeParameters);
	}


	/**
	 * Configures whether all parameters should be removed from the URL.
	 * 
	 * @param pRemove Whether all parameters should be removed from the URL.
	 */
	public final void setRemoveAllParameters(boolean pRemove)
	{
		mRemoveAllParameters = pRemove;
	}
	
	/**
	 * @return Whether all parameters should be removed from the URL.
	 */
	public final boolean getRemoveAllParameters()
	{
		return mRemoveAllParameters;
	}
	
	
	
	/**
	 * @return Whether this instance has been configured to modify the URL
	 * in any way.
	 */
	public final boolean isConfigured()
	{
		// True when any option would change a URL. An empty rule list, an empty parameter list,
		// both booleans false and mode NONE are all needed for false.
		return (	mConvertToLowercase
			||	!mRegexRules.isEmpty()
			||	!mRemoveeParameters.isEmpty()
			||	mRemoveAllParameters
			||  (mPercentEncodingMode != PercentEncodingMode.NONE));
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

		SpiderURLReWritingConfig other = (SpiderURLReWritingConfig)pObj;
		
		return new EqualsBuilder()
		.append(mConvertToLowercase, other.mConvertToLowercase)
		.append(mRemoveAllParameters, other.mRemoveAllParameters)
		.append(mRegexRules, other.mRegexRules)
		.append(mRemoveeParameters, other.mRemoveeParameters)
		.append(mPercentEncodingMode, other.mPercentEncodingMode)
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
			.append(mConvertToLowercase)
			.append(mRegexRules)
			.append(mRemoveeParameters)
			.append(mRemoveAllParameters)
			.append(mPercentEncodingMode)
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
		// Puts each rule and each parameter on its own line, using the platform line separator.
		String eol = System.getProperty("line.separator");

		StringBuilder b = new StringBuilder();
		
		
		b.append("SpiderURLReWritingConfig [");
		
		b.append(eol);
		b.append("mConvertToLowercase=");
		b.append(mConvertToLowercase);
		
		b.append(eol);		
		b.append("mPercentEncodingMode=");
		b.append(mPercentEncodingMode);

		b.append(eol);		
		b.append("mRegexRules=");
		for(SpiderURLRegexRule r : mRegexRules)
		{
			b.append(eol);
			b.append(r);
		}
		
		b.append(eol);		
		b.append("mRemoveParameters=");
		for(String p : mRemoveeParameters)
		{
			b.append(eol);
			b.append(p);
		}
		
		b.append(eol);		
		b.append("mRemoveAllParameters=");
		b.append(mRemoveAllParameters);
		b.append("]");
		
		return b.toString();
	}

}

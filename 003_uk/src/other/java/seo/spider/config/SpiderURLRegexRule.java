package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Holds a regex and its replacement string, together with a record of whether the regex compiles.
 * The compiled Pattern is transient and is rebuilt whenever the rule is read back from a stream.
 */
public class SpiderURLRegexRule implements Serializable
{	
	
	// Serialization fields 

	/**
	 * Serial number
	 */
	private static final long serialVersionUID = 1L;

	/** Regex */
	private String mRegex;
	
	/** Replacement */
	private String mReplace;	
	
	/** Whether the rule is valid */
	private boolean mIsValid;	
	
	/** Reason the rule is invalid, empty otherwise */
	private String mInvalidReason;
	
	/** Compiled regex pattern */
	private transient Pattern pattern;
	
	/**
	 * Deserialisation method.
	 * @param pStream The stream to read from.
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream pStream)
			throws IOException, ClassNotFoundException
	{
		// The compiled pattern is not serialized, so it must be recompiled after the fields are
		// read. This also refreshes the valid flag and the invalid reason from the stored regex.
		pStream.defaultReadObject();

		updatePattern();
	}
	
	/**
	 * Default constructor.
	 * 
	 */	
	public SpiderURLRegexRule()
	{
		this("", "");
	}

	/**
	 * Creates URL regex replace rule
	 * 
	 * @param pRegex 	The URL regex for replacement 
	 * @param pReplace 	The regex replacements
	 */		
	public SpiderURLRegexRule(String pRegex, String pReplace)
	{
		// An empty regex "" compiles, so the default constructor produces a valid rule that
		// matches the empty string.
		mRegex 		= pRegex;
		mReplace 	= pReplace;
		
		updatePattern();
		// updatePattern has already called validate, so this second call only repeats the same
		// result.
		validate();
	}
	
	/**
	 * Copy constructor.
	 * 
	 * @param pRule 	To copy from.
	 */
	public SpiderURLRegexRule(SpiderURLRegexRule pRule)
	{
		mRegex 					= pRule.mRegex;
		mReplace 				= pRule.mReplace;
		
		mIsValid 				= pRule.mIsValid;
		mInvalidReason 			= pRule.mInvalidReason;
		
		// Copies the valid flag and the reason, then re-derives them with updatePattern, so the
		// copied values are overwritten by a fresh check of the regex.
		updatePattern();
	}
	
	
	/**
	 * @return The regex pattern
	 */
	public final String getRegex()
	{
		return mRegex;
	}
	
	/**
	 * Configures the regex pattern.
	 * 
	 * @param pRegex The regex.
	 */
	public final void setRegex(String pRegex)
	{
		mRegex = pRegex;
		
		updatePattern();
	}
	
	
	/**
	 * @return The regex replacement
	 */
	public final String getReplace()
	{
		return mReplace;
	}
	
	/**
	 * Configures the regex replacement.
	 * 
	 * @param pReplace The replacement.
	 */
	public final void setReplace(String pReplace)
	{
		mReplace = pReplace;
		
		// A change to the replacement alone still recompiles the regex, because the pattern is
		// only built while both strings are non-null.
		updatePattern();
	}
	
	
	/**
	 * @return Whether the rule is valid.
	 */
	public final boolean isValid()
	{
		return mIsValid;
	}
	
	/**
	 * @return The invalid reason
	 */
	public final String getInvalidReason()
	{
		return mInvalidReason;
	}
	
	
	/**
	 * @return The pattern.
	 */
	public final Pattern getPattern()
	{
		// Can be null if no valid regex has ever been set. If the regex later becomes invalid,
		// this keeps returning the previous compiled pattern.
		return pattern;
	}
	
	
	/**
	 * Validates the rule.
	 */
	private void validate()
	{		
		mIsValid 		= false;
		
		try
		{										
			// Compiled only to test the syntax; the result is thrown away. A null regex throws
			// NullPointerException, which this catch does not handle.
			Pattern.compile(mRegex);
    		
            mIsValid	  	= true;
    		mInvalidReason	="";    		
		}
    	catch(PatternSyntaxException e)
    	{    		
    		// The reason is kept so it can be shown to the user. The valid flag stays false, as it
    		// was set before the try.
    		mInvalidReason	= e.getLocalizedMessage();
    	}	
		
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

		SpiderURLRegexRule other = (SpiderURLRegexRule)pObj;
		
		return new EqualsBuilder()
			.append(mRegex, other.mRegex)
			.append(mReplace, other.mReplace)
			.append(mIsValid, other.mIsValid)
			.append(mInvalidReason, other.mInvalidReason)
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
			.append(mRegex)
			.append(mReplace)
			.append(mIsValid)
			.append(mInvalidReason)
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
		return "SpiderURLRegexRule [mRegex=" + mRegex + ", mReplace=" + mReplace + ", mIsValid=" + mIsValid
				+ ", mInvalidReason=" + mInvalidReason + "]";
	}


	/**
	 * Updates the regex pattern
	 */
	private void updatePattern()
	{
		// Validation runs first so that mIsValid reflects the current regex before the compile is
		// attempted.
		validate();
		
		// Update the compiled patterns
		if(mIsValid && mRegex != null && mReplace != null)
			pattern = Pattern.compile(mRegex);
	}
}

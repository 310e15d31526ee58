package seo.spider.config;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.url_path_limits.UrlPathLimitsInfo;
import uk.co.mivotor.utils.Serialization.ObjectFieldReader;
import uk.co.mivotor.utils.ToStringBuilders.StyledToStringBuilder;

/**
 * Keeps user-defined URL path limit definitions. The list is capped only when definitions are
 * added through addDefinition.
 */
public class SpiderUrlPathLimitsConfig implements Serializable 
{	
	// Serialization fields 

	/**
	 * Serial number
	 */
	private static final long serialVersionUID = 1L;
	
	/** Maximum definitions stored in the configuration */
	private static int maxDefinitions = 100;

	/** User defined definitions */
	private List<UrlPathLimitsInfo> mDefinitions;
	
	
	/**
	 * Default constructor.
	 */
	public SpiderUrlPathLimitsConfig()
	{
		mDefinitions = new ArrayList<>();
	}

	/**
	 * Copy constructor.
	 * 
	 * @param pOther 	To copy from.
	 */
	public SpiderUrlPathLimitsConfig(SpiderUrlPathLimitsConfig pOther)
	{
		this();
		
		// Add a copy of each definition
		for(UrlPathLimitsInfo i : pOther.mDefinitions)
			mDefinitions.add(new UrlPathLimitsInfo(i));
	}
	
	
	
	/**
	 * Updates the compiled regex in the definition.
	 */
	public final void refreshDefinitions()
	{
		// Recompiles each definition's pattern. Call it after editing definitions or after
		// deserializing, because this class never does it itself.
		mDefinitions.forEach(d -> d.compilePattern());
	}
	
	/**
	 * @return A stream containing instances that definition matches.
	 */
	public final Stream<UrlPathLimitsInfo> matchingDefinitions(String pDirectory)
	{
		return mDefinitions.stream().filter(d -> d.matches(pDirectory));
	}		
	
	/**
	 * Adds a definition.
	 */
	public final void addDefinition()
	{
		// Adds a blank definition with a limit of 1000. When the list already holds maxDefinitions
		// entries, the call silently does nothing.
		if(mDefinitions.size() < maxDefinitions)
			mDefinitions.add(new UrlPathLimitsInfo("", 1000));
	}		
	
	/**
	 * Removes a definition from the config.
	 * 
	 * @param pI The index to remove.
	 */
	public final void removeDefinition(int pI)
	{
		// Indexes at or past the end are ignored. A negative index still throws from List.remove.
		if(pI < mDefinitions.size())
			mDefinitions.remove(pI);
	}
	
	/**
	 * Clears the definitions.
	 */
	public final void clearDefinitions()
	{
		mDefinitions.clear();
	}

	/**
	 * @return The number of definitions in the config.
	 */
	public final int getDefinitionCount()
	{
		return mDefinitions.size();
	}
	
	/**
	 * @return The definition
	 */
	public final UrlPathLimitsInfo getDefinition(int pI)
	{
		return mDefinitions.get(pI);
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

		SpiderUrlPathLimitsConfig other = (SpiderUrlPathLimitsConfig)pObj;
		
		return new EqualsBuilder()
			.append(mDefinitions, other.mDefinitions)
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
			.append(mDefinitions)			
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
		StyledToStringBuilder ts = new StyledToStringBuilder("SpiderUrlPathLimitsConfig", this);

    	StringBuilder builder = new StringBuilder();
    	for(int i =0; i < mDefinitions.size(); ++i)
    	{
    		builder.append(System.getProperty("line.separator"));
    		
    		builder.append("[");
    		builder.append(i);
    		builder.append("] ");
    		builder.append(mDefinitions.get(i));
    	}
    	
    	return ts.appendField("mDefinitions", builder.toString()).toString();
	}

	
	//// Migration code
	
	/**
	 * Deserialization method.
	 * 
	 * @param pStream The stream to read from.
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	@SuppressWarnings("unchecked")
	private void readObject( java.io.ObjectInputStream pStream) throws IOException,ClassNotFoundException
	{
		ObjectFieldReader f = new ObjectFieldReader(pStream);
		
		// Falls back to an empty list when the field is missing or not a list
		Object definitions = f.readObject("mDefinitions", null);
		// Any value that is not a List, including a missing field, becomes an empty list. The
		// element types are not checked.
		if(definitions instanceof List)
			mDefinitions = (List<UrlPathLimitsInfo>) definitions;
		else
			mDefinitions = new ArrayList<>();
	}
	
	
	
}

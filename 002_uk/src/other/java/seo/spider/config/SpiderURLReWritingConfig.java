package seo.spider.config;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the spider configuration related to URL rewriting.
 * <p>
 * List of SpiderURLRegexRule objects (see {@link SpiderURLRegexRule}) for each regex rule.
 * 
 */
public class SpiderURLReWritingConfig implements Serializable
{
  /** serialVersionUID. */
  private static final long           serialVersionUID = 1L;
   
  
  /** mConvertToLowercase. Whether enable the convert to lowercase action */
  private boolean                     mConvertToLowercase;
  
  /** mRegexRules. The regex rewriting rules */
  private List<SpiderURLRegexRule>    mRegexRules;
  
  /** mRemoveeParameters. The parameters to remove */
  private List<String>                mRemoveeParameters;
  
  /** mRemoveAllParameters. Whether remove all parameters. */
  private boolean                     mRemoveAllParameters = false;
  
  
  /** 
   * Constructor.
   */
  public SpiderURLReWritingConfig()
  {
    super();
    
    mConvertToLowercase = false;
    // Both lists start empty, so isActive reports false on a freshly built config.
    mRegexRules = new LinkedList<SpiderURLRegexRule>();
    mRemoveeParameters = new LinkedList<String>();
  }

  /**
   * Copy constructor.
   * 
   * @param other The instance to copy from.
   */
  public SpiderURLReWritingConfig(SpiderURLReWritingConfig other)
  {
    super();
    
    mConvertToLowercase = other.mConvertToLowercase;
    mRegexRules = new LinkedList<SpiderURLRegexRule>();
    // Each rule is copied, so editing a rule in the copy leaves the source untouched. The
    // parameter strings are immutable, so a shallow list copy is enough for them.
    other.mRegexRules.forEach((oRule) -> mRegexRules.add(new SpiderURLRegexRule(oRule)));
    mRemoveeParameters = new LinkedList<String>(other.mRemoveeParameters);
    mRemoveAllParameters = other.mRemoveAllParameters;
  }

  /**
   * Sets the convert to lowercase option.
   * 
   * @param convertToLowercase boolean
   */
  public final void setConvertToLowercase(boolean convertToLowercase)
  {
    mConvertToLowercase = convertToLowercase;
  }

  /**
   * Returns the lowercase option.
   * 
   * @return boolean
   */
  public final boolean isConvertToLowercase()
  {
    return mConvertToLowercase;
  }
  
  /**
   * Returns a list of regex rules
   * 
   * @return List&lt;SpiderURLRegexRule&gt;
   */
  public final List<SpiderURLRegexRule> getRegexRules()
  {
    // Returns the live list, so callers add and remove rules through it directly. The parameter
    // list, by contrast, is exposed read-only.
    return  mRegexRules;
  }
  
  /**
   * Sets the parameters to remove, trimming each one.
   * 
   * @param removeParameters list of parameters to remove
   */
  public final void setRemoveParameters(List<String> removeParameters)
  {
    // Replaces rather than appends. The argument must not be null and must not contain null
    // entries, because each entry is trimmed. For example, " utm_source " is stored as
    // "utm_source".
    mRemoveeParameters.clear();
    removeParameters.forEach((param) -> mRemoveeParameters.add(param.trim()));
  }
  
  /**
   * Returns all the parameters to remove.
   * 
   * @return List&lt;String&gt; all the parameters
   */
  public final List<String> getRemoveParameters()
  {
    return Collections.unmodifiableList(mRemoveeParameters);
  }
  
  /**
   * Whether to remove all parameters.
   * 
   * @param removeAllParameters value
   */
  public final void setRemoveAllParameters(boolean removeAllParameters)
  {
    mRemoveAllParameters = removeAllParameters;
  }
  
  /**
   * Whether to remove all parameters
   * 
   * @return boolean 
   */
  public final boolean isRemoveAllParameters()
  {
    return mRemoveAllParameters;
  }
  
  /**
   * Returns true if any rewriting is active
   * 
   * @return boolean
   */
  public final boolean isActive()
  {
    // Rewriting counts as active when any single option is set, for example just one regex rule
    // with every other option left at its default.
    if (mConvertToLowercase == false &&
        mRegexRules.isEmpty() == true &&
        mRemoveeParameters.isEmpty() == true &&
        mRemoveAllParameters == false)
    {
      return false;
    }
    
    return true;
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
    if (obj == null || getClass() != obj.getClass())
    {
      return false;
    }
    SpiderURLReWritingConfig other = (SpiderURLReWritingConfig) obj;
    
    // @formatter:off
    return new EqualsBuilder().
        append(mConvertToLowercase, other.mConvertToLowercase).
        append(mRemoveAllParameters, other.mRemoveAllParameters).
        append(mRegexRules, other.mRegexRules).
        append(mRemoveeParameters, other.mRemoveeParameters).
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
        append(mConvertToLowercase).
        append(mRegexRules).
        append(mRemoveeParameters).
        append(mRemoveAllParameters).
        toHashCode();
    // @formatter:on
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString()
  {
    String nl = System.getProperty("line.separator");
    StringBuilder builder = new StringBuilder();
    
    builder.append("SpiderURLReWritingConfig [");
    builder.append(nl);
    builder.append("mConvertToLowercase=");
    builder.append(mConvertToLowercase);
    
    builder.append(nl);
    builder.append("mRegexRules=");
    for (SpiderURLRegexRule rule : mRegexRules)
    {
      builder.append(nl);
      builder.append(rule);
    }
    
    builder.append(nl);
    builder.append("mRemoveParameters=");
    for (String param : mRemoveeParameters)
    {
      builder.append(nl);
      builder.append(param);
    }
    
    builder.append(nl);
    builder.append("mRemoveAllParameters=");
    builder.append(mRemoveAllParameters);
    builder.append("]");
    
    return builder.toString();
  }
}

package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the spider configuration related to URL regex rule.
 * 
 */
public class SpiderURLRegexRule implements Serializable
{
  /** serialVersionUID. */
  private static final long     serialVersionUID = 1L;
  
  /** mRegex. The regular expression */
  private String                mRegex;

  /** mReplace. The string to replace */
  private String                mReplace;

  /** pattern. The Pattern compiled from the regular expression */
  private transient Pattern     pattern;
  
  
  /**
   * Constructor.
   * 
   * @param regex String
   * @param replace String
   */
  public SpiderURLRegexRule(String regex, String replace)
  {
    mRegex = regex;
    mReplace = replace;
    
    // Compilation is deferred until both regex and replacement are non-null. Until then getPattern
    // returns null, or keeps the pattern from an earlier regex.
    compilePattern();
  }

  /**
   * Copy constructor.
   * 
   * @param other The instance to copy from.
   */
  public SpiderURLRegexRule(SpiderURLRegexRule other)
  {
    super();
    
    mRegex = other.mRegex;
    mReplace = other.mReplace;
    
    compilePattern();
  }
  
  /**
   * Returns the regular expression rule.
   * 
   * @return String
   */
  public final String getRegex()
  {
    return mRegex;
  }
  
  /**
   * Sets the regular expression rule.
   * 
   * @param regex String
   */
  public void setRegex(String regex)
  {
    mRegex = regex;

    compilePattern();
  }
  
  /**
   * Returns the string to replace.
   * 
   * @return String
   */
  public final String getReplace()
  {
    return mReplace;
  }
  
  /**
   * Sets the string to replace.
   * 
   * @param replace String
   */
  public void setReplace(String replace)
  {
    mReplace = replace;
    
    // Changing only the replacement still recompiles. This lets a rule built with a null
    // replacement get its pattern once the replacement is set.
    compilePattern();
  }
  
  /**
   * Returns the pattern.
   * 
   * @return Pattern
   */
  public final Pattern getPattern()
  {
    return pattern;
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
    SpiderURLRegexRule other = (SpiderURLRegexRule) obj;
    
    // @formatter:off
    return new EqualsBuilder().
        append(mRegex, other.mRegex).
        append(mReplace, other.mReplace).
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
        append(mRegex).
        append(mReplace).
        toHashCode();
    // @formatter:on
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("SpiderURLRegexRule [mRegex=");
    builder.append(mRegex);
    builder.append(", mReplace=");
    builder.append(mReplace);
    builder.append("]");
    return builder.toString();
  }
  
  /**
   * Compiles the pattern when both the regex and the replacement are set.
   */
  private void compilePattern()
  {
    if (mRegex == null || mReplace == null)
    {
      return;
    }
    
    // An invalid regex throws PatternSyntaxException here, from the constructor or setter that
    // triggered compilation.
    pattern = Pattern.compile(mRegex);
  }

  /**
   * readObject
   * 
   * Custom method which compiles the pattern
   * 
   * @param in The input stream
   * 
   * @throws IOException IOException
   * @throws ClassNotFoundException ClassNotFoundException
   */  
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    // The pattern is transient and not serialised, so it has to be rebuilt after the stored fields
    // are read.
    in.defaultReadObject();
    
    compilePattern();
  }
  
}

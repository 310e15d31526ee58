package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.url_path_limits.UrlPathLimitsInfo;

/*
 * Configurable limits for the URLs crawled in different sites/paths.
 */
public class SpiderUrlPathLimitsConfig implements Serializable
{ 
  /** serialVersionUID. */
  private static final long serialVersionUID = 1L;
  
  /** maxDefinitions Maximum number of definitions */
  private static int maxDefinitions = 100;
  
  /** mDefinitions List of definitions to set up the limits */
  private List<UrlPathLimitsInfo> mDefinitions;
  
  
  /** 
   *  Constructor.
   */
  public SpiderUrlPathLimitsConfig() {
    super();
    
    mDefinitions = new ArrayList<UrlPathLimitsInfo>();
  }
  
  /** 
   *   Copy constructor.
   */
  public SpiderUrlPathLimitsConfig(SpiderUrlPathLimitsConfig another) {
    super();
    
    mDefinitions = new ArrayList<UrlPathLimitsInfo>();
    
    // Each definition is copied, so changing a definition in the copy leaves the source untouched.
    another.mDefinitions.forEach((def) -> mDefinitions.add(new UrlPathLimitsInfo(def)));
  }
  
  /**
   * Resets all definitions
   */
  public final void resetAll()
  {
    mDefinitions.forEach(UrlPathLimitsInfo::id1986286646);
  }
  
  /**
   *  Find matching definitions for a URL
   */
  public final Stream<UrlPathLimitsInfo> findMatching(String urlOrPath)
  {
    // The returned stream is lazy. It reads mDefinitions when consumed, so it should not be
    // consumed while the list is being modified.
    return mDefinitions.stream().filter((info) -> info.id142006137(urlOrPath));
  }

  /**
   * Add a default definition.
   */
    public final void addDefault()
    {
      // Adds silently do nothing once the list holds maxDefinitions (100) entries. Each new
      // definition starts with an empty string and 1000.
      if (mDefinitions.size() < maxDefinitions)
        mDefinitions.add(new UrlPathLimitsInfo("", 1000));
    }
    
  /**
   * Remove a definition.
   */
    public final void removeAt(int idx)
    {
      // Only the upper bound is checked. A negative index still throws from List.remove.
      if (idx < mDefinitions.size())
        mDefinitions.remove(idx);
    }
    
  /**
   * Remove all definitions.
   */
    public final void clear()
    {
      mDefinitions.clear();
    }
    
  /**
   * Number of definitions.
   */
    public final int size()
    {
      return mDefinitions.size();
    }
    
  /**
   * Get a definition.
   */
    public final UrlPathLimitsInfo get(int idx)
    {
      return mDefinitions.get(idx);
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
    SpiderUrlPathLimitsConfig other = (SpiderUrlPathLimitsConfig) obj;
    
    // @formatter:off
    return new EqualsBuilder().
        append(mDefinitions, other.mDefinitions).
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
        append(mDefinitions).
        toHashCode();
    // @formatter:on
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString()
  {
    // Renders each definition on its own line with its index, for example "[0] ..." and then "[1]
    // ...".
    String infoList = IntStream.range(0, mDefinitions.size()).collect(StringBuilder::new,
      (sb, i) -> sb.append(System.getProperty("line.separator")).append("[").append(i).append("] ")
                    .append(mDefinitions.get(i)),
      (sb1, sb2) -> sb1.append(sb2)).toString();
    
    return new uk.co.mivotor.utils.R.id406866189("SpiderUrlPathLimitsConfig", this).
        id1986286646("mDefinitions", infoList).
        toString();
  }

  /**
   * readObject
   * 
   * Custom method which reads the definitions, defaulting to an empty list
   * 
   * @param in The input stream
   * 
   * @throws IOException IOException
   * @throws ClassNotFoundException ClassNotFoundException
   */
  @SuppressWarnings("unchecked")
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    uk.co.mivotor.utils.N.id142006137 stream = new uk.co.mivotor.utils.N.id142006137(in);
    List<UrlPathLimitsInfo> def_list = new ArrayList<UrlPathLimitsInfo>();
    // If the stored value is absent or not a List, the config loads with an empty list instead of
    // failing. The elements themselves are not type-checked.
    Object def_obj = stream.id1986286646("mDefinitions", null);
    if (def_obj instanceof List<?>) {
        def_list = (List<UrlPathLimitsInfo>)def_obj;
    }
    mDefinitions = def_list;
  }
}

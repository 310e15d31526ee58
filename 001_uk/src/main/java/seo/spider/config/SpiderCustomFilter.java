/*
 * Serialisable filter that pairs a search mode with the text to look for. The custom readObject
 * accepts two stored shapes. One is a stored integer mMode, which is mapped onto the enum. The
 * other is the enum field mSearchMode itself. The nested enum implements SizeUnit and gives its
 * constant name as the dev name.
 */
package seo.spider.config;

import java.io.ObjectInputStream;
import java.io.Serializable;

import uk.co.mivotor.utils.utils.SizeUnit;

public class SpiderCustomFilter
    implements Serializable
{
  private static final long serialVersionUID = 1L;
  private CustomSearchMode mSearchMode;
  private String mText;
  
  public final CustomSearchMode getSearchMode()
  {
    return this.mSearchMode;
  }
  
  public final String getText()
  {
    return this.mText;
  }
  
  private void readObject(ObjectInputStream stream)
  {
    uk.co.mivotor.utils.serialisation.ObjectFieldReader reader = new uk.co.mivotor.utils.serialisation.ObjectFieldReader(stream);
    // An integer mMode takes precedence; otherwise the enum field mSearchMode is read
    int modeInteger = ((Integer)reader.getObject("mMode", -1)).intValue();
    // -1 is the default the reader returns when mMode is absent, so only streams that carry mMode
    // take this branch; e.g. a stored 0 gives CONTAINS, and a stored 1 or 7 gives
    // DOES_NOT_CONTAIN.
    if (modeInteger != -1)
    {
      CustomSearchMode searchMode;
      if (modeInteger == 0)
      {
        searchMode = CustomSearchMode.CONTAINS;
      }
      else
      {
        searchMode = CustomSearchMode.DOES_NOT_CONTAIN;
      }
      this.mSearchMode = searchMode;
    }
    else
    {
      // With neither field present, the search mode is left null.
      this.mSearchMode = ((CustomSearchMode)reader.getObject("mSearchMode", null));
    }
    this.mText = ((String)reader.getObject("mText", ""));
  }

  public enum CustomSearchMode
    implements SizeUnit
  {
    CONTAINS,  DOES_NOT_CONTAIN;
    
    private CustomSearchMode() {}
    
    @Override
    public final String getLocalizedName()
    {
      return null;
    }
    
    @Override
    public final String getDevName()
    {
      // Persisted form of the mode, e.g. "DOES_NOT_CONTAIN".
      return name();
    }
  }
}

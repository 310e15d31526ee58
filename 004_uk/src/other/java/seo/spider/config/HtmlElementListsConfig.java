/*
 * Holds the settings that pick HTML elements out of a page by tag, class or id, and whether those
 * elements are kept or removed. Three list objects carry the entries, and the mode field chooses
 * between including and excluding them. The JSON property descriptions are the text clients see
 * for each field. Instances come from the no-argument constructor, the four-argument constructor,
 * the copy constructor, or Java deserialization, which passes the same defaults the no-argument
 * constructor uses.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.Valid;

import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class HtmlElementListsConfig implements Serializable
{
   /**
    * Unlike the no-argument constructor, this constant starts with every list empty, tags
    * included, so it lists no element at all.
    */
   public static final HtmlElementListsConfig EMPTY = new HtmlElementListsConfig(HtmlElementMode.EXCLUDE, "", "", "");

   private static final long serialVersionUID = 1L;

   /**
    * Entries are written one per line here, giving the two tags nav and footer.
    */
   private static final String DEFAULT_HTML_TAGS = "nav\nfooter";

   private static final String MODE_DESCRIPTION = "EXCLUDE drops each listed element, and everything inside it, from the content. INCLUDE keeps " +
         "only the listed elements and what they contain, and is refused with nothing listed. An element is listed when its tag, id or classes match " +
         "an entry in any of the three lists. A mode sent alone applies to the current lists; htmlTags starts as nav and footer.";
   private static final String TAGS_DESCRIPTION = "Tag names, matched in any case.";
   private static final String CLASSES_DESCRIPTION = "An entry of several space-separated classes matches an element carrying all of them, in any order.";
   private static final String IDS_DESCRIPTION = "Matched case-sensitively.";

   @JsonPropertyDescription(MODE_DESCRIPTION)
   @JsonProperty("htmlElementMode")
   private HtmlElementMode mHtmlElementMode;

   @JsonPropertyDescription(TAGS_DESCRIPTION)
   @JsonProperty("htmlTags")
   @Valid
   private HtmlElementListConfig mHtmlTags;

   @JsonPropertyDescription(CLASSES_DESCRIPTION)
   @JsonProperty("htmlClasses")
   @Valid
   private HtmlElementClassListConfig mHtmlClasses;

   @JsonPropertyDescription(IDS_DESCRIPTION)
   @JsonProperty("htmlIds")
   @Valid
   private HtmlElementListConfig mHtmlIds;

   /**
    * Jackson builds instances through this constructor because the four-argument one is disabled
    * as a creator. A JSON body that omits a field therefore keeps the value set here, such as the
    * nav and footer tags in EXCLUDE mode.
    */
   public HtmlElementListsConfig()
   {
      this(HtmlElementMode.EXCLUDE, DEFAULT_HTML_TAGS, "", "");
   }

   /**
    * Each string goes to its list's constructor, which does any parsing. The mode is stored as
    * given, null included.
    */
   @JsonCreator(mode = JsonCreator.Mode.DISABLED)
   public HtmlElementListsConfig(HtmlElementMode htmlElementMode,
                                 String htmlTags,
                                 String htmlClasses,
                                 String htmlIds)
   {
      mHtmlElementMode = htmlElementMode;
      mHtmlTags = new HtmlElementListConfig(htmlTags);
      mHtmlClasses = new HtmlElementClassListConfig(htmlClasses);
      mHtmlIds = new HtmlElementListConfig(htmlIds);
   }

   /**
    * Builds new list objects from the source's lists, so the copy holds its own list objects
    * rather than the source's references.
    */
   public HtmlElementListsConfig(HtmlElementListsConfig ignoreHtmlElementsConfig)
   {
      mHtmlElementMode = ignoreHtmlElementsConfig.mHtmlElementMode;
      mHtmlTags = new HtmlElementListConfig(ignoreHtmlElementsConfig.mHtmlTags);
      mHtmlClasses = new HtmlElementClassListConfig(ignoreHtmlElementsConfig.mHtmlClasses);
      mHtmlIds = new HtmlElementListConfig(ignoreHtmlElementsConfig.mHtmlIds);
   }

   public final HtmlElementMode getHtmlElementMode()
   {
      return mHtmlElementMode;
   }

   public final void setHtmlElementMode(final HtmlElementMode htmlElementMode)
   {
      mHtmlElementMode = htmlElementMode;
   }

   /**
    * Returns the held list object itself, not a copy.
    */
   public final HtmlElementListConfig getHtmlTags()
   {
      return mHtmlTags;
   }

   public final HtmlElementClassListConfig getHtmlClasses()
   {
      return mHtmlClasses;
   }

   public final HtmlElementListConfig getHtmlIds()
   {
      return mHtmlIds;
   }

   /**
    * Compares the mode and all three lists. The getClass test means a subclass instance never
    * equals a plain one.
    */
   @Override
   public boolean equals(final Object obj)
   {
      if (this == obj)
      {
         return true;
      }

      if (obj == null || getClass() != obj.getClass())
      {
         return false;
      }

      final HtmlElementListsConfig that = (HtmlElementListsConfig) obj;

      return new EqualsBuilder()
            .append(mHtmlElementMode, that.mHtmlElementMode)
            .append(mHtmlTags, that.mHtmlTags)
            .append(mHtmlClasses, that.mHtmlClasses)
            .append(mHtmlIds, that.mHtmlIds)
            .isEquals();
   }

   /**
    * Uses the same four fields as equals, so equal configs get equal hashes.
    */
   @Override
   public int hashCode()
   {
      return new HashCodeBuilder(17, 37)
            .append(mHtmlElementMode)
            .append(mHtmlTags)
            .append(mHtmlClasses)
            .append(mHtmlIds)
            .toHashCode();
   }

   @Override
   public String toString()
   {
      return new uk.co.mivotor.utils.bc.id850912242("HtmlElementListsConfig", this)
            .id1595569444("mHtmlElementMode", mHtmlElementMode)
            .id1595569444("mHtmlTags", mHtmlTags)
            .id1595569444("mHtmlClasses", mHtmlClasses)
            .id1595569444("mHtmlIds", mHtmlIds)
            .toString();
   }

   /**
    * Restores every field through the reader. Alongside each field name it passes the value the
    * no-argument constructor uses: EXCLUDE, the nav and footer tags, and empty classes and ids.
    */
   private void readObject(ObjectInputStream in)
   {
      final uk.co.mivotor.utils.ax.id reader = new uk.co.mivotor.utils.ax.id(in);
      mHtmlElementMode = reader.id1595569444("mHtmlElementMode", HtmlElementMode.EXCLUDE);
      mHtmlTags = reader.id1595569444("mHtmlTags", new HtmlElementListConfig(DEFAULT_HTML_TAGS));
      // Only classes pass through the copy constructor before being stored; tags and ids are
      // stored as the reader returns them.
      mHtmlClasses = new HtmlElementClassListConfig(reader.id1595569444("mHtmlClasses", new HtmlElementClassListConfig("")));
      mHtmlIds = reader.id1595569444("mHtmlIds", new HtmlElementListConfig(""));
   }
}

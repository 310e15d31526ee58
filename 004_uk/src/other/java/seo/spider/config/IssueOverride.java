/*
 * Holds one issue's three reporting settings: whether it is disabled, plus optional replacements
 * for its type and its priority, where null keeps the built-in value. IssueOverridesConfig keeps
 * one instance per issue key and uses isDefault() to drop entries that carry no change. The fields
 * are bound by Jackson under their JSON names, copied by the copy constructor, and restored by
 * readObject with the values a new instance starts with.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonClassDescription(IssueOverride.CLASS_DESCRIPTION)
public class IssueOverride implements Serializable
{
   private static final long serialVersionUID = 1L;

   static final String CLASS_DESCRIPTION = "One issue's departures from how it is reported by default. Every field is optional and " +
         "independent: omit a field to keep the built-in behaviour for that aspect. An entry leaving all three at their defaults reports the issue " +
         "exactly as an issue with no entry at all, but it is stored and read back as sent rather than discarded, so drop the key itself to be rid " +
         "of it.";
   private static final String DISABLED_DESCRIPTION = "When true, this issue is not reported: it is counted as zero URLs, dropped from the Issues " +
         "tab unless its 'Disabled' view is selected, and left out of the Issues Overview reports and crawl-complete emails. Defaults to false. This " +
         "hides the issue only - the URLs behind it are still crawled and still appear under the tab filter the issue is based on.";
   private static final String TYPE_DESCRIPTION = "Replaces the issue's built-in type, which decides the icon it is shown with and which of the " +
         "Issue/Warning/Opportunity totals it is counted in. Omit to keep the built-in type.";
   private static final String PRIORITY_DESCRIPTION = "Replaces the issue's built-in priority, which orders it within the Issues tab and its " +
         "reports. Omit to keep the built-in priority.";

   /**
    * False, the primitive default, means the issue is reported.
    */
   @JsonPropertyDescription(DISABLED_DESCRIPTION)
   @JsonProperty("disabled")
   private boolean mDisabled;

   /**
    * Null means no replacement. The getter then returns null, which IssueOverridesConfig turns
    * into an empty Optional.
    */
   @JsonPropertyDescription(TYPE_DESCRIPTION)
   @JsonProperty("typeOverride")
   private uk.co.mivotor.seospider.au.a.id850207755 mTypeOverride;

   @JsonPropertyDescription(PRIORITY_DESCRIPTION)
   @JsonProperty("priorityOverride")
   private uk.co.mivotor.seospider.au.a.id850912242 mPriorityOverride;

   public IssueOverride()
   {
   }

   /**
    * Copies the three values as references; no new type or priority object is created.
    */
   public IssueOverride(final IssueOverride other)
   {
      mDisabled = other.mDisabled;
      mTypeOverride = other.mTypeOverride;
      mPriorityOverride = other.mPriorityOverride;
   }

   public final boolean isDisabled()
   {
      return mDisabled;
   }

   /**
    * Clearing this does not remove an entry by itself; IssueOverridesConfig drops the entry only
    * when isDefault() then holds.
    */
   public final void setDisabled(final boolean disabled)
   {
      mDisabled = disabled;
   }

   public final uk.co.mivotor.seospider.au.a.id850207755 getTypeOverride()
   {
      return mTypeOverride;
   }

   public final void setTypeOverride(final uk.co.mivotor.seospider.au.a.id850207755 typeOverride)
   {
      mTypeOverride = typeOverride;
   }

   public final uk.co.mivotor.seospider.au.a.id850912242 getPriorityOverride()
   {
      return mPriorityOverride;
   }

   public final void setPriorityOverride(final uk.co.mivotor.seospider.au.a.id850912242 priorityOverride)
   {
      mPriorityOverride = priorityOverride;
   }

   /** True when this override leaves reporting, type and priority all untouched - an entry carrying no information. */
   public final boolean isDefault()
   {
      // For example, disabled=false and no type but a priority set gives false;
      // setPriorityOverride(null) then makes it true.
      return !mDisabled && mTypeOverride == null && mPriorityOverride == null;
   }

   @Override
   public boolean equals(final Object obj)
   {
      // All three fields take part, so two overrides differing only in priority are unequal. The
      // getClass test keeps subclasses apart.
      if (this == obj)
      {
         return true;
      }

      if (obj == null || getClass() != obj.getClass())
      {
         return false;
      }

      final IssueOverride that = (IssueOverride) obj;

      return new EqualsBuilder()
            .append(mDisabled, that.mDisabled)
            .append(mTypeOverride, that.mTypeOverride)
            .append(mPriorityOverride, that.mPriorityOverride)
            .isEquals();
   }

   @Override
   public int hashCode()
   {
      // Same three fields as equals, keeping equal overrides' hashes equal.
      return new HashCodeBuilder(17, 37)
            .append(mDisabled)
            .append(mTypeOverride)
            .append(mPriorityOverride)
            .toHashCode();
   }

   @Override
   public String toString()
   {
      return "IssueOverride [mDisabled=" + mDisabled + ", mTypeOverride=" + mTypeOverride + ", mPriorityOverride=" + mPriorityOverride + "]";
   }

   /**
    * Each field is read with the value a new IssueOverride starts with passed beside it: false and
    * two nulls.
    */
   private void readObject(final ObjectInputStream ois)
   {
      final uk.co.mivotor.utils.ax.id reader = new uk.co.mivotor.utils.ax.id(ois);
      mDisabled = reader.id1595569444("mDisabled", false);
      mTypeOverride = reader.id1595569444("mTypeOverride", null);
      mPriorityOverride = reader.id1595569444("mPriorityOverride", null);
   }
}

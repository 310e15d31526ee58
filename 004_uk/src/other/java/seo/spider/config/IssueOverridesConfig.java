/*
 * Maps issue filter keys to IssueOverride entries and keeps the map sparse. Readers treat a
 * missing key as built-in behaviour: isReported gives true and the type and priority getters give
 * empty. Every setter goes through updateOverride, which creates an entry on demand, applies the
 * change, and removes the entry again when it carries nothing. After any setter, the touched key
 * therefore holds either a non-default entry or none. The copy constructor builds an independent
 * map, and readObject restores one.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Sparse per-issue departures from how an issue is reported by default. An issue with no entry keeps its built-in reporting, type and priority.
 */
@JsonClassDescription(IssueOverridesConfig.CLASS_DESCRIPTION)
public class IssueOverridesConfig implements Serializable
{
   private static final long serialVersionUID = 1L;

   static final String CLASS_DESCRIPTION = "Issues: per-issue changes to whether an issue is reported and how it is classified. Affects the " +
         "Issues tab of the Overview pane, the 'Reports > Issues Overview' exports and the issue summary in crawl-complete emails; it changes " +
         "nothing about what is crawled or which URLs land in a tab's filter, so a disabled issue's URLs are still crawled, still in the filter " +
         "and still exportable. Applying this needs no re-crawl: the Issues tab reflects a change straight away, on a crawl that has already " +
         "finished as much as on one yet to start. Loading a crawl, however, replaces these overrides with the ones that crawl was run with, so " +
         "apply them after loading a crawl rather than before.";
   private static final String KEY_EXAMPLES = "'TITLE_MISSING' or 'CANONICALS_MULTIPLE'";
   private static final String OVERRIDES_DESCRIPTION = "Issues to change, keyed by issue filter key. Sparse: an issue with no entry keeps its " +
         "built-in reporting, type and priority, so an empty object (the default) leaves every issue alone. On a partial config update this object " +
         "replaces the current one wholesale rather than merging entry by entry, so send every override to keep, not just the one being added, and " +
         "send an empty object to remove every override. Keys are filter key identifiers such as " + KEY_EXAMPLES + " rather than the names shown in " +
         "the UI, they are not derivable from a filter's UI name, only the keys belonging to an issue are accepted, and there are over three hundred " +
         "of them: call the sf_list_issue_filter_keys tool for the keys along with the UI name and built-in classification of each.";

   @JsonPropertyDescription(OVERRIDES_DESCRIPTION)
   @JsonProperty("overrides")
   private Map<SeoElementFilterKey, IssueOverride> mOverrides = new EnumMap<>(SeoElementFilterKey.class);

   public IssueOverridesConfig()
   {
   }

   public IssueOverridesConfig(final IssueOverridesConfig other)
   {
      // Each entry is copied, so changing an override in the copy leaves the source's untouched.
      other.mOverrides.forEach((key, override) -> mOverrides.put(key, new IssueOverride(override)));
   }

   /** True when the issue should be reported as normal; false only when it has been disabled. */
   public final boolean isReported(final SeoElementFilterKey key)
   {
      // With no entry, or an entry that only replaces the priority, the result is true.
      final IssueOverride override = mOverrides.get(key);

      return override == null || !override.isDisabled();
   }

   public final void setReported(final SeoElementFilterKey key, final boolean reported)
   {
      // For example, setReported(K, false) creates an entry with disabled=true. A later
      // setReported(K, true) clears it, and if no type or priority is set, the entry is removed.
      updateOverride(key, override -> override.setDisabled(!reported));
   }

   /** The type this issue is reported under, or empty when it keeps its built-in type. */
   public Optional<uk.co.mivotor.seospider.au.a.id850207755> getTypeOverride(final SeoElementFilterKey key)
   {
      final IssueOverride override = mOverrides.get(key);

      // ofNullable covers an entry that exists for its priority but has no type.
      return override == null ? Optional.empty() : Optional.ofNullable(override.getTypeOverride());
   }

   public final void setTypeOverride(final SeoElementFilterKey key, final uk.co.mivotor.seospider.au.a.id850207755 type)
   {
      // Passing null clears the replacement and may remove the entry.
      updateOverride(key, override -> override.setTypeOverride(type));
   }

   /** The priority this issue is reported under, or empty when it keeps its built-in priority. */
   public Optional<uk.co.mivotor.seospider.au.a.id850912242> getPriorityOverride(final SeoElementFilterKey key)
   {
      final IssueOverride override = mOverrides.get(key);

      return override == null ? Optional.empty() : Optional.ofNullable(override.getPriorityOverride());
   }

   public final void setPriorityOverride(final SeoElementFilterKey key, final uk.co.mivotor.seospider.au.a.id850912242 priority)
   {
      updateOverride(key, override -> override.setPriorityOverride(priority));
   }

   /**
    * Removes all three settings for the key at once, unlike the setters, which change one each.
    */
   public void removeOverride(final SeoElementFilterKey key)
   {
      mOverrides.remove(key);
   }

   public final void clear()
   {
      mOverrides.clear();
   }

   public final Set<SeoElementFilterKey> getKeys()
   {
      // A read-only live view: it reflects later changes to the map, and callers cannot remove
      // keys through it.
      return Collections.unmodifiableSet(mOverrides.keySet());
   }

   private void updateOverride(final SeoElementFilterKey key, final Consumer<IssueOverride> modifier)
   {
      // The new entry goes into the map before the change is applied, so a change that leaves it
      // default must be undone by the removal below.
      final IssueOverride override = mOverrides.computeIfAbsent(key, k -> new IssueOverride());
      modifier.accept(override);

      // Also removes an entry that was already present and became default, such as disabled
      // switched back to false with no type or priority.
      if (override.isDefault())
      {
         mOverrides.remove(key);
      }
   }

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

      final IssueOverridesConfig that = (IssueOverridesConfig) obj;

      // Map equality compares entries, using IssueOverride.equals for the values.
      return new EqualsBuilder()
            .append(mOverrides, that.mOverrides)
            .isEquals();
   }

   @Override
   public int hashCode()
   {
      return new HashCodeBuilder(17, 37)
            .append(mOverrides)
            .toHashCode();
   }

   @Override
   public String toString()
   {
      return "IssueOverridesConfig [mOverrides=" + mOverrides + "]";
   }

   @SuppressWarnings("unchecked")
   private void readObject(final ObjectInputStream ois)
   {
      // Unchecked cast: the reader's result is stored as a map of these types. A new empty EnumMap
      // is passed beside the field name, matching what a fresh instance holds.
      mOverrides = (Map<SeoElementFilterKey, IssueOverride>)new uk.co.mivotor.utils.ax.id(ois)
            .id1595569444("mOverrides", new EnumMap<SeoElementFilterKey, IssueOverride>(SeoElementFilterKey.class));
   }
}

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
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;

/**
 * Issues: per-issue changes to whether an issue is reported and how it is classified. Affects the Issues tab of the Overview pane, the 'Reports > Issues Overview' exports
 * and the issue summary in crawl-complete emails; it changes nothing about what is crawled or which URLs land in a
 * tab's filter, so a disabled issue's URLs are still crawled, still in the filter and still exportable. Applying this needs no
 * re-crawl: the Issues tab reflects a change straight away, on a crawl that has already finished as much as on one yet
 * to start. Loading a crawl, however, replaces these overrides with the ones that crawl was run with, so apply them after loading a crawl rather than before.
 *
 * <p>SPARSE: only an issue which differs from its built-in reporting carries an entry, so an empty config leaves every
 * issue reported exactly as it would be with none set at all.
 */
@JsonClassDescription("""
	Issues: per-issue changes to whether an issue is reported and how it is classified. Affects the \
	Issues tab of the Overview pane, the 'Reports > Issues Overview' exports and the issue summary \
	in crawl-complete emails; it changes nothing about what is crawled or which URLs land in a \
	tab's filter, so a disabled issue's URLs are still crawled, still in the filter and still \
	exportable. Applying this needs no re-crawl: the Issues tab reflects a change straight away, \
	on a crawl that has already finished as much as on one yet to start. Loading a crawl, however, \
	replaces these overrides with the ones that crawl was run with, so apply them after loading a \
	crawl rather than before.""")
public class IssueOverridesConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("checkstyle:JavadocVariable")
	private static String
		DESCRIPTION = """
			Issues: per-issue changes to whether an issue is reported and how it is classified. Affects the \
			Issues tab of the Overview pane, the 'Reports > Issues Overview' exports and the issue summary \
			in crawl-complete emails; it changes nothing about what is crawled or which URLs land in a \
			tab's filter, so a disabled issue's URLs are still crawled, still in the filter and still \
			exportable. Applying this needs no re-crawl: the Issues tab reflects a change straight away, \
			on a crawl that has already finished as much as on one yet to start. Loading a crawl, however, \
			replaces these overrides with the ones that crawl was run with, so apply them after loading a \
			crawl rather than before.""",
		KEY_EXAMPLES = "'TITLE_MISSING' or 'CANONICALS_MULTIPLE'",
		OVERRIDES_DESCRIPTION = """
			Issues to change, keyed by issue filter key. Sparse: an issue with no entry keeps its built-in \
			reporting, type and priority, so an empty object (the default) leaves every issue alone. \
			On a partial config update this object replaces the current one wholesale rather than merging \
			entry by entry, so send every override to keep, not just the one being added, and send an \
			empty object to remove every override. \
			Keys are filter key identifiers such as 'TITLE_MISSING' or 'CANONICALS_MULTIPLE' rather than the names shown in the UI, they are \
			not derivable from a filter's UI name, only the keys belonging to an issue are accepted, and \
			there are over three hundred of them: call the sf_list_issue_filter_keys tool for the keys \
			along with the UI name and built-in classification of each.""";

	@JsonPropertyDescription("""
		Issues to change, keyed by issue filter key. Sparse: an issue with no entry keeps its built-in \
		reporting, type and priority, so an empty object (the default) leaves every issue alone. \
		On a partial config update this object replaces the current one wholesale rather than merging \
		entry by entry, so send every override to keep, not just the one being added, and send an \
		empty object to remove every override. \
		Keys are filter key identifiers such as 'TITLE_MISSING' or 'CANONICALS_MULTIPLE' rather than the names shown in the UI, they are \
		not derivable from a filter's UI name, only the keys belonging to an issue are accepted, and \
		there are over three hundred of them: call the sf_list_issue_filter_keys tool for the keys \
		along with the UI name and built-in classification of each.""")
	@JsonProperty("overrides")
	private Map<SeoElementFilterKey, IssueOverride> mOverrides = new EnumMap<>(SeoElementFilterKey.class);

	/**
	 * Starts with no overrides, so every issue is reported exactly as built in.
	 */
	public IssueOverridesConfig() {
	}

	/**
	 * Constructs an {@link IssueOverridesConfig} by copying the values of the given config, {@link IssueOverride}s and
	 * all, so that editing the copy does not reach the config it was taken from.
	 *
	 * @param config {@link IssueOverridesConfig} to copy.
	 */
	public IssueOverridesConfig(final IssueOverridesConfig config) {
		// Each entry is copied, not shared, so setting a field on the copy leaves the source's
		// entry unchanged.
		config.mOverrides.forEach((key, override) -> mOverrides.put(key, new IssueOverride(override)));
	}

	/**
	 * Whether an issue is reported.
	 *
	 * @param key {@link SeoElementFilterKey} of the issue.
	 * @return true, unless the issue has an entry and is disabled.
	 */
	public final boolean isReported(final SeoElementFilterKey key) {
		// No entry and an entry that is not disabled both count as reported.
		final var override = mOverrides.get(key);
		if (override != null && override.isDisabled()) {
			return false;
		}
		return true;
	}

	/**
	 * Reporting an issue again removes its entry when it then carries no change, as one carrying no change is the same
	 * as one with no entry at all.
	 *
	 * @param key {@link SeoElementFilterKey} of the issue.
	 * @param reported whether the issue should be reported.
	 */
	public final void setReported(final SeoElementFilterKey key, final boolean reported) {
		// Setting reported to true on an issue with no other change leaves no entry, keeping the
		// map sparse.
		updateOverride(key, (o) -> o.setDisabled(!reported));
	}

	/**
	 * @param key {@link SeoElementFilterKey} of the issue.
	 * @return whether the built-in type is overridden for this issue, and the type it is overridden to.
	 */
	public Optional<IssueType> getTypeOverride(final SeoElementFilterKey key) {
		final var override = mOverrides.get(key);
		if (override == null) {
			return Optional.empty();
		}
		// An entry that only disables the issue has a null type, which is returned as empty, the
		// same as no entry.
		return Optional.ofNullable(override.getTypeOverride());
	}

	/**
	 * @param key {@link SeoElementFilterKey} of the issue.
	 * @param type the type to report this issue with.
	 */
	public final void setTypeOverride(final SeoElementFilterKey key, final IssueType type) {
		// Passing null clears the type override and removes the entry if nothing else is changed.
		updateOverride(key, (o) -> o.setTypeOverride(type));
	}

	/**
	 * @param key {@link SeoElementFilterKey} of the issue.
	 * @return whether the built-in priority is overridden for this issue, and the priority it is overridden to.
	 */
	public Optional<IssuePriority> getPriorityOverride(final SeoElementFilterKey key) {
		final var override = mOverrides.get(key);
		if (override == null) {
			return Optional.empty();
		}
		return Optional.ofNullable(override.getPriorityOverride());
	}

	/**
	 * @param key {@link SeoElementFilterKey} of the issue.
	 * @param priority the priority to report this issue with.
	 */
	public final void setPriorityOverride(final SeoElementFilterKey key, final IssuePriority priority) {
		// Passing null clears the priority override and removes the entry if nothing else is
		// changed.
		updateOverride(key, (o) -> o.setPriorityOverride(priority));
	}

	/**
	 * Removes an issue's changes entirely, returning it to the reporting it would have with no entry at all.
	 *
	 * @param key {@link SeoElementFilterKey} of the issue.
	 */
	public void removeOverride(final SeoElementFilterKey key) {
		// Removes the entry whatever it holds, including a disabled flag and both overrides
		// together.
		mOverrides.remove(key);
	}

	public final void clearOverrides() {
		mOverrides.clear();
	}

	public final Set<SeoElementFilterKey> getOverriddenKeys() {
		// A read-only view, not a copy, so it follows later changes to the map and cannot be used
		// to remove keys.
		return Collections.unmodifiableSet(mOverrides.keySet());
	}

	/**
	 * Mutates an issue's {@link IssueOverride}, or creates one, removing the entry again if the outcome leaves it
	 * changing nothing - which is the case when an edit returns a field to its built-in default, or when the entry
	 * carries no change to begin with - so that every key in this map changes how an issue is reported.
	 */
	private void updateOverride(final SeoElementFilterKey key, final Consumer<IssueOverride> consumer) {
		// A missing entry is created before the edit and removed again straight after if the edit
		// leaves it default, so a no-op call never leaves a stored entry.
		final var override = mOverrides.computeIfAbsent(key, (k) -> new IssueOverride());
		consumer.accept(override);
		// Only these setters prune entries; entries that arrive through JSON or a stream are kept
		// even when they change nothing.
		if (override.isDefault()) {
			mOverrides.remove(key);
		}
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		final IssueOverridesConfig o = (IssueOverridesConfig)obj;

		return new EqualsBuilder()
			.append(mOverrides, o.mOverrides)
			.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
			.append(mOverrides)
			.toHashCode();
	}

	@Override
	public String toString() {
		return "IssueOverridesConfig [mOverrides=" + mOverrides + "]";
	}

	/**
	 * Reads the fields from the stream, using the defaults for any fields missing from it.
	 *
	 * @param ois ObjectInputStream
	 */
	private void readObject(final ObjectInputStream ois) {
		final var ofr = new ObjectFieldReader(ois);

		// A stream without this field gets an empty EnumMap, leaving every issue reported as built
		// in.
		mOverrides = (Map<SeoElementFilterKey, IssueOverride>)ofr.getObject(
			"mOverrides",
			new EnumMap<>(SeoElementFilterKey.class)
		);
	}
}

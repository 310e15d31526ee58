/*
 * Base for AI configurations that keep an ordered list of prompt entries, capped at a size fixed
 * at construction, plus an enabled flag. Entries are added in order and read back by index,
 * iterator or stream. The copy constructor builds a separate list whose entries are whatever the
 * subclass's copyPrompt returns for each source entry.
 */
package seo.spider.config.ai;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public abstract class AbstractAiConfig<T extends AiInfo<T>>
    implements Serializable, Iterable<T>, id142006137<T> {

  private static final long serialVersionUID = 1L;

  private final int mMaxFilters;
  private boolean mEnabled = false;
  private final List<T> mPrompts;

  protected AbstractAiConfig(int maxFilters) {
    // The limit is taken from the maxFilters argument.
    this.mMaxFilters = maxFilters;
    this.mPrompts = new ArrayList<>();
  }

  protected AbstractAiConfig(AbstractAiConfig<T> config) {
    this.mMaxFilters = config.mMaxFilters;
    this.mEnabled = config.mEnabled;
    this.mPrompts = new ArrayList<>();
    // copyPrompt runs inside this constructor, before subclass field initializers, so
    // implementations must not rely on subclass fields.
    config.mPrompts.forEach(info -> mPrompts.add(copyPrompt(info)));
  }

  public final void addPrompt(T info) {
    // Adds beyond the cap are dropped silently: with a cap of 3 and three entries held, a fourth
    // addPrompt call changes nothing.
    if (this.mPrompts.size() < this.mMaxFilters) {
      this.mPrompts.add(info);
    }
  }

  public final void clearPrompts() {
    this.mPrompts.clear();
  }

  @Override
  public final int id142006137() {
    return this.mPrompts.size();
  }

  @Override
  public final T id1986286646(int i) {
    return this.mPrompts.get(i);
  }

  public final void setEnabled(boolean enabled) {
    // Sets the flag to the given argument.
    this.mEnabled = enabled;
  }

  @Override
  public final boolean id185793919() {
    return (this.mEnabled);
  }

  @Override
  public Stream<T> id406866189() {
    return mPrompts.stream();
  }

  @Override
  public Iterator<T> iterator() {
    // The iterator and stream run over the live list, so removal through the iterator changes this
    // object directly.
    return mPrompts.iterator();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means instances of different subclasses are never equal, even when
    // their fields match.
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    AbstractAiConfig<?> that = (AbstractAiConfig<?>) o;
    return ((mMaxFilters == that.mMaxFilters) && (mEnabled == that.mEnabled) &&
        (Objects.equals(mPrompts, that.mPrompts)));
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(mMaxFilters).append(mEnabled)
        .append(mPrompts).toHashCode();
  }

  @Override
  public String toString() {
    StringBuilder promptsStringBuilder = new StringBuilder();
    // Entries are numbered from 0, each on a new line.
    for (int promptID = 0; (promptID < mPrompts.size()); ++promptID) {
      promptsStringBuilder.append(System.getProperty("line.separator"));
      promptsStringBuilder.append("[");
      promptsStringBuilder.append(promptID);
      promptsStringBuilder.append("] ");
      promptsStringBuilder.append(mPrompts.get(promptID));
    }
    return new uk.co.mivotor.utils.R.id406866189("AbstractAiConfig", this).id1986286646("mEnabled", mEnabled).id1986286646((Object) promptsStringBuilder.toString()).toString();
  }

  protected abstract T copyPrompt(T prompt);
}

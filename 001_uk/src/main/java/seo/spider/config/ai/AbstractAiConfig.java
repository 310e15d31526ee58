/*
 * Holds one AI provider's enabled flag and an ordered list of at most 100 prompts, together with a
 * JavaFX revision counter. The counter rises when prompts are added or cleared, and each prompt is
 * handed incrementRevision through setOptions. Subclasses supply copyPrompt so that the copy
 * constructor can deep-copy prompts and point them at the new instance. The revision restarts at 0
 * after copying or Java deserialisation, and equals and hashCode ignore it.
 */
package seo.spider.config.ai;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.constraints.Size;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.Persistence;
import seo.spider.config.json.PersistenceMode;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public abstract class AbstractAiConfig<T extends AiInfo<T>> implements Serializable, Iterable<T>, AiProviderConfig<T> {

    private static final long serialVersionUID = 1L;

    @Persistence(mode = PersistenceMode.RUNTIME_STATE)
    @JsonProperty("enabled")
    private boolean mEnabled = false;

    @Size(max = 100)
    @JsonPropertyDescription("The configured prompts, at most 100 of them. A prompt's position in this list is its prompt index: the first entry owns the first of this provider's prompt slots, the second the next, and so on, so reordering the list moves data between columns. Applying a config replaces this list wholesale rather than merging into it, so send every prompt you want to end up with, not just the ones you are adding. An empty list (the default) means this provider runs no prompts, and is how to turn it off; leaving the field out of a config leaves the list as it is. Within an entry only prompt has to be sent, and only for the model categories that take one: an entry that omits the rest is filled in with name 'New prompt', contentType HTML, promptTarget PAGE_TEXT, promptType SIMPLE, the chat completion modelCategory and its default model, and segment 1, and those are what comes back on the next read. The name is what identifies a prompt downstream: it is the filter name sf_list_filters_for_seo_element lists for the AI element and the field name each answer is written under in an export. Names are neither required nor checked for duplicates, and a blank or repeated one is carried through to the export as a blank or repeated field name, which a client reading the rows cannot tell apart - give every prompt its own name.")
    @JsonProperty("prompts")
    private final List<T> mPrompts = new ArrayList<>();

    /**
     * Transient; deserialisation recreates it starting at 0.
     */
    private transient IntegerProperty revision = new SimpleIntegerProperty(0);

    protected AbstractAiConfig() {

    }

    /**
     * Copies the flag and each prompt via copyPrompt, in order.
     */
    protected AbstractAiConfig(final AbstractAiConfig<T> other) {
        mEnabled = other.mEnabled;
        other.mPrompts.forEach(p -> mPrompts.add(copyPrompt(p)));
        // Runs only after every prompt is copied. It rebinds each copy's callback to this
        // instance, so edits to the copies bump this revision rather than the source's.
        mPrompts.forEach(p -> p.setOptions(this::incrementRevision));
        revision = new SimpleIntegerProperty(0);
    }

    protected abstract T copyPrompt(T other);

    /**
     * At 100 prompts the call returns without adding, registering or bumping. Otherwise it adds,
     * registers the callback and then increments once.
     */
    public final void addPrompt(final T prompt) {
        if (mPrompts.size() < 100) {
            mPrompts.add(prompt);
            prompt.setOptions(this::incrementRevision);
            incrementRevision();
        }
    }

    /**
     * Revision rises by one even when the list was already empty.
     */
    public final void clearPrompts() {
        mPrompts.clear();
        incrementRevision();
    }

    @Override
    public final int getPromptCount() {
        return mPrompts.size();
    }

    /**
     * The index follows list order, so an index outside 0 to count-1 throws from List.get.
     */
    @Override
    public final T getPrompt(final int index) {
        return mPrompts.get(index);
    }

    /**
     * Unlike prompt changes, toggling the flag does not bump the revision.
     */
    public final void setEnabled(final boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public final boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public Stream<T> promptStream() {
        return mPrompts.stream();
    }

    @Override
    public Iterator<T> iterator() {
        return mPrompts.iterator();
    }

    @Override
    public final ReadOnlyIntegerProperty revisionProperty() {
        return revision;
    }

    /**
     * Requires the exact same runtime class, so two provider subclasses with equal prompts are
     * never equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final AbstractAiConfig<?> that = (AbstractAiConfig<?>) obj;
        return mEnabled == that.mEnabled && Objects.equals(mPrompts, that.mPrompts);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).
            append(mEnabled).
            append(mPrompts).
            toHashCode();
    }

    /**
     * Puts each prompt on its own line, prefixed by its index, for example "[0] ..." and "[1] ..."
     * for two prompts.
     */
    @Override
    public String toString() {
        StringBuilder promptStr = new StringBuilder();
        for (int i = 0; i < mPrompts.size(); i++) {
            promptStr.append(System.getProperty("line.separator"));
            promptStr.append("[").append(i).append("] ").append(mPrompts.get(i));
        }

        return new PrefixedToStringBuilder("AbstractAiConfig", this)
            .append("mEnabled", mEnabled)
            .append((Object) promptStr.toString())
            .toString();
    }

    /**
     * Default deserialisation leaves the transient revision null, so it is recreated here at 0.
     */
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        revision = new SimpleIntegerProperty(0);
    }

    /**
     * For example, adding two prompts to a fresh config moves the revision from 0 to 2.
     */
    private void incrementRevision() {
        revision.set(revision.get() + 1);
    }
}

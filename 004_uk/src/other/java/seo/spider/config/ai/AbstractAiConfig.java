/*
 * Holds the shared state of an AI provider's prompt configuration: an enabled flag, the ordered
 * prompt list, and a transient observable counter. The counter rises when the prompt list is
 * replaced, or when a prompt invokes the increment callback that this class hands it. Subclasses
 * supply only the prompt copy used by the copy constructor, so a copy owns its own prompt objects
 * wired to its own counter. The counter is left out of equality, hashing and serialization, and is
 * rebuilt at zero on deserialization.
 */
package seo.spider.config.ai;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.id1394126125;
import seo.spider.config.json.id381276188;

public abstract class AbstractAiConfig<T extends AiInfo<T>> implements Serializable,id<T> {

    private static final long serialVersionUID = 1L;

    /**
     * Plain state with no callback, so toggling it never moves the change counter.
     */
    @JsonProperty("enabled")
    @id381276188(id1595569444 = id1394126125.RUNTIME_STATE)
    private boolean mEnabled = false;

    /**
     * The size constraint is only checked by bean validation; the replace method enforces the same
     * cap on its own by truncating rather than rejecting.
     */
    @JsonProperty("prompts")
    @Size(max = 100)
    @JsonPropertyDescription(
            "The configured prompts, at most 100 of them. A prompt's position in this list is its prompt index: " +
            "the first entry owns the first of this provider's prompt slots, the second the next, and so on, so " +
            "reordering the list moves data between columns. Applying a config replaces this list wholesale rather " +
            "than merging into it, so send every prompt you want to end up with, not just the ones you are adding. " +
            "An empty list (the default) means this provider runs no prompts, and is how to turn it off; leaving " +
            "the field out of a config leaves the list as it is. Within an entry only prompt has to be sent, and " +
            "only for the model categories that take one: an entry that omits the rest is filled in with name 'New " +
            "prompt', contentType HTML, promptTarget PAGE_TEXT, promptType SIMPLE, the chat completion modelCategory " +
            "and its default model, and segment 1, and those are what comes back on the next read. The name is what " +
            "identifies a prompt downstream: it is the filter name sf_list_filters_for_seo_element lists for the AI " +
            "element and the field name each answer is written under in an export. Names are neither required nor " +
            "checked for duplicates, and a blank or repeated one is carried through to the export as a blank or " +
            "repeated field name, which a client reading the rows cannot tell apart - give every prompt its own " +
            "name."
    )
    private final List<@Valid T> mPrompts = new ArrayList<>();

    /**
     * Transient, so it is never serialized; observers bind to it through the read-only view, and
     * its value is a tally of change events, not a prompt count.
     */
    private transient IntegerProperty changeCount = new SimpleIntegerProperty(0);

    /**
     * Default constructor.
     */
    protected AbstractAiConfig() {
    }

    /**
     * Copy constructor.
     */
    protected AbstractAiConfig(final AbstractAiConfig<T> aConfig) {
        this.mEnabled = aConfig.mEnabled;
        // Each prompt goes through the subclass copy hook, so edits to the copy's prompts do not
        // reach the source config.
        aConfig.mPrompts.forEach(prompt -> mPrompts.add(id1595569444(prompt)));
        // Hands each copied prompt this instance's increment method, so changes to a copied prompt
        // raise this copy's counter rather than the source's.
        mPrompts.forEach(prompt -> prompt.id1595569444(this::incrementChangeCount));

        // The copy's counter starts at zero however many changes the source had counted.
        this.changeCount = new SimpleIntegerProperty(0);
    }

    /**
     * Copy the provided prompt in the proper implementation class
     * @param aPrompt
     * @return T
     */
    protected abstract T id1595569444(T aPrompt);

    /**
     * Replace the prompts of this config with the provided ones.
     * At most 100 prompts are kept.
     *
     * @param aPrompts
     */
    public final void id1595569444(List<T> aPrompts) {
        mPrompts.clear();
        // Prompts past the first 100 are dropped without error, and the kept ones are stored as
        // given, not copied, so the caller's objects stay shared with this config. For example,
        // passing 120 prompts leaves 100 in place and raises the counter by exactly one in this
        // method.
        aPrompts.stream()
                .limit(100L)
                .forEach(prompt -> {
                    mPrompts.add(prompt);
                    prompt.id1595569444(this::incrementChangeCount);
                });
        // Runs even for an empty list, so clearing every prompt still notifies observers.
        incrementChangeCount();
    }

    /**
     * @return the number of prompts
     */
    @Override
    public final int id1595569444() {
        return mPrompts.size();
    }

    /**
     * @return the prompt identified by the provided index.
     */
    @Override
    public final T id1595569444(int aIndex) {
        // Throws IndexOutOfBoundsException for any index outside zero to size minus one.
        return mPrompts.get(aIndex);
    }

    public final void id1595569444(final boolean aEnabled) {
        this.mEnabled = aEnabled;
    }

    @Override
    public final boolean id() {
        return mEnabled;
    }

    @Override
    public Stream<T> id523839099() {
        return mPrompts.stream();
    }

    public final List<T> id1302500759() {
        // Returns the live list, so adds or removals made through it skip the 100 cap, the
        // callback wiring and the counter.
        return mPrompts;
    }

    @Override
    public final ReadOnlyIntegerProperty id850912242() {
        return changeCount;
    }

    @Override
    public boolean equals(Object aO) {
        if (this == aO) {
            return true;
        }
        // Compares exact classes, so two different subclasses holding equal prompts are never
        // equal.
        if (aO == null || getClass() != aO.getClass()) {
            return false;
        }
        AbstractAiConfig that = (AbstractAiConfig) aO;
        // The counter is ignored, so configs that differ only in change history compare equal;
        // hashCode uses the same two fields.
        return mEnabled == that.mEnabled && Objects.equals(mPrompts, that.mPrompts);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(mEnabled)
                .append(mPrompts)
                .toHashCode();
    }

    @Override
    public String toString() {
        final StringBuilder promptsToString = new StringBuilder();
        // Each prompt goes on its own line, prefixed by its zero-based index, giving lines such as
        // "[0] ..." followed by "[1] ...".
        for (int i = 0; i < mPrompts.size(); i++) {
            promptsToString.append(System.getProperty("line.separator"));
            promptsToString.append("[")
                    .append(i)
                    .append("] ")
                    .append(mPrompts.get(i));
        }

        return new uk.co.mivotor.utils.bc.id850912242("AbstractAiConfig", this)
                .id1595569444("mEnabled", mEnabled)
                .id1595569444((Object) promptsToString.toString())
                .toString();
    }

    private void incrementChangeCount() {
        // Each call raises the value by one and fires the property's listeners with the new count.
        changeCount.set(changeCount.get() + 1);
    }

    private void readObject(final ObjectInputStream aIn) throws IOException, ClassNotFoundException {
        aIn.defaultReadObject();
        // defaultReadObject leaves the transient counter null, so it is recreated at zero before
        // anything reads it or binds to it.
        changeCount = new SimpleIntegerProperty(0);
    }
}

/*
 * Base for presets stored as JSON: a version, a required name and comments, plus a file path that
 * is not part of the stored fields. The Preset label maps to the name, and the Preset id maps to
 * the comments field. Equality and the hash code use only the version, name and comments, so
 * presets from different files compare equal when those three match.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.nio.file.Path;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.Persistence;
import seo.spider.config.json.PersistenceMode;

import uk.co.mivotor.utils.presets_list.Preset;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public abstract class AbstractPreset implements Preset {
    private static final long serialVersionUID = 1L;
    private static String VERSION_KEY = "version";

    /**
     * Published through Jackson as the description of the required name property.
     */
    private static final String NAME_DESCRIPTION = "Name for this entry. It is the heading of the column its results appear under in the UI, in exports and in reports, so it is how this entry's data is identified everywhere downstream - a short descriptive name is worth more than a generated one. It cannot be empty, and no two entries in the same list may share one: either leaves results that cannot be told apart, and an NDJSON export writes them to the same field.";

    @Persistence(mode = PersistenceMode.UNPUBLISHED)
    @JsonProperty("version") public int mVersion;

    @JsonProperty(value = "name", required = true)
    @JsonPropertyDescription(NAME_DESCRIPTION)
    public String mName;

    @Persistence(mode = PersistenceMode.UNPUBLISHED)
    @JsonProperty("comments") private String mComments;

    /**
     * Being transient, the path is left out of Java serialization, and equals and hashCode ignore
     * it too.
     */
    private transient Path filePath;

    protected AbstractPreset(int version, String name, String comments) {
        mVersion = version;
        mName = name;
        mComments = comments;
    }

    /** Copy constructor. */
    protected AbstractPreset(AbstractPreset preset) {
        mVersion = preset.mVersion;
        mName = preset.mName;
        mComments = preset.mComments;
        // The path is copied too, so the copy refers to the same file.
        filePath = preset.filePath;
    }

    @Override
    public final Path getPath() {
        return filePath;
    }

    @Override
    public final void setPath(Path path) {
        filePath = path;
    }

    @Override
    public final String getLabel() {
        return mName;
    }

    @Override
    public final void setLabel(String label) {
        mName = label;
    }

    @Override
    public final void setId(String id) {
        // The id is stored in the comments field, so getId and setId read and write the value that
        // is kept as comments.
        mComments = id;
    }

    @Override
    public final String getId() {
        return mComments;
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder(AbstractPreset.class.getSimpleName(), this)
            .append(VERSION_KEY, mVersion)
            .append("name", mName)
            .append("comments", mComments)
            .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbstractPreset)) return false;

        AbstractPreset that = (AbstractPreset)o;

        // Because of the instanceof check, instances of two different subclasses count as equal
        // when these three values match.
        return mVersion == that.mVersion &&
            Objects.equals(mName, that.mName) &&
            Objects.equals(mComments, that.mComments);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, which keeps the hash consistent with equality.
        return new HashCodeBuilder(17, 37).append(mVersion).append(mName).append(mComments).toHashCode();
    }

    @Override
    public Preset copy() {
        // Returns this same instance rather than a new object.
        return this;
    }
}

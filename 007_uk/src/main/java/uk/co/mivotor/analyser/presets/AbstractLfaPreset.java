/*
 * Shared base for analyser presets that keeps a version, a name and a comments string, with the
 * name serving as the label and the comments as the id. The file path sits in a transient field,
 * so Java serialization and, by default, Gson leave it out, and equals, hashCode and toString
 * ignore it. Two presets compare equal only if they have the same runtime class.
 */
package uk.co.mivotor.analyser.presets;

import com.google.gson.annotations.SerializedName;

import java.nio.file.Path;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.analyser.user_agent.UserAgentPreset;
import uk.co.mivotor.utils.S.ToStringHelper;
import uk.co.mivotor.utils.presets_list.Preset;

public abstract class AbstractLfaPreset implements Preset {
    private static final long serialVersionUID = 1L;

    @SerializedName("version")
    protected int mVersion = 1;
    @SerializedName("name")
    protected String mName;
    @SerializedName("comments")
    private String mComments;

    /**
     * Set by callers through setPath; the copy constructor carries it over.
     */
    private transient Path path;

    protected AbstractLfaPreset(int mVersion, String mName, String mComments) {
        this.mVersion = mVersion;
        this.mName = mName;
        this.mComments = mComments;
    }

    /**
     * Copies every field, including the private comments and the transient path, which is why the
     * argument is cast to this class.
     */
    protected AbstractLfaPreset(UserAgentPreset other) {
        mVersion = other.mVersion;
        mName = other.mName;
        mComments = ((AbstractLfaPreset) other).mComments;
        path = ((AbstractLfaPreset) other).path;
    }

    @Override
    public final Path getPath() {
        return path;
    }

    @Override
    public final void setPath(final Path path) {
        this.path = path;
    }

    @Override
    public final String getLabel() {
        return mName;
    }

    @Override
    public final void setLabel(String name) {
        this.mName = name;
    }

    /**
     * The id is the comments field, so setId and a change to the comments are the same update.
     */
    @Override
    public final String getId() {
        return mComments;
    }

    @Override
    public final void setId(String comments) {
        this.mComments = comments;
    }

    @Override
    public String toString() {
        return new ToStringHelper("AbstractPreset", this)
                .append("version", mVersion)
                .append("name", mName)
                .append("comments", mComments)
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            AbstractLfaPreset that = (AbstractLfaPreset) o;
            return new EqualsBuilder()
                    .append(mVersion, that.mVersion)
                    .append(mName, that.mName)
                    .append(mComments, that.mComments)
                    .isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(mVersion)
                .append(mName)
                .append(mComments)
                .toHashCode();
    }

    @Override
    public Preset copy() {
        // Returns this same instance, so setters used on the result also change the original.
        return this;
    }
}

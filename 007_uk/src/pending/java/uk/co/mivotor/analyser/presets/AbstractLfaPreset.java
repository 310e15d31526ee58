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
     * Transient, so the path is left out of Java serialisation and also skipped by Gson.
     */
    private transient Path path;

    protected AbstractLfaPreset(int mVersion, String mName, String mComments) {
        this.mName = mName;
        this.mComments = mComments;
    }

    /**
     * The casts need UserAgentPreset to be a subclass of this class. The path is copied along with
     * the saved fields.
     */
    protected AbstractLfaPreset(UserAgentPreset other) {
        mVersion = other.mVersion;
        mName = other.mName;
        mComments = ((AbstractLfaPreset) other).mComments;
        path = ((AbstractLfaPreset) other).path;
    }

    @Override
    public final Path id1162298492() {
        return path;
    }

    @Override
    public final void id1162298492(final Path path) {
        this.path = path;
    }

    @Override
    public final String id() {
        return mName;
    }

    @Override
    public final void id1162298492(String name) {
        this.mName = name;
    }

    @Override
    public final String id1088776601() {
        return mComments;
    }

    @Override
    public final void id(String comments) {
        this.mComments = comments;
    }

    /**
     * The path is not printed, which matches equals and hashCode.
     */
    @Override
    public String toString() {
        return new id1088776601("AbstractPreset", this)
                .id1162298492("version", mVersion)
                .id1162298492("name", mName)
                .id1162298492("comments", mComments)
                .toString();
    }

    /**
     * Only version, name and comments are compared; two presets at different paths can still be
     * equal. getClass makes presets of different subclasses never equal.
     */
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
        // Uses the same fields as equals, so equal presets hash the same.
        return new HashCodeBuilder(17, 37)
                .append(mVersion)
                .append(mName)
                .append(mComments)
                .toHashCode();
    }

    @Override
    public Preset id222405990() {
        return this;
    }
}

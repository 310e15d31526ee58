/*
 * A user agent preset that stores its match patterns as one line-separated string, plus its group
 * and verification settings, on top of the base preset fields. Gson names these fields through
 * @SerializedName. Java serialization goes through the custom readObject and writeObject, which
 * must handle the same values in the same order. equals and hashCode cover the base state plus
 * these three fields.
 */
package uk.co.mivotor.analyser.user_agent;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.analyser.presets.AbstractLfaPreset;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentVerificationSettings;

public class UserAgentPreset extends AbstractLfaPreset {

    private static final long serialVersionUID = 1L;

    @SerializedName("matches")
    private String mMatches = "";

    @SerializedName("group")
    private UserAgentGroup mGroup = UserAgentGroup.UNDEF;

    @SerializedName("verification_settings")
    private UserAgentVerificationSettings mVerificationSettings = UserAgentVerificationSettings.defaultSettings();

    /**
     * Used for new presets; passes the translated placeholder in the slot that the UserAgent
     * constructor fills with the agent's name.
     */
    UserAgentPreset() {
        super(1, uk.co.mivotor.ui.a.Translations.translate("user_agent.presets.placeholder_name"), "");
    }

    /**
     * Copies field references, so the copy shares the same UserAgentVerificationSettings object as
     * the source.
     */
    UserAgentPreset(UserAgentPreset other) {
        super(other);
        mMatches = other.mMatches;
        mGroup = other.mGroup;
        mVerificationSettings = other.mVerificationSettings;
    }

    public UserAgentPreset(UserAgent userAgent) {
        // The third argument is the name followed by the group's user-facing name in parentheses,
        // so name N in group G yields "N (G)".
        super(1, userAgent.getLocalisedName(), "%s (%s)".formatted(
            userAgent.getLocalisedName(), userAgent.getGroup().getUserFacingName()
        ));
        // Joined with the platform line separator so that getMatches can split it back.
        mMatches = StringUtils.join(userAgent.getMatches(), System.lineSeparator());
        mGroup = userAgent.getGroup();
        mVerificationSettings = userAgent.getVerificationSettings();
    }

    public final List<String> getMatches() {
        // StringUtils.split treats each character of the separator as a delimiter and drops empty
        // tokens. On a "\n" platform, "a\n\nb" yields [a, b]; on a "\r\n" platform, both
        // characters split.
        return Arrays.stream(StringUtils.split(mMatches, System.lineSeparator())).toList();
    }

    public final void setMatches(String matches) {
        mMatches = matches;
    }

    public final UserAgentGroup getGroup() {
        return mGroup;
    }

    public final void setGroup(UserAgentGroup group) {
        mGroup = group;
    }

    public final UserAgentVerificationSettings getVerificationSettings() {
        return mVerificationSettings;
    }

    public final void setVerificationSettings(UserAgentVerificationSettings verificationSettings) {
        mVerificationSettings = verificationSettings;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        UserAgentPreset that = (UserAgentPreset) o;
        // appendSuper folds in the base class's equality, so presets that differ only in base
        // fields are not equal.
        return new EqualsBuilder().appendSuper(super.equals(o)).append(mMatches, that.mMatches)
                                  .append(mGroup, that.mGroup)
                                  .append(mVerificationSettings, that.mVerificationSettings).isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder needs odd seeds, and the fields match those in equals, so equal presets
        // hash alike.
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).append(mMatches).append(mGroup)
                                          .append(mVerificationSettings).toHashCode();
    }

    /**
     * Reads must follow the write order exactly: version, label, matches, group, then settings.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // format version, read but not checked
        in.readLong();
        this.mName = in.readUTF();
        // v1
        this.mMatches = in.readUTF();
        this.mGroup = (UserAgentGroup) in.readObject();
        this.mVerificationSettings = (UserAgentVerificationSettings) in.readObject();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        var version = 1L;
        out.writeLong(version);
        // Writes getLabel() here, which readObject restores into mName.
        out.writeUTF(getLabel());
        // v1
        out.writeUTF(this.mMatches);
        out.writeObject(this.mGroup);
        out.writeObject(this.mVerificationSettings);
    }
}

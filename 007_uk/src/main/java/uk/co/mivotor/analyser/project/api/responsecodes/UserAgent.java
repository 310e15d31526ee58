/*
 * Holds one user agent definition: a display name, a group, glob-style match strings and the
 * verification settings used to check requests that claim to be this agent. Each match string is
 * compiled into a regex pattern, and a copy with spaces turned into plus signs is compiled too, so
 * matchesAnyPattern accepts either spelling. The verifier is rebuilt from the settings by the
 * factory whenever settings are set through a constructor or the setter. The verifier and the
 * compiled patterns are transient, so readObject recreates them from the stored strings after
 * deserialization. Database ids are tracked separately, and equalsIgnoringDatabaseIds compares
 * agents without them.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.analyser.user_agent.UserAgentPreset;
import uk.co.mivotor.analyser.verifier.UserAgentVerifierFactory;
import uk.co.mivotor.analyser.verifier.UserAgentVerifier;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.S.Strings;
import uk.co.mivotor.utils.S.ToStringHelper;

/**
 * Representation of User Agent.
 */
public class UserAgent implements Serializable {

    @Serial
    private static final long serialVersionUID = 1L;

    /**
     * Uses the UNDEF group and no matches, so matchesAnyPattern on it is always false; its
     * settings come from defaultSettings through the three-argument constructor.
     */
    public static final UserAgent PLACEHOLDER = new UserAgent(
            Translations.translate("useragentsdropdown.placeholder"),
            UserAgentGroup.UNDEF, Collections.emptyList());

    final String mLocalisedName;
    final UserAgentGroup mGroup;

    /**
     * These are stored as strings (instead of patterns) in order to be able to serialize/persist them.
     */
    final List<String> mMatches = new ArrayList<>();

    /**
     * Additional list of matches that have a space in them, with the spaces replaced by plus signs.
     */
    private final List<String> mSpacesWithPlusMatches = new ArrayList<>();
    private final List<Integer> mDatabaseIds = new ArrayList<>();

    /**
     * Package-visible and not final: assigning it directly leaves the verifier built from the old
     * settings, whereas setVerificationSettings replaces both together. It can be null in a
     * deserialized stream, and readObject then falls back to the settings of the preset with the
     * same name.
     */
    UserAgentVerificationSettings mVerificationSettings;

    private transient UserAgentVerifier verifier;
    /**
     * Field initializers do not run during deserialization, so after reading this is null until
     * readObject assigns a new set.
     */
    private transient Set<Pattern> patterns = new HashSet<>();

    public UserAgent(String localisedName, UserAgentGroup group, List<String> matches,
                     UserAgentVerificationSettings verificationSettings) {
        mLocalisedName = localisedName;
        mGroup = group;
        registerMatches(matches);
        mVerificationSettings = verificationSettings;
        verifier = UserAgentVerifierFactory.create(mVerificationSettings);
    }

    public UserAgent(String localisedName, UserAgentGroup group, List<String> matches) {
        this(localisedName, group, matches, UserAgentVerificationSettings.defaultSettings());
    }

    /**
     * Starts with no matches; callers add them later through addMatches.
     */
    public UserAgent(String localisedName, UserAgentGroup group) {
        mLocalisedName = localisedName;
        mGroup = group;
        // Change default settings for bots
        if (mGroup != UserAgentGroup.UNDEF && mGroup.isBot()) {
            // UNDEF is flagged as a bot in UserAgentGroup, so it is excluded explicitly; for
            // example BROWSER gets defaultSettings with mode NONE, while GOOGLEBOT gets ipListMode
            // with an empty IP list.
            mVerificationSettings = UserAgentVerificationSettings.ipListMode();
        } else {
            mVerificationSettings = UserAgentVerificationSettings.defaultSettings();
        }
        verifier = UserAgentVerifierFactory.create(mVerificationSettings);
    }

    public UserAgent(String name, UserAgentGroup group, List<String> patterns, int databaseId,
                     UserAgentVerificationSettings verificationSettings) {
        mLocalisedName = name;
        mGroup = group;
        registerMatches(patterns);
        addDatabaseId(databaseId);
        mVerificationSettings = verificationSettings;
        verifier = UserAgentVerifierFactory.create(mVerificationSettings);
    }

    /**
     * Copies the lists and the pattern set into new containers, but the new agent shares the same
     * verifier and settings objects with the source.
     */
    public UserAgent(UserAgent agent) {
        mLocalisedName = agent.mLocalisedName;
        mGroup = agent.mGroup;
        mMatches.addAll(agent.mMatches);
        mSpacesWithPlusMatches.addAll(agent.mSpacesWithPlusMatches);
        mDatabaseIds.addAll(agent.mDatabaseIds);
        verifier = agent.verifier;
        mVerificationSettings = agent.mVerificationSettings;
        this.patterns = new HashSet<>(agent.patterns);
    }

    public UserAgent(UserAgentPreset preset) {
        this(preset.getLabel(), preset.getGroup(), preset.getMatches(), preset.getVerificationSettings());
    }

    public String getLocalisedName() {
        return mLocalisedName;
    }

    public final List<String> getMatches() {
        return Collections.unmodifiableList(mMatches);
    }

    /**
     * Clears the strings, their plus-sign variants and the compiled patterns together so
     * matchesAnyPattern stays in step with getMatches; database ids and settings are kept.
     */
    public final void clearMatches() {
        mMatches.clear();
        patterns.clear();
        mSpacesWithPlusMatches.clear();
    }

    public final UserAgentVerifier getVerifier() {
        return verifier;
    }

    public UserAgentVerificationSettings getVerificationSettings() {
        return mVerificationSettings;
    }

    public final void setVerificationSettings(UserAgentVerificationSettings settings) {
        mVerificationSettings = settings;
        this.verifier = UserAgentVerifierFactory.create(mVerificationSettings);
    }

    /**
     * Each pattern must match the whole candidate, not a substring, and the result is false when
     * no patterns are registered; the set's iteration order does not change the result because any
     * single match ends the loop.
     */
    public final boolean matchesAnyPattern(String candidate) {
        boolean matchFound = false;
        for (Pattern pattern : patterns) {
            if (pattern.matcher(candidate).matches()) {
                matchFound = true;
                break;
            }
        }
        return matchFound;
    }

    public final void addMatches(List<String> matches) {
        registerMatches(matches);
    }

    public final void addDatabaseId(int id) {
        mDatabaseIds.add(Integer.valueOf(id));
    }

    public final UserAgentGroup getGroup() {
        return mGroup;
    }

    /**
     * Returns the backing list itself, so additions made by a caller change what equals and
     * hashCode see.
     */
    public final List<Integer> getDatabaseIds() {
        return mDatabaseIds;
    }

    /**
     * Compares the same fields as equals except the database ids; for example two agents loaded
     * from different rows with the same name, group, matches and settings are equal here but not
     * under equals.
     */
    public boolean equalsIgnoringDatabaseIds(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserAgent other = (UserAgent) o;
        return new EqualsBuilder().append(mLocalisedName, other.mLocalisedName)
                .append(mGroup, other.mGroup)
                .append(mMatches, other.mMatches)
                .append(mVerificationSettings, other.mVerificationSettings)
                .isEquals();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserAgent other = (UserAgent) o;
        // The plus-sign variants, compiled patterns and verifier are left out because each is
        // derived from mMatches or the settings.
        return new EqualsBuilder().append(mLocalisedName, other.mLocalisedName)
                .append(mGroup, other.mGroup)
                .append(mMatches, other.mMatches)
                .append(mDatabaseIds, other.mDatabaseIds)
                .append(mVerificationSettings, other.mVerificationSettings)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, keeping hashCode consistent with it; agents equal
        // only under equalsIgnoringDatabaseIds may still hash differently.
        return new HashCodeBuilder(17, 37)
                .append(mLocalisedName)
                .append(mGroup)
                .append(mMatches)
                .append(mDatabaseIds)
                .append(mVerificationSettings)
                .toHashCode();
    }

    /**
     * The string is passed through Strings.globToRegex before being compiled; an invalid expression
     * throws PatternSyntaxException.
     */
    public static Pattern compilePattern(String string) {
        return Pattern.compile(Strings.globToRegex(string));
    }

    @Override
    public String toString() {
        return new ToStringHelper("UserAgent",
                this).append("mLocalisedName", mLocalisedName)
                .append("mGroup", mGroup)
                .append("mDatabaseIds", mDatabaseIds)
                .append("mVerificationSettings", mVerificationSettings)
                .toString();
    }

    /**
     * We do not persist the verifier and patterns, so populate them after deserialization.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        // Falls back to the settings of the known agent with the same localised name, or to
        // defaultSettings if none matches; this has to happen before the verifier is built from
        // the settings below.
        if (mVerificationSettings == null) {
            mVerificationSettings = UserAgentVerificationSettings.fromPresetName(mLocalisedName);
        }
        verifier = UserAgentVerifierFactory.create(mVerificationSettings);

        // Compiles from both stored lists directly rather than calling registerMatches, which
        // would append duplicate entries to mMatches and mSpacesWithPlusMatches.
        patterns = new HashSet<>();
        for (String match : mMatches) {
            patterns.add(compilePattern(match));
        }
        for (String match : mSpacesWithPlusMatches) {
            patterns.add(compilePattern(match));
        }
    }

    /**
     * Converts strings to patterns and adds them to the internal list.
     */
    private void registerMatches(List<String> matches) {
        for (String match : matches) {
            // Checked only when assertions are enabled.
            assert match != null : "Null match!";
            mMatches.add(match);
            patterns.add(compilePattern(match));
            // For example "Foo Bot*" also registers "Foo+Bot*", giving two patterns, while a match
            // with no spaces yields one pattern and no extra entry.
            String withPlus = match.replace(" ", "+");
            if (!match.equals(withPlus)) {
                mSpacesWithPlusMatches.add(withPlus);
                patterns.add(compilePattern(withPlus));
            }
        }
    }

}

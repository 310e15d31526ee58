/*
 * Aggregates the backend settings: user agents, log file, URL data, include, exclude and
 * parameter-removal configs, plus boolean flags held in SerializableProperty wrappers. Instances
 * come from the workspace-based constructor with defaults, from the copy constructor, or from Java
 * deserialisation through readConfig, where readObject fills fields missing from older streams.
 * Only some members are registered as unwireables, so setWired reaches just the log file config,
 * the URL data config and the bot verification and user-agent filter flags.
 */
package uk.co.mivotor.analyser.project.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Objects;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgents;
import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * A class that encapsulates all configuration settings for the backend.
 */
public class BackEndConfig extends AbstractUnwireable {
    private static final long serialVersionUID = 1L;

    private SoftwareVersion mSoftwareVersion;
    private UserAgents mUserAgents;
    private LogFileConfig mLogFileConfig;
    private UrlDataConfig mUrlDataConfig;
    private SerializableProperty<Boolean> mBotVerification;
    private IncludeConfig mIncludeConfig;
    private RemoveParametersConfig mRemoveParametersConfig;
    private SerializableProperty<Boolean> mFilterUserAgents;
    private ExcludeConfig mExcludeConfig;
    private SerializableProperty<Boolean> mIncludeUnknownUserAgents;

    /**
     * Still declared so older serialised configs can be read, because readObject seeds
     * mFilterUserAgents from it when that field is absent; new and copied instances leave it null.
     */
    @Deprecated
    private SerializableProperty<Boolean> mBotsOnly;


    /**
     * Defaults are no software version, bot verification off, user-agent filtering on and unknown
     * user agents excluded; the user agents come from UserAgents.create for the given workspace.
     */
    public BackEndConfig(AnalyserWorkspaceConfig analyserWorkspaceConfig) {

        mSoftwareVersion = null;
        mBotsOnly = null;
        mUserAgents = UserAgents.create(analyserWorkspaceConfig);
        mLogFileConfig = new LogFileConfig();
        mUrlDataConfig = new UrlDataConfig();
        mBotVerification = new SerializableProperty<>();
        mBotVerification.set(false);
        mIncludeConfig = new IncludeConfig();
        mExcludeConfig = new ExcludeConfig();
        mRemoveParametersConfig = new RemoveParametersConfig();
        mFilterUserAgents = new SerializableProperty<>();
        mFilterUserAgents.set(true);
        mIncludeUnknownUserAgents = new SerializableProperty<>();
        mIncludeUnknownUserAgents.set(false);

        registerUnwireables();
    }

    /**
     * Nested configs are rebuilt through their copy constructors and the user agents through
     * copy(); the SoftwareVersion reference is shared, and mBotsOnly is not carried over.
     */
    public BackEndConfig(BackEndConfig old) {
        mSoftwareVersion = old.mSoftwareVersion;
        mUserAgents = old.mUserAgents.copy();
        mLogFileConfig = new LogFileConfig(old.mLogFileConfig);
        mUrlDataConfig = new UrlDataConfig(old.mUrlDataConfig);
        mBotVerification = new SerializableProperty<>();
        mBotVerification.set(old.mBotVerification.get());
        mIncludeConfig = new IncludeConfig(old.mIncludeConfig);
        mExcludeConfig = new ExcludeConfig(old.mExcludeConfig);
        mFilterUserAgents = new SerializableProperty<>();
        mFilterUserAgents.set(old.mFilterUserAgents.get());
        mRemoveParametersConfig = new RemoveParametersConfig(old.mRemoveParametersConfig);
        mIncludeUnknownUserAgents = new SerializableProperty<>();
        mIncludeUnknownUserAgents.set(old.mIncludeUnknownUserAgents.get());

        registerUnwireables();
    }

    /**
     * Casts whatever object comes next in the stream, throwing ClassCastException if it is not a
     * BackEndConfig; readObject below runs as part of this read.
     */
    public static BackEndConfig readConfig(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        return (BackEndConfig) ois.readObject();
    }

    public final SoftwareVersion getSoftwareVersion() {
        return mSoftwareVersion;
    }

    public final void setSoftwareVersion(SoftwareVersion softwareVersion) {
        mSoftwareVersion = softwareVersion;
    }

    public final void setBotVerification(boolean botVerification) {
        mBotVerification.set(botVerification);
    }

    /**
     * Unboxes the stored Boolean, so the property must hold a value; the constructors and
     * readObject each set one.
     */
    public final boolean isBotVerification() {
        return mBotVerification.get();
    }

    public UserAgents getUserAgents() {
        return mUserAgents;
    }

    public final void setUserAgents(UserAgents userAgents) {
        mUserAgents = userAgents;
    }

    public final LogFileConfig getLogFileConfig() {
        return mLogFileConfig;
    }

    public final UrlDataConfig getUrlDataConfig() {
        return mUrlDataConfig;
    }

    public final IncludeConfig getIncludeConfig() {
        return mIncludeConfig;
    }

    public final ExcludeConfig getExcludeConfig() {
        return mExcludeConfig;
    }

    public final RemoveParametersConfig getRemoveParametersConfig() {
        return mRemoveParametersConfig;
    }

    public final boolean isFilterUserAgents() {
        return mFilterUserAgents.get();
    }

    public final void setFilterUserAgents(boolean filterUserAgents) {
        mFilterUserAgents.set(filterUserAgents);
    }

    public final boolean isIncludeUnknownUserAgents() {
        return mIncludeUnknownUserAgents.get();
    }

    public final void setIncludeUnknownUserAgents(boolean includeUnknownUserAgents) {
        mIncludeUnknownUserAgents.set(includeUnknownUserAgents);
    }

    /**
     * Always throws, so a BackEndConfig cannot be used as a key in hash-based collections.
     */
    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    /**
     * Compares every field except the deprecated mBotsOnly, delegating to each member's own
     * equals.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof BackEndConfig)) {
            return false;
        }

        BackEndConfig rhs = (BackEndConfig) other;

        //@formatter:off
        return Objects.equals(mSoftwareVersion, rhs.mSoftwareVersion)
                && Objects.equals(mUserAgents, rhs.mUserAgents)
                && Objects.equals(mLogFileConfig, rhs.mLogFileConfig)
                && Objects.equals(mUrlDataConfig, rhs.mUrlDataConfig)
                && Objects.equals(mBotVerification, rhs.mBotVerification)
                && Objects.equals(mIncludeConfig, rhs.mIncludeConfig)
                && Objects.equals(mExcludeConfig, rhs.mExcludeConfig)
                && Objects.equals(mRemoveParametersConfig, rhs.mRemoveParametersConfig)
                && Objects.equals(mFilterUserAgents, rhs.mFilterUserAgents)
                && Objects.equals(mIncludeUnknownUserAgents, rhs.mIncludeUnknownUserAgents);
        //@formatter:on
    }

    /**
     * Puts each field on its own line using the platform line separator.
     */
    @Override
    public String toString() {
        String newLine = System.lineSeparator();

        //@formatter:off
        return "BackEndConfig [" + newLine
                + "mSoftwareVersion=" + mSoftwareVersion + newLine
                + "mUserAgents=" + mUserAgents + newLine
                + "mLogFileConfig=" + mLogFileConfig + newLine
                + "mUrlDataConfig=" + mUrlDataConfig + newLine
                + "mBotVerification=" + mBotVerification + newLine
                + "mIncludeConfig=" + mIncludeConfig + newLine
                + "mExcludeConfig=" + mExcludeConfig + newLine
                + "mRemoveParametersConfig=" + mRemoveParametersConfig + newLine
                + "mFilterUserAgents=" + mFilterUserAgents + newLine
                + "mIncludeUnknownUserAgents=" + mIncludeUnknownUserAgents + newLine
                + "]";
        //@formatter:on
    }

    /**
     * mIncludeConfig, mExcludeConfig, mRemoveParametersConfig, mIncludeUnknownUserAgents and
     * mUserAgents are not registered, so setWired does not reach them.
     */
    private void registerUnwireables() {
        addUnwireables(
                mLogFileConfig,
                mUrlDataConfig,
                mBotVerification,
                mFilterUserAgents
        );
    }

    /**
     * Java serialisation calls this after the default field read to give fields absent from older
     * streams a value, so the getters above can unbox and dereference them.
     */
    private void readObject(java.io.ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();

        // A stream without a version is treated as version 1.4.
        if (mSoftwareVersion == null) {
            mSoftwareVersion = new SoftwareVersion("1.4");
        }

        if (mBotVerification == null) {
            mBotVerification = new SerializableProperty<>();
            mBotVerification.set(false);
        }

        if (mIncludeConfig == null) {
            mIncludeConfig = new IncludeConfig();
        }

        // This carries the old flag over: a stream with mBotsOnly holding true and no
        // mFilterUserAgents yields filtering on. The branch reads mBotsOnly, so such streams need
        // that field present.
        if (mFilterUserAgents == null) {
            mFilterUserAgents = new SerializableProperty<>(mBotsOnly.get());
        }

        if (mRemoveParametersConfig == null) {
            mRemoveParametersConfig = new RemoveParametersConfig();
        }

        if (mExcludeConfig == null) {
            mExcludeConfig = new ExcludeConfig();
        }

        // Older streams default to excluding unknown user agents, matching the main constructor.
        if (mIncludeUnknownUserAgents == null) {
            mIncludeUnknownUserAgents = new SerializableProperty<>(false);
        }
    }
}

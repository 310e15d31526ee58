package uk.co.mivotor.analyser.project.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgents;
import uk.co.mivotor.utils.co2.HostGreenType;

/**
 * The project settings the window keeps: the selected tab, the user agent and bot verification
 * filters every tab applies, the green hosting choice, the date range and each tab's own config.
 * The user agent list itself is the back-end config's, read through the supplier handed in.
 */
public class FrontEndConfig extends AbstractUnwireable {
    /**
     * Configs are read back with ObjectInputStream; changing this value makes earlier saves fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The bot verification filter of a new project, and of requests built without one.
     */
    public static final BotVerificationDisplayType DEFAULT = BotVerificationDisplayType.VERIFICATION_ALL;

    /**
     * Transient, so it is not saved; after plain deserialization it is null until read() sets it,
     * and getUserAgents would throw NullPointerException.
     */
    private transient Supplier<UserAgents> mUserAgents;

    private final SerializableProperty<UserAgent> mUserAgent;
    private final SerializableProperty<BotVerificationDisplayType> mBotVerificationDisplayType;
    private final SerializableProperty<HostGreenType> mHostGreenType;
    private final SerializableProperty<Boolean> mShowImportConfirmDialog;
    private final SerializableProperty<Integer> mSelectedTab;
    private final DateRangeConfig mDateRangeConfig;
    private final ResponseCodesTabConfig mResponseCodesTabConfig;
    private final UrlsTabConfig mUrlsTabConfig;
    private final UrlDataTabConfig mUrlDataTabConfig;
    private final EventsTabConfig mEventsTabConfig;
    private final DirectoriesTabConfig mDirectoriesTabConfig;
    private final UserAgentsTabConfig mUserAgentsTabConfig;
    private final ReferersTabConfig mIpsTabConfig;
    private final ReferersTabConfig mReferersTabConfig;
    private final CountriesTabConfig mCountriesTabConfig;
    private final BytesTabConfig mBytesTabConfig;
    /**
     * Not final: a config saved before exports were remembered has none until it is asked for.
     */
    private ExportConfig mExportConfig;
    /**
     * Not final: a config saved before the overview tab existed has none until it is asked for.
     */
    private OverviewTabConfig mOverviewTabConfig;

    /**
     * Every part starts at its default; the selected user agent stays a placeholder until
     * setUserAgents swaps it for a listed one.
     */
    public FrontEndConfig(Supplier<UserAgents> userAgents) {
        mUserAgents = userAgents;
        mUserAgent = new SerializableProperty<>(UserAgent.PLACEHOLDER);
        mBotVerificationDisplayType = new SerializableProperty<>(DEFAULT);
        mHostGreenType = new SerializableProperty<>(HostGreenType.GREEN_FALSE);
        // A new project asks for confirmation before an import until the user turns it off.
        mShowImportConfirmDialog = new SerializableProperty<>(true);
        // Tab index 0, the first tab, on a new project.
        mSelectedTab = new SerializableProperty<>(0);
        mDateRangeConfig = new DateRangeConfig();
        mResponseCodesTabConfig = new ResponseCodesTabConfig();
        mUrlsTabConfig = new UrlsTabConfig();
        mUrlDataTabConfig = new UrlDataTabConfig();
        mEventsTabConfig = new EventsTabConfig();
        mDirectoriesTabConfig = new DirectoriesTabConfig();
        mUserAgentsTabConfig = new UserAgentsTabConfig();
        mIpsTabConfig = new ReferersTabConfig();
        mReferersTabConfig = new ReferersTabConfig();
        mCountriesTabConfig = new CountriesTabConfig();
        mBytesTabConfig = new BytesTabConfig();
        mExportConfig = new ExportConfig();
        mOverviewTabConfig = new OverviewTabConfig();

        // Runs last, once every field is set, because the export and overview configs are passed
        // here too and must not be null.
        registerUnwireables();
    }

    /**
     * Deep copy; the user agent list is read through the given supplier, not the source's.
     */
    public FrontEndConfig(FrontEndConfig old, Supplier<UserAgents> userAgents) {
        mUserAgents = userAgents;
        mUserAgent = new SerializableProperty<>(old.mUserAgent.get());
        mBotVerificationDisplayType = new SerializableProperty<>(old.mBotVerificationDisplayType.get());
        mHostGreenType = new SerializableProperty<>(old.mHostGreenType.get());
        mShowImportConfirmDialog = new SerializableProperty<>(old.mShowImportConfirmDialog.get());
        mSelectedTab = new SerializableProperty<>(old.mSelectedTab.get());
        mDateRangeConfig = new DateRangeConfig(old.mDateRangeConfig);
        mResponseCodesTabConfig = new ResponseCodesTabConfig(old.mResponseCodesTabConfig);
        mUrlsTabConfig = new UrlsTabConfig(old.mUrlsTabConfig);
        mUrlDataTabConfig = new UrlDataTabConfig(old.mUrlDataTabConfig);
        mEventsTabConfig = new EventsTabConfig(old.mEventsTabConfig);
        mDirectoriesTabConfig = new DirectoriesTabConfig(old.mDirectoriesTabConfig);
        mUserAgentsTabConfig = new UserAgentsTabConfig(old.mUserAgentsTabConfig);
        mIpsTabConfig = new ReferersTabConfig(old.mIpsTabConfig);
        mReferersTabConfig = new ReferersTabConfig(old.mReferersTabConfig);
        mCountriesTabConfig = new CountriesTabConfig(old.mCountriesTabConfig);
        mBytesTabConfig = new BytesTabConfig(old.mBytesTabConfig);
        // Read through the getters, not the fields, so a source deserialized from an older save
        // (export or overview config null) is filled before copying instead of throwing.
        mExportConfig = new ExportConfig(old.getExportConfig());
        mOverviewTabConfig = new OverviewTabConfig(old.getOverviewTabConfig());

        registerUnwireables();
    }

    /**
     * Reads a front-end config written with writeObject and attaches the user agent supplier.
     */
    public static FrontEndConfig read(ObjectInputStream in, Supplier<UserAgents> userAgents)
            throws IOException, ClassNotFoundException {
        // Deserialization runs no constructor of this class, so the transient supplier comes back
        // null and is set here; a stream holding any other type throws ClassCastException.
        final FrontEndConfig config = (FrontEndConfig) in.readObject();
        config.mUserAgents = userAgents;
        return config;
    }

    /**
     * The index of the main window's selected tab, restored when the project is opened again.
     */
    public final int getSelectedTab() {
        // Unboxed; the constructors always store a value, so a new config gives 0.
        return mSelectedTab.get();
    }

    public final void setSelectedTab(int selectedTab) {
        mSelectedTab.set(selectedTab);
    }

    public final boolean isShowImportConfirmDialog() {
        return mShowImportConfirmDialog.get();
    }

    public final void setShowImportConfirmDialog(boolean show) {
        mShowImportConfirmDialog.set(show);
    }

    /**
     * The supplier is asked on every call, so the list seen is whatever it returns now, not one
     * taken when the config was built.
     */
    public final UserAgents getUserAgents() {
        return mUserAgents.get();
    }

    /**
     * Points the selected user agent at its equal in the given list (equal but for database ids),
     * so the selection carries that list's database ids; a selection the list lacks (a new
     * project's placeholder) becomes the drop-down's first entry, its broadest aggregate.
     */
    public final void setUserAgents(UserAgents userAgents) {
        // Stops at the first equal entry, so a later duplicate in the drop-down list is never
        // chosen.
        final UserAgent selected = mUserAgent.get();
        final List<UserAgent> listed = userAgents.userAgentsForDropdown();
        for (final UserAgent userAgent : listed) {
            if (userAgent.equalsIgnoringDatabaseIds(selected)) {
                mUserAgent.set(userAgent);
                return;
            }
        }
        // No equal entry: the first of allTypes() that the drop-down lists, else the drop-down's
        // first entry; with an empty drop-down the old selection is kept.
        userAgents.allTypes().stream().filter(listed::contains).findFirst().or(() -> listed.stream().findFirst())
                .ifPresent(mUserAgent::set);
    }

    public final UserAgent getUserAgent() {
        return mUserAgent.get();
    }

    public final BotVerificationDisplayType getBotVerificationDisplayType() {
        return mBotVerificationDisplayType.get();
    }

    public final void setBotVerificationDisplayType(BotVerificationDisplayType displayType) {
        mBotVerificationDisplayType.set(displayType);
    }

    public final HostGreenType getHostGreenType() {
        return mHostGreenType.get();
    }

    /**
     * The property itself, not its value; setUserAgents replaces the value inside this same
     * property, so holders of it see the new selection.
     */
    public final SerializableProperty<UserAgent> getUserAgentProperty() {
        return mUserAgent;
    }

    public final SerializableProperty<BotVerificationDisplayType> getBotVerificationDisplayTypeProperty() {
        return mBotVerificationDisplayType;
    }

    public final SerializableProperty<HostGreenType> getHostGreenTypeProperty() {
        return mHostGreenType;
    }

    public final DateRangeConfig getDateRangeConfig() {
        return mDateRangeConfig;
    }

    public final ResponseCodesTabConfig getResponseCodesTabConfig() {
        return mResponseCodesTabConfig;
    }

    public final UrlsTabConfig getUrlsTabConfig() {
        return mUrlsTabConfig;
    }

    public final UrlDataTabConfig getUrlDataTabConfig() {
        return mUrlDataTabConfig;
    }

    public final EventsTabConfig getEventsTabConfig() {
        return mEventsTabConfig;
    }

    public final DirectoriesTabConfig getDirectoriesTabConfig() {
        return mDirectoriesTabConfig;
    }

    public final UserAgentsTabConfig getUserAgentsTabConfig() {
        return mUserAgentsTabConfig;
    }

    public final ReferersTabConfig getIpsTabConfig() {
        return mIpsTabConfig;
    }

    public final ReferersTabConfig getReferersTabConfig() {
        return mReferersTabConfig;
    }

    public final CountriesTabConfig getCountriesTabConfig() {
        return mCountriesTabConfig;
    }

    public final BytesTabConfig getBytesTabConfig() {
        return mBytesTabConfig;
    }

    public final ExportConfig getExportConfig() {
        // A config deserialized from an older save has this null; it is created and registered
        // here because registerUnwireables runs only in the constructors.
        if (mExportConfig == null) {
            mExportConfig = new ExportConfig();
            addUnwireables(mExportConfig);
        }
        return mExportConfig;
    }

    public final OverviewTabConfig getOverviewTabConfig() {
        // Same as getExportConfig: created and registered on first access when an older save left
        // it null.
        if (mOverviewTabConfig == null) {
            mOverviewTabConfig = new OverviewTabConfig();
            addUnwireables(mOverviewTabConfig);
        }
        return mOverviewTabConfig;
    }

    @Override
    public int hashCode() {
        // Always throws, so a FrontEndConfig must not be put in a HashSet or used as a HashMap
        // key; only equals is supported.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof FrontEndConfig)) {
            return false;
        }

        FrontEndConfig rhs = (FrontEndConfig) other;

        // The export and overview configs are compared through their getters, which fill a null
        // field on either side, so equals can change both objects.
        return Objects.equals(mUserAgent, rhs.mUserAgent)
                && Objects.equals(mBotVerificationDisplayType, rhs.mBotVerificationDisplayType)
                && Objects.equals(mHostGreenType, rhs.mHostGreenType)
                && Objects.equals(mShowImportConfirmDialog, rhs.mShowImportConfirmDialog)
                && Objects.equals(mSelectedTab, rhs.mSelectedTab)
                && Objects.equals(mDateRangeConfig, rhs.mDateRangeConfig)
                && Objects.equals(mResponseCodesTabConfig, rhs.mResponseCodesTabConfig)
                && Objects.equals(mUrlsTabConfig, rhs.mUrlsTabConfig)
                && Objects.equals(mUrlDataTabConfig, rhs.mUrlDataTabConfig)
                && Objects.equals(mEventsTabConfig, rhs.mEventsTabConfig)
                && Objects.equals(mDirectoriesTabConfig, rhs.mDirectoriesTabConfig)
                && Objects.equals(mUserAgentsTabConfig, rhs.mUserAgentsTabConfig)
                && Objects.equals(mIpsTabConfig, rhs.mIpsTabConfig)
                && Objects.equals(mReferersTabConfig, rhs.mReferersTabConfig)
                && Objects.equals(mCountriesTabConfig, rhs.mCountriesTabConfig)
                && Objects.equals(mBytesTabConfig, rhs.mBytesTabConfig)
                && Objects.equals(getExportConfig(), rhs.getExportConfig())
                && Objects.equals(getOverviewTabConfig(), rhs.getOverviewTabConfig());
    }

    @Override
    public String toString() {
        String newLine = System.lineSeparator();

        //@formatter:off
        return "FrontEndConfig [" + newLine
                + "mUserAgent=" + mUserAgent + newLine
                + "mBotVerificationDisplayType=" + mBotVerificationDisplayType + newLine
                + "mHostGreenType=" + mHostGreenType + newLine
                + "mShowImportConfirmDialog=" + mShowImportConfirmDialog + newLine
                + "mSelectedTab=" + mSelectedTab + newLine
                + "mDateRangeConfig=" + mDateRangeConfig + newLine
                + "mResponseCodesTabConfig=" + mResponseCodesTabConfig + newLine
                + "mUrlsTabConfig=" + mUrlsTabConfig + newLine
                + "mUrlDataTabConfig=" + mUrlDataTabConfig + newLine
                + "mEventsTabConfig=" + mEventsTabConfig + newLine
                + "mDirectoriesTabConfig=" + mDirectoriesTabConfig + newLine
                + "mUserAgentsTabConfig=" + mUserAgentsTabConfig + newLine
                + "mIpsTabConfig=" + mIpsTabConfig + newLine
                + "mReferersTabConfig=" + mReferersTabConfig + newLine
                + "mCountriesTabConfig=" + mCountriesTabConfig + newLine
                + "mBytesTabConfig=" + mBytesTabConfig + newLine
                + "mOverviewTabConfig=" + mOverviewTabConfig + newLine
                + "]";
        //@formatter:on
    }

    /**
     * A new property or tab config must be added here too, or it is never passed to addUnwireables
     * with the rest.
     */
    private void registerUnwireables() {
        addUnwireables(
                mUserAgent,
                mBotVerificationDisplayType,
                mHostGreenType,
                mShowImportConfirmDialog,
                mSelectedTab,
                mDateRangeConfig,
                mResponseCodesTabConfig,
                mUrlsTabConfig,
                mUrlDataTabConfig,
                mEventsTabConfig,
                mDirectoriesTabConfig,
                mUserAgentsTabConfig,
                mIpsTabConfig,
                mReferersTabConfig,
                mCountriesTabConfig,
                mBytesTabConfig,
                mExportConfig,
                mOverviewTabConfig
        );
    }
}

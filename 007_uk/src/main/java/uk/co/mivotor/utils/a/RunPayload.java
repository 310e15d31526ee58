/*
 * Builds the analytics message sent when the application runs. The constructor passes agent "run",
 * version 1, a user-agent string and the licence's active state to the parent, and keeps the
 * licence, account, mode and memory values. When build() is called, addFields reads those values
 * and adds machine, account, licence, operating system, locale, language and memory fields through
 * addField. AnalyticsLogger posts the result straight away instead of buffering it.
 */
package uk.co.mivotor.utils.a;

import java.util.Locale;
import java.util.Objects;

import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.D.LicenseCredentials;
import uk.co.mivotor.utils.D.MachineId;
import uk.co.mivotor.utils.utils.AppInfo;

/**
 * Payload sent when an instance of the application is run.
 */
public final class RunPayload extends ObjectPayload {
    /**
     * These values are only read later, in addFields, so build() reports them as they were at
     * construction.
     */
    private final LeaseStatus licence;
    private final LicenseCredentials account;
    private final boolean databaseMode;
    private final int physicalMemory;
    private final int configuredMemory;

    /**
     * licence must be non-null because isActive() is called here; account is only dereferenced
     * later, when build() runs addFields.
     */
    public RunPayload(final LeaseStatus licence, final LicenseCredentials account, final boolean databaseMode, final int physicalMemory, final int configuredMemory) {
        // licence.isActive() supplies the envelope's "licenced" flag and is also sent again as
        // a field.
        super("run", 1, uk.co.mivotor.utils.T.ProjectProperties.getInstance().getNameWithSlash(), licence.isActive());

        this.licence = licence;
        this.account = account;
        this.databaseMode = databaseMode;
        this.physicalMemory = physicalMemory;
        this.configuredMemory = configuredMemory;
    }

    /**
     * Runs each time build() is called, before the data element is added, so every build reads the
     * machine ID and system properties again.
     */
    @Override
    protected final void addFields() {
        addField(MachineId.readMachineId(), "machine_id");
        // The field names are produced from encoded strings at runtime.
        addField(account.getUsername(), uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("82pqtAiMkZ7H9ckZw+APPjehKznV9ko325qDaci8xr3kHTGvQev05IaxENM="));
        addField(account.getLicenceKey(), uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("TLm2B+OYYU1KjU5fk2PMKeRRVcxtHv6qpMLTlhbOPPk9Im0Krnnk"));
        addField(licence.isActive(), uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("tBHOTk0mlf9PvNM7waKFaaBDWxHCCEdsiL3CdSg/BPIeLO2lmmYCEgU="));

        addField(System.getProperty("os.name"), "os_name");
        addField(System.getProperty("os.version"), "os_version");
        addField(System.getProperty("os.arch"), "os_arch");
        addField(Objects.toString(Locale.getDefault()), "locale");
        // True when "user.language" appears in the collection returned by
        // AppInfo.vmArgs().
        addField(isLanguageManuallySet(), "language_manually_set");
        addField(databaseMode, "database_mode");
        addField(physicalMemory, "mem_physical");
        addField(configuredMemory, "mem_configured");
    }

    private static boolean isLanguageManuallySet() {
        return AppInfo.vmArgs()
                .contains("user.language");
    }
}

/*
 * Builds the "run" analytics event: a data object holding machine and user identifiers, licence
 * state, operating system and locale details, database mode and memory figures. The constructor
 * only stores its arguments, and the values are read when build calls populate.
 */
package uk.co.mivotor.utils.analytics;

import java.util.Locale;
import java.util.Objects;

import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.D.MachineId;
import uk.co.mivotor.utils.licencing.LicenceInfo;
import uk.co.mivotor.utils.utils.AppInfo;

public final class RunEvent extends AnalyticsDataEvent {

    private final LeaseStatus licence;

    private final LicenceInfo session;

    private final boolean databaseMode;

    private final int physicalMemory;

    private final int configuredMemory;

    public RunEvent(
            LeaseStatus licence,
            LicenceInfo session,
            boolean databaseMode,
            int physicalMemory,
            int configuredMemory) {

        // Reads the user agent from the ProjectProperties singleton, so that singleton must already be
        // set up before this event is built.
        super("run", 1, ProjectProperties.getInstance().getNameWithSlash(), licence.isActive());
        this.licence = licence;
        this.session = session;
        this.databaseMode = databaseMode;
        this.physicalMemory = physicalMemory;
        this.configuredMemory = configuredMemory;
    }

    @Override
    protected final void populate() {
        addString(MachineId.readMachineId(), "machine_id");
        // These three key names come from AesGcmCipher.decrypt calls instead of literals, and they
        // are decrypted each time populate runs.
        addString(session.getUsername(), AesGcmCipher.decrypt("82pqtAiMkZ7H9ckZw+APPjehKznV9ko325qDaci8xr3kHTGvQev05IaxENM="));
        addString(session.getLicenceKey(), AesGcmCipher.decrypt("TLm2B+OYYU1KjU5fk2PMKeRRVcxtHv6qpMLTlhbOPPk9Im0Krnnk"));
        // The constructor also sends licence.isActive at top level as "licenced".
        addFlag(licence.isActive(), AesGcmCipher.decrypt("tBHOTk0mlf9PvNM7waKFaaBDWxHCCEdsiL3CdSg/BPIeLO2lmmYCEgU="));
        // Gson stores a missing system property, which comes back as null, as a JSON null.
        addString(System.getProperty("os.name"), "os_name");
        addString(System.getProperty("os.version"), "os_version");
        addString(System.getProperty("os.arch"), "os_arch");
        addString(Objects.toString(Locale.getDefault()), "locale");

        // Set from AppInfo.vmArgs().contains("user.language"), not from the current locale added
        // above.
        boolean uiManuallySet = AppInfo.vmArgs().contains("user.language");
        addFlag(uiManuallySet, "language_manually_set");
        addFlag(databaseMode, "database_mode");
        // Both memory figures are passed through as given, in whatever unit the caller uses.
        addNumber(physicalMemory, "mem_physical");
        addNumber(configuredMemory, "mem_configured");
    }
}

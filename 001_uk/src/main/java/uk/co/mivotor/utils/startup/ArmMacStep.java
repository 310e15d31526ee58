/*
 * Startup step that reads the os.arch system property and turns one architecture combination into
 * a fatal result. The result's dialog text is translated, with the application version inserted
 * into the message; every other case passes.
 */
package uk.co.mivotor.utils.startup;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.updater.IntelOnArmDetector;

public final class ArmMacStep implements StartupStep {

    private final String appVersion;

    public ArmMacStep(final String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public final StepResult check() {
        StepResult result = StepResult.success();
        final String arch = System.getProperty("os.arch");
        // True only when os.arch is exactly "x86_64" and IntelOnArmDetector.isRunningIntelApp()
        // returns false; any other architecture string, including a null property, yields success.
        final boolean runningIntelOnArm = "x86_64".equals(arch) && !IntelOnArmDetector.isRunningIntelApp();
        if (runningIntelOnArm) {
            logger.fatal(() -> "Running Intel version of application on Apple Silicon");
            result = StepResult.fatal(UiStrings.translate("arm_mac_running_intel.title"), UiStrings.translate("arm_mac_running_intel.message", appVersion));

        }
        return result;
    }

    @Override
    public String getProgressMessage() {
        return UiStrings.translate("arm_mac_running_intel.progress_msg");
    }

    private static final Logger logger = LogManager.getLogger(ArmMacStep.class);
}

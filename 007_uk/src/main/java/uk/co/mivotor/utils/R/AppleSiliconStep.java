/*
 * Startup check that returns a fatal result, with a localized title and a message carrying the
 * download URL, when the JVM reports x86_64 but IntelAppChecker.isRunningIntel() is false;
 * otherwise it succeeds. The message() text is what the splash screen shows while the check runs.
 */
package uk.co.mivotor.utils.R;

import uk.co.mivotor.utils.startup.StepResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AppleSiliconStep implements SplashStep {
    private static final Logger logger = LogManager.getLogger(AppleSiliconStep.class);
    private final String downloadUrl;

    public AppleSiliconStep(final String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public StepResult check() {
        StepResult result = StepResult.success();
        if (isRunningIntelOnArm()) {
            // The supplier form builds the log text only if fatal logging is enabled.
            logger.fatal(() -> "Running Intel version of application on Apple Silicon");
            result = StepResult.fatal(
                uk.co.mivotor.utils.x.Messages.getString("arm_mac_running_intel.title"),
                uk.co.mivotor.utils.x.Messages.getString("arm_mac_running_intel.message", downloadUrl)
            );
        }
        return result;
    }

    @Override
    public String message() {
        return uk.co.mivotor.utils.x.Messages.getString("arm_mac_running_intel.progress_msg");
    }

    private static boolean isRunningIntelOnArm() {
        // os.arch describes the JVM build rather than the hardware, so both tests are needed; an
        // x86_64 JVM on its own is also what an Intel machine reports.
        return "x86_64".equals(System.getProperty("os.arch"))
            && !uk.co.mivotor.utils.d.IntelAppChecker.isRunningIntel();
    }
}

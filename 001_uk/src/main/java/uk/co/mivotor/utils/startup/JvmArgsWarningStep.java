/*
 * Variant of the JVM-arguments step that writes the warning to the log instead of showing a
 * dialog; an empty argument list gives success.
 */
package uk.co.mivotor.utils.startup;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;

public final class JvmArgsWarningStep implements StartupStep {

    private static final Logger logger = LogManager.getLogger(JvmArgsWarningStep.class);

    private final List<String> jvmArgs;

    public JvmArgsWarningStep(final List<String> jvmArgs) {
        this.jvmArgs = jvmArgs;
    }

    @Override
    public StepResult check() {
        StepResult result = StepResult.success();
        if (!jvmArgs.isEmpty()) {
            result = StepResult.warn(() -> {
                final String args = String.join(System.lineSeparator(), jvmArgs);
                // The supplier builds the translated message lazily, only if warn-level logging is
                // enabled, and only when the warning action is run.
                logger.warn(() -> UiStrings.translate("alert.java_environment.args.message", args));
            });
        }
        return result;
    }

    @Override
    public String getProgressMessage() {
        return UiStrings.translate("splash.checking_jvm_args");
    }
}

/*
 * Non-interactive EULA step: it asks a StatusSource whether acceptance is in place and fails
 * startup with a fatal result if not, without showing any dialog.
 */
package uk.co.mivotor.utils.startup;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.monitoring.StatusSource;
import uk.co.mivotor.utils.messages.UiStrings;

public final class EulaCheckStep implements StartupStep {

    private final StatusSource settings;

    private static final Logger logger = LogManager.getLogger(EulaCheckStep.class);

    public EulaCheckStep(final StatusSource settings) {
        this.settings = settings;
    }

    @Override
    public final StepResult check() {
        StepResult result = StepResult.success();
        if (settings.isEnabled()) {
            logger.info("User has accepted the current version of the EULA");
        } else {
            // The title and message here are fixed English, not translated; the message appends
            // getCount(), so a count of 3 gives "EULA version: 3".
            result = StepResult.fatal("User has not accepted EULA", "EULA version: " + settings.getCount());
        }
        return result;
    }

    @Override
    public String getProgressMessage() {
        return UiStrings.translate("splash.eula");
    }
}

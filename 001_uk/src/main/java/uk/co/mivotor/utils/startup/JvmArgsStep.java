/*
 * Startup step that, given a non-empty list of JVM arguments, returns a warning whose action shows
 * a blocking alert on the stage listing them; an empty list yields success.
 */
package uk.co.mivotor.utils.startup;

import java.util.List;

import javafx.stage.Stage;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;

public final class JvmArgsStep implements StartupStep {

    private final Stage stage;
    private final List<String> jvmArgs;

    public JvmArgsStep(final Stage stage, final List<String> jvmArgs) {
        this.stage = stage;
        this.jvmArgs = jvmArgs;
    }

    @Override
    public StepResult check() {
        StepResult result = StepResult.success();
        if (!jvmArgs.isEmpty()) {
            result = StepResult.warn(() -> {
                // Arguments are joined one per line with the platform line separator, so two
                // arguments become two lines, and the result is inserted into the translated
                // message.
                final String args = String.join(System.lineSeparator(), jvmArgs);
                AlertDialogs2.showAndWait(stage,
                        UiStrings.translate("alert.java_environment.title"),
                        UiStrings.translate("alert.java_environment.args.message", args));
            });
        }
        return result;
    }

    @Override
    public String getProgressMessage() {
        return UiStrings.translate("splash.checking_jvm_args");
    }
}

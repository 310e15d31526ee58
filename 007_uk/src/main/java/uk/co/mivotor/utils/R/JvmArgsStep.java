/*
 * Startup step that warns when the supplied JVM argument list is non-empty; the deferred action
 * shows a warning dialog over the stage listing the arguments. An empty list yields success with
 * no action.
 */
package uk.co.mivotor.utils.R;

import uk.co.mivotor.utils.startup.StepResult;

import java.util.List;

import javafx.stage.Stage;

public final class JvmArgsStep implements SplashStep {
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
            // The text is built only when the action runs, putting each argument on its own line
            // with the platform separator, e.g. [-Xmx2g, -Dfoo=1] becomes two lines.
            result = StepResult.warn(() -> {
                final String text = String.join(System.lineSeparator(), jvmArgs);
                uk.co.mivotor.utils.W.d.b.WarningDialogs.show(
                    stage,
                    uk.co.mivotor.utils.x.Messages.getString("alert.java_environment.title"),
                    uk.co.mivotor.utils.x.Messages.getString("alert.java_environment.args.message", text)
                );
            });
        }
        return result;
    }

    @Override
    public String message() {
        return uk.co.mivotor.utils.x.Messages.getString("splash.checking_jvm_args");
    }
}

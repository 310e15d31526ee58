/*
 * Provides the UI for MemoryAllocationCheck on the given stage. An out-of-range allocation brings
 * up an alert showing the current setting and the new size in GB. Once the new setting is written
 * the application restarts with Java arguments, and if writing fails an alert shows the exception.
 */
package uk.co.mivotor.seospider.startup;

import java.io.IOException;

import javafx.stage.Stage;

import uk.co.mivotor.seospider.SpiderApplicationRestarter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.G.MemorySource;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.utils.JavaArgsMode;

/**
 * Handles the outcome of the memory allocation check in the SEO Spider's startup flow.
 */
final class MemoryConfigHandler extends MemoryAllocationCheck {
    private final Stage stage;

    MemoryConfigHandler(final Stage stage) {
        this.stage = stage;
    }

    @Override
    protected final void handleConfigError(final MemorySource memoryConfig, final int gb) {
        // read() is called again here, and because MemoryAllocationCheck calls this handler before
        // writing, the label shows the setting that is about to be replaced.
        AlertDialogs2.showAndWait(stage,
                Messages.translate("startup.error.memory_config_error.title"),
                Messages.translate("startup.error.memory_config_error.message",
                        memoryConfig.read().getLabel(),
                        gb));
    }

    @Override
    protected final void handleResetFailure(final IOException e) {
        AlertDialogs2.showAndWait(stage,
                UiStrings.translate("configuration.system.memory.unable_to_set.title"),
                UiStrings.translate("configuration.system.memory.unable_to_set.message", e));
    }

    @Override
    protected final void restartWithMemory(final int gb) {
        new SpiderApplicationRestarter().execute(JavaArgsMode.WITH_JAVA_ARGS);
    }
}

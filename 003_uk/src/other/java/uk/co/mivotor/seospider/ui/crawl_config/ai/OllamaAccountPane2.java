/*
 * Shows a connection panel for an Ollama provider: a grid holding the base class's connection row,
 * and a connect action whose result is reported back on the JavaFX thread.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.seospider.api.ollama.OllamaProvider;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiConnectionPanel;
import uk.co.mivotor.utils.ui.controls.Controls;

public final class OllamaAccountPane2 extends AbstractApiConnectionPanel {

    /**
     * Formatted once when the class loads, with the two site links passed as message arguments.
     */
    private static final String note = Messages.format("configuration.ollama.account.note",
            "https://ollama.com",
            "https://ollama.com/library");

    private final OllamaProvider ollamaProvider;

    public OllamaAccountPane2(final OllamaProvider ollamaProvider) {
        super(note, ollamaProvider);
        this.ollamaProvider = ollamaProvider;
    }

    @Override
    protected final Node createContent() {
        GridPane gridPane = Controls.gridPane(Controls.leftAlignedColumn(), Controls.growingColumn());
        HBox.setHgrow(gridPane, Priority.ALWAYS);
        // Placed in row 1, leaving row 0 of the grid empty.
        addConnectionRow(gridPane, 1, ollamaProvider);
        return gridPane;
    }

    @Override
    protected final void startConnect() {
        // The UI updates are posted with Platform.runLater because the verdict callback may arrive
        // off the JavaFX thread; passing null clears any earlier error, and a passing verdict also
        // refreshes the status.
        ollamaProvider.connect("", verdict -> Platform.runLater(() -> {
            super.showConnectError(verdict.getPassed() ? null : verdict.getDetail());

            if (verdict.getPassed()) {
                updateStatus();
            }
        }));
    }

    @Override
    protected final void onConnected() {
        ollamaProvider.disconnect();
    }
}

package uk.co.mivotor.seospider.ui.exports;

import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.seospider.exports.ExportPresetConsumer;
import uk.co.mivotor.seospider.exports.ExportSelection;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.settings.CompositeConfigItem;

/**
 * UI for a single export page.
 */
public abstract class ExportPanel extends CompositeConfigItem implements ExportPresetConsumer {
    /** The export selection this panel reflects. */
    protected final ExportSelection exportModel;

    /**
     * Creates a new export panel.
     *
     * @param title name of the panel
     * @param exportModel the export selection
     */
    protected ExportPanel(String title, ExportSelection exportModel) {
        super(title);
        this.exportModel = exportModel;
        exportModel.addListener(this);
        // The flag passed on is the enabled state, which setChildrenDisabled treats as "enable".
        exportModel.actionEnabledProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
            setChildrenDisabled(newValue);
        });
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.empty();
    }

    @Override
    protected final Node createHeader() {
        // The default header is kept only when there is no action label to show.
        Node node = super.createHeader();
        if (!exportModel.getActionLabel().isBlank()) {
            TextFlow flow = TextFlows.newTextFlow(exportModel.getActionLabel());
            Node moreInfoBox = InfoBox.infoBox(AlertType.WARNING, flow);
            // Show the warning box only while the action is not enabled.
            moreInfoBox.visibleProperty().bind(exportModel.actionEnabledProperty().not());
            moreInfoBox.managedProperty().bind(exportModel.actionEnabledProperty().not());
            // Clicking the warning runs the action that is meant to make the export possible.
            moreInfoBox.setOnMouseClicked((unused) -> exportModel.getAction().run());
            moreInfoBox.setCursor(Cursor.HAND);
            node = moreInfoBox;
        }
        return node;
    }

    @Override
    public final void onSave() {
        // Reapplied after saving and on showing, because enablement may have changed while the
        // panel was not listening.
        setChildrenDisabled(exportModel.isActionEnabled());
    }

    @Override
    public void onShown() {
        setChildrenDisabled(exportModel.isActionEnabled());
    }

    /**
     * Updates the disabled state of all children of the content pane;
     * children are disabled when the flag is false.
     *
     * @param disabled false to disable the children, true to enable them
     */
    void setChildrenDisabled(boolean disabled) {
        // The flag is inverted here: passing true enables the children, despite the parameter
        // name.
        content2.getChildrenUnmodifiable().forEach(node -> node.setDisable(!disabled));
    }
}

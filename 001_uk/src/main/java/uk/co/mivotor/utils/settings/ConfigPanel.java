package uk.co.mivotor.utils.settings;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Separator;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.utils.bg.buttons.StandardButtons;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Base class for configuration panels showing a summary, an editing control and a status message
 */
public abstract class ConfigPanel extends ControlSection {
    /**
     * Holds the status box, which updateMessage swaps out as validity changes.
     */
    private final BorderPane centerPane = new BorderPane();
    private final List<ConfigEntry> items3;

    private Region root2 = null;
    private BooleanExpression restartRequired;
    private BooleanExpression valid;

    /**
     * Create a new settings section
     *
     * @param items the configuration items this panel needs to display.
     */
    protected ConfigPanel(List<ConfigEntry> items) {
        this.items3 = items;
    }

    /**
     * Create new section with no additional items
     */
    protected ConfigPanel() {
        this(Collections.emptyList());
    }

    @Override
    public final void onOpen() {
        VBox root1 = new VBox(15);

        VBox section = new VBox(10);
        TextFlow summary = TextFlows.newTextFlow(getTitle());
        summary.setId("config-summary");
        section.getChildren().add(summary);
        section.getChildren().add(new Separator());
        root1.getChildren().add(section);

        Node control = createEditor();
        // When addControl reports the control hidden, no status box is added and no listeners are
        // attached.
        boolean controlHidden = addControl(root1, control);

        if (!controlHidden && canApply()) {
            root1.getChildren().add(centerPane);

            // Stored in fields so updateMessage can read them; this field holds the
            // restart-required state.
            restartRequired = createValidProperty();
            restartRequired.addListener((observable -> updateMessage()));

            valid = validProperty();
            valid.addListener((observable -> updateMessage()));
            // Shows the first message without waiting for a change.
            updateMessage();
        }

        root1.getChildren().add(control);

        // Collects every label, tooltip and text flow so search can match this page.
        Searchable.collectText(root1, this::addSummary);

        root2 = root1;
    }

    @Override
    public final Node createContent() {
        // Throws until onOpen has been called.
        return Objects.requireNonNull(root2, "You must call buildUi() first");
    }

    @Override
    protected void buildControls() {
    }

    /**
     * Should the status message be shown to the user
     * <p>
     * The default implementation returns always true
     *
     * @return if the status message should be shown to the user
     */
    protected boolean canApply() {
        return true;
    }

    /**
     * Get the title of this section
     *
     * @return the title of this section
     */
    protected abstract String getTitle();

    /**
     * Create control that allows values to be modified by the user
     *
     * @return the node to be added to the user interface
     */
    protected abstract Node createEditor();

    @Override
    public BooleanExpression validityProperty() {
        // Returns a fresh binding from the subclass on each call.
        return createValidProperty();
    }

    @Override
    public void reset() {
        // do nothing
    }

    @Override
    public final boolean isValidFor(ButtonType type) {
        // Any non-cancel button needs valid input. OK_AND_RESTART reaches the next branch only if
        // its button data counts as cancel.
        if (!type.getButtonData().isCancelButton()) {
            return validate();
        } else if (type == StandardButtons.OK_AND_RESTART) {
            return true;
        }

        return false;
    }

    /**
     * Validate the input.  This method does not return the value, simply true if the user input is valid.
     *
     * @return true is valid.
     */
    protected abstract boolean validate();

    @Override
    protected final ReadOnlyStatus createControl() {
        // Uses the info box of the first entry that has one, or EMPTY when none does or the list
        // is empty.
        return items3.stream()
                .filter(ConfigEntry::isMet)
                .findFirst()
                .map(ConfigEntry::createAction)
                .orElse(ReadOnlyStatus.EMPTY);
    }

    private void updateMessage() {
        final Node node;
        // Priority: an invalid state shows the error, then the restart-required notice, then the
        // general restart note.
        if (!valid.get()) {
            node = uk.co.mivotor.utils.bg.controls.InfoBox.infoBox(AlertType.ERROR,
                    TextFlows.newTextFlow(UiStrings.translate("configuration.error")));
        } else if (restartRequired.get()) {
            node = uk.co.mivotor.utils.bg.controls.InfoBox.infoBox(AlertType.SUCCESS,
                    TextFlows.newTextFlow(UiStrings.translate("configuration.restart_required")));
        } else {
            node = uk.co.mivotor.utils.bg.controls.InfoBox.infoBox(AlertType.INFO,
                    TextFlows.newTextFlow(UiStrings.translate("configuration.restart_note")));
        }

        centerPane.setCenter(node);
    }

    @Override
    public final BooleanExpression changedProperty() {
        return new SimpleBooleanProperty(false);
    }


    /**
     * Create the valid property binding for this section. Must not be null
     *
     * @return a non-null BooleanExpression that represents whether the state of whether this section is valid
     */
    protected abstract BooleanExpression createValidProperty();
}

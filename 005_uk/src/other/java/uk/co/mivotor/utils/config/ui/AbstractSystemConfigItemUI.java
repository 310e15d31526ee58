package uk.co.mivotor.utils.config.ui;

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

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.components.InfoBox;
import uk.co.mivotor.utils.ui.dialogs.buttons.SfButtonType;
import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;

/**
 * Base for system ConfigUIs. The pane is built from an intro message, an optional restart message and
 * the content supplied by subclasses; changes are saved when a non-cancel button is pressed.
 */
public abstract class AbstractSystemConfigItemUI extends AbstractConfigUI {

    private final BorderPane infoPane = new BorderPane();
    private Region root = null;
    private BooleanExpression restartRequiredProperty;
    private BooleanExpression allowCloseProperty;

    @Override
    public void buildUi() {
        // Layout from top to bottom: intro and separator, then the optional restart info pane,
        // then the subclass content.
        final VBox wrapper = new VBox(15);

        final TextFlow generalText = TextFlowUtils.createFromHtml(getIntroMessage());
        generalText.setId("config-summary");
        wrapper.getChildren().add(new VBox(10, generalText, new Separator()));

        if (shouldShowRestartMessage()) {
            wrapper.getChildren().add(infoPane);
            restartRequiredProperty = restartRequired();
            // Both properties are held in fields while listeners are attached. updateInfoBox reads
            // both, so they must be assigned before either can fire.
            restartRequiredProperty.addListener((obs) -> updateInfoBox());
            allowCloseProperty = allowDialogToClose();
            allowCloseProperty.addListener((obs) -> updateInfoBox());
        }

        wrapper.getChildren().add(createUIContent());

        // Scans the finished tree, so this must run after all content is added, to make it
        // searchable.
        Searchable.registerUserFacingStrings(wrapper, this::registerUserFacingString);

        root = wrapper;
    }

    @Override
    public final Node getNode() {
        return Objects.requireNonNull(root, "You must call buildUi() first");
    }

    @Override
    public BooleanExpression enableOkAndRestart() {
        // Uses a fresh restartRequired() call rather than the stored property, which only exists
        // when the restart message is shown.
        return restartRequired();
    }

    @Override
    public final BooleanExpression dirtyProperty() {
        // Always false. Changes in these panes are saved on button press instead of being tracked
        // as dirty.
        return new SimpleBooleanProperty(false);
    }

    @Override
    protected void configDirtied() {
        // Override if you wish to subscribe to configs changing
    }

    /**
     * Override if you want to hide the message about needing to restart
     * @return Whether to show the message confirming the need for a restart
     */
    protected boolean shouldShowRestartMessage() {
        return true;
    }

    /**
     * Returns the entry text for this pane used to describe what the pane does, providing context to the user
     * @return The intro text as HTML
     */
    protected abstract String getIntroMessage();

    /**
     * Creates the UI for the bottom part of the pane, below the intro and restart messages
     * @return UI for the area of the pane below the general message
     */
    protected abstract Node createUIContent();

    @Override
    public final boolean onHandleButton(final ButtonType buttonType) {
        // Any non-cancel button saves, and its result decides whether config processing continues.
        if (!buttonType.getButtonData().isCancelButton()) {
            return saveChanges();

        } else if (buttonType == SfButtonType.OK_RESTART) {
            return true;
        }
        return false;
    }

    /**
     * Handles a non-cancel button press by saving changes.
     * @return True to process the config change as normal, false to skip config processing
     */
    protected abstract boolean saveChanges();

    /**
     * Returns whether this pane's changes requires a restart, and changes the pane display accordingly.
     * The "OK + Restart" button will activate when this is true, along with displaying a message confirming
     * a restart will be needed.
     * @return True to restart, false otherwise
     */
    protected abstract BooleanExpression restartRequired();

    private void updateInfoBox() {
        final Node infoNode;

        // The error takes priority over the restart notice. The box only updates when a property
        // changes, so nothing shows at first.
        if (!allowCloseProperty.get()) {
            infoNode = InfoBox.getNode(InfoBox.NoteType.ERROR,
                    TextFlowUtils.createFromHtml(UtilsKeys.getString("configuration.error")));

        } else if (restartRequiredProperty.get()) {
            infoNode = InfoBox.getNode(InfoBox.NoteType.SUCCESS,
                    TextFlowUtils.createFromHtml(UtilsKeys.getString("configuration.restart_required")));

        } else {
            infoNode = InfoBox.getNode(InfoBox.NoteType.INFO,
                    TextFlowUtils.createFromHtml(UtilsKeys.getString("configuration.restart_note")));
        }

        infoPane.setCenter(infoNode);
    }
}

package uk.co.mivotor.utils.config.section;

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

import uk.co.mivotor.utils.settings2.Lockable;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.InfoBox;
import uk.co.mivotor.utils.ui.dialogs.buttons.ButtonTypes;
import uk.co.mivotor.utils.ui.text.flow.TextFlowFactory;

/**
 * A validator-aware extension of {@link ConfigControlPanel} that layers a summary title and
 * a reactive validation notice above the page content.
 *
 * <p>Unlike {@link ValidatorGroupPage}, which dynamically manages its own binding set,
 * this abstract base class requires subclasses to implement {@link #isValid()} and
 * {@link #createValidProperty()}. It then wires up a notice area that reacts to changes
 * in restart requirements and validity.
 *
 * <p>The validation notice is displayed as one of:
 * <ul>
 *   <li><b>Error box</b> — when {@link #validBinding()} is {@code false}.</li>
 *   <li><b>Success box</b> — when {@link #validBinding()} is {@code true} and
 *       {@link #createValidProperty()} is {@code true}.</li>
 *   <li><b>Info box</b> — otherwise.</li>
 * </ul>
 *
 * <p>If {@link #needsRestartNote()} returns {@code false}, or an info hint was added,
 * the notice area is never added to the rendered node.
 *
 * @see ValidatorGroupPage
 * @see ConfigControlPanel
 */
public abstract class ValidatedSettingsPage extends ConfigControlPanel {

    /**
     * A single container whose centre is replaced, so the notice position in the layout never
     * changes.
     */
    private final BorderPane noticeArea = new BorderPane();

    // Built page root, set by build5()
    private Region rootNode = null;

    // Cached elements for updating
    private BooleanExpression restartRequired;

    private BooleanExpression valid;

    private final List<Lockable> validators;

    /**
     * Constructs a page backed by the given list of {@link Lockable} validators.
     *
     * <p>The first locked validator supplies the {@link InfoHint}.
     *
     * @param validators the lockable validators used for {@link #getInfoHint()}
     */
    protected ValidatedSettingsPage(List<Lockable> validators) {
        // The list is held as given, not copied; later changes to it change getInfoHint results.
        this.validators = validators;
    }

    protected ValidatedSettingsPage() {
        this(Collections.emptyList());
    }

    /**
     * Builds the page layout: a title followed by a separator, an optional
     * validation notice, and then the subclass content.
     */
    @Override
    public final void build5() {

        VBox root = new VBox(15);

        TextFlow headerLabel = TextFlowFactory.create(getTitle());
        headerLabel.setId("config-summary");

        final VBox header = new VBox(10, headerLabel, new Separator()); // spacing

        root.getChildren().add(header);

        Node content = createContent();

        // True when an info hint was shown; a locked page then shows no notice area and installs
        // no listeners.
        boolean locked = addInfoHint(root, content);

        if (!locked && needsRestartNote()) {
            root.getChildren().add(noticeArea);

            // Initialise validation properties
            restartRequired = createValidProperty();
            // Both listeners call updateNotice, which reads both fields, so both must be assigned
            // before the first call.
            restartRequired.addListener(observable -> updateNotice());

            valid = validBinding();
            // validBinding() is assumed to return a usable expression here; a null would throw
            // when the listener is added.
            valid.addListener(observable -> updateNotice());

            // Initial UI state
            updateNotice();
        }

        // Add page-specific content
        root.getChildren().add(content);

        // --- Collect all text recursively and extract keywords ---
        NodeTextMatcher.collectText(root, this::addKeyword);

        // Cache the completed UI graph
        this.rootNode = root;
    }

    @Override
    public final Node getNode() {
        // Throws until build5() has run.
        return Objects.requireNonNull(rootNode, "You must call buildUi() first");
    }

    @Override
    public BooleanExpression invalidBinding() {
        return createValidProperty();
    }

    /**
     * Returns an info hint for the first locked {@link Lockable} in {@code validators},
     * or {@link InfoHint#EMPTY} if none are locked.
     */
    @Override
    protected final InfoHint getInfoHint() {
        // Only the first locked validator contributes, in list order; others are ignored even if
        // locked.
        return validators
                .stream()
                .filter(Lockable::isLocked)
                .findFirst()
                .map(Lockable::toMessage)
                .orElse(InfoHint.EMPTY);
    }

    /**
     * Always returns {@code false}.
     */
    @Override
    public final BooleanExpression dirtyProperty() {
        return new SimpleBooleanProperty(false);
    }

    /**
     * No-op.
     */
    @Override
    protected void refresh() {
        // cannot refresh
    }

    /**
     * Returns whether this page displays a restart requirement notice.
     *
     * <p>Override to return {@code false} to suppress the notice area entirely.
     *
     * @return {@code true} to show the restart notice
     */
    protected boolean needsRestartNote() {
        return true;
    }

    /**
     * Returns the page heading displayed at the top of the content area.
     *
     * @return the page title
     */
    protected abstract String getTitle();

    /**
     * Creates the node containing this page's configuration controls.
     *
     * @return the page content node
     */
    protected abstract Node createContent();

    /**
     * No-op.
     */
    @Override
    public void reveal() {
    }

    @Override
    public final boolean canApply(ButtonType b) {
        // Of the cancel buttons, only close is allowed
        if (b.getButtonData().isCancelButton()) {
            // Of the cancel-type buttons only CLOSE is allowed; CANCEL and similar are refused
            // whatever the validity.
            return b == ButtonTypes.CLOSE;
        }

        return isValid();
    }

    /**
     * Returns whether the page passes its own validation checks.
     *
     * <p>Called by {@link #canApply(ButtonType)} for buttons that are not cancel buttons.
     *
     * @return {@code true} if the page passes its own validation checks
     */
    protected abstract boolean isValid();

    /**
     * Creates an observable boolean expression that is {@code true} when a restart
     * is required.
     *
     * <p>The returned expression drives the notice area and is also returned by
     * {@link #invalidBinding()}.
     *
     * @return an observable expression representing the restart requirement
     */
    protected abstract BooleanExpression createValidProperty();

    private void updateNotice() {
        Node newNotice;

        // Invalid takes priority over restart-required; a page can only show the restart success
        // box when valid.
        if (!valid.get()) {
            newNotice = InfoBox.createInfoBox(
                    AlertLevel.ERROR,
                    TextFlowFactory.create(Messages.get("configuration.error"))
            );
        } else if (restartRequired.get()) {
            newNotice = InfoBox.createInfoBox(
                    AlertLevel.SUCCESS,
                    TextFlowFactory.create(Messages.get("configuration.restart_required"))
            );
        } else {
            newNotice = InfoBox.createInfoBox(
                    AlertLevel.INFO,
                    TextFlowFactory.create(Messages.get("configuration.restart_note"))
            );
        }

        // Replaces the previous notice instead of adding a new one.
        noticeArea.setCenter(newNotice);
    }
}

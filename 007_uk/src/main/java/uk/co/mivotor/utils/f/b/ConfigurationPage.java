/*
 * Base for a settings page whose UI stacks a summary, an optional status message and subclass
 * content in a VBox. buildUi must run before getContent. It builds the layout, passes all its text
 * to addSearchTerm for search, and keeps the result as root. When the message is shown, listeners
 * on the valid and restart-required expressions redraw it as an error, restart or note box. The
 * section list is used only by createInfo.
 */
package uk.co.mivotor.utils.f.b;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Separator;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.InfoBox;


public abstract class ConfigurationPage extends AbstractSettingsItem {
    /**
     * Stays in the layout while refreshMessage swaps its centre node, so the container itself
     * never needs to change.
     */
    private final BorderPane messagePane = new BorderPane();
    private final List<uk.co.mivotor.utils.f.LockableSetting> sections;
    /**
     * Null until buildUi finishes, so getContent throws before then.
     */
    private Region root = null;
    /**
     * This field and valid are set only in buildUi's message branch, and refreshMessage reads
     * both.
     */
    private BooleanExpression restartRequired;
    private BooleanExpression valid;

    protected ConfigurationPage(List<uk.co.mivotor.utils.f.LockableSetting> sections) {
        this.sections = sections;
    }

    protected ConfigurationPage() {
        this(Collections.emptyList());
    }

    @Override
    public final void buildUi() {
        // 15 px gaps separate the summary, the message and the content.
        var container = new VBox(15);

        container.getChildren().add(createSummary());

        // Created before addTo and showMessage so addTo receives it, but it is still appended
        // last, below any message.
        Node contentNode = createContent();

        // The message pane is added only when addTo returns false and showMessage allows
        // it; otherwise valid and restartRequired stay null and refreshMessage must not run.
        if (!addTo(container, contentNode) && showMessage()) {
            container.getChildren().add(messagePane);

            restartRequired = restartRequiredProperty();
            // refreshMessage calls get on both expressions, which revalidates them so later
            // invalidations fire this listener again.
            restartRequired.addListener((InvalidationListener) observable -> refreshMessage());

            valid = validProperty();
            valid.addListener((InvalidationListener) observable -> refreshMessage());

            // Initial draw, because the listeners only react to later invalidations.
            refreshMessage();
        }

        container.getChildren().add(contentNode);

        // Runs after the content is added so its text is searchable too.
        Searchable.collectText(container, this::addSearchTerm);

        root = container;
    }

    @Override
    public final Node getContent() {
        return Objects.requireNonNull(root, "You must call buildUi() first");
    }

    @Override
    public BooleanExpression restartRequired() {
        return restartRequiredProperty();
    }

    @Override
    protected final SectionInfo createInfo() {
        // The first section that passes isLocked decides the result; with no sections the
        // fallback is SectionInfo.EMPTY.
        return sections.stream()
                .filter(uk.co.mivotor.utils.f.LockableSetting::isLocked)
                .findFirst()
                .map(uk.co.mivotor.utils.f.LockableSetting::getHelp)
                .orElse(SectionInfo.EMPTY);
    }

    @Override
    public final BooleanExpression changedProperty() {
        // A new false property on each call, so the page never reports itself as changed.
        return new SimpleBooleanProperty(false);
    }

    @Override
    protected void refreshItems() {
        // NOOP
    }

    private Node createSummary() {
        TextFlow summary = uk.co.mivotor.utils.W.f.b.TextFlows.createTextFlow(summaryText());
        summary.setId("config-summary");
        // The summary and a separator are grouped with 10 px spacing, above the message pane.
        return new VBox(10, summary, new Separator());
    }

    /**
     * Subclasses return false to leave out the message pane and its listeners.
     */
    protected boolean showMessage() {
        return true;
    }

    protected abstract String summaryText();

    protected abstract Node createContent();

    @Override
    public void onOpen() {
        // NOOP
    }

    @Override
    public final boolean canApply(ButtonType buttonType) {
        // Non-cancel buttons apply only when validate passes. Among cancel buttons only
        // OK_AND_RESTART is allowed, so a plain Cancel returns false.
        if (!buttonType.getButtonData().isCancelButton()) {
            return validate();
        }
        if (buttonType == uk.co.mivotor.utils.W.d.c.ButtonTypes.OK_AND_RESTART) {
            return true;
        }
        return false;
    }

    protected abstract boolean validate();

    protected abstract BooleanExpression restartRequiredProperty();

    private void refreshMessage() {
        Node node;
        // An invalid page shows the error box even when a restart is pending. Otherwise a pending
        // restart shows the success box, and anything else shows the info note.
        if (!valid.get()) {
            node = InfoBox.infoBox(AlertType.ERROR,
                    uk.co.mivotor.utils.W.f.b.TextFlows.createTextFlow(uk.co.mivotor.utils.x.Messages.getString("configuration.error")));
        } else if (restartRequired.get()) {
            node = InfoBox.infoBox(AlertType.SUCCESS,
                    uk.co.mivotor.utils.W.f.b.TextFlows.createTextFlow(uk.co.mivotor.utils.x.Messages.getString("configuration.restart_required")));
        } else {
            node = InfoBox.infoBox(AlertType.INFO,
                    uk.co.mivotor.utils.W.f.b.TextFlows.createTextFlow(uk.co.mivotor.utils.x.Messages.getString("configuration.restart_note")));
        }
        messagePane.setCenter(node);
    }
}

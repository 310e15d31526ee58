/*
 * Base for project dialog pages. A subclass supplies createBody and registers validated inputs
 * with addCheck, and the page derives its validity and error count from those inputs. buildUi must
 * run once before getContent; it lays out the translated summary, a separator and the body, then
 * rebuilds the search terms from the text laid out. The mode decides whether the page shows the
 * cannot-modify notice, and restartRequired is always false.
 */
package uk.co.mivotor.ui.javafx.l;

import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableSet;
import javafx.collections.SetChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Separator;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.utils.W.b.ValidatedTextInput;
import uk.co.mivotor.utils.W.f.b.TextFlows;
import uk.co.mivotor.utils.W.Validator;
import uk.co.mivotor.utils.f.b.Searchable;
import uk.co.mivotor.utils.f.b.SectionInfo;

public abstract class ProjectDialogPage extends uk.co.mivotor.utils.f.b.AbstractSettingsItem {

    private final ProjectMode mode;
    private final String titleKey;
    private final TextFlow summary;
    /**
     * Bound to the AND of all checks; it stays true while there are none.
     */
    private final BooleanProperty valid = new SimpleBooleanProperty(true);
    private final IntegerProperty errorCount = new SimpleIntegerProperty(0);
    /**
     * A hash set, so adding the same valid property twice registers it only once.
     */
    private final ObservableSet<BooleanExpression> validityChecks = FXCollections.observableSet(new HashSet<>());

    private Region content = null;

    protected ProjectDialogPage(ProjectMode mode, String titleKey, String summaryKey) {
        this.mode = mode;
        this.titleKey = titleKey;
        summary = TextFlows.createTextFlow(uk.co.mivotor.ui.a.Translations.translate(summaryKey));
        // Runs before the listener is added, so the empty set yields valid true and a count of
        // zero.
        updateValidity();
        // Fires only when checks are added or removed. A change in a check's value reaches valid
        // and errorCount through the bindings instead.
        validityChecks.addListener((SetChangeListener<BooleanExpression>) c -> updateValidity());
    }

    @Override
    public BooleanExpression validProperty() {
            return valid;
    }

    @Override
    public IntegerExpression countProperty() {
            return errorCount;
    }

    public final void addCheck(ValidatedTextInput check, Validator control) {
        check.setValidator(control);
        validityChecks.add(check.validProperty());
    }

    private void updateValidity() {
        // A bound property cannot be set, so each is unbound before its reset value is written.
        valid.unbind();
        valid.set(true);
        errorCount.unbind();
        errorCount.set(0);
        if (!validityChecks.isEmpty()) {
            // Reduce chains the checks with and, so with one check valid binds straight to it.
            // Example: checks true, false and true give valid false.
            validityChecks.stream().reduce(BooleanExpression::and).ifPresent(valid::bind);
            // errorCount is rebound to NumberBindings.countFalse over the whole set, which
            // replaces the earlier binding.
            errorCount.bind(uk.co.mivotor.utils.W.f.b.NumberBindings.countFalse(validityChecks));
        }
    }

    @Override
    public final void buildUi() {
        // A second call throws rather than replacing content that may already be on screen.
        if (content != null) {
            throw new IllegalStateException("buildUI called twice");
        }
        content = createContent();
    }

    @Override
    public final Node getContent() {
        // Throws NullPointerException with this message until buildUi has run.
        return Objects.requireNonNull(content, "You must call buildUi() first");
    }

    private Region createContent() {
        VBox box = new VBox(15);
        populate(box);
        return box;
    }

    @Override
    public SectionInfo createInfo() {
        // A NEW page shows no info, and an EXISTING one shows the translated cannot-modify text.
        return switch(mode) {
            case NEW ->  SectionInfo.EMPTY;
            case EXISTING -> new SectionInfo(uk.co.mivotor.ui.a.Translations.translate("dialog.project.cannot_modify"));
        };
    }

    protected abstract Node createBody();

    @Override
    public void onOpen() {}

    private static BooleanProperty newFalseProperty() {
        // Returns a new property on each call, so no two callers share one.
        return new SimpleBooleanProperty(false);
    }

    @Override
    protected void refreshItems() {}

    @Override
    public final Optional<String> getGuideKey() {
        return Optional.of("https://docs.example/log-file-analyser/user-guide/general/#projects");
    }

    @Override
    public String getKey() {
        return uk.co.mivotor.ui.a.Translations.translate(titleKey);
    }

    @Override
    public String getLabel() {
        return uk.co.mivotor.ui.a.Translations.raw(titleKey);
    }

    protected final ProjectMode getMode() {
        return mode;
    }

    private void populate(VBox box) {
        box.getChildren().clear();
        if (summary != null) {
            summary.setId("config-summary");
            box.getChildren().add(summary);
            box.getChildren().add(new Separator());
        }
        // The body is wrapped in a BorderPane that grows to fill the rest of the box's height.
        BorderPane pane = new BorderPane(createBody());
        addTo(box, pane);
        box.getChildren().add(pane);
        VBox.setVgrow(pane, Priority.ALWAYS);

        // Old terms are cleared before collecting, so the search terms hold only the text now in
        // the box.
        clearSearchTerms();

        Searchable.collectText(box, this::addSearchTerm);
    }

    @Override
    public final BooleanExpression restartRequired() {
        return newFalseProperty();
    }
}

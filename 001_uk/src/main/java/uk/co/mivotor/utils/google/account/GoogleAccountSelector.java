/*
 * Builds a Google account picker made of a label, a dropdown of stored accounts with a status
 * glyph and progress spinner, and a Manage button. Every change to the dropdown's value validates
 * the chosen account. A valid account is saved through GoogleDriveAccountManager and then marked
 * valid, either at once or after an AccountLoadTask run on a single background thread. An invalid
 * account shows its error message. The glyph model's valid property is mirrored into a public
 * property for callers. Instances are obtained through the builder that createPanel returns.
 */
package uk.co.mivotor.utils.google.account;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.concurrent.Task;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import uk.co.mivotor.utils.api.google.GoogleAccountValidator;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFont;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class GoogleAccountSelector {

    private final Path accountPath;
    /**
     * A single thread means the load tasks for successive selections run one after another, in the
     * order they were submitted.
     */
    private final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory("GoogleAccountScopeValidator"));
    private final Label label;
    private final DropDown<String> accountSelector;
    private final Node content;
    private final Button manageButton;
    /**
     * Bound to the glyph model at the end of the constructor; callers get this property through
     * getValidProperty.
     */
    private final SimpleBooleanProperty valid = new SimpleBooleanProperty();
    private final ValidationGlyph model;
    private final boolean runAsync;
    private final boolean required;

    GoogleAccountSelector(Path accountPath,
            String selectedAccount,
            double comboBoxWidth,
            boolean isRequired,
            boolean async) {
        this.accountPath = accountPath;
        this.required = isRequired;
        this.runAsync = async;
        GoogleDriveAccountManager manager = new GoogleDriveAccountManager(
                this.accountPath
        );
        // The glyph starts from the result of validating a null account, before any account has
        // been loaded into the dropdown.
        this.model = ValidationGlyph.create(manager.validateAccount(null));
        ProgressIndicator progress = new ProgressIndicator();
        progress.setPrefSize(20, 20);
        progress.setVisible(false);
        // Created with no items; populateAccounts fills it after the listener is attached, so an
        // initial selection that changes the value goes through validation too.
        DropDown<String> comboBox = new DropDown<>(List.of());
        if (selectedAccount != null && !selectedAccount.isEmpty()) {
            comboBox.setTooltip(selectedAccount);
        }

        comboBox.setPrefWidth(comboBoxWidth);
        // Each new value is checked with a new validator. Only a valid account is saved as the
        // manager's selection, so an invalid choice leaves the stored account unchanged.
        comboBox.valueProperty().addListener((obs, oldValue, newValue) -> {
            String selected = newValue;
            GoogleAccountValidator validator = new GoogleAccountValidator(
                    accountPath
            );
            ValidationResult result = validator.validate(selected);
            if (result.isValid()) {
                manager.selectAccount(selected);
                if (runAsync) {
                    Task<Void> task = new AccountLoadTask(validator, selected, model);
                    // The spinner is bound to the newest task only; binding again replaces the
                    // earlier task's bindings, so a task that is still running no longer drives
                    // the spinner.
                    progress.visibleProperty().bind(task.runningProperty());
                    progress.progressProperty().bind(task.progressProperty());
                    executor.submit(task);
                } else {
                    model.showValid();
                }
            } else {
                model.showError(result.getMessage());
            }

            // When the account is not required, the glyph stays enabled even with nothing
            // selected. When it is required, the glyph is enabled only once an item is selected.
            model.setEnabled(!required || comboBox.getSelectedItem() != null);
        });

        accountSelector = comboBox;
        populateAccounts(comboBox, manager);

        label = new Label(UiStrings.translate("googledrive.account.label"));

        StackPane statusPane = new StackPane(model.getNode(), progress);

        content = new HBox(
                5,
                comboBox.getNode(),
                statusPane
        );

        Button manage = new ButtonBuilder()
                .text(UiStrings.translate("button.manage"))
                .graphic(IconFonts.iconOfFont(Icon.GOOGLE_DRIVE, IconFont.BRANDS))
                .build();
        manage.setOnAction(
                e -> {
                    manager.show(FxThreads.findOwnerWindow(comboBox.getNode()));
                    // Accounts can be added or removed in the manager dialog, so the list is
                    // reloaded afterwards while the current choice is kept if it still exists.
                    refreshAccounts(comboBox, manager);
                }
        );

        manageButton = manage;

        valid.bind(model.validProperty());
    }

    public static ServiceTaskBuilder createPanel(Path accountPath) {
        return new ServiceTaskBuilder(accountPath);
    }

    public final Label getLabel() {
        return label;
    }

    public final DropDown<String> getAccountSelector() {
        return accountSelector;
    }

    public final Node getContent() {
        return content;
    }

    public final Button getManageButton() {
        return manageButton;
    }

    public final BooleanProperty getValidProperty() {
        return valid;
    }

    /**
     * Also sets the status glyph's node id from the account name.
     */
    public final void selectAccount(String name) {
        accountSelector.setSelectedItem(name);
        String statusId = UiStrings.statusIndicationKey(name);
        model.getNode().setId(statusId);
    }

    /**
     * Uses a new manager on the same path, so it reads the account data as it currently is.
     */
    public final void reload() {
        GoogleDriveAccountManager manager = new GoogleDriveAccountManager(accountPath);
        refreshAccounts(accountSelector, manager);
    }

    /**
     * Keeps the stored selection if it is still in the list; if not, falls back to the first
     * account and saves that choice. Example: accounts [a, b] and stored "c" select and store "a".
     * An empty list leaves nothing selected and stores nothing.
     */
    private static void populateAccounts(DropDown<String> select,
            GoogleDriveAccountManager manager) {
        List<String> accounts = manager.getAccountNames();
        select.setItems(accounts);
        String selected = manager.getSelectedAccount();
        if (!selected.isEmpty() && accounts.contains(selected)) {
            select.setSelectedItem(selected);
            return;
        }

        // Fall back to the first known account
        if (!accounts.isEmpty()) {
            String first = accounts.getFirst();
            manager.selectAccount(first);
            select.setSelectedItem(first);
        }
    }

    /**
     * The current selection wins over populateAccounts' choice. Example: with "b" selected and
     * stored "a", repopulating selects "a", and then "b" is selected again if it is still listed.
     */
    private static void refreshAccounts(DropDown<String> select,
            GoogleDriveAccountManager manager) {
        String selected = select.getSelectedItem();
        populateAccounts(select, manager);
        if (selected != null && select.getItemsUnmodifiable().contains(selected)) {
            select.setSelectedItem(selected);
        }
    }
}

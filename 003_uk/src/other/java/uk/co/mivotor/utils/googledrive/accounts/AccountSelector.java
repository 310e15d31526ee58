/*
 * Builds the account row of a form: a dropdown of saved accounts, a status indicator with a
 * spinner stacked over it, and a button that opens AccountManager's dialog. Choosing an account
 * validates it at once. If that passes, either the permission check runs as an AccountLoadTask on
 * the single named executor, or the indicator is marked valid directly. refreshAccounts fills the
 * dropdown from the manager and selects an account whenever any exist, storing the default back in
 * the manager. The connected property mirrors the indicator's validity.
 */
package uk.co.mivotor.utils.googledrive.accounts;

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

import uk.co.mivotor.utils.api.google.GoogleDriveAccountValidator;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;
import uk.co.mivotor.utils.glyph.FontFace;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * A selector class for Google Drive accounts. Includes a combo-box
 * selection dropdown, an indicator for whether it's loading or errored
 * and a button which offers more configuration globally.
 */
public final class AccountSelector {
    private final Path path;
    /**
     * A single thread runs permission checks one after another, in the order the accounts were
     * chosen.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(
            "GoogleAccountScopeValidator"));
    private final Label label;
    private final DropdownSelector<String> accountCombo;
    private final Node container;
    private final Button manageButton;
    /**
     * Bound in the constructor, so callers can observe it, but setting it directly fails while it
     * is bound.
     */
    private final SimpleBooleanProperty connected =
            new SimpleBooleanProperty();
    // Displays when an account selected/checking, error if not valid.
    private final ValidationIndicator validationIndicator;
    /**
     * When true, a passing selection starts the background permission check; when false, the
     * indicator is marked valid right after the basic validation.
     */
    private final boolean async;
    /**
     * When true, the indicator stays hidden while the dropdown has no value.
     */
    private final boolean lockSelection;

    AccountSelector(
            Path path,
            String selectedAccount,
            double width,
            boolean lockSelection,
            boolean async) {
        this.path = path;
        this.lockSelection = lockSelection;
        this.async = async;

        AccountManager manager = new AccountManager(path);

        // The initial state comes from validating a null account.
        this.validationIndicator = ValidationIndicator.fromValidator(
                manager.validateAccount(null));

        ProgressIndicator loadIndicator = new ProgressIndicator();
        loadIndicator.setPrefSize(20, 20);
        loadIndicator.setVisible(false);


        // Starts empty; refreshAccounts fills it after the listener is in place.
        this.accountCombo = new DropdownSelector<>(List.of());
        // Alias for this, used by the lambdas below.
        AccountSelector supplier = this;
        // The requested account only sets the tooltip; the actual selection comes from
        // refreshAccounts.
        if (selectedAccount != null && !selectedAccount.isEmpty()) {
            accountCombo.setTooltipText(selectedAccount);
        }
        accountCombo.setMinWidth(width);
        accountCombo.selectedProperty().addListener(
                (observable, oldValue, newValue) -> {
                    String accountName = newValue;
                    // A new validator is made for each change. validateAccount runs here on the FX
                    // thread, and only the permission check moves to the worker.
                    var validator = new GoogleDriveAccountValidator(supplier.path);
                    Verdict verdict = validator.validateAccount(
                            accountName);
                    if (verdict.getPassed()) {
                        if (supplier.async) {
                            final Task<Void> updater = new AccountLoadTask(
                                    validator,
                                    accountName,
                                    validationIndicator);
                            // Rebinding to each new task replaces the previous binding, so the
                            // spinner follows the latest check. Task progress starts at -1, which
                            // shows as an indeterminate spinner.
                            loadIndicator.visibleProperty().bind(
                                    updater.runningProperty());
                            loadIndicator.progressProperty().bind(
                                    updater.progressProperty());
                            supplier.executor.submit(updater);
                        } else {
                            validationIndicator.showValid();
                        }
                    } else {
                        validationIndicator.showError(verdict.getDetail());
                    }
                    // Example: with lockSelection false the indicator is made visible; with it
                    // true and no value selected, it is hidden.
                    validationIndicator.setVisible(!supplier.lockSelection
                                                   || supplier.accountCombo
                                                           .getSelectedValue() != null);
                });

        // The listener registered above sees any selection change this refresh causes.
        refreshAccounts(accountCombo, manager);

        this.label = new Label(
                Messages.get("googledrive.account.label"));

        // The loading indicator is stacked on top of the validation indicator.
        StackPane loadIndicatorContainer = new StackPane(
                validationIndicator.getNode(),
                loadIndicator
        );

        this.container = new HBox(
                5,
                accountCombo.getNode(),
                loadIndicatorContainer
        );

        this.manageButton = new ButtonBuilder().withText(
                        Messages.get("button.manage"))
                .withIcon(GlyphFonts.glyph(Icon.GOOGLE_DRIVE, FontFace.BRANDS))
                .build();
        // showManager blocks until the dialog closes, then the list is reloaded. The value read
        // before the reload is re-enabled afterwards if it still exists, which overrides the
        // default refreshAccounts picks. For example, with [a, b, c], stored selection a and b
        // chosen, b stays chosen.
        this.manageButton.setOnAction(
                event -> {
                    manager.showManager(WindowUtils.getWindow(accountCombo.getNode()));
                    DropdownSelector<String> combo = supplier.accountCombo;
                    String selectedBeforeManage = combo.getSelectedValue();
                    refreshAccounts(combo, manager);
                    if (selectedBeforeManage != null && combo.getItemsList()
                            .contains(selectedBeforeManage)) {
                        combo.enableItem(selectedBeforeManage);
                    }
                });

        this.connected.bind(validationIndicator.validProperty());
    }

    public static AccountSelectorBuilder builder(Path path) {
        return new AccountSelectorBuilder(path);
    }

    public Label getLabel() {
        return label;
    }

    public DropdownSelector<String> getAccountCombo() {
        return accountCombo;
    }

    public Node getContainer() {
        return container;
    }

    public Button getManageButton() {
        return manageButton;
    }

    public BooleanProperty connectedProperty() {
        return connected;
    }

    /**
     * Example: accounts [x, y] with stored selection y picks y. With the stored selection empty or
     * z, it selects x and saves x as the manager's selection. With no accounts, nothing is
     * selected.
     */
    private static void refreshAccounts(
            DropdownSelector<String> combo,
            AccountManager manager) {
        List<String> accounts = manager.getAccountNames();
        combo.resetItems(accounts);
        String selectedAccount = manager.getSelectedAccount();
        if (!selectedAccount.isEmpty() && accounts.contains(selectedAccount)) {
            combo.enableItem(selectedAccount);
        } else if (!accounts.isEmpty()) {
            // Default to the first account in it.
            String first = accounts.getFirst();
            manager.selectAccount(first);
            combo.enableItem(first);
        }
    }
}

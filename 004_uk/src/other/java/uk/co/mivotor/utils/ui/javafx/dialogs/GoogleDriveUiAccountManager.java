/*
 * Manages the Google Drive accounts saved by an AccountUserFileManager and shows a dialog that
 * lists them, with add and delete buttons. The constructor first drops corrupt accounts, then
 * fills an observable list from the saved accounts; the ListView shows this list. Adding connects
 * to Drive on a worker thread behind a cancellable progress dialog. Back on the FX thread, it
 * persists the account details and reloads the list. Deleting removes the account from both the
 * file manager and the list. After either change, GoogleDriveAccount's cache is cleared. The
 * public query methods read from the file manager, not from the displayed list.
 */
package uk.co.mivotor.utils.ui.javafx.dialogs;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.api.google.GoogleDriveAccountConfig;
import uk.co.mivotor.utils.google.service.AccountUserFileManager;
import uk.co.mivotor.utils.google.service.GoogleDriveAccount;
import uk.co.mivotor.utils.google.service.GoogleDriveAccountUserFileManager;
import uk.co.mivotor.utils.google.service.GoogleDriveServices;
import uk.co.mivotor.utils.google.service.GoogleDriveUtilities;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.javafx.dialogs.progress.ProgressDialog;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.utils.ClipboardUtils;
import uk.co.mivotor.utils.utils.Progress;

public class GoogleDriveUiAccountManager {

    private static final Logger LOG = LogManager.getLogger(GoogleDriveUiAccountManager.class.getName());

    private final Window owner;
    private final AccountUserFileManager fileManager;

    /**
     * This is the ListView's backing list. accountList.getItems() returns this same list, so
     * removals made through the ListView change it too.
     */
    private ObservableList<String> accounts;

    private final ListView<String> accountList;
    private Button addButton;
    private Button deleteButton;

    public GoogleDriveUiAccountManager(final Window owner) {
        this.owner = owner;
        fileManager = new GoogleDriveAccountUserFileManager();
        // This runs before the saved accounts are read below, so corrupt entries never reach the
        // list.
        fileManager.removeCorruptAccounts();

        addButton = new ButtonBuilder()
                .text(UiStrings.translate("button.add"))
                .graphic(FontAwesome.Glyph.PLUS)
                .eventHandler(this::connectNewAccount)
                .isGrowing()
                .build();

        // The delete button starts disabled because nothing is selected yet. The selection
        // listener below turns it on.
        deleteButton = new ButtonBuilder()
                .text(UiStrings.translate("button.delete"))
                .graphic(FontAwesome.Glyph.TRASH)
                .eventHandler(this::removeSelectedAccount)
                .isGrowing()
                .isDangerous()
                .disabled()
                .build();

        accounts = FXCollections.observableArrayList(fileManager.getSavedAccounts());
        accountList = new ListView<>(accounts);
        accountList.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        // In SINGLE selection mode, the selected-items list holds zero or one entry. Delete is
        // disabled exactly when that list is empty.
        accountList.getSelectionModel().getSelectedItems().addListener((ListChangeListener<String>) change -> deleteButton.setDisable(change.getList().isEmpty()));
        accountList.setPrefHeight(75);
    }

    public List<String> getSavedAccounts() {
        return fileManager.getSavedAccounts();
    }

    public String getPreferredAccount() {
        return fileManager.getPreferredAccount();
    }

    public void savePreferredAccount(final String preferredAccount) {
        fileManager.savePreferredAccount(preferredAccount);
    }

    /**
     * Validity means exact membership, using equals, in the saved accounts as read from the file
     * manager on each call. An unknown name, for example a misspelt one, gives false with the
     * reason "Invalid Google Account".
     */
    public BooleanWithReason googleAccountValidator(String accountName) {
        final List<String> savedAccounts = getSavedAccounts();
        if (savedAccounts.contains(accountName)) {
            return BooleanWithReason.createTrue();
        } else {
            return BooleanWithReason.createFalse("Invalid Google Account");
        }
    }

    public void show() {
        // The dialog wraps the same accountList and buttons that the constructor built, so every
        // call to show() reuses these nodes and their current contents.
        final Alert alert = DialogHelpers.buildAlert(Alert.AlertType.NONE, owner, "Select Account", createAccountsPane(), ButtonType.OK);
        DialogHelpers.showAndWait(alert);
    }

    /**
     * This is called on the FX thread. An empty Optional, which comes from a failed or cancelled
     * connection, leaves everything unchanged.
     */
    private void onAccountConnected(final Optional<GoogleDriveServices> driveServices) {
        if (driveServices.isPresent()) {
            final Drive driveService = driveServices.get().getDriveService();

            try {
                final GoogleDriveAccountConfig driveAccountDetails = GoogleDriveUtilities.getAccountDetails(driveService);
                // The account details are stored under the user name that Drive reports for the
                // account.
                fileManager.persistAccount(driveAccountDetails.getAccountUserName(), driveAccountDetails);
                GoogleDriveAccount.clearCache();
                // The list is rebuilt from the file manager instead of having one name appended,
                // so the view matches exactly what is saved.
                accounts.clear();
                accounts.addAll(fileManager.getSavedAccounts());
            } catch (IOException ex) {
                LOG.warn("Could not add new Google Drive account: {}" + ex, ex);
            }
        }
    }

    private void connectNewAccount() {
        try {
            // An IOException here ends the method before any thread or dialog is created; it is
            // only logged.
            final File accountDirectory = fileManager.getAccountDirectory(null);
            final Consumer<Optional<GoogleDriveServices>> consumer = this::onAccountConnected;
            final ExecutorService executorService = Executors.newSingleThreadExecutor(new NamedThreadFactory("Google Drive Services"));
            final ProgressDialog dialog = new ProgressDialog(owner, "Connecting",
                    ProgressDialog.DialogBehaviour.CANCELLABLE, ProgressDialog.DialogBehaviour.EXTENDED_INFO);
            final Future<Object> future = executorService.submit(() -> {
                try {
                    // connect blocks the worker thread until authorisation finishes. Its callback
                    // gets the authorisation URL and builds the URL panel on the FX thread,
                    // because nodes must be created and attached there.
                    final Optional<GoogleDriveServices> googleSheetsService = Optional.of(GoogleDriveAccount.connect(accountDirectory, url ->
                            Platform.runLater(() -> {
                                final Label label = new Label("If a browser doesn't open automatically please copy the following url into a browser to authenticate.");
                                label.setWrapText(true);
                                final TextField textField = new TextField(url);
                                textField.setEditable(false);
                                final Button copyButton = new ButtonBuilder()
                                        .graphic(FontAwesome.Glyph.COPY)
                                        .eventHandler(() -> ClipboardUtils.copyToClipboard(url))
                                        .build();
                                final GridPane gridPane = new GridPane();
                                gridPane.setHgap(10);
                                gridPane.setVgap(10);
                                gridPane.setAlignment(Pos.CENTER_LEFT);
                                final ColumnConstraints textFieldConstraints = new ColumnConstraints();
                                textFieldConstraints.setHgrow(Priority.ALWAYS);
                                gridPane.getColumnConstraints().add(textFieldConstraints);
                                gridPane.add(label, 0, 0, 2, 1);
                                gridPane.add(textField, 0, 1);
                                gridPane.add(copyButton, 1, 1);
                                // A one-second timeline delays putting the URL panel into the
                                // progress dialog's extended info.
                                final Timeline delayTimeline = new Timeline();
                                final KeyFrame keyFrame = new KeyFrame(Duration.seconds(1.0), actionEvent -> dialog.setExtendedInfo(gridPane));
                                delayTimeline.getKeyFrames().add(keyFrame);
                                delayTimeline.play();
                            })));
                    // The result goes back through runLater because onAccountConnected changes the
                    // list behind the ListView, and that must happen on the FX thread.
                    Platform.runLater(() -> consumer.accept(googleSheetsService));
                } catch (Exception ex) {
                    LOG.warn("Failed to connect: " + ex, ex);
                    Platform.runLater(() -> consumer.accept(Optional.empty()));
                }
                // The progress dialog closes after both success and failure, because this line
                // comes after the try/catch.
                Platform.runLater(dialog::close);
                return null;
            });

            // On cancel, the worker is interrupted with cancel(true) and the consumer gets an
            // empty Optional, so nothing is saved from this action.
            dialog.setCancellable(() -> {
                LOG.info("User cancelled Google Drive Service");
                future.cancel(true);
                Platform.runLater(() -> consumer.accept(Optional.empty()));
            });

            dialog.show(new Progress("Waiting for Authorisation"));
        } catch (IOException ex) {
            LOG.warn("Could not add new Google Drive account: {}" + ex, ex);
        }
    }

    /**
     * Nothing happens when no account is selected. If removal fails, the exception is logged and
     * the entry stays in the list.
     */
    private void removeSelectedAccount() {
        final String selectedItem = accountList.getSelectionModel().getSelectedItem();
        if (selectedItem != null) {
            try {
                fileManager.removeSavedAccount(selectedItem);
                // Removing the entry from the ListView's items also removes it from accounts,
                // because they are the same list.
                accountList.getItems().remove(selectedItem);
                GoogleDriveAccount.clearCache();
            } catch (IOException ex) {
                LOG.warn("Failed to remove saved account " + selectedItem + ", " + ex, ex);
            }
        }
    }

    /**
     * The account list sits in the centre and grows vertically. The add and delete buttons are
     * stacked in a 100-wide column on the right.
     */
    private BorderPane createAccountsPane() {
        final BorderPane listPane = new BorderPane();
        listPane.setCenter(accountList);
        final VBox vbox = new VBox(5.0, listPane);
        VBox.setVgrow(listPane, Priority.ALWAYS);
        final BorderPane border = new BorderPane();
        border.setPadding(new Insets(10.0));
        border.setPrefSize(600, 400);
        border.setCenter(vbox);
        final VBox buttons = new VBox(10.0);
        buttons.setPadding(new Insets(0.0, 0.0, 0.0, 10.0));
        buttons.setPrefWidth(100);
        buttons.getChildren().addAll(addButton, deleteButton);
        border.setRight(buttons);
        return border;
    }
}

/*
 * Keeps the saved Google Drive accounts held in an AccountConfigFile and builds the dialog used to
 * add and delete them. The service field is the source of truth. The list view is rebuilt from its
 * file ids whenever the dialog opens and reloaded after an add, while removal edits both the
 * service and the list items. Adding runs authorization on a separate single-thread executor and
 * shows the sign-in URL in a progress dialog. It then returns to the FX thread to store the
 * fetched account, and each successful add or remove calls AccountPersister.refresh afterwards.
 */
package uk.co.mivotor.utils.googledrive.accounts;

import com.google.api.services.drive.Drive;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.api.google.GoogleDriveAccountConfig;
import uk.co.mivotor.utils.api.google.GoogleDriveAccountValidator;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.googledrive.AccountConfigFile;
import uk.co.mivotor.utils.googledrive.AccountPersister;
import uk.co.mivotor.utils.googledrive.DriveAccountFetcher;
import uk.co.mivotor.utils.googledrive.GoogleDriveService;
import uk.co.mivotor.utils.googledrive.GoogleServiceHolder;
import uk.co.mivotor.utils.googledrive.TokenScopes;
import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.dialogs.AlertDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertBuilder;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.V.c.progress.ProgressDialogOption;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.utils.Clipboard;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Manages a list of accounts - their display and so on.
 */
public class AccountManager {
    private static final Logger LOG = LogManager.getLogger(
            AccountManager.class);
    /**
     * Config location, reused to create the account file, the validator and the persister used
     * during authorization.
     */
    private final Path path;
    private final GoogleDriveService service;
    private final GoogleDriveAccountValidator validator;
    /**
     * Backing list of the current ListView. initAccountList replaces it together with accountList,
     * so code must read these fields each time rather than keep old references.
     */
    private ObservableList<String> accountNames;
    private ListView<String> accountList;
    /**
     * True only while showManager's dialog is open; it is set on either side of the blocking
     * showAndWait.
     */
    private BooleanProperty managing = new SimpleBooleanProperty();
    private Button addButton;
    private Button deleteButton;

    public AccountManager(Path path) {
        this.path = path;
        // The account file doubles as the service, and disconnect is called on it before anything
        // else reads it.
        this.service = new AccountConfigFile(path);
        this.service.disconnect();
        this.validator = new GoogleDriveAccountValidator(path);
        this.addButton = new ButtonBuilder().withText(
                        Messages.get("button.add"))
                .withGlyph(FontAwesome.Glyph.PLUS)
                .withAction(this::addAccount)
                .withFullWidth()
                .build();
        // Starts disabled; the selection listener in initAccountList enables it only while an item
        // is selected.
        this.deleteButton = new ButtonBuilder().withText(
                        Messages.get("button.delete"))
                .withGlyph(FontAwesome.Glyph.TRASH)
                .withAction(this::deleteSelectedAccount)
                .withFullWidth()
                .asDanger()
                .disable()
                .build();

        // Must run after deleteButton is built, because the selection listener it installs touches
        // that button.
        initAccountList();
    }

    public final List<String> getAccountNames() {
        return this.service.listFileIds();
    }

    /**
     * The service's root folder id serves as the selected account name; AccountSelector treats an
     * empty value as no selection.
     */
    public final String getSelectedAccount() {
        return this.service.getRootFolderId();
    }

    public final void selectAccount(String accountName) {
        this.service.setRootFolder(accountName);
    }

    /**
     * Removes from the service first and drops the list item only if that succeeds. On IOException
     * the list still shows the account and only a warning is logged.
     */
    public final void removeAccount(String accountName) {
        try {
            service.removeFile(accountName);
            accountList.getItems().remove(accountName);
            AccountPersister.refresh();
        } catch (IOException e) {
            LOG.warn(
                    "Failed to remove saved account {}",
                    accountName,
                    e);
        }
    }

    public Verdict validateAccount(String accountName) {
        return validator.validateAccount(accountName);
    }

    /**
     * Rebuilds the list from the service each time, so the dialog reflects accounts changed since
     * the last opening. showAndWait blocks until the dialog closes.
     */
    public final void showManager(Window window) {
        initAccountList();
        AlertDialog dialog = new AlertBuilder(
                Alert.AlertType.NONE,
                window,
                Messages.get("googledrive.manageaccounts.title"),
                makeAccountsView()).build();

        this.managing.setValue(true);
        dialog.showAndWait();
        this.managing.setValue(false);
    }

    private void initAccountList() {
        this.accountNames = FXCollections.observableArrayList(this.service.listFileIds());
        this.accountList = new ListView<>(accountNames);
        this.accountList.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        // Attached to each new list. An empty selection disables delete, and any selected item
        // enables it.
        this.accountList.getSelectionModel().getSelectedItems().addListener(
                (ListChangeListener<String>) change -> {
                    this.deleteButton.setDisable(change.getList().isEmpty());
                });
        this.accountList.setPrefHeight(75);
    }

    private Pane makeAccountsView() {
        BorderPane root = new BorderPane();
        root.setCenter(accountList);
        // The list sits in a VBox with 5px spacing, and Vgrow ALWAYS lets it take the spare height
        // beyond its preferred 75px.
        VBox listAndError = new VBox(
                5,
                root
        );
        VBox.setVgrow(root, Priority.ALWAYS);
        BorderPane accountView = new BorderPane();
        accountView.setPadding(new Insets(10));
        accountView.setPrefSize(600, 400);
        accountView.setCenter(listAndError);
        VBox options = new VBox(10);
        options.setPadding(new Insets(0, 0, 0, 10));
        options.setPrefWidth(100);
        options.getChildren().addAll(
                addButton,
                deleteButton
        );
        // Add and Delete buttons form a 100px column on the right, with a 10px gap from the list.
        accountView.setRight(options);
        return accountView;
    }

    private void onAccountAdded(
            Optional<GoogleServiceHolder> serviceOpt) {
        // An empty optional, which the cancel path sends, leaves the list untouched.
        if (serviceOpt.isPresent()) {
            Drive service = serviceOpt.get().getDrive();
            try {
                Optional<GoogleDriveAccountConfig> dataOpt;
                // Fetches the account details with the authorized Drive client; if none come back,
                // nothing is stored.
                if ((dataOpt = DriveAccountFetcher.fetchAccount(
                        service)).isPresent()) {
                    GoogleDriveAccountConfig data = dataOpt.get();
                    // Stored under the account's id. The list is then reloaded from the service
                    // rather than appended to, so it shows exactly what the service holds, in the
                    // service's order.
                    this.service.store(data.id(), data);
                    AccountPersister.refresh();
                    this.accountNames.clear();
                    this.accountNames.addAll(this.service.listFileIds());
                }
            } catch (IOException e) {
                LOG.warn(
                        "Could not add new Google Drive account: {}" + e,
                        e);
            }
        }
    }

    private void addAccount() {
        Consumer<Optional<GoogleServiceHolder>> onDone =
                this::onAccountAdded;
        // Cancellable dialog shown while the sign-in is pending; the worker closes it in its
        // finally block.
        ProgressDialog progressDialog = new ProgressDialog(
                WindowUtils.getWindow(this.accountList),
                Messages.get("googledrive.connecting.title"),
                ProgressDialogOption.CANCELLABLE,
                ProgressDialogOption.EXTENDED_INFO
        );
        // A fresh single-thread executor with a named thread is created for each add.
        // Authorization blocks this thread, not the FX thread.
        ExecutorService authService = Executors.newSingleThreadExecutor(
                new NamedThreadFactory(
                        "Google Drive Services"));
        Future<Void> future = authService.submit(() -> {
            try {
            AccountPersister persister = AccountPersister.forPath(path);
            // Controls are built inside Platform.runLater, which keeps scene graph changes on the
            // FX thread whatever thread invokes the URL callback.
            Optional<GoogleServiceHolder> serviceOpt = persister.withOwner(
                    WindowUtils.getWindow(this.accountList)).onAuthUrl(
                    url -> Platform.runLater(() -> {
                        Label label = new Label(
                                Messages.get("googledrive.copyurl"));
                        label.setWrapText(true);

                        TextField textField = new TextField(url);
                        textField.setEditable(false);

                        Button copyButton = new ButtonBuilder().withGlyph(
                                        FontAwesome.Glyph.COPY)
                                .withAction(
                                        () -> Clipboard.copy(
                                                url))
                                .build();

                        // The label spans both columns in row 0. Row 1 holds the read-only URL
                        // field in column 0 and the copy button in column 1. The single column
                        // constraint applies to column 0, so the field stretches while the button
                        // keeps its size.
                        GridPane content = new GridPane();
                        content.setHgap(10);
                        content.setVgap(10);
                        content.setAlignment(Pos.CENTER_LEFT);

                        ColumnConstraints colConstraints = new ColumnConstraints();
                        colConstraints.setHgrow(Priority.ALWAYS);
                        content.getColumnConstraints().add(colConstraints);

                        content.add(
                                label,
                                0,
                                0,
                                2,
                                1
                        );
                        content.add(
                                textField,
                                0,
                                1
                        );
                        content.add(
                                copyButton,
                                1,
                                1
                        );

                        // One key frame at one second with the default single cycle: the dialog's
                        // content is replaced by this grid once, a second after the URL arrives.
                        Timeline timeline = new Timeline();

                        timeline.getKeyFrames().add(
                                new KeyFrame(Duration.seconds(1),
                                        event -> progressDialog.setContent(
                                                content)
                                )
                        );

                        timeline.play();
                    })).authorize(
                    TokenScopes.driveAndSheetsScopes);
            // The result goes to onAccountAdded on the FX thread, where the list is changed.
            Platform.runLater(() -> onDone.accept(serviceOpt));
            } catch (Exception e) {
                // Any exception is only logged, and onDone is not called from this path.
                LOG.warn("Google Drive authorization failed", e);
            } finally {
                // Closing in finally removes the dialog on both success and failure.
                Platform.runLater(progressDialog::close);
            }
            return null;
        });
        // Cancel interrupts the worker through the future and reports an empty result, which
        // onAccountAdded ignores.
        progressDialog.setCancellable(() -> {
            LOG.info("User cancelled Google Drive Service");
            future.cancel(true);
            Platform.runLater(() -> onDone.accept(Optional.empty()));
        });
        // Shown after the task is submitted, so the worker may already be running when the dialog
        // appears.
        progressDialog.show(new Progress(
                Messages.get("googledrive.waitingforauth.title")));
    }

    private void deleteSelectedAccount() {
        String selected;
        // Null when nothing is selected, in which case nothing is removed.
        if ((selected = this.accountList.getSelectionModel().getSelectedItem())
            != null) {
            removeAccount(selected);
        }
    }
}

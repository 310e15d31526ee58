/*
 * Keeps a list of saved Google Drive accounts and shows it in a modal dialog with add and delete
 * buttons. The constructor drops corrupt accounts from the account file manager, then builds the
 * buttons and a list view filled from the manager. Each call to show rebuilds the list from the
 * manager. Adding runs the Drive connection on a worker thread behind a cancellable progress
 * dialog, then persists the new account and reloads the list on the FX thread. Removing deletes
 * the account from the manager and from the visible list, and clears the connector cache.
 */
package uk.co.mivotor.utils.ui.dialogs.google;

import com.google.api.services.drive.Drive;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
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
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.api.google.GoogleDriveAccountConfig;
import uk.co.mivotor.utils.google.service.AccountUserFileManager;
import uk.co.mivotor.utils.google.service.GoogleDriveAccountUserFileManager;
import uk.co.mivotor.utils.google.service.GoogleDriveConnector;
import uk.co.mivotor.utils.google.service.GoogleDriveServices;
import uk.co.mivotor.utils.google.service.GoogleDriveUtilities;
import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.dialogs.SFDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertBuilder;
import uk.co.mivotor.utils.ui.dialogs.progress.ProgressDialog;
import uk.co.mivotor.utils.ui.javafx.JavaFXHelpers;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.utils.ClipboardHelpers;
import uk.co.mivotor.utils.utils.Progress;

public class GoogleDriveUiAccountManager
{
    private static final Logger logger = LogManager.getLogger(GoogleDriveUiAccountManager.class.getName());

    private final Path storagePath;
    private final AccountUserFileManager accountUserFileManager;

    /**
     * Backs accountListView; both are replaced together by initAccountList, so list view items and
     * this list are the same object.
     */
    private ObservableList<String> savedAccountsList;
    private ListView<String> accountListView;
    /**
     * True only while show is blocked in showAndWait.
     */
    private BooleanProperty dialogOpen = new SimpleBooleanProperty();

    private Button addButton;
    private Button deleteButton;


    public GoogleDriveUiAccountManager(Path storagePath)
    {
        this.storagePath = storagePath;
        accountUserFileManager = new GoogleDriveAccountUserFileManager(storagePath);

        // Runs before any list is built, so corrupt entries never appear in the dialog.
        accountUserFileManager.removeCorruptAccounts();
        addButton = new ButtonBuilder()
                .text(UtilsKeys.getString("button.add"))
                .graphic(FontAwesome.Glyph.PLUS)
                .eventHandler(this::addAccount)
                .isGrowing()
                .build();

        deleteButton = new ButtonBuilder()
                .text(UtilsKeys.getString("button.delete"))
                .graphic(FontAwesome.Glyph.TRASH)
                .eventHandler(this::removeSelectedAccount)
                .isGrowing()
                .isDangerous()
                .disabled()
                .build();

        // Must come after deleteButton is created, because the selection listener added here
        // toggles that button.
        initAccountList();
    }

    public List<String> getSavedAccounts()
    {
        return accountUserFileManager.getSavedAccounts();
    }


    public String getPreferredAccount()
    {
        return accountUserFileManager.getPreferredAccount();
    }


    public void savePreferredAccount(String accountName)
    {
        accountUserFileManager.savePreferredAccount(accountName);
    }


    /**
     * Failures are logged, not thrown; on IOException the list view and connector cache are left
     * as they were.
     */
    public void removeSavedAccount(String accountName)
    {
        try
        {
            accountUserFileManager.removeSavedAccount(accountName);

            // The list view's items are savedAccountsList, so this removes the entry from what the
            // dialog shows.
            accountListView.getItems().remove(accountName);

            //Clear the GoogleDriveConnector static cache
            GoogleDriveConnector.clearCache();
        }
        catch (IOException e)
        {
            logger.warn("Failed to remove saved account {}", accountName, e);
        }
    }


    /**
     * Returns true only when the string equals one of the manager's saved account names; otherwise
     * returns false with a localised reason.
     */
    public BooleanWithReason googleAccountValidator(String string)
    {
        List<String> savedAccounts = getSavedAccounts();
        if (savedAccounts.contains(string))
        {
            return BooleanWithReason.createTrue();
        }
        return BooleanWithReason.createFalse(UtilsKeys.getString("googledrive.invalidaccount"));
    }


    public void show(Window owner)
    {
        // Rebuilds the list and list view on every open, so accounts changed outside the dialog
        // are shown, and the new view gets its own selection listener.
        initAccountList();

        Alert.AlertType type = Alert.AlertType.NONE;
        String title = UtilsKeys.getString("googledrive.manageaccounts.title");

        BorderPane layout = new BorderPane();
        layout.setCenter(accountListView);

        VBox vBox = new VBox(5, layout);
        VBox.setVgrow(layout, Priority.ALWAYS);

        //Add some padding and set the size to something resonable
        BorderPane mainLayout = new BorderPane();
        mainLayout.setPadding(new Insets(10));
        mainLayout.setPrefSize(600, 400);
        mainLayout.setCenter(vBox);


        //Set the button layout
        VBox buttonLayout = new VBox(10);
        buttonLayout.setPadding(new Insets(0, 0, 0, 10));
        buttonLayout.setPrefWidth(100);
        buttonLayout.getChildren().addAll(addButton, deleteButton);
        mainLayout.setRight(buttonLayout);

        //Show dialog
        SFDialog dialog = new AlertBuilder(type, owner, title, mainLayout).build();
        // The flag is raised before the blocking call and lowered only after the dialog closes.
        dialogOpen.setValue(true);
        dialog.showAndWait();
        dialogOpen.setValue(false);
    }


    private void initAccountList()
    {
        savedAccountsList = FXCollections.observableArrayList(accountUserFileManager.getSavedAccounts());
        accountListView = new ListView<>(savedAccountsList);
        accountListView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        accountListView.getSelectionModel().getSelectedItems()
                .addListener((ListChangeListener<String>) c -> deleteButton.setDisable(c.getList().isEmpty()));
        accountListView.setPrefHeight(75);
    }


    /**
     * Always called on the FX thread. An empty Optional (connection failed or was cancelled)
     * changes nothing; an IOException from reading or persisting the account is logged and leaves
     * the list unchanged.
     */
    private void onServicesConnected(Optional<GoogleDriveServices> driveServices)
    {
        if (driveServices.isPresent())
        {
            Drive driveService = driveServices.get().getDriveService();
            try
            {
                Optional<GoogleDriveAccountConfig> optAccount = GoogleDriveUtilities.getAccountDetails(driveService);
                if (optAccount.isPresent())
                {
                    GoogleDriveAccountConfig driveAccountConfig = optAccount.get();
                    // Stored under the account user name, the same string the list, validator and
                    // removal use.
                    accountUserFileManager.persistAccount(driveAccountConfig.getAccountUserName(), driveAccountConfig);
                    GoogleDriveConnector.clearCache();
                    // Reloads the whole list from the manager instead of appending one name, so
                    // the dialog matches the manager's contents and order.
                    savedAccountsList.clear();
                    savedAccountsList.addAll(accountUserFileManager.getSavedAccounts());
                }
            }
            catch (IOException e)
            {
                logger.warn("Could not add new Google Drive account: {}" + e, e);
            }
        }
    }


    private void addAccount()
    {
        // Kept in a local so both the worker's success path and the cancel handler post the same
        // handler.
        Consumer<Optional<GoogleDriveServices>> callback = this::onServicesConnected;
        ProgressDialog progressDialog = new ProgressDialog(
                JavaFXHelpers.getWindow(accountListView),
                UtilsKeys.getString("googledrive.connecting.title"),
                ProgressDialog.DialogBehaviour.CANCELLABLE, ProgressDialog.DialogBehaviour.EXTENDED_INFO);

        // Each add creates its own single-thread executor. The Future is kept so the cancel button
        // can interrupt the connection.
        final Future callbackFuture = Executors
                .newSingleThreadExecutor(new NamedThreadFactory("Google Drive Services"))
                .submit(() ->
                {
                    java.util.Optional<GoogleDriveServices> driveServices = GoogleDriveConnector
                            .create(storagePath)
                            .withErrorDialogOnFail(JavaFXHelpers.getWindow(accountListView))
                            .withOpeningBrowserCallback((authoriseInBrowserUrl) -> Platform.runLater(() ->
                            {
                                Label authoriseLabel = new Label(UtilsKeys.getString("googledrive.copyurl"));
                                authoriseLabel.setWrapText(true);
                                TextField urlField = new TextField(authoriseInBrowserUrl);
                                urlField.setEditable(false);
                                Button button = new ButtonBuilder()
                                        .graphic(FontAwesome.Glyph.COPY)
                                        .eventHandler(() -> ClipboardHelpers.writeToClipboard(authoriseInBrowserUrl))
                                        .build();

                                GridPane grid = new GridPane();
                                grid.setHgap(10);
                                grid.setVgap(10);
                                grid.setAlignment(Pos.CENTER_LEFT);


                                ColumnConstraints columnConstraints = new ColumnConstraints();
                                columnConstraints.setHgrow(Priority.ALWAYS);


                                grid.getColumnConstraints().add(columnConstraints);

                                grid.add(authoriseLabel, 0, 0, 2, 1);
                                grid.add(urlField, 0, 1);
                                grid.add(button, 1, 1);

                                // A one-shot timeline: after one second it puts the URL grid into
                                // the progress dialog's extended info.
                                Timeline timeLine = new Timeline();
                                timeLine.getKeyFrames().add(new KeyFrame(
                                        Duration.seconds(1),
                                        actionEvent -> progressDialog.setExtendedInfo(grid)));
                                timeLine.play();
                            }))
                            .connect();

                    // Posted before the close, so the FX thread updates the account list before
                    // the progress dialog goes away.
                    Platform.runLater(() -> callback.accept(driveServices));
                    Platform.runLater(progressDialog::close);

                    return null;
                });

        progressDialog.setCancellable(() ->
        {
            logger.info("User cancelled Google Drive Service");
            // cancel(true) interrupts the worker; the empty result posted next is ignored by
            // onServicesConnected.
            callbackFuture.cancel(true);
            Platform.runLater(() -> callback.accept(Optional.empty()));
        });

        progressDialog.show(new Progress(UtilsKeys.getString("googledrive.waitingforauth.title")));
    }


    private void removeSelectedAccount()
    {
        String selectedAccount = accountListView.getSelectionModel().getSelectedItem();
        // Null when nothing is selected; the button is normally disabled then.
        if (selectedAccount != null)
        {
            removeSavedAccount(selectedAccount);
        }
    }

}

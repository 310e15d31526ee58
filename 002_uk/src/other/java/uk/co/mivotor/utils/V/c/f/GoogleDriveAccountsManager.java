/*
 * Lets the user view, add and remove saved Google Drive accounts in a JavaFX dialog. The accounts
 * live in a store built on the given path and are shown in a single-selection list with add and
 * delete buttons beside it. Adding an account runs authorisation on a background thread and shows
 * the authorisation URL in a cancellable progress dialog. The result comes back on the JavaFX
 * thread, where the account's config is saved and the shown names are refreshed. The list view,
 * its backing names and the delete button are shared state that initAccountList rebuilds, so the
 * buttons must exist before it runs.
 */
package uk.co.mivotor.utils.V.c.f;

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
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.api.google.GoogleDriveAccountConfig;
import uk.co.mivotor.utils.r.a.id1702790497;
import uk.co.mivotor.utils.r.a.id234677204;
import uk.co.mivotor.utils.r.a.id247932021;
import uk.co.mivotor.utils.r.a.id896187477;
import uk.co.mivotor.utils.r.a.id945878610;
import uk.co.mivotor.utils.utils.id1248119542;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.utils.id762949364;

public class GoogleDriveAccountsManager {

    private final static Logger LOGGER = LogManager.getLogger(GoogleDriveAccountsManager.class);

    private final Path path;
    /**
     * Holds the saved accounts; its id142006137 gives the names shown in the list, and id185793919
     * and id406866189 read and set the current account.
     */
    private final uk.co.mivotor.utils.r.a.id1986286646 accountStore;
    private final uk.co.mivotor.utils.api.google.id1986286646 googleAccountService;
    /**
     * Backs accountList; both are replaced on every initAccountList call, so later edits reach
     * whichever list was built last.
     */
    private ObservableList<String> accountNames;
    private ListView<String> accountList;

    /**
     * Set true just before the manage dialog's id1986286646 call and false after it returns.
     */
    private BooleanProperty busy = new SimpleBooleanProperty();
    private Button addButton, deleteButton;

    public GoogleDriveAccountsManager(Path path) {
        this.path = path;

        accountStore = new id234677204(path);
        accountStore.id1986286646();

        googleAccountService = new uk.co.mivotor.utils.api.google.id1986286646(path);

        addButton = new uk.co.mivotor.utils.V.a.id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.add"))
                .id1986286646(FontAwesome.Glyph.PLUS)
                .id1986286646((uk.co.mivotor.utils.q.id142006137)this::connectNewAccount).id406866189()
                .id();

        deleteButton = new uk.co.mivotor.utils.V.a.id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.delete"))
                .id1986286646(FontAwesome.Glyph.TRASH)
                .id1986286646((uk.co.mivotor.utils.q.id142006137)this::removeSelectedAccount).id406866189()
                .id185793919().id1986286646()
                .id();

        // Must come after both buttons are built, because the selection listener added here calls
        // deleteButton.setDisable.
        initAccountList();
    }

    public final List<String> getAccountNames() {
        return accountStore.id142006137();
    }

    public final String getCurrentAccount() {
        return accountStore.id185793919();
    }

    public final void setCurrentAccount(String name) {
        accountStore.id406866189(name);
    }

    /**
     * The store is updated first; if it throws IOException the list view and id247932021 are left
     * untouched and the failure is only logged.
     */
    public final void removeAccount(String accountName) {
        try {
            accountStore.id1986286646(accountName);
            // The list view's items are accountNames, so this also updates the shared names list.
            accountList.getItems().remove(accountName);

            id247932021.id1986286646();
        } catch (IOException e) {
            LOGGER.warn("Failed to remove saved account {}", accountName, e);
        }
    }

    public id284993349 findAccount(String accountName) {
        return googleAccountService.id1986286646(accountName);
    }

    public final void showManageDialog(Window window) {
        // Rebuilds the list from the store each time, so the dialog shows the current names in a
        // fresh ListView.
        initAccountList();

        uk.co.mivotor.utils.V.c.id185793919<?, ?> dialog = new uk.co.mivotor.utils.V.c.b.id1986286646(
                Alert.AlertType.NONE,
                window,
                uk.co.mivotor.utils.w.id142006137.id1986286646("googledrive.manageaccounts.title"),
                new BorderPane() {{
                    // Add list in a pane that grows vertically
                    setCenter(new VBox(5, new BorderPane() {{
                        setCenter(accountList);
                        VBox.setVgrow(this, Priority.ALWAYS);
                    }}));

                    setPadding(new Insets(10));
                    setPrefSize(600, 400);

                    // Add buttons to right of list
                    setRight(new VBox(10) {{
                        setPadding(new Insets(0, 0, 0, 10));
                        setPrefWidth(100);
                        getChildren().addAll(
                                addButton,
                                deleteButton);
                    }});
                }}
            ).id1986286646();

        busy.setValue(true);
        dialog.id1986286646();
        busy.setValue(false);
    }

    private void initAccountList() {
        // Create accounts list
        accountNames = FXCollections.observableArrayList(accountStore.id142006137());
        accountList = new ListView<>(accountNames);
        accountList.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

        // Selection is single, so the list is empty only when nothing is selected; the delete
        // button is disabled exactly then.
        accountList.getSelectionModel().getSelectedItems().addListener((ListChangeListener<String>)c -> {
            deleteButton.setDisable(c.getList().isEmpty());
        });

        accountList.setPrefHeight(75);
    }

    /**
     * An empty Optional, as sent on cancel, does nothing; a found Drive with no config also saves
     * nothing. A config is stored under the key returned by its own id1986286646.
     */
    private void addAccount(Optional<id896187477> authResult) {
        if(authResult.isPresent()) {
            Drive drive = authResult.get().id1986286646();

            try {
                Optional<GoogleDriveAccountConfig> accountConfig = id945878610.id1986286646(drive);
                if (accountConfig.isPresent()) {
                    accountStore.id1986286646(accountConfig.get().id1986286646(), accountConfig.get());

                    id247932021.id1986286646();

                    // Refresh the account names list
                    accountNames.clear();
                    // Refills the same list instance rather than replacing it, because accountList
                    // displays this exact list.
                    accountNames.addAll(accountStore.id142006137());
                }
            } catch (IOException ioe) {
                LOGGER.warn("Could not add new Google Drive account: {}" + ioe, ioe);
            }
        }
    }

    /**
     * Show a progress dialog while authenticating a new Google Drive account and add the new account
     * to the account list view.
     */
    private void connectNewAccount() {
        // Used both for a finished authorisation and for cancel, which passes Optional.empty() and
        // so adds nothing.
        Consumer<Optional<id896187477>> cancelFunction = this::addAccount;

        uk.co.mivotor.utils.V.c.h.id406866189 progress = new uk.co.mivotor.utils.V.c.h.id406866189(
                uk.co.mivotor.utils.V.g.id142006137.id1986286646(accountList),
                uk.co.mivotor.utils.w.id142006137.id1986286646("googledrive.connecting.title"),
                uk.co.mivotor.utils.V.c.h.id234677204.CANCELLABLE,
                uk.co.mivotor.utils.V.c.h.id234677204.EXTENDED_INFO
        );

        ExecutorService service = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.U.id1986286646("Google Drive Services"));

        // Runs on the executor thread, so every UI change inside it is posted with
        // Platform.runLater.
        Future<Void> future = service.submit(() -> {
            try {
            id247932021 auth = id247932021.id1986286646(path);

            // The consumer receives the authorisation URL and builds the URL pane on the JavaFX
            // thread.
            Optional<id896187477> credential = auth.id1986286646(uk.co.mivotor.utils.V.g.id142006137.id1986286646(accountList))
                    .id1986286646((Consumer<String>) (String authUrl) -> Platform.runLater(() -> {
                            // Show instructions allowing the user to copy the authorisation URL.
                            Label instructionsLabel = new Label(uk.co.mivotor.utils.w.id142006137.id1986286646("googledrive.copyurl"));
                            instructionsLabel.setWrapText(true);

                            // A read-only TextField lets the user select the URL text, which a
                            // Label would not.
                            TextField urlLabel = new TextField(authUrl);
                            urlLabel.setEditable(false);

                            Button copyToClipboard = new uk.co.mivotor.utils.V.a.id1491090013()
                                    .id1986286646(FontAwesome.Glyph.COPY)
                                    .id1986286646((uk.co.mivotor.utils.q.id142006137) () -> id1248119542.id1986286646(authUrl))
                                    .id();

                            GridPane urlPane = new GridPane();
                            urlPane.setHgap(10);
                            urlPane.setVgap(10);
                            urlPane.setAlignment(Pos.CENTER_LEFT);

                            ColumnConstraints textColumnConstraints = new ColumnConstraints();
                            textColumnConstraints.setHgrow(Priority.ALWAYS);

                            // This single constraint applies to column 0 only, so the URL field
                            // takes the spare width and the copy button keeps its size.
                            urlPane.getColumnConstraints().add(textColumnConstraints);
                            // The instructions span both columns of row 0; row 1 holds the URL
                            // field in column 0 and the copy button in column 1.
                            urlPane.add(instructionsLabel, 0, 0, 2, 1);
                            urlPane.add(urlLabel, 0, 1);
                            urlPane.add(copyToClipboard, 1, 1);


                            // Update the progress dialog's display info after a one second delay
                            Timeline displayTimeline = new Timeline();
                            // One key frame at one second, so the progress dialog gets the URL
                            // pane once after that delay.
                            displayTimeline.getKeyFrames()
                                    .add(new KeyFrame(Duration.seconds(1), evt -> progress.id1986286646(urlPane)));
                            displayTimeline.play();
                            }
                        )).id1986286646(id1702790497.id142006137);

            // Both runnables are queued in order, so the account is handled before the progress
            // call that follows.
            Platform.runLater(() -> cancelFunction.accept(credential));
            Platform.runLater(progress::id1986286646);
            } catch (Exception e) {
                LOGGER.warn("Google Drive authorisation failed", e);
                // On failure no account is added; only the progress call is made.
                Platform.runLater(progress::id1986286646);
            }
            return null;
        });

        // Cancelling interrupts the background task with future.cancel(true) and passes an empty
        // result, which addAccount ignores.
        progress.id1986286646((id762949364) () -> {
            LOGGER.info("User cancelled Google Drive Service");
            future.cancel(true);
            Platform.runLater(() -> cancelFunction.accept(Optional.empty()));
        });

        // Runs on the calling thread right after the task is submitted, without waiting for it.
        progress.id142006137(new id1442529552(uk.co.mivotor.utils.w.id142006137.id1986286646("googledrive.waitingforauth.title")));
    }

    private void removeSelectedAccount() {
        // Null when nothing is selected, in which case the click does nothing.
        String accountName = accountList.getSelectionModel().getSelectedItem();
        if(accountName != null) {
            removeAccount(accountName);
        }
    }
}

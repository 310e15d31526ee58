/*
 * A Swing-free JavaFX manager for saved Google Drive accounts: it lists, adds and removes accounts
 * held in a store rooted at the given path, and shows them in a dialog. Adding runs the connection
 * flow on a background thread behind a cancellable progress dialog, then hands the result back on
 * the FX thread to save the account and reload the list. The store is the source of truth: every
 * change is written there first, then the observable list and the connector cache are refreshed.
 * The list controls are rebuilt on construction and again each time the dialog opens.
 */
package uk.co.mivotor.utils.W.d.g;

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
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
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

import uk.co.mivotor.utils.W.b.ButtonBuilder;
import uk.co.mivotor.utils.api.google.GoogleDriveAccountConfig;
import uk.co.mivotor.utils.api.google.GoogleDriveAccess;
import uk.co.mivotor.utils.s.a.AccountStore;
import uk.co.mivotor.utils.s.a.DriveConnection;
import uk.co.mivotor.utils.s.a.GoogleDriveConnector;
import uk.co.mivotor.utils.s.a.GoogleDriveHelper;
import uk.co.mivotor.utils.s.a.GoogleDriveLocation;
import uk.co.mivotor.utils.s.a.GoogleScopes;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.ClipboardUtils;
import uk.co.mivotor.utils.utils.Outcome;

public class GoogleDriveAccountManager {

    private static final Logger LOG = LogManager.getLogger(GoogleDriveAccountManager.class);
    private static final uk.co.mivotor.utils.F.a.UserInteraction activityLog =
            new uk.co.mivotor.utils.F.a.UserInteraction("Google Drive Account Manager");

    /**
     * True only while the manage dialog is open: set before showAndWait and cleared after it
     * returns.
     */
    private final BooleanProperty busy = new SimpleBooleanProperty();
    /**
     * Bound in createControls to whether the current list has a selected item; the delete button's
     * disabled state follows its negation.
     */
    private final BooleanProperty hasSelection = new SimpleBooleanProperty();
    private final Path path;
    private final AccountStore accountStore;
    private final GoogleDriveAccess authenticator;
    /**
     * Replaced with a fresh list from the store on every createControls call, so the list view and
     * this field always refer to the same backing items.
     */
    private ObservableList<String> accountItems;
    private ListView<String> accountList;

    public GoogleDriveAccountManager(final Path path) {
        this.path = path;
        this.accountStore = new GoogleDriveLocation(path);
        // Invalid accounts are purged before the controls are built, so they never appear in the
        // list.
        this.accountStore.deleteInvalidAccounts();
        this.authenticator = new GoogleDriveAccess(this.path);
        // Building the controls here means accountList exists before showDialog, so removeAccount
        // can update it at any time.
        createControls();
    }

    public final List<String> accountNames() {
        return accountStore.listAccounts();
    }

    public final String defaultAccount() {
        return accountStore.getPreferredAccount();
    }

    public final void setDefaultAccount(final String value) {
        accountStore.setPreferredAccount(value);
    }

    public final void removeAccount(final String accountName) {
        // The store is changed first; if deleting throws, the list and the connector cache are
        // left as they were and only a warning is logged.
        try {
            accountStore.deleteAccount(accountName);
            accountList.getItems().remove(accountName);
            // Cached connections are dropped so none built for the removed account is reused.
            GoogleDriveConnector.clearCache();
        } catch (final IOException ex) {
            LOG.warn("Failed to remove saved account {}", accountName, ex);
        }
    }

    public final Outcome serviceFor(final String accountName) {
        // The account name is passed on so the authenticator validates the account asked for.
        return authenticator.validateAccount(accountName);
    }

    public final void showDialog(final Window parent) {
        // Rebuilding reloads the accounts from the store for each opening, and rebinding
        // hasSelection replaces its binding to the previous list's selection.
        createControls();
        final uk.co.mivotor.utils.dialog.DialogWrapper<?, ?> dialog =
                new uk.co.mivotor.utils.W.d.b.DialogBuilder(Alert.AlertType.NONE, parent,
                        uk.co.mivotor.utils.x.Messages.getString("googledrive.manageaccounts.title"), createContent())
                        .size(400, 300).build();
        busy.setValue(Boolean.TRUE);
        dialog.showAndWait();
        busy.setValue(Boolean.FALSE);
    }

    private void createControls() {
        // The list is filled once here; afterwards it is changed only by removeAccount and
        // storeNewAccount.
        accountItems = FXCollections.observableArrayList(accountStore.listAccounts());
        accountList = new ListView<>(accountItems);
        accountList.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        accountList.setPrefHeight(75);
        hasSelection.bind(Bindings.isNotNull(accountList.getSelectionModel().selectedItemProperty()));
    }

    private void storeNewAccount(final Optional<DriveConnection> auth) {
        // An empty Optional, as delivered on cancel or when no connection was made, leaves store
        // and list untouched.
        if (auth.isPresent()) {
            final Drive service = auth.get().getDrive();
            try {
                final Optional<GoogleDriveAccountConfig> config = GoogleDriveHelper.getAccountConfig(service);
                if (config.isPresent()) {
                    accountStore.saveAccount(config.get().getAccountUserName(), config.get());
                    GoogleDriveConnector.clearCache();
                    // The list is reloaded from the store rather than appended to, so it shows
                    // exactly what the store holds after the save.
                    accountItems.clear();
                    accountItems.addAll(accountStore.listAccounts());
                }
            } catch (final IOException ex) {
                LOG.warn("Could not add new Google Drive account: {}" + ex, ex);
            }
        }
    }

    private void addAccount() {
        activityLog.logAction("Add account");
        connect(this::storeNewAccount);
    }

    private void deleteAccount() {
        final String selection = accountList.getSelectionModel().getSelectedItem();
        // The action is logged even with nothing selected; removal only happens for a non-null
        // selection.
        activityLog.logAction(() -> "Delete account '%s'".formatted(selection));
        if (selection != null)
            removeAccount(selection);
    }

    private Node createButtonBar() {
        final Button add = new ButtonBuilder()
                .text(uk.co.mivotor.utils.x.Messages.getString("button.add"))
                .graphic(FontAwesome.Glyph.PLUS).onAction(this::addAccount).build();

        final Button delete = new ButtonBuilder()
                .text(uk.co.mivotor.utils.x.Messages.getString("button.delete"))
                .graphic(FontAwesome.Glyph.TRASH)
                .onAction(this::deleteAccount).danger().disabled()
                .build();
        // The binding overrides the initial disabled state, so delete is enabled exactly while an
        // item is selected.
        delete.disableProperty().bind(hasSelection.not());

        return new uk.co.mivotor.utils.bg.controls.ButtonRowBuilder().addLeft(delete)
                .addRight(add).setPadding(new Insets(5)).setEmbedded()
                .build();
    }

    private Node createContent() {
        final BorderPane content = new BorderPane();
        content.setCenter(accountList);

        final VBox vbox = new VBox(5, content);
        // Letting the inner pane grow makes the list take the vertical space left over by the
        // button bar.
        VBox.setVgrow(content, Priority.ALWAYS);

        final BorderPane pane = new BorderPane();
        pane.setPadding(new Insets(10));
        pane.setPrefSize(400, 300);
        pane.setCenter(vbox);
        pane.setBottom(createButtonBar());
        return pane;
    }

    /**
     * Runs the connection off the FX thread and delivers its result to consumer on the FX thread;
     * the blocker stays up until the worker finishes or the user cancels.
     */
    private void connect(final Consumer<Optional<DriveConnection>> consumer) {
        final uk.co.mivotor.utils.W.d.i.ProgressDialog blocker = new uk.co.mivotor.utils.W.d.i.ProgressDialog(
                uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(accountList),
                uk.co.mivotor.utils.x.Messages.getString("googledrive.connecting.title"),
                uk.co.mivotor.utils.W.d.i.ProgressOption.CANCELLABLE,
                uk.co.mivotor.utils.W.d.i.ProgressOption.EXTENDED_INFO
        );

        final ExecutorService service = Executors.newSingleThreadExecutor(
                new uk.co.mivotor.utils.V.NamedThreadFactory("Google Drive Services"));
        // Because Platform.runLater runs posted tasks in order, the consumer receives the
        // connection before the blocker is closed.
        final Future<Void> future = service.submit(() -> {
            final Optional<DriveConnection> auth =
                    GoogleDriveConnector.forPath(path)
                            .withWindow(uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(accountList))
                            .withMessageConsumer(url -> Platform.runLater(() -> showCopyUrl(url, blocker)))
                            .connect(GoogleScopes.DRIVE_AND_SHEETS_SCOPES);
            Platform.runLater(() -> consumer.accept(auth));
            Platform.runLater(blocker::close);
            return null;
        });

        // Cancelling interrupts the worker and hands the consumer an empty result, so
        // storeNewAccount does nothing.
        blocker.setCancellable((Cancellable) () -> {
            LOG.info("Google Drive service connection cancelled");
            future.cancel(true);
            Platform.runLater(() -> consumer.accept(Optional.empty()));
        });

        blocker.show(
                new Progress(
                        uk.co.mivotor.utils.x.Messages.getString("googledrive.waitingforauth.title")));
    }

    /**
     * Builds a panel with a read-only field holding the URL and a button that copies it to the
     * clipboard, then puts it into the blocker.
     */
    private static void showCopyUrl(final String url, final uk.co.mivotor.utils.W.d.i.ProgressDialog blocker) {
        final Label label = new Label(uk.co.mivotor.utils.x.Messages.getString("googledrive.copyurl"));
        label.setWrapText(true);

        final TextField field = new TextField(url);
        field.setEditable(false);

        final Button button = new ButtonBuilder()
                .graphic(FontAwesome.Glyph.COPY)
                .onAction(() -> ClipboardUtils.copyToClipboard(url))
                .build();

        final GridPane pane = new GridPane();
        pane.setHgap(10);
        pane.setVgap(10);
        pane.setAlignment(Pos.CENTER_LEFT);

        // This constraint applies only to column 0, so the URL field stretches while the copy
        // button in column 1 keeps its own width.
        final ColumnConstraints constraints = new ColumnConstraints();
        constraints.setHgrow(Priority.ALWAYS);
        pane.getColumnConstraints().add(constraints);
        // The label spans both columns (column span 2) above the field and button.
        pane.add(label, 0, 0, 2, 1);
        pane.add(field, 0, 1);
        pane.add(button, 1, 1);
        // Show the copy-URL panel in the blocker after a one second delay
        final Timeline timeline = new Timeline();
        timeline.getKeyFrames().add(
                new KeyFrame(Duration.seconds(1), e -> blocker.setContent(pane))
        );
        timeline.play();
    }
}

/*
 * Provides a dialog for listing, adding and removing saved Google Drive accounts, backed by a
 * user-file store and a validator tied to the storage path. The store is the source of truth: the
 * list view is rebuilt from its saved accounts on construction and on each show, and refilled from
 * it after an account is added. Adding runs the connector's authorization on a single-thread
 * executor under a progress dialog, shows the authorization URL in that dialog, and hands the
 * resulting connection back to the FX thread, where its account details are persisted. Adding and
 * removing both clear the connector's cache after the store changes.
 */
package uk.co.mivotor.utils.google.account;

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
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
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

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.api.google.GoogleAccountValidator;
import uk.co.mivotor.utils.api.google.GoogleDriveAccountConfig;
import uk.co.mivotor.utils.google.service.AccountUserFileManager;
import uk.co.mivotor.utils.s.a.DriveConnection;
import uk.co.mivotor.utils.s.a.GoogleDriveConnector;
import uk.co.mivotor.utils.s.a.GoogleScopes;
import uk.co.mivotor.utils.google.service.GoogleDriveAccountUserFileManager;
import uk.co.mivotor.utils.google.service.GoogleDriveUtilities;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.utils.ClipboardUtils;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.ValidationResult;

public class GoogleDriveAccountManager {

	private static final Logger LOGGER = LogManager.getLogger(GoogleDriveAccountManager.class);
	private static final AnalyticsTracker actionLog = new AnalyticsTracker("Google Drive Account Manager");

	/**
	 * Shared by the validator and by every connector created when an account is added.
	 */
	private final Path storagePath;
	private final AccountUserFileManager accountStore;
	private final GoogleAccountValidator driveClient;

	/**
	 * Replaced together with accountList by initAccountList, so a reference taken before show()
	 * points at the previous list.
	 */
	private ObservableList<String> accountItems;
	private ListView<String> accountList;
	/**
	 * True from just before the dialog in show() opens until showAndWait returns.
	 */
	private final BooleanProperty busy = new SimpleBooleanProperty();
	/**
	 * Re-bound by each initAccountList; bind drops the earlier binding, so it follows the newest
	 * list view's selection.
	 */
	private final BooleanProperty hasSelection = new SimpleBooleanProperty();

	public GoogleDriveAccountManager(Path storagePath) {
		this.storagePath = storagePath;
		this.accountStore = new GoogleDriveAccountUserFileManager();
		// Corrupt accounts are removed before the list is built, so the first list shows usable ones.
		this.accountStore.removeCorruptAccounts();
		this.driveClient = new GoogleAccountValidator(storagePath);

		// Building the list here means accountList exists before removeAccount or addAccount can
		// touch it, even if show() is never called.
		initAccountList();
	}

	public final List<String> getAccountNames() {
		// Reads the store on each call, so it includes accounts saved after the list view was
		// built.
		return accountStore.getSavedAccounts();
	}

	public final String getSelectedAccount() {
		return accountStore.getPreferredAccount();
	}

	public final void selectAccount(String accountName) {
		// Persists the preference only; the list view's selection is left as it is.
		accountStore.savePreferredAccount(accountName);
	}

	/**
	 * Store first, then the visible list, then the connector cache; if the store throws, the list
	 * and cache stay untouched and the failure is only logged.
	 */
	public final void removeAccount(String accountName) {
		try {
			accountStore.removeSavedAccount(accountName);
			// getItems() returns accountItems, the list the current list view shows.
			accountList.getItems().remove(accountName);
			GoogleDriveConnector.clearCache();
		} catch (IOException e) {
			LOGGER.warn("Failed to remove saved account {}", accountName, e);
		}
	}

	// The given account name is passed on, so the account asked for is the one validated
	public final ValidationResult validateAccount(String accountId) {
		return driveClient.validate(accountId);
	}

	public final void show(Window parent) {
		// Replaces accountList, accountItems and the hasSelection binding with new instances read
		// from the store, so each opening shows the current accounts.
		initAccountList();

		Alert.AlertType type = Alert.AlertType.NONE;
		String title = UiStrings.translate("googledrive.manageaccounts.title");

		BorderPane accountListContainer = new BorderPane();
		accountListContainer.setCenter(accountList);

		VBox mainPane = new VBox(5, accountListContainer);
		VBox.setVgrow(accountListContainer, Priority.ALWAYS);

		var content = new BorderPane();
		content.setPadding(new Insets(10));
		content.setPrefSize(400, 300);
		content.setCenter(mainPane);

		var btnAdd = new ButtonBuilder()
			.text(UiStrings.translate("button.add"))
			.graphic(FontAwesome.Glyph.PLUS)
			.eventHandler(this::addAccount)
			.build();

		var btnRemove = new ButtonBuilder()
			.text(UiStrings.translate("button.delete"))
			.graphic(FontAwesome.Glyph.TRASH)
			.eventHandler(this::deleteSelectedAccount)
			.compact()
			.plain()
			.build();
		// Delete is usable only while a list item is selected.
		btnRemove.disableProperty().bind(hasSelection.not());

		content.setBottom(new ButtonRowBuilder()
			.addLeft(btnRemove)
			.addRight(btnAdd)
			.setPadding(new Insets(5))
			.setEmbedded()
			.build());

		var dialog = new ButtonDialog(type, parent, title, content)
			.minimumSize(400, 300)
			.build();

		busy.setValue(true);
		dialog.showAndWait();
		busy.setValue(false);
	}

	private void initAccountList() {
		accountItems = FXCollections.observableArrayList(accountStore.getSavedAccounts());
		accountList = new ListView<>(accountItems);
		// SINGLE selection means deleteSelectedAccount acts on at most one name.
		accountList.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		accountList.setPrefHeight(75);
		hasSelection.bind(Bindings.isNotNull(accountList.getSelectionModel().selectedItemProperty()));
	}

	/**
	 * Runs on the FX thread. An empty value, from a failed or cancelled connect, does nothing;
	 * otherwise the account details are read from the Drive service and stored under the account
	 * user name, and a missing details value also stores nothing.
	 */
	private void onAccountAdded(Optional<DriveConnection> credential) {
		if (credential.isPresent()) {
			Drive driveService = credential.get().getDrive();

			try {
				Optional<GoogleDriveAccountConfig> config = GoogleDriveUtilities.getAccountDetails(driveService);
				if (config.isPresent()) {
					accountStore.persistAccount(config.get().getAccountUserName(), config.get());
					GoogleDriveConnector.clearCache();

					// Clearing and refilling the same ObservableList from the store updates the
					// bound list view in place and makes it match whatever the store now holds.
					accountItems.clear();
					accountItems.addAll(accountStore.getSavedAccounts());
				}
			} catch (IOException e) {
				LOGGER.warn("Could not add new Google Drive account: {}" + e, e);
			}
		}
	}

	private void addAccount() {
		actionLog.track("Add account");
		Consumer<Optional<DriveConnection>> onComplete = this::onAccountAdded;

		ProgressDialog progressDialog = new ProgressDialog(FxThreads.findOwnerWindow(accountList),
			UiStrings.translate("googledrive.connecting.title"),
			ProgressDialogOption.CANCELLABLE, ProgressDialogOption.EXTENDED_INFO);

		// A new single-thread executor is created for each add, with its thread named by the
		// factory.
		var executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Google Drive Services"));
		Future<Void> future = executor.submit(() -> {
			// forPath ties the connector to the same storage path the validator uses.
			var authorizer = GoogleDriveConnector.forPath(storagePath);
			var credential = authorizer
				.withWindow(FxThreads.findOwnerWindow(accountList))
				.withMessageConsumer(url -> {
					Platform.runLater(() -> {
						Label label = new Label(UiStrings.translate("googledrive.copyurl"));
						label.setWrapText(true);

						TextField field = new TextField(url);
						field.setEditable(false);

						Button copyBtn = new ButtonBuilder()
							.graphic(FontAwesome.Glyph.COPY)
							.eventHandler(() -> ClipboardUtils.copyToClipboard(url))
							.build();

						GridPane content = new GridPane();
						content.setHgap(10);
						content.setVgap(10);
						content.setAlignment(Pos.CENTER_LEFT);
						ColumnConstraints column1 = new ColumnConstraints();
						column1.setHgrow(Priority.ALWAYS);
						content.getColumnConstraints().add(column1);

						// The label spans both columns of row 0; row 1 holds the field, which
						// takes the spare width through column1's ALWAYS grow, and the copy button
						// beside it.
						content.add(label, 0, 0, 2, 1);
						content.add(field, 0, 1);
						content.add(copyBtn, 1, 1);

						// Put the URL panel into the progress dialog after one second
						Timeline timeline = new Timeline();
						timeline.getKeyFrames().add(
							new KeyFrame(Duration.seconds(1),
								s -> progressDialog.setCustomContent(content)));
						timeline.play();
					});
				})
				.connect(GoogleScopes.DRIVE_AND_SHEETS_SCOPES);

			// Both runnables are posted in this order, so onAccountAdded has handled the
			// credential before the dialog closes.
			Platform.runLater(() -> onComplete.accept(credential));

			Platform.runLater(progressDialog::close);
			return null;
		});
		// Cancelling interrupts the worker and reports an empty result, which onAccountAdded
		// ignores.
		progressDialog.setCancellable(() -> {
			LOGGER.info("Google Drive service connection cancelled");
			future.cancel(true);
			Platform.runLater(() -> onComplete.accept(Optional.empty()));
		});

		progressDialog.show(new Progress(UiStrings.translate("googledrive.waitingforauth.title")));
	}

	private void deleteSelectedAccount() {
		var selected = accountList.getSelectionModel().getSelectedItem();
		// The message is built from a supplier, and the action is logged even when nothing is
		// selected.
		actionLog.track(() -> "Delete account '%s'".formatted(selected));

		if (selected != null) {
			removeAccount(selected);
		}
	}
}

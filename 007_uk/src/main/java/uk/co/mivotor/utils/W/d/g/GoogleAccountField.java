/*
 * Builds a Google Drive account selector: a label, a row with the picker, a status indicator and a
 * spinner, and a manage button, all backed by a GoogleDriveAccountManager for accountPath.
 * Choosing an account triggers a synchronous account check. If async is set, a permission check
 * follows as a ValidationTask on a single-thread executor; otherwise the indicator is reset. The
 * valid property mirrors the indicator's validity. Both refresh and the manage button reload the
 * account list and keep the current choice when it still exists.
 */
package uk.co.mivotor.utils.W.d.g;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import uk.co.mivotor.utils.W.b.ValidationIndicator;
import uk.co.mivotor.utils.W.b.RadioDropdown;
import uk.co.mivotor.utils.W.b.ButtonBuilder;
import uk.co.mivotor.utils.utils.Outcome;

public final class GoogleAccountField {
	private final Path accountPath;

	/**
	 * Executor used to validate the current account.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(
			new uk.co.mivotor.utils.V.NamedThreadFactory("GoogleAccountScopeValidator"));
	private final Label label;
	private final RadioDropdown<String> accountPicker;
	private final Node row;
	private final Button manageButton;
	/**
	 * Boolean property binding the selection result.
	 */
	private final SimpleBooleanProperty valid;
	private final ValidationIndicator statusBox;
	private final boolean async;
	private final boolean requireSelection;

	GoogleAccountField(final Path accountPath, final String account, final double width,
			final boolean requireSelection, final boolean async) {
		valid = new SimpleBooleanProperty();
		this.accountPath = accountPath;
		this.requireSelection = requireSelection;
		this.async = async;
		final GoogleDriveAccountManager config = new GoogleDriveAccountManager(this.accountPath);
		// Created before createPicker, because the picker's listener passes this field to
		// validateAccount.
		statusBox = ValidationIndicator.create(config.serviceFor(null));
		final ProgressIndicator progress;
		(progress = new ProgressIndicator()).setPrefSize(20, 20);
		progress.setVisible(false);
		// The selection listener is registered here, before loadAccounts selects the stored or
		// first account.
		accountPicker = createPicker(config, progress, account, width);
		loadAccounts(accountPicker, config);
		label = new Label(uk.co.mivotor.utils.x.Messages.getString("googledrive.account.label"));
		// Built after the picker exists, because createPickerRow reads the accountPicker field.
		row = createPickerRow(progress);
		manageButton = createManageButton(config);
		// Bind the validity to the state of the status box
		valid.bind((ObservableValue) statusBox.validProperty());
	}

	public static GoogleAccountFieldBuilder builder(final Path accountPath) {
		return new GoogleAccountFieldBuilder(accountPath);
	}

	public final Label getLabel() {
		return label;
	}

	public final RadioDropdown<String> getPicker() {
		return accountPicker;
	}

	public final Node getRow() {
		return row;
	}

	public final Button getManageButton() {
		return manageButton;
	}

	public final BooleanProperty validProperty() {
		return valid;
	}

	/**
	 * A new manager is created on each call, so the account list is read again from accountPath.
	 */
	public final void refresh() {
		reloadAccounts(accountPicker,
				new GoogleDriveAccountManager(accountPath));
	}

	private Node createPickerRow(final ProgressIndicator progress) {
		// The stack places the status indicator and the spinner in the same spot; the spinner
		// stays hidden until a task binds its visibility.
		final StackPane stack = new StackPane(statusBox.getNode(),
				progress);
		return new HBox(5, accountPicker.getNode(), stack);
	}

	private RadioDropdown<String> createPicker(
			final GoogleDriveAccountManager config,
			final ProgressIndicator progress,
			final String initialAccount, final double width) {
		final RadioDropdown<String> accountPicker = new RadioDropdown<>(
				Collections.emptyList());
		// The initial account is only shown as a tooltip; the actual selection comes from the
		// manager's default account in loadAccounts.
		if (initialAccount != null && !initialAccount.isEmpty()) {
			accountPicker.setTooltip(initialAccount);
		}
		accountPicker.setMinWidth(width);
		accountPicker.selectedProperty().addListener((o, oldVal,
				newVal) -> validateAccount(newVal, config, statusBox, progress));
		return accountPicker;
	}

	private Button createManageButton(
			final GoogleDriveAccountManager accountScopeConfiguration) {
		final Button button;
		button = new ButtonBuilder().text(
				uk.co.mivotor.utils.x.Messages.getString("button.manage"))
				.graphic(
						uk.co.mivotor.utils.W.e.Glyphs.glyph(
								uk.co.mivotor.utils.W.e.Icon.GOOGLE_DRIVE,
								uk.co.mivotor.utils.W.e.FontStyle.BRANDS))
				.build();
		// The list is reloaded after showDialog returns, so accounts added or removed there
		// appear, and the previous choice is kept if it still exists.
		button.setOnAction(e -> {
			accountScopeConfiguration.showDialog(uk.co.mivotor.utils.W.f.FxUtils
					.getOwnerWindow(accountPicker.getNode()));
			reloadAccounts(accountPicker, accountScopeConfiguration);
		});
		return button;
	}

	/**
	 * Loads the accounts into the account picker and selects the stored
	 * account, or the first one
	 */
	private static void loadAccounts(
			final RadioDropdown<String> accountPicker,
			final GoogleDriveAccountManager scopeConfiguration) {
		final List<String> accounts;
		accountPicker.resetItems((accounts = scopeConfiguration
				.accountNames()));
		final String selectedAccount;
		// The stored default wins when it is non-empty and listed; otherwise the first account is
		// selected and saved as the default. For example, with [a, b] and default c, a is selected
		// and stored. An empty list selects nothing.
		if (!(selectedAccount = scopeConfiguration.defaultAccount()).isEmpty()
				&& accounts.contains(selectedAccount)) {
			((RadioDropdown) accountPicker).selectItem((Object) selectedAccount);
		} else if (!accounts.isEmpty()) {
			final String account;
			scopeConfiguration.setDefaultAccount(account = accounts.getFirst());
			((RadioDropdown) accountPicker).selectItem((Object) account);
		}
	}

	/**
	 * Reloads the accounts, keeping the current selection if it is still
	 * available
	 */
	private static void reloadAccounts(
			final RadioDropdown<String> accountPicker,
			final GoogleDriveAccountManager scopeConfiguration) {
		// Read before loadAccounts, which may switch to the default or first account. For example,
		// with b selected, default a and list [a, b], loading picks a and b is then restored.
		final String selectedAccount = accountPicker.getSelected();
		loadAccounts(accountPicker, scopeConfiguration);
		if (selectedAccount != null
				&& accountPicker.getItemValues()
						.contains(selectedAccount)) {
			((RadioDropdown) accountPicker).selectItem((Object) selectedAccount);
		}
	}

	/**
	 * Validates the account scope.
	 */
	private void validateAccount(final String account,
			final GoogleDriveAccountManager scopeConfiguration,
			final ValidationIndicator statusBox, final ProgressIndicator progress) {
		final uk.co.mivotor.utils.api.google.GoogleDriveAccess validator;
		final Outcome validity;
		// The first check runs on the calling thread. Only when it succeeds is the account stored
		// as the default and the deeper check started; a failure shows the outcome's message and
		// leaves the default unchanged.
		if ((validity = (validator = new uk.co.mivotor.utils.api.google.GoogleDriveAccess(
				accountPath)).validateAccount(account)).isSuccess()) {
			scopeConfiguration.setDefaultAccount(account);
			if (async) {
				final ValidationTask task = new ValidationTask(validator,
						account, statusBox);
				// Each new task rebinds the spinner, replacing any binding to an earlier task.
				progress.visibleProperty().bind(task.runningProperty());
				progress.progressProperty().bind(task.progressProperty());
				executor.submit(task);
			} else {
				statusBox.reset();
			}
		} else {
			statusBox.showError(validity.message());
		}
		// The indicator is hidden only when a selection is required and none is made.
		statusBox.setVisible(!requireSelection
				|| accountPicker.getSelected() != null);
	}

}

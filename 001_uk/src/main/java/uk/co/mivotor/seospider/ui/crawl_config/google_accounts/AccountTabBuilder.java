package uk.co.mivotor.seospider.ui.crawl_config.google_accounts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.google.common.SessionSettings;

import uk.co.mivotor.seospider.api.AbstractAccountService;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.dialog.input.InputDialogBuilder;
import uk.co.mivotor.utils.google.auth.UserNameHolder;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;

/**
 * Builds the account tab of a Google service: the saved accounts with their auto connect flag,
 * buttons to connect a new account or disconnect, the connection status, and below them the
 * service's own view of the connected account. Double-clicking an account, or choosing Connect from
 * its menu, connects it; Rename renames it in the service's saved accounts.
 *
 * @param <T> the account configuration the service's view shows
 */
public final class AccountTabBuilder<T extends UserNameHolder> {

    /**
     * Records tab actions for analytics; file logging goes through logger below.
     */
    static final AnalyticsTracker LOG = new AnalyticsTracker("Google Account Tab");

    private static final Logger logger = LogManager.getLogger(AccountTabBuilder.class);

    private final SessionSettings session;
    private final AbstractAccountService service;
    private final TableView<GoogleAccountItem> table = new TableView<>();
    private final Label status = new Label();
    private final Node accountNode;
    private final Button disconnectButton;
    private final VBox root;
    private final List<Node> nodes = new ArrayList<>();
    /** Set by Disconnect while a connection is being made, so the connection gives up. */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Changed only on the FX thread: in connect and in the runLater that ends a connection.
     */
    private final ReadOnlyBooleanWrapper connecting = new ReadOnlyBooleanWrapper();

    /**
     * @param viewFactory  the service's view of the connected account; a factory that gives null
     *                     (Universal Analytics) leaves that place empty
     * @param initialValue the configuration the view starts with, or null to let the view show its
     *                     own
     */
    public AccountTabBuilder(final AccountViewFactory<T> viewFactory, final SessionSettings session,
                             final AbstractAccountService service, final T initialValue) {
        this.session = session;
        this.service = service;

        final TableColumn<GoogleAccountItem, String> nameColumn = new TableColumn<>(Messages.translate("google.useraccount.column.account"));
        nameColumn.setCellValueFactory(cd -> cd.getValue().nameProperty());
        nameColumn.setCellFactory(column -> new DoubleClickTextCell(this::connect));
        nameColumn.setSortable(false);
        final TableColumn<GoogleAccountItem, Boolean> autoConnectColumn = new TableColumn<>(Messages.translate("google.useraccount.column.auto_connect"));
        autoConnectColumn.setCellValueFactory(cd -> cd.getValue().autoConnectProperty());
        autoConnectColumn.setCellFactory(column -> new AutoConnectCell(this::setAutoConnect));
        autoConnectColumn.setSortable(false);
        table.getColumns().add(nameColumn);
        table.getColumns().add(autoConnectColumn);
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
        table.setPrefHeight(150);
        table.setId("google_user_accounts_table");
        table.setRowFactory(view -> {
            final TableRow<GoogleAccountItem> row = new TableRow<>();
            // Empty rows get no menu, so the menu actions always have an account to use.
            row.contextMenuProperty().bind(javafx.beans.binding.Bindings.when(row.emptyProperty())
                    .then((ContextMenu) null)
                    .otherwise(createRowMenu(row)));
            return row;
        });

        final Button connectNewButton = new ButtonBuilder()
                .text(Messages.translate("google.useraccount.button.connect_new"))
                .graphic(FontAwesome.Glyph.PLUS)
                .eventHandler(() -> connect(null))
                .id("google_user_account_connect_new")
                .build();
        disconnectButton = new ButtonBuilder()
                .text(Messages.translate("google.useraccount.button.disconnect"))
                .graphic(FontAwesome.Glyph.CHAIN_BROKEN)
                .eventHandler(this::disconnect)
                .id("google_user_account_disconnect")
                .build();
        final HBox buttons = new ButtonRowBuilder()
                .addRight(disconnectButton, connectNewButton)
                .setPadding(new Insets(5))
                .setEmbedded()
                .setBordered()
                .build();

        final AccountView<T> view = viewFactory.createAccountView();
        // The initial value is set only when both the view and the value exist.
        if (view != null && initialValue != null) {
            view.setValue(initialValue);
        }
        accountNode = view != null ? view.createNode() : new VBox();
        // Managed follows visible, so the hidden account view takes no space; refresh shows it
        // only while connected.
        accountNode.managedProperty().bind(accountNode.visibleProperty());

        root = new VBox(10, new VBox(table, buttons), status, accountNode);
        VBox.setVgrow(accountNode, Priority.ALWAYS);
        // The service's view is left out of the searched nodes.
        nodes.addAll(List.of(table, buttons, status));
        // Runs last, as it uses disconnectButton and accountNode assigned above.
        refresh();
    }

    /** The nodes whose text the settings search looks through. */
    public Collection<Node> getNodes() {
        return nodes;
    }

    public Node getRoot() {
        return root;
    }

    /** True while a sign-in runs. */
    public ReadOnlyBooleanProperty getConnectingProperty() {
        return connecting.getReadOnlyProperty();
    }

    private ContextMenu createRowMenu(final TableRow<GoogleAccountItem> row) {
        final MenuItem connectItem = new MenuItem(Messages.translate("google.useraccount.button.connect"));
        connectItem.setOnAction(e -> connect(row.getItem().nameProperty().get()));
        final MenuItem renameItem = new MenuItem(Messages.translate("google.useraccount.button.rename"));
        renameItem.setOnAction(e -> rename(row.getItem().nameProperty().get()));
        return new ContextMenu(connectItem, renameItem);
    }

    /**
     * Connects the named saved account, or a new one for null, off the FX thread: signing in can
     * wait on the user's browser. The status line follows the connection's progress.
     */
    private void connect(final String account) {
        // Only one connection runs at a time; a second request while one runs is ignored.
        if (connecting.get()) {
            return;
        }
        LOG.track(() -> account == null ? "Connect new account" : "Connect account");
        connecting.set(true);
        // Clears a cancel left by an earlier Disconnect, which would otherwise stop this
        // connection at once.
        cancelled.set(false);
        if (session.isConnected()) {
            // Any current session is dropped first, so the new sign-in replaces it.
            session.disconnect();
        }
        // Shows the connecting status and enables Disconnect before the sign-in starts.
        refresh();
        Thread.ofVirtual().name("GoogleAccountConnect").start(() -> {
            try {
                // Progress texts come from the worker thread and are posted to the FX thread; the
                // cancel flag is handed to the session as a check.
                session.connect(account, text -> Platform.runLater(() -> status.setText(text)), cancelled::get);
            } catch (final RuntimeException e) {
                logger.warn("Failed to connect Google account {}", account, e);
                Platform.runLater(() -> status.setText(e.getLocalizedMessage()));
            } finally {
                // Runs after success, failure or cancel alike; connecting is cleared before
                // refresh so the status is not left on connecting.
                Platform.runLater(() -> {
                    connecting.set(false);
                    refresh();
                });
            }
        });
    }

    private void disconnect() {
        LOG.track("Disconnect");
        // The flag is set before the disconnect, so a running connection can see it.
        cancelled.set(true);
        session.disconnect();
        refresh();
    }

    /** Only one account auto connects, so ticking one unticks the others. */
    private void setAutoConnect(final GoogleAccountItem item, final boolean autoConnect) {
        final String name = item.nameProperty().get();
        LOG.track(() -> "Auto connect " + autoConnect);
        if (autoConnect) {
            // Setting this name replaces any other, so only one account auto connects.
            service.setAutoConnectAccount(name);
        } else if (name.equals(service.getAutoConnectAccount())) {
            // Unticking changes the setting only when this account holds it.
            service.setAutoConnectAccount("");
        }
        refresh();
    }

    private void rename(final String account) {
        InputDialogBuilder.createTextInput(FxThreads.findOwnerWindow(table),
                        Messages.translate("google.useraccount.button.rename"),
                        Messages.translate("google.useraccount.rename.prompt"), account)
                .showAndWait()
                .map(String::strip)
                .filter(name -> !name.isEmpty() && !name.equals(account))
                .ifPresent(name -> {
                    LOG.track("Rename account");
                    session.getSettings().put(account, name);
                    // The auto connect flag follows the account to its new name.
                    if (account.equals(service.getAutoConnectAccount())) {
                        service.setAutoConnectAccount(name);
                    }
                    refresh();
                });
    }

    /** Reloads the saved accounts and shows the connection state. */
    private void refresh() {
        final String autoConnect = service.getAutoConnectAccount();
        final List<GoogleAccountItem> items = new ArrayList<>();
        @SuppressWarnings("unchecked")
        final List<String> names = session.getSettings().getAccountNames();
        for (final String name : names) {
            items.add(new GoogleAccountItem(name, name.equals(autoConnect)));
        }
        // setAll replaces the rows in one change.
        table.getItems().setAll(items);

        final boolean connected = session.isConnected();
        // A running connection shows as connecting even while an older session reports connected.
        if (connecting.get()) {
            status.setText(Messages.translate("google.useraccount.status.connecting"));
        } else if (connected) {
            status.setText(Messages.translate("google.useraccount.status.connected", session.getAccountName()));
        } else {
            status.setText(Messages.translate("google.useraccount.status.not_connected"));
        }
        // Disconnect is enabled while connected or connecting, so a running sign-in can be
        // cancelled.
        disconnectButton.setDisable(!connected && !connecting.get());
        // The account view is shown only while connected.
        accountNode.setVisible(connected);
    }
}

/*
 * Asks the user for a username and password when a proxy or a website requests authentication, and
 * passes what they enter to a CredentialsReceiver. The static prompt method builds the dialog. The
 * private constructor lays out an optional message above a two-row grid of labels and fields. An
 * InputDialogBuilder then shows that pane and, on confirmation, reads both fields into a Pair.
 * Only a present result reaches the callback, so cancelling leaves the receiver untouched.
 */
package seo.spider.ui;

import java.util.Optional;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Window;
import javafx.util.Pair;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.AuthCredentials;
import seo.spider.auth.CredentialsReceiver;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.dialog.input.InputDialogBuilder;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/**
 * Dialog that asks the user for a username and password.
 */
public final class AuthPromptDialog {

    /**
     * Unlike the other texts this one is not final, but it is still translated only once, when the
     * class initialises.
     */
    private static String title = Messages.translate("dialog.authprompt.title");

    private static final Logger log = LogManager.getLogger(AuthPromptDialog.class);
    private static final String usernameLabel = Messages.translate("dialog.authprompt.label.username");
    private static final String passwordLabel = Messages.translate("dialog.authprompt.label.password");
    private static final String usernameTooltip = Messages.translate("dialog.authprompt.tooltip.username");
    private static final String passwordTooltip = Messages.translate("dialog.authprompt.tooltip.password");

    private final CredentialsReceiver callback;
    private final BorderPane root;
    private final String url;
    private final String host;

    private TextField usernameField;
    private PasswordField passwordField;

    private AuthPromptDialog(String url, String host, ProxyTarget authType, CredentialsReceiver callback) {
        this.root = new BorderPane();
        this.url = url;
        this.host = host;
        this.callback = callback;

        // The key stays null for any authType other than PROXY or WEBSITE, null included. In that
        // case no top message is set and the dialog shows only the grid.
        String messageKey = null;
        if (authType == ProxyTarget.PROXY) {
            messageKey = "dialog.authprompt.message.proxy";
        } else if (authType == ProxyTarget.WEBSITE) {
            messageKey = "dialog.authprompt.message.website";
        }
        if (messageKey != null) {
            root.setTop(TextFlows.newTextFlow(Messages.translate(messageKey, host)));
        }
        GridPane grid = new GridPane();
        grid.setHgap(15);
        grid.setVgap(15);

        // Username
        Label label = new Label(usernameLabel);
        label.setTooltip(ControlFactory.tooltip(usernameTooltip));

        grid.add(label, 0, 0);
        usernameField = new TextField();
        usernameField.setTooltip(ControlFactory.tooltip(usernameTooltip));
        usernameField.setId("auth_prompt_username_id");
        // The focus request is deferred with runLater because a node that is not yet part of a
        // shown scene cannot take focus. Requesting focus here, during construction, would have no
        // visible effect.
        Platform.runLater(() -> usernameField.requestFocus());
        grid.add(usernameField, 1, 0);

        // Password
        label = new Label(passwordLabel);
        label.setTooltip(ControlFactory.tooltip(passwordTooltip));

        grid.add(label, 0, 1);
        passwordField = new PasswordField();
        passwordField.setTooltip(ControlFactory.tooltip(passwordTooltip));
        passwordField.setId("auth_prompt_password_id");
        grid.add(passwordField, 1, 1);

        // The grid goes to the bottom so that the top region is left for the optional message.
        root.setBottom(grid);
    }

    /**
     * Ask user for credentials.
     *
     * @param owner    the owner window
     * @param url      the url of request
     * @param host     HTTP host name who requested authentication
     * @param authType which type of credentials is requested (proxy vs web server)
     * @param callback the callback used to store user provided credentials
     * @return true if the dialog was closed without a result
     */
    public static boolean prompt(Window owner, String url, String host, ProxyTarget authType, CredentialsReceiver callback) {
        AuthPromptDialog dialog = new AuthPromptDialog(url, host, authType, callback);
        log.info(String.format("Asking user to authenticate for url '%s': %s", dialog.url, dialog.host));
        // The supplier reads both fields only when the dialog produces a result. If the dialog is
        // closed without one, the Optional is empty and the supplier's values are never used.
        Optional<Pair<String, String>> result = new InputDialogBuilder<Pair<String, String>>(owner, title, dialog.root)
                .setResultSupplier(() ->  new Pair<>(dialog.usernameField.getText(), dialog.passwordField.getText()))
                .showAndWait();
        result.ifPresent(values -> {
            dialog.callback.setUserName(values.getKey());
            dialog.callback.setPassword(values.getValue());
        });
        // The returned value is inverted relative to success: true means the user gave no
        // credentials, and false means the callback received them.
        return result.isEmpty();
    }
}

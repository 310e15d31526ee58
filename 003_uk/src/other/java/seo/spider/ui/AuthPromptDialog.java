/*
 * Builds a username and password prompt for a proxy or a website and copies whatever the user
 * submits into a credential sink. The static authenticate method creates a private instance, whose
 * constructor lays out an optional message and a two-row grid of labelled fields. It then passes
 * that pane to an input dialog builder whose result supplier pairs the text of the two fields. If
 * the dialog yields a pair, both values are written to the sink, and the method returns true only
 * when no pair comes back.
 */
package seo.spider.ui;

import static uk.co.mivotor.seospider.i18n.Translations.format;
import static uk.co.mivotor.seospider.i18n.Translations.tr;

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

import seo.spider.auth.CredentialHolder;
import seo.spider.auth.CredentialSink;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.V.c.inputdialog.InputDialogBuilder;
import uk.co.mivotor.utils.fx.support.text.TextFlowFactory;

public class AuthPromptDialog {

    private static String dialogTitle = tr("dialog.authprompt.title");
    private static final Logger logger = LogManager.getLogger(AuthPromptDialog.class);

    private static final String usernameLabel = tr("dialog.authprompt.label.username");
    private static final String passwordLabel = tr("dialog.authprompt.label.password");
    private static final String usernameTooltip = tr("dialog.authprompt.tooltip.username");
    private static final String passwordTooltip = tr("dialog.authprompt.tooltip.password");

    private final String url, host;
    private final CredentialSink callback;
    private final BorderPane pane = new BorderPane();

    private TextField usernameField;
    private PasswordField passwordField;

    private AuthPromptDialog(
            final String url,
            final String host,
            final ProxyTarget target,
            final CredentialSink credentialSink
    ) {
        this.url = url;
        this.host = host;
        this.callback = credentialSink;

        // Only PROXY and WEBSITE get a message naming the host; any other target, including null,
        // leaves the top of the pane empty and shows just the fields.
        if (target == ProxyTarget.PROXY) {
            pane.setTop(TextFlowFactory.create(format("dialog.authprompt.message.proxy", this.host)));
        } else if (target == ProxyTarget.WEBSITE) {
            pane.setTop(TextFlowFactory.create(format("dialog.authprompt.message.website", this.host)));
        }

        final GridPane section = new GridPane();
        section.setHgap(15);
        section.setVgap(15);

        {
            final Label l = new Label(usernameLabel);
            l.setTooltip(Controls.createTooltip(usernameTooltip, 400.0));
            section.add(l, 0, 0);
            usernameField = new TextField();
            usernameField.setTooltip(Controls.createTooltip(usernameTooltip, 400.0));
            usernameField.setId("auth_prompt_username_id");
            // Focus is requested later on the FX thread rather than now, because the field is not
            // yet in a shown scene and could not take focus at this point.
            Platform.runLater(() -> usernameField.requestFocus());
            section.add(usernameField, 1, 0);
        }

        {
            final Label l = new Label(passwordLabel);
            l.setTooltip(Controls.createTooltip(passwordTooltip, 400.0));
            section.add(l, 0, 1);

            passwordField = new PasswordField();
            passwordField.setTooltip(Controls.createTooltip(passwordTooltip, 400.0));
            passwordField.setId("auth_prompt_password_id");
            section.add(passwordField, 1, 1);
        }

        pane.setBottom(section);
    }

    /**
     * The CredentialHolder is passed where the constructor expects a CredentialSink, so it
     * receives the entered username and password. Returns true when the dialog produces no result
     * and false when credentials were captured.
     */
    public static boolean authenticate(
            final Window owner,
            final String url,
            final String host,
            final ProxyTarget target,
            final CredentialHolder credentialSink) {

        final AuthPromptDialog authPrompt = new AuthPromptDialog(url, host, target, credentialSink);
        {
            logger.info(String.format("Asking user to authenticate for url '%s': %s", authPrompt.url, authPrompt.host));
            final Optional<Pair<String, String>> userOptional =
                    new InputDialogBuilder<Pair<String, String>>(owner, dialogTitle, authPrompt.pane)
                            .setResultSupplier(() -> new Pair<>(authPrompt.usernameField.getText(), authPrompt.passwordField.getText()))
                            .showAndWait();
            // When the dialog gives no pair, neither setter is called, so whatever the sink
            // already held stays in place.
            userOptional.ifPresent(user -> {
                authPrompt.callback.setUserName(user.getKey());
                authPrompt.callback.setPassword(user.getValue());
            });

            // Note the direction of the result: an empty Optional gives true, and a submitted
            // username and password give false.
            return userOptional.isEmpty();
        }
    }
}

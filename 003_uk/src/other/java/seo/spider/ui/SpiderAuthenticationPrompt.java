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

import uk.co.mivotor.utils.ui.components.ComponentFactory;
import uk.co.mivotor.utils.ui.dialogs.input.InputDialogBuilder;
import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;

/**
 * Prompts the user for credentials
 *
 * Blocks caller until user is done interacting with the prompt
 *
 */
public class SpiderAuthenticationPrompt {

    /**
     * Shared by every prompt and not final, unlike the other labels.
     */
    private static String dialogTitle = uk.co.mivotor.seospider.i18n.Messages.translate("dialog.authprompt.title");

    private static final Logger LOGGER = LogManager.getLogger(SpiderAuthenticationPrompt.class.getName());

    private static final String USERNAME_LABEL = uk.co.mivotor.seospider.i18n.Messages.translate("dialog.authprompt.label.username");
    private static final String PASSWORD_LABEL = uk.co.mivotor.seospider.i18n.Messages.translate("dialog.authprompt.label.password");

    private static final String USERNAME_TOOLTIP = uk.co.mivotor.seospider.i18n.Messages.translate("dialog.authprompt.tooltip.username");
    private static final String PASSWORD_TOOLTIP = uk.co.mivotor.seospider.i18n.Messages.translate("dialog.authprompt.tooltip.password");

    /**
     * The instance receives the entered username and password only when the dialog is accepted.
     */
    private final seo.spider.a.id credentials;
    private final BorderPane root;

    private final String url;
    private final String realm;

    private TextField usernameField;
    private PasswordField passwordField;

    /**
     * Builds the prompt layout
     */
    private SpiderAuthenticationPrompt(String url, String realm, SpiderAuthenticationPrompt.Requester requester, seo.spider.a.id credentials) {
        this.root = new BorderPane();
        this.url = url;
        this.realm = realm;
        this.credentials = credentials;

//        The heading above the username and password fields tells the user something about the kind of thing they are authenticating with
        if (requester == Requester.PROXY) {
            root.setTop(TextFlowUtils.createFromHtml(uk.co.mivotor.seospider.i18n.Messages.translate("dialog.authprompt.message.proxy", this.realm)));
        }
        else if (requester == Requester.WEBSITE) {
            root.setTop(TextFlowUtils.createFromHtml(uk.co.mivotor.seospider.i18n.Messages.translate("dialog.authprompt.message.website", this.realm)));
        }

//        Username and password fields
        final GridPane dataPane = new GridPane();
        dataPane.setHgap(15);
        dataPane.setVgap(15);
        final Label usernameLbl = new Label(USERNAME_LABEL);
        usernameLbl.setTooltip(ComponentFactory.createTooltip(USERNAME_TOOLTIP));
        dataPane.add(usernameLbl, 0, 0);
        usernameField = new TextField();
        usernameField.setTooltip(ComponentFactory.createTooltip(USERNAME_TOOLTIP));
        usernameField.setId("auth_prompt_username_id");
        // Deferred so focus is requested after the dialog is shown; calling it now would have no
        // window to focus in.
        Platform.runLater(() -> usernameField.requestFocus());
        dataPane.add(usernameField, 1, 0);
        final Label passwordLbl = new Label(PASSWORD_LABEL);
        passwordLbl.setTooltip(ComponentFactory.createTooltip(PASSWORD_TOOLTIP));
        dataPane.add(passwordLbl, 0, 1);
        passwordField = new PasswordField();
        passwordField.setTooltip(ComponentFactory.createTooltip(PASSWORD_TOOLTIP));
        passwordField.setId("auth_prompt_password_id");
        dataPane.add(passwordField, 1, 1);
        root.setBottom(dataPane);
    }

    /**
     * Build dialog box
     *
     * @param owner Required window owner
     * @param url URL being authenticated against
     * @param realm Realm the site is requesting authentication against
     * @param requester Whether the authentication prompt is for a Website or a Proxy
     * @param credentials If dialog is accepted, this instance is populated with the supplied credentials
     *
     * @return true if the dialog gave no result, false otherwise
     */
    public static boolean authenticate(Window owner, String url, String realm, SpiderAuthenticationPrompt.Requester requester, seo.spider.a.id868855219 credentials) {
        //        Build blocking dialog, do not return until user clicks ok or cancels
        SpiderAuthenticationPrompt dialog = new SpiderAuthenticationPrompt(url, realm, requester, credentials);

        // Only the URL and realm are logged, never the entered values.
        LOGGER.info(String.format("Asking user to authenticate for url '%s': %s", dialog.url, dialog.realm));
        final Optional<Pair<String, String>> result = new InputDialogBuilder(owner, dialogTitle, dialog.root)
            .resultConverter(() -> new Pair<>(dialog.usernameField.getText(), dialog.passwordField.getText())).showAndWait();

        result.ifPresent(usernamePassword -> {
            // Key is the username and value the password; the password is stored exactly as typed.
            dialog.credentials.id2140107084(usernamePassword.getKey());
            dialog.credentials.id(usernamePassword.getValue());
        });

        // True means cancelled, so callers must read false as "credentials supplied".
        return result.isEmpty();
    }

    /**
     * Enum of available backends authentication is being requested from
     */
    public enum Requester {
        PROXY,
        WEBSITE
    }

}

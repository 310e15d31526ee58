/*
 * Provides the email-provider delivery option for notification settings: a radio button, a view
 * that switches between provider sign-in buttons and the signed-in account, and a way to send a
 * test email through the chosen provider. Two properties, provider and account address, hold all
 * the state; the radio label, control visibility, enabled state and saveTo are all derived from
 * them. Clicking a provider button runs the OAuth sign-in on a background thread behind a
 * cancellable progress dialog. Only a successful, uncancelled sign-in writes back to the
 * properties, and it does so through Platform.runLater. Clearing the account resets both
 * properties, which brings the sign-in buttons back.
 */
package uk.co.mivotor.seospider.ui.preferences;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import com.microsoft.aad.msal4j.IAuthenticationResult;

import java.nio.file.Path;
import java.text.ParseException;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.EmailNotificationConfig;
import seo.spider.google.gmail.GmailAuthorizer;

import uk.co.mivotor.seospider.email.AccessTokenProvider;
import uk.co.mivotor.seospider.email.EmailDeliveryMode;
import uk.co.mivotor.seospider.email.EmailNotifier;
import uk.co.mivotor.seospider.email.EmailProvider;
import uk.co.mivotor.seospider.email.EmailSenderFactory2;
import uk.co.mivotor.seospider.email.SmtpSettings;
import uk.co.mivotor.seospider.auth.AccountType;
import uk.co.mivotor.seospider.auth.MailScopes;
import uk.co.mivotor.seospider.auth.MicrosoftAuth;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.oauth.CopyableInfoDialog;
import uk.co.mivotor.utils.oauth.OAuthException;
import uk.co.mivotor.utils.utils.Progress;

class EmailAccountSettings implements EmailMethod {
    private static final Logger logger = LogManager.getLogger(EmailAccountSettings.class);

    private final SimpleObjectProperty<EmailProvider> providerProperty = new SimpleObjectProperty<>();
    private final SimpleStringProperty addressProperty = new SimpleStringProperty();
    private final RadioButton radioButton;
    private final Node view;
    /**
     * A single thread serves every sign-in, so repeated clicks queue up and run one after another.
     * The tasks run off the JavaFX thread, which is why their results are posted back with
     * Platform.runLater.
     */
    private final ExecutorService authExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Authenticator"));
    /**
     * Used both by the Gmail authoriser and by the sender factory in sendTestEmail.
     */
    private final Path credentialsPath;

    EmailAccountSettings(EmailNotificationConfig config, Path credentialsPath) {
        this.credentialsPath = credentialsPath;

        // Initialise the provider and address
        providerProperty.set(config.getEmailProvider());
        // The address may be null, and the availability check treats a null address as no account
        // configured.
        addressProperty.set(config.getEmailAccount());

        // Create the radio button
        radioButton = new RadioButton();
        // The text is recomputed whenever either property changes; the choice of text is made in
        // getSenderLabel.
        radioButton.textProperty().bind(Bindings.createStringBinding(this::getSenderLabel, providerProperty, addressProperty));

        // Build up controls

        final StackPane pane = new StackPane();

        HBox providerButtons = new HBox(10.0);
        // The sign-in buttons and the account box share one StackPane with opposite visibility
        // bindings, so exactly one of them shows at a time.
        providerButtons.visibleProperty().bind(testAvailableProperty().not());

        // requireNonNull makes a missing icon resource fail construction with a
        // NullPointerException at this point.
        var outlookIconView = new ImageView(new Image(Objects.requireNonNull(EmailAccountSettings.class.
            getResource("/api_icons/outlook.png")).toExternalForm()));
        var gmailIconView = new ImageView(new Image(Objects.requireNonNull(EmailAccountSettings.class.
            getResource("/api_icons/gmail.png")).toExternalForm()));

        // Each button starts authenticate with its own provider. For Outlook, the provider finally
        // stored can still differ from the one clicked.
        providerButtons.getChildren().addAll(new ButtonBuilder().graphic(outlookIconView).graphicTextGap(10.0).text(EmailProvider.OUTLOOK.getLabel())
                        .eventHandler(() -> authenticate(EmailProvider.OUTLOOK)).minWidth(60.0).prefWidth(120.0).build(),
                new ButtonBuilder().graphic(gmailIconView).graphicTextGap(10.0).text(EmailProvider.GMAIL.getLabel())
                        .eventHandler(() -> authenticate(EmailProvider.GMAIL)).minWidth(60.0).prefWidth(120.0).build());

        TextField addressField = new TextField();
        // The one-way binding together with setEditable(false) makes the field display only. The
        // address changes solely through setAccount and clearAccount.
        addressField.textProperty().bind(addressProperty);
        addressField.setPrefWidth(300.0);
        addressField.setEditable(false);

        Button clearButton = new ButtonBuilder()
                .graphic(Icon.TRASH)
                .text(translate("system.configuration.notifications.email.clear_account"))
                .eventHandler(this::clearAccount).build();

        TextFlow label = TextFlows.newTextFlow(translate("system.configuration.notifications.email.emails_sent_from"));
        VBox accountBox = new VBox(10.0);
        HBox addressRow = new HBox(10.0);
        addressRow.getChildren().addAll(addressField, clearButton);
        accountBox.getChildren().addAll(label, addressRow);
        accountBox.visibleProperty().bind(testAvailableProperty());

        pane.getChildren().addAll(providerButtons, accountBox);

        view = pane;
    }

    @Override
    public final EmailDeliveryMode getMethod() {
        return EmailDeliveryMode.PROVIDER;
    }

    @Override
    public final RadioButton getRadio() {
        return radioButton;
    }

    @Override
    public final Node getContent() {
        return view;
    }

    @Override
    public BooleanExpression enabledProperty() {
        // Reuses the availability rule, so the method is enabled only while an account is
        // configured.
        return testAvailableProperty();
    }

    @Override
    public BooleanExpression testAvailableProperty() {
        // A new binding is built on each call. For example, provider GMAIL with a null address
        // gives false, GMAIL with any address gives true, and NONE always gives false.
        return providerProperty.isNotEqualTo(EmailProvider.NONE)
                .and(addressProperty.isNotNull());
    }

    @Override
    public final void saveTo(EmailNotificationConfig config) {
        config.setEmailProvider(providerProperty.get());
        // Stores null when no account is set, as happens after clearAccount.
        config.setEmailAccount(addressProperty.get());
    }

    @Override
    @SneakyThrows
    public final EmailNotifier sendTestEmail() {
        logger.info("Sending test email via provider - provider: {}", providerProperty.get().getLabel());

        // Create an SMTP instance
        SmtpSettings smtpSettings = new SmtpSettings(addressProperty.get(), AccessTokenProvider.getAccessToken(providerProperty.get(), addressProperty.get()));
        // The recipient set holds only the account's own address, so the test message goes back to
        // the sender.
        return EmailSenderFactory2.createSender(credentialsPath, smtpSettings, providerProperty.get(), Set.of(addressProperty.get()));
    }

    private String getSenderLabel() {
        String label = translate("system.configuration.notifications.email.use_email_provider");

        // The check builds a fresh availability binding, so the text matches the current
        // properties each time the string binding recomputes.
        if (testAvailableProperty().get()) {
            label = translate("system.configuration.notifications.email.use_configured_account");
        }

        return label;
    }

    /**
     * Called on the JavaFX thread from a button click. The dialog is shown before the task is
     * queued, so progress is visible while the browser authorisation is pending.
     */
    private void authenticate(final EmailProvider provider) {
        // Prompt with progress dialog
        ProgressDialog dialog = new ProgressDialog(FxThreads.findOwnerWindow(view), translate("configuration.apis.user_account.status.connecting.title"),
                ProgressDialogOption.CANCELLABLE, ProgressDialogOption.EXTENDED_INFO);
        dialog.show(new Progress(translate("configuration.apis.user_account.status.waiting_for_web_authorisation")));

        authExecutor.submit(() -> {
            String emailAddress = null;

            switch (provider) {
                case OUTLOOK:
                    CompletableFuture<IAuthenticationResult> authentication = MicrosoftAuth.signIn(MailScopes.SCOPES, url -> {
                        CopyableInfoDialog.show(url, null, translate("configuration.apis.user_account.status.open_manually"), dialog);
                    });
                    // Cancelling from the dialog cancels the sign-in future, and the isCancelled
                    // check below then skips storing an account.
                    dialog.setCancellable(() -> authentication.cancel(true));

                    IAuthenticationResult authResult;
                    try {
                        // Blocks the authenticator thread until the browser flow ends; failures
                        // arrive wrapped in CompletionException.
                        authResult = authentication.join();
                    } catch (CompletionException e) {
                        logger.warn("Failed to authenticate Outlook account", e);
                        // A failed sign-in leaves the current account unchanged and goes on to
                        // close the dialog.
                        break;
                    }

                    if (!authentication.isCancelled()) {
                        EmailProvider detectedProvider = provider;

                        try {
                            // The ID token decides which provider is stored, so the result can
                            // differ from the button clicked; account.getService() supplies it.
                            AccountType account = MicrosoftAuth.accountTypeFromToken(authResult.idToken());
                            detectedProvider = account.getService();
                        } catch (ParseException e) {
                            // If the token cannot be parsed, the provider from the clicked button
                            // is kept.
                            logger.warn("Failed to discern Microsoft account type, assuming user picked the correct type");
                        }


                        // Copied to an effectively final local so the lambda can capture it.
                        EmailProvider finalProvider = detectedProvider;
                        Platform.runLater(() -> setAccount(finalProvider, authResult.account().username()));
                    }
                    break;
                case GMAIL:
                    // Shows the authorisation URL in a copyable dialog, with a message that
                    // includes Google's account permissions page.
                    Consumer<String> link = url -> {
                        CopyableInfoDialog.show(url, translate("configuration.apis.user_account.status.awaiting_auth",
                                        "https://security.google.com/settings/security/permissions"), translate("configuration.apis.user_account.status.open_manually"),
                                dialog);
                    };

                    try {
                        // Running the authorisation as a future on the common pool gives the
                        // dialog's cancel action something to target. Checked exceptions are
                        // rethrown as CompletionException, so join surfaces them to the catch
                        // below.
                        CompletableFuture<String> gmailAuthCf = CompletableFuture.supplyAsync(() -> {
                            try {
                                return GmailAuthorizer.authorise(credentialsPath, link);
                            } catch (Exception e) {
                                throw new CompletionException(e);
                            }
                        });
                        dialog.setCancellable(() -> gmailAuthCf.cancel(true));

                        String gmailEmail = gmailAuthCf.join();

                        if (!gmailAuthCf.isCancelled()) {
                            emailAddress = gmailEmail;

                            String finalEmailAddress = emailAddress;
                            // This branch always stores GMAIL, with the address returned by the
                            // authoriser.
                            Platform.runLater(() -> setAccount(EmailProvider.GMAIL, finalEmailAddress));
                        }
                    } catch (CompletionException e) {
                        logger.warn("Failed to authenticate Gmail account", e);
                    }
                    break;
                default:
                    // Provider NONE, or any constant without a case, has no sign-in flow and is
                    // rejected here.
                    throw new IllegalArgumentException("Unknown email provider: " + provider);
            }

            // Reached after either branch breaks, whether it succeeded or logged a failure. It is
            // queued after any setAccount call, so the account updates before the dialog closes.
            Platform.runLater(dialog::close);
        });
    }

    /**
     * Reached only through Platform.runLater. Setting the properties updates the radio label, the
     * view's visibility and the enabled state through their bindings.
     */
    private void setAccount(EmailProvider provider, String address) {
        logger.info("Updating email configuration to: provider - {}, address - {}", provider, address);

        providerProperty.set(provider);
        addressProperty.set(address);
    }

    /**
     * With provider NONE and a null address, testAvailableProperty becomes false, so the sign-in
     * buttons reappear and the radio shows the provider prompt.
     */
    private void clearAccount() {
        providerProperty.set(EmailProvider.NONE);
        addressProperty.set(null);
    }
}

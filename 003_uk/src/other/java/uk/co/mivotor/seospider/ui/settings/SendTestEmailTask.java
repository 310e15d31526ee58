/*
 * Runs as a background JavaFX Task that sends one test email using the values currently held in an
 * EmailSettingsPanel, then reports the result on a ValidationIndicator. call delegates to send.
 * send builds either a custom SMTP notifier from the username, password, host, port and
 * encryption, or a provider notifier authenticated with an OAuth access token. The result and the
 * final visibility change are posted with Platform.runLater, and the indicator is hidden when
 * sending starts.
 */
package uk.co.mivotor.seospider.ui.settings;

import java.util.Set;
import java.util.concurrent.CompletionException;

import javafx.application.Platform;
import javafx.concurrent.Task;

import uk.co.mivotor.seospider.email.EmailNotifier;
import uk.co.mivotor.seospider.email.EmailNotifierFactory;
import uk.co.mivotor.seospider.email.EmailSettings;
import uk.co.mivotor.seospider.email.OAuthTokenProvider;
import uk.co.mivotor.seospider.email.SmtpProperties;
import uk.co.mivotor.seospider.summary.CrawlException;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.oauth.OAuthException;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;

final class SendTestEmailTask extends Task<Void>
{

    private final ValidationIndicator resultHandler;
    /**
     * Its fields, such as isCustomSmtp, host and provider, are read directly at send time, so the
     * test uses whatever the form holds at that moment.
     */
    private       EmailSettingsPanel  emailRequest;

    SendTestEmailTask( EmailSettingsPanel emailRequest, ValidationIndicator resultHandler )
    {
        this.emailRequest = emailRequest;
        this.resultHandler = resultHandler;
    }

    private Void send()
    {
        resultHandler.setVisible( false );

        try
        {
            // The recipient set holds only the sending account: the SMTP username in one branch,
            // the provider address in the other. The OAuth token is fetched while the notifier is
            // built, so authentication failures surface here as OAuthException or
            // CompletionException.
            final EmailNotifier notifier = emailRequest.isCustomSmtp.get()
                ? EmailNotifierFactory.createSmtpNotifier(
                new EmailSettings(
                        emailRequest.username.get(),
                        emailRequest.password.get(),
                        SmtpProperties.of(
                                emailRequest.host.get(),
                                emailRequest.port.getValue(),
                                emailRequest.encryption.get(),
                                null
                        )
                ),
                Set.of( emailRequest.username.get() )
        )
                : EmailNotifierFactory.createNotifier(
                new EmailSettings(
                        emailRequest.address.get(),
                        OAuthTokenProvider.getAccessToken( emailRequest.provider.get(), emailRequest.address.get() )
                ),
                emailRequest.provider.get(),
                Set.of( emailRequest.address.get() )
        );

            // Logs the host, port, encryption or provider label, but never the username or
            // password.
            if( emailRequest.isCustomSmtp.get() )
            {
                EmailSettingsPanel.LOG.info(
                        "Sending custom SMTP test email - host: {}, port: {}, encryption: {}",
                        emailRequest.host.get(), emailRequest.port.get(), emailRequest.encryption.get().name()
                );
            }
            else
            {
                EmailSettingsPanel.LOG.info(
                        "Sending test email via provider - provider: {}", emailRequest.provider.get().getLabel()
                );
            }

            notifier.sendTestEmail();
            Platform.runLater( resultHandler::showValid );
        }
        catch( CrawlException e )
        {
            // Shows the CrawlException message itself. Authentication failures below show a
            // generic translated message instead.
            EmailSettingsPanel.LOG.error( "Failed to send test email", e );
            Platform.runLater( () -> resultHandler.showError( e.getMessage() ) );
        }
        catch( OAuthException | CompletionException e )
        {
            EmailSettingsPanel.LOG.error( "Failed to authenticate for test email", e );
            Platform.runLater( () -> resultHandler.showError( Messages.get( "system.configuration.notifications.email.send_test_email.failed" ) ) );
        }

        // Runs after success and after either caught failure. It is queued after showValid or
        // showError, so the result is set before the indicator becomes visible. Any other
        // exception leaves send early, so this line is skipped and the indicator stays hidden.
        Platform.runLater( () -> resultHandler.setVisible( true ) );
        return null;
    }

    @Override
    protected Void call()
    {
        // The Task framework runs this off the FX application thread.
        return send();
    }

}

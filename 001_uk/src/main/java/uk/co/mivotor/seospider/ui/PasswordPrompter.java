/*
 * Answers authentication requests by showing an AuthPrompt owned by the given window on the JavaFX
 * application thread, then returns what the prompt's awaitCredentials gives.
 */
package uk.co.mivotor.seospider.ui;

import java.net.PasswordAuthentication;

import javafx.application.Platform;
import javafx.stage.Window;

import seo.spider.auth.AuthPrompt;
import seo.spider.auth.AuthProvider;
import seo.spider.auth.AuthResponseHistory;

public final class PasswordPrompter implements AuthProvider {
    private final Window owner;

    public PasswordPrompter(Window owner) {
        this.owner = owner;
    }

    @Override
    public final PasswordAuthentication provideAuthentication(AuthResponseHistory history, String host, String realm, boolean proxy) {
        AuthPrompt prompt;
        // The prompt is created on the calling thread and only its run is queued for the FX
        // thread, so this thread keeps the reference it waits on.
        Platform.runLater(prompt = new AuthPrompt(this.owner, history, host, realm, proxy));
        return prompt.awaitCredentials();
    }
}

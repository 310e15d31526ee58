/*
 * One-shot listener on a scene property. On the first scene change it creates a ConfigFileDialog
 * for the owner's profiles file and stores it in the owner's profileManager field.
 */
package uk.co.mivotor.seospider.ui.crawl_config.auth;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Scene;
import javafx.scene.layout.VBox;

import seo.spider.ui.ConfigFileDialog;

import uk.co.mivotor.utils.bg.fx.FxThreads;

final class SceneStyleListener
        implements ChangeListener<Scene> {
    private VBox container;
    private AuthenticationProfilesPane owner;

    SceneStyleListener(final AuthenticationProfilesPane owner, final VBox container) {
        this.container = container;
        this.owner = owner;
    }

    @Override
    public void changed(
        final ObservableValue<? extends Scene> observable,
        final Scene oldValue,
        final Scene newValue) {
        // The dialog's window is looked up from the container at the moment the scene changes, not
        // when the listener is built.
        owner.profileManager = new ConfigFileDialog(owner.profilesFile, FxThreads.findOwnerWindow(container));
        // Removes itself, so the handler is built only once per listener.
        observable.removeListener(this);
    }
}

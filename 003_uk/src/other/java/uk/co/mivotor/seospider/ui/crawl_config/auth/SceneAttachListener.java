/*
 * Creates the profiles panel's AuthConfigFileHandler from the box's window the first time the
 * box's scene changes, then detaches so this happens once.
 */
package uk.co.mivotor.seospider.ui.crawl_config.auth;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Scene;
import javafx.scene.layout.VBox;

import seo.spider.ui.AuthConfigFileHandler;

import uk.co.mivotor.utils.ui.nodes.WindowUtils;

final class SceneAttachListener implements ChangeListener<Scene> {
    private VBox box;
    private AuthProfilesPane owner;

    SceneAttachListener(AuthProfilesPane parent, VBox parentBox) {
        owner = parent;
        box = parentBox;
    }

    @Override
    public final void changed(ObservableValue<? extends Scene> observable, Scene oldValue, Scene newValue) {
        owner.profileActions = new AuthConfigFileHandler(owner.profilesPath, WindowUtils.getWindow(box));

        // Removing itself here means later scene changes keep the first handler.
        observable.removeListener(this);
    }
}

/*
 * A JavaFX node whose update content and busy state can be toggled.
 */
package uk.co.mivotor.utils.updater;

public interface UpdateView {

    javafx.scene.Node getNode();

    void showContent();

    void hideContent();

    void setBusy(final boolean busy);
}

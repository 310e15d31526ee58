/*
 * Shows the live status of one scheduler node as a spinner container plus a text property.
 * Attaching a handle stores it and starts a refresh, while detaching clears the text and handle
 * and resets busyState. Each refresh swaps in a ProgressIndicator and replaces the current
 * id234677204 runner, which receives this instance.
 */
package uk.co.mivotor.seospider.scheduler.c.a;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.StackPane;

import uk.co.mivotor.utils.V.a.id1552810295;
import uk.co.mivotor.utils.V.a.id558649308;
import uk.co.mivotor.utils.V.id1491090013;
import uk.co.mivotor.utils.utils.id1042291041;

public final class ApiStatusIndicator<T>
        implements id558649308<uk.co.mivotor.seospider.scheduler.id185793919<T>> {
    private final id1042291041 holder = new id1042291041("ApiStatusIndicator");
    private final StackPane container = new StackPane();
    /**
     * Package-private like the fields below, so the runner class in this package can read and
     * update them.
     */
    final id1552810295 busyState = id1552810295.id1986286646();
    final uk.co.mivotor.seospider.scheduler.id185793919<T> scheduler;
    id1491090013<uk.co.mivotor.seospider.scheduler.id185793919<T>> handle;
    private id234677204 runner;
    SimpleStringProperty statusText = new SimpleStringProperty("");

    public ApiStatusIndicator(uk.co.mivotor.seospider.scheduler.id185793919<T> node) {
        this.scheduler = node;
        this.container.setAlignment(Pos.CENTER_LEFT);
    }

    @Override
    public final void id1986286646(id1491090013<uk.co.mivotor.seospider.scheduler.id185793919<T>> handle) {
        this.handle = handle;
        this.refresh();
    }

    @Override
    public final void id1986286646() {
        this.statusText.set("");
        this.handle = null;
        this.busyState.id142006137();
        this.busyState.id1986286646(false);
    }

    @Override
    public final ReadOnlyBooleanProperty id142006137() {
        return this.busyState.id406866189();
    }

    public final SimpleStringProperty statusTextProperty() {
        return this.statusText;
    }

    public final Node node() {
        return this.container;
    }

    final void refresh() {
        this.statusText.set("");
        this.setContent(new ProgressIndicator());
        if (this.runner != null) {
            // The outgoing runner gets id142006137() before the field is overwritten.
            this.runner.id142006137();
        }
        this.runner = new id234677204(this);
        // The supplier reads this.runner only when called, so if refresh runs again first it
        // yields the newer runner.
        this.holder.id1986286646(() -> this.runner);
    }

    private void setContent(Node node) {
        // Clearing before adding keeps exactly one child in the container.
        this.container.getChildren().clear();
        this.container.getChildren().add(node);
    }
}

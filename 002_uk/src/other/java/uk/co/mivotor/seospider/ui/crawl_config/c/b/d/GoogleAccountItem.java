/*
 * Table row model holding an account name and an auto-connect flag as JavaFX properties, so table
 * columns and cells can observe and change them.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.d;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public final class GoogleAccountItem {
    private final StringProperty name = new SimpleStringProperty();
    private final BooleanProperty autoConnect = new SimpleBooleanProperty();

    GoogleAccountItem(String name, boolean autoConnect) {
        this.name.setValue(name);
        this.autoConnect.setValue(autoConnect);
    }

    final StringProperty nameProperty() {
        return name;
    }

    final BooleanProperty autoConnectProperty() {
        return autoConnect;
    }

    @Override
    public final String toString() {
        // Labels the fields mName and mAutoConnect and passes the property objects themselves, not
        // their plain values.
        return new uk.co.mivotor.utils.R.id406866189("GoogleAccountItem", this)
                .id1986286646("mName", name)
                .id1986286646("mAutoConnect", autoConnect)
                .toString();
    }
}

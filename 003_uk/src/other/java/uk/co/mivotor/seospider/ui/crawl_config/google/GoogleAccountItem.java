/*
 * Holds one row of the account table as observable name and auto-connect properties, so table
 * columns can bind to them and edits flow back into the item.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class GoogleAccountItem {

    private final StringProperty name = new SimpleStringProperty();
    private final BooleanProperty autoConnect = new SimpleBooleanProperty();

    GoogleAccountItem(String name, boolean autoConnect) {
        this.name.setValue(name);
        this.autoConnect.setValue(autoConnect);
    }

    final StringProperty nameProperty() {
        return this.name;
    }

    final BooleanProperty autoConnectProperty() {
        return this.autoConnect;
    }

    @Override
    public final String toString() {
        // Fields are labelled mName and mAutoConnect in the output, not by their property names.
        return (new StyledToStringBuilder("GoogleAccountItem", this)).appendField("mName", this.name).appendField("mAutoConnect", this.autoConnect).toString();
    }
}

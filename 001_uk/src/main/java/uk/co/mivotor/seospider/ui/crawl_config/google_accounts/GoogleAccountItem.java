package uk.co.mivotor.seospider.ui.crawl_config.google_accounts;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Account item record, containing only what we need to display a property list
 * in an easily modifiable form for JavaFX TableView for example.
 */
public final class GoogleAccountItem
{
    /** Account Name Property */
    private final StringProperty name          = new SimpleStringProperty();

    /** Account auto connect Property */
    private final BooleanProperty autoConnect  = new SimpleBooleanProperty();

    /**
     * Create a new Google account item.
     *
     * @param name        name
     * @param autoConnect auto connect
     */
    GoogleAccountItem(String name, boolean autoConnect)
    {
        this.name.setValue(name);
        this.autoConnect.setValue(autoConnect);
    }

    /**
     * Account Name
     *
     * @return property
     */
    final StringProperty nameProperty()
    {
        return name;
    }

    /**
     * Auto connect property
     *
     * @return property
     */
    final BooleanProperty autoConnectProperty()
    {
        return autoConnect;
    }

    @Override
    public final String toString()
    {
        // The builder is given the property objects themselves, not their plain values.
        return new PrefixedToStringBuilder("GoogleAccountItem", this)
                .append("mName", name)
                .append("mAutoConnect", autoConnect)
                .toString();
    }
}

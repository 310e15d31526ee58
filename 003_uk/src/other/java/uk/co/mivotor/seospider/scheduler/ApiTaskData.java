/*
 * Holds two JavaFX properties for one API request: whether a task uses that API, and an account
 * configuration of type T. UI controls can bind to useApiProperty. The copy constructor shares the
 * same request reference but places the two current values into fresh properties, so later edits
 * to the copy leave the original unchanged.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiRequest;

public final class ApiTaskData<T> {

    private final ApiRequest api;
    private final BooleanProperty useApiProperty = new SimpleBooleanProperty(false);
    private final ObjectProperty<T> accountConfigProperty = new SimpleObjectProperty<>(null);

    ApiTaskData(API api) {
        this.api = api;
    }

    ApiTaskData(ApiTaskData<T> copy) {
        this.api = copy.api;
        this.useApiProperty.setValue(copy.useApiProperty.getValue());
        this.accountConfigProperty.setValue(copy.accountConfigProperty.getValue());
    }

    public final ApiRequest getApi() {
        return api;
    }

    public final boolean isUseApi() {
        return useApiProperty.get();
    }

    public final void setUseApi(boolean useApi) {
        this.useApiProperty.set(useApi);
    }

    public final BooleanProperty useApiProperty() {
        return useApiProperty;
    }

    public final T getAccountConfig() {
        return accountConfigProperty.get();
    }

    public final void setAccountConfig(T config) {
        accountConfigProperty.set(config);
    }

    /**
     * True as soon as any non-null configuration has been set.
     */
    public final boolean hasAccountConfig() {
        return accountConfigProperty.get() != null;
    }

    @Override
    public final int hashCode() {
        // Always throws, so instances cannot be used as keys in hash-based sets or maps.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ApiTaskData<?>)) {
            return false;
        }
        var otherApiTaskData = (ApiTaskData<?>) other;
        // The request is compared by identity and the two property values with equals, so a copy
        // made by the copy constructor equals its source until either one changes.
        return this.api == otherApiTaskData.api
                && Objects.equals(this.useApiProperty.get(), otherApiTaskData.useApiProperty.get())
                && Objects.equals(this.accountConfigProperty.get(), otherApiTaskData.accountConfigProperty.get());
    }

    @Override
    public final String toString() {
        return "ApiTaskData [mApi=" + api + "mUseApiProperty=" + useApiProperty.get()
                + ", mAccountConfigProperty=" + accountConfigProperty.get() + "]\n";
    }
}

/*
 * Holds one API together with two JavaFX properties, a use flag starting false and an account
 * config starting null, so UI controls can bind to them while other code reads plain values
 * through the getters. The copy constructor builds fresh properties and copies only their current
 * values, so listeners on the original are not carried over.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import uk.co.mivotor.seospider.api.API;

public final class ApiTaskData<T> {

    private final API                        api;
    private final BooleanProperty            useApiProperty                = new SimpleBooleanProperty(false);
    private final ObjectProperty<T> accountConfigProperty = new SimpleObjectProperty<>(null);

    /**
     * @param api the api
     */
    ApiTaskData(API api) {
        this.api = api;
    }

    /**
     * The account config reference is shared with other, not cloned; only the property wrappers
     * are new.
     */
    ApiTaskData(ApiTaskData<T> other) {
        api = other.api;
        useApiProperty.setValue(other.useApiProperty.getValue());
        accountConfigProperty.setValue(other.accountConfigProperty.getValue());
    }

    /**
     * @return the api
     */
    public API getApi() {
        return api;
    }

    /**
     * @return whether the api is used
     */
    public boolean isUseApi() {
        return useApiProperty.get();
    }

    /**
     * @param use whether the api is used
     */
    public void setUseApi(boolean use) {
        useApiProperty.set(use);
    }

    /**
     * @return the use-api property
     */
    public BooleanProperty useApiProperty() {
        return useApiProperty;
    }

    /**
     * @return the account config
     */
    public T getAccountConfig() {
        return accountConfigProperty.get();
    }

    /**
     * @param accountConfig the account config to set
     */
    public void setAccountConfig(T accountConfig) {
        this.accountConfigProperty.set(accountConfig);
    }

    /**
     * False both before any config is set and after setAccountConfig(null).
     */
    public boolean hasAccountConfig() {
        return accountConfigProperty.get() != null;
    }

    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The raw instanceof check ignores T, so two instances with different type arguments can
        // still compare equal.
        if (obj instanceof ApiTaskData) {
            ApiTaskData other = (ApiTaskData) obj;
            // The api is compared by identity, while the flag and account config go through
            // Objects.equals, which treats two null configs as equal.
            return api == other.api
                    && Objects.equals(useApiProperty.get(), other.useApiProperty.get())
                    && Objects.equals(accountConfigProperty.get(), other.accountConfigProperty.get());
        }

        return false;
    }

    @Override
    public String toString() {
        return "ApiTaskData [mApi=" + api + "mUseApiProperty=" + useApiProperty
                .get() + ", mAccountConfigProperty=" + accountConfigProperty.get() + "]\n";
    }
}

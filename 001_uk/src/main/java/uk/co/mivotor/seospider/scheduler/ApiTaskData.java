/*
 * Holds whether one API provider is switched on for one scheduled task, and which account
 * configuration of type T it uses. Both values are JavaFX properties, so UI controls can bind to
 * them. The provider is fixed when the object is built.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiProvider;

/**
 * Advanced API data for a single scheduled task
 */
public final class ApiTaskData<T> {
    private final ApiProvider mApi;
    private final BooleanProperty mUseApiProperty = new SimpleBooleanProperty(false);
    private final ObjectProperty<T> mAccountConfigProperty = new SimpleObjectProperty<>(null);

    /**
     * The given API becomes the provider. Use-API starts false and the account config starts null,
     * so hasAccountConfig is false until a config is set.
     */
    ApiTaskData(API pApi) {
        mApi = pApi;
    }

    /**
     * Fresh property objects receive the other object's current values, so bindings on the source
     * are not carried over and later sets on one object do not reach the other.
     */
    ApiTaskData(ApiTaskData<T> pOther) {
        //Shallow = our mApi member field is effectively final
        mApi = pOther.mApi;

        mUseApiProperty.setValue(pOther.mUseApiProperty.getValue());

        mAccountConfigProperty.setValue(pOther.mAccountConfigProperty.getValue());
    }

    public final ApiProvider getApi() {
        return mApi;
    }

    public final boolean getUseApi() {
        return mUseApiProperty.get();
    }

    @SuppressWarnings("unused")
    public final void setUseApi(boolean pUseApi) {
        mUseApiProperty.set(pUseApi);
    }

    public final BooleanProperty useApiProperty() {
        return mUseApiProperty;
    }

    public final T getAccountConfig() {
        return mAccountConfigProperty.get();
    }

    public final void setAccountConfig(T pAccountConfig) {
        mAccountConfigProperty.set(pAccountConfig);
    }

    public final boolean hasAccountConfig() {
        if (mAccountConfigProperty.get() != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Hashing always throws, so instances cannot be used as keys in hash-based sets or maps
        // even though equals is defined.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(final Object pO) {
        if (this == pO) {
            return true;
        } else if (!(pO instanceof ApiTaskData)) {
            return false;
        }

        ApiTaskData<T> that = (ApiTaskData<T>) pO;
        // Providers are compared by identity and the properties by their current values, so a copy
        // made by the copy constructor stays equal until one side is edited.
        return this.mApi == that.mApi &&
                Objects.equals(this.mUseApiProperty.get(), that.mUseApiProperty.get()) &&
                Objects.equals(this.mAccountConfigProperty.get(), that.mAccountConfigProperty.get());
    }

    @Override
    public final String toString() {
        return "ApiTaskData [mApi=" + mApi +
                "mUseApiProperty=" + mUseApiProperty.get() +
                ", mAccountConfigProperty=" + mAccountConfigProperty.get() +
                "]\n";
    }
}

package uk.co.mivotor.utils.google.auth;

import java.io.Serializable;

/**
 * A Google account configuration that is known by the name of the signed-in user.
 */
public interface UserNameHolder extends Serializable {

    /**
     * SettingsStore.put(T) files a configuration under this name.
     */
    String getUserName();

    void setUserName(String userName);
}

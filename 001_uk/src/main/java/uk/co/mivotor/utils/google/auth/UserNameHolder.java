package uk.co.mivotor.utils.google.auth;

/**
 * A Google account configuration that is known by the name of the signed-in user.
 */
public interface UserNameHolder {

    String getUserName();

    void setUserName(String userName);
}

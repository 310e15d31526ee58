/*
 * Declares how the application restarts, optionally passing on the current arguments.
 */
package uk.co.mivotor.utils.utils;

public interface AppRestarter {

    void restartApplication(RestartType restartType);

    String getAppPath();

    public enum RestartType {
        WITH_JAVA_ARGS, WITHOUT_JAVA_ARGS;
    }
}

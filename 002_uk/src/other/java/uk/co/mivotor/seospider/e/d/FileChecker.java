package uk.co.mivotor.seospider.e.d;

/**
 * Checks for files existence
 */
@FunctionalInterface
public interface FileChecker {

    /**
     * Checks if file of given name exists.
     * @param fileName file name
     * @return null if no problem was found, otherwise text message describing the problem
     */
    String check(String fileName);
}

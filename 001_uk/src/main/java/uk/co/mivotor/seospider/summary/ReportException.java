/*
 * Checked exception that carries only a message; ReportFormatException extends it.
 */
package uk.co.mivotor.seospider.summary;

public class ReportException extends Exception {

    public ReportException(String message) {
        super(message);
    }
}

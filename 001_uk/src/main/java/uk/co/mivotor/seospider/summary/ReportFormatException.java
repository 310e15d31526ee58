/*
 * Subclass of ReportException that adds nothing beyond its message constructor.
 */
package uk.co.mivotor.seospider.summary;

public final class ReportFormatException extends ReportException {

    public ReportFormatException(String message) {
        super(message);
    }
}

/*
 * Checked exception wrapping a failure to read an Ahrefs batch response.
 */
package uk.co.mivotor.seospider.api.ahrefs;

public final class AhrefsReportException extends Exception {

    public AhrefsReportException(Throwable t) {
        super(t);
    }
}

/*
 * Checked IOException that carries only a message for report-writing failures.
 */
package uk.co.mivotor.utils.t;

import java.io.IOException;

public final class ReportWriterException extends IOException {

	public ReportWriterException(String message) {
		super(message);
	}
}

/*
 * IOException that carries only a message; GoogleSheetsWriter throws it after flushing its final
 * rows.
 */
package uk.co.mivotor.utils.gridfilewriter;

import java.io.IOException;

public class GridFileWriterSuccessException extends IOException {

	private static final long serialVersionUID = 1L;

	public GridFileWriterSuccessException(String message) {
		super(message);
	}
}

/*
 * IOException that carries an ErrorDetail and uses its detail text as both message and localized
 * message.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.io.IOException;

public final class FileImportException extends IOException {
  private final ErrorDetail errorDetail;

  public FileImportException(final ErrorDetail errorDetail) {
    super();

    this.errorDetail = errorDetail;
  }

  public final ErrorDetail getErrorDetail() {
    return errorDetail;
  }

  @Override
  public final String getLocalizedMessage() {
    return errorDetail.mDetail;
  }

  @Override
  public final String getMessage() {
    return errorDetail.mDetail;
  }
}

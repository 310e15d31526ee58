/*
 * Serializable error description with optional help-link HTML; the one-argument constructor leaves
 * the link null.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.io.Serializable;

public class ErrorDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Package-private so that FileImportException can read the text directly.
   */
  final String mDetail;
  final String mHelpLinkHtml;

  public ErrorDetail(final String detail) {
    this(detail, null);
  }

  public ErrorDetail(final String detail, final String helpLinkHtml) {
    mDetail = detail;
    mHelpLinkHtml = helpLinkHtml;
  }

  @Override
  public String toString() {
    return "ErrorDetail [mDetail=" + mDetail + ", mHelpLinkHtml=" + mHelpLinkHtml + "]";
  }
}

/*
 * Builds JavaFX file-chooser extension filters labelled with a description and their joined
 * patterns; allFiles uses the certificate patterns.
 */
package uk.co.mivotor.utils.p;

import javafx.stage.FileChooser.ExtensionFilter;

import uk.co.mivotor.utils.e.CertificateFiles;

public final class FileFilters {

  public static ExtensionFilter allFiles() {
    return create(uk.co.mivotor.utils.x.Messages.getString("file.extension.all"), CertificateFiles.getCertificatePatterns());
  }

  public static ExtensionFilter create(final String description, final String... extensions) {
    // For example, description "CSV" with "*.csv" and "*.txt" gives the label "CSV (*.csv,
    // *.txt)".
    final String patterns = String.join(", ", extensions);
    return new ExtensionFilter(String.format("%s (%s)", description, patterns), extensions);
  }
}

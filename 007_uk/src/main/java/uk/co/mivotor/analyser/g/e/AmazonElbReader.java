/*
 * Reads a log file through the shared base reader with the header-line tokeniser; both hooks
 * return false, so no line is ever classed as a keys line or a comment.
 */
package uk.co.mivotor.analyser.g.e;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

public final class AmazonElbReader extends AbstractLogReader {

  public AmazonElbReader(final File file)
      throws FileNotFoundException, UnsupportedEncodingException {
    super(file, uk.co.mivotor.analyser.g.g.LineTokenisers.headerLine());
  }

  @Override
  protected final boolean isKeysLine(final uk.co.mivotor.analyser.g.TextLine record) {
    return false;
  }

  @Override
  protected final boolean isComment(final uk.co.mivotor.analyser.g.TextLine record) {
    return false;
  }
}

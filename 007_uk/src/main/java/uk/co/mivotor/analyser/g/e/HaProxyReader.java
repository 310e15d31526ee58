package uk.co.mivotor.analyser.g.e;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

/**
 * Both hooks always return false, so no record is ever rejected or treated specially by the base
 * class's checks.
 */
public final class HaProxyReader extends AbstractLogReader {

  public HaProxyReader(final File file)
      throws FileNotFoundException, UnsupportedEncodingException {
    super(file, uk.co.mivotor.analyser.g.g.LineTokenisers.braceLine());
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

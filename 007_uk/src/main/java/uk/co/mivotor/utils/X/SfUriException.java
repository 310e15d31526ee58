/*
 * Checked URI syntax error that also keeps the escaped string which failed to parse, so the
 * message shows both forms.
 */
package uk.co.mivotor.utils.X;

import java.net.URISyntaxException;

public final class SfUriException extends URISyntaxException {

  /** Escaped form of the input string */
  private final String escapedInput;

  SfUriException(String input, String escapedInput, String reason) {
    super(input, reason);
    this.escapedInput = escapedInput;
  }

  @Override
  public String getMessage() {
    // getIndex() gives -1 here, because the two-argument super constructor records no index.
    return String.format("%s at index %d: input string '%s'; escaped string '%s'",
        getReason(), getIndex(), getInput(), escapedInput);
  }

}

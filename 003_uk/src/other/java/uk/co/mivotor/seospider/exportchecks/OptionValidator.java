/*
 * Base for checks that tie one output file to one command-line option: subclasses supply both, and
 * validate runs the shared StringValidator on the file name.
 */
package uk.co.mivotor.seospider.exportchecks;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.Option;

public abstract class OptionValidator implements Validator {

  private final StringValidator checker;

  protected OptionValidator(final StringValidator checker) {
    this.checker = checker;
  }

  @Override
  public final List<String> validate(final List<String> errorMessages) {
    final String message = checker.validate(getFileName());
    final Option option = getOption();
    final List<String> newErrorMessages = new ArrayList<>();
    // A null message means no problem and yields an empty list; otherwise three lines: a heading
    // with the option's long name, the message, then a blank separator.
    if (message != null) {
      newErrorMessages.add("Problems with --" + option.getLongOpt() + ":");
      newErrorMessages.add(message);
      newErrorMessages.add("");
    }
    return newErrorMessages;
  }

  abstract Option getOption();

  abstract String getFileName();
}

/*
 * Contract for a named command: check an argument list and return a list of strings, then run with
 * those arguments.
 */
package uk.co.mivotor.seospider.e.b;

import java.util.List;

import uk.co.mivotor.utils.startup2.id142006137;

public interface Handler {

  List<String> validate(List<String> arguments);

  void execute(List<String> arguments) throws id142006137;

  String name();
}

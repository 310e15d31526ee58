/*
 * Accepts a URL template by swapping its brace placeholder for a fixed value, passing the result
 * through X.id142006137.id1702790497 and requiring an absolute URL.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang3.RegExUtils;

public final class EntryPointValidator extends ValueValidator {

  EntryPointValidator() {
    super("EntryPoint");
  }

  @Override
  public final boolean validate(final String str, final boolean caseSensitive) {
    var valid = false;
    try {
      // The greedy match runs from the first "{" to the last "}", so "q={a}&p={b}" becomes "q=30".
      String urlTemplate = RegExUtils.replaceFirst(str, "\\{.+\\}", "30");
      // toURL throws IllegalArgumentException for a relative URI, so a value like "/search" fails.
      new URI(uk.co.mivotor.utils.X.id142006137.id1702790497(urlTemplate)).toURL();

      valid = true;
    } catch (MalformedURLException | URISyntaxException | IllegalArgumentException ignored) {
    }

    return valid;
  }
}

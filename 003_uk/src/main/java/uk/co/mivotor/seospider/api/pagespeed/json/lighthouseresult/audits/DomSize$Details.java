/*
 * Holds the DOM-size audit items parsed from JSON; the list starts empty when the response omits
 * them.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
class DomSize$Details {
    List<DomSize$Item> items = Collections.emptyList();
}

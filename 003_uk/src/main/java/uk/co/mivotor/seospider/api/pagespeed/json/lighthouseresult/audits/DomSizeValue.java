/*
 * Holds one DOM-size statistic as a Double, filled by Gson or by wrapping a bare JSON number.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class DomSizeValue {

    Double value;

    public Double getValue() {
        return value;
    }

}

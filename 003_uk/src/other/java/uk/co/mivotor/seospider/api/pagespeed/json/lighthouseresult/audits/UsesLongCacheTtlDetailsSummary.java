/*
 * A package-private summary whose wastedBytes field UsesLongCacheTtlDetails reads directly.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
class UsesLongCacheTtlDetailsSummary {

    Double wastedBytes;

}

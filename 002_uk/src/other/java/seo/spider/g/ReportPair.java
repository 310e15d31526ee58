/*
 * Pairs a LanguageError with an AbstractLink. The package-visible fields are set once.
 */
package seo.spider.g;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.languagetool.LanguageError;

final class ReportPair {

    final LanguageError first;
    final AbstractLink second;

    ReportPair(final LanguageError first, final AbstractLink second) {
        this.first = first;
        this.second = second;
    }

}

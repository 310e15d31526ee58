/*
 * Pairs a language error with the link it was found on, in two final package-visible fields set
 * once by the constructor.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.languagetool.LanguageError;

final class LanguageErrorLink
{
    final LanguageError error;
    final AbstractLink link;
    
    LanguageErrorLink(LanguageError error, AbstractLink link)
    {
        this.error = error;
        this.link = link;
    }
}

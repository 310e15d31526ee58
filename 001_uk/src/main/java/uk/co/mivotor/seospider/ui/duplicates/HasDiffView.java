/*
 * Exposes the HTML view that displays one side of a diff.
 */
package uk.co.mivotor.seospider.ui.duplicates;

import uk.co.mivotor.utils.browser.HtmlView;

public interface HasDiffView {

    HtmlView getDiffView();

}

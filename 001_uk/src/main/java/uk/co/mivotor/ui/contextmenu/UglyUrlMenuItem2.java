/*
 * Adds a menu entry that records an Ugly URL event and opens the link's form from
 * UrlUtils.toUglyUrl in the browser; the same-package base supplies the external-link glyph.
 */
package uk.co.mivotor.ui.contextmenu;

import seo.spider.spider.UrlUtils;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class UglyUrlMenuItem2 extends ContextMenuItem {

    UglyUrlMenuItem2(AnalyticsTracker tracker, AbstractLink l) {
        super(Messages.translate("contextmenu.uglyurl"), e -> {
            tracker.track("Ugly URL");
            final String url = UrlUtils.toUglyUrl(l);
            BrowserLauncher.openUrl(url);
        });
    }
}

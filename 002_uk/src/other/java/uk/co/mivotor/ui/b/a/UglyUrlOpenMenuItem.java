/*
 * Open-in-browser counterpart of UglyUrlCopyMenuItem: clicking logs the user click and launches
 * the browser on UrlUtils.id1986286646 for the link.
 */
package uk.co.mivotor.ui.b.a;

import seo.spider.spider.UrlUtils;

final class UglyUrlOpenMenuItem extends id945878610 {
    UglyUrlOpenMenuItem(uk.co.mivotor.seospider.data.AbstractLink item) {
        super(uk.co.mivotor.seospider.i18n.Messages.translate("contextmenu.uglyurl"), e -> {
            uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Open In Browser->Ugly URL");
            uk.co.mivotor.utils.utils.BrowserLauncher.id1986286646(UrlUtils.id1986286646(item));
        });
    }
}

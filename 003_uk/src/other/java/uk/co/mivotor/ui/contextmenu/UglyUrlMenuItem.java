/*
 * Opens in the browser the URL that UrlUtils.toUglyUrl derives from the page. It reuses
 * ActionMenuItem for the external-link glyph and an entry without a submenu.
 */
package uk.co.mivotor.ui.contextmenu;

import seo.spider.spider.UrlUtils;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class UglyUrlMenuItem extends ActionMenuItem {

    UglyUrlMenuItem(AbstractCacheableData page) {
        super(Messages.get("contextmenu.uglyurl"), actionEvent -> {
            Logger2.info("Open In Browser->Ugly URL");
            String url = UrlUtils.toUglyUrl(page);
            BrowserLauncher.open(url);
        });
    }
}

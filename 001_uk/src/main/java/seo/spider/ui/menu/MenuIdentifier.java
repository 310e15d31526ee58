/*
 * Supplies a menu title taken from ConfigLinks.trustedCertificates.
 */
package seo.spider.ui.menu;

import seo.spider.links.ConfigLinks;

import uk.co.mivotor.utils.ui.menu.HasTitle;

public final class MenuIdentifier implements HasTitle {
    @Override
    public String getTitle() {
        return ConfigLinks.trustedCertificates;
    }
}

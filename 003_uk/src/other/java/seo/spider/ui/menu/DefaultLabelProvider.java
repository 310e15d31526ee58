/*
 * Supplies a fixed label: the trusted-certificates constant from ConfigLinks.
 */
package seo.spider.ui.menu;

import seo.spider.links.ConfigLinks;

import uk.co.mivotor.utils.fx.licence.LabelProvider;

public final class DefaultLabelProvider implements LabelProvider {
    @Override
    public final String getLabel() {
        return ConfigLinks.trustedCertificates;
    }
}

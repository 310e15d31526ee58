package seo.spider.ui.menu;

import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.utils.fx.licence.LabelProvider;

public final class DefaultLabelProvider implements LabelProvider {
    @Override
    public final String getLabel() {
        // Returns the trusted certificates help URL as the label.
        return ConfigHelpUrls.trustedCertificatesUrl;
    }
}

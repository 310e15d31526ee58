package uk.co.mivotor.utils.licence;

import uk.co.mivotor.seospider.licence.SeoSpiderRemoteApi;
import uk.co.mivotor.utils.licence.client.RemoteApi;

public final class SourceProvider {

    private final RemoteApi defaultSource;
    private final String name;

    public SourceProvider(SeoSpiderRemoteApi defaultSource, String name) {
        this.defaultSource = defaultSource;
        this.name = name;
    }

    private static RemoteApi overrideSource = null;

    public final RemoteApi getSource() {
        return overrideSource == null ? defaultSource : overrideSource;
    }

    public final String getName() {
        return name;
    }
}

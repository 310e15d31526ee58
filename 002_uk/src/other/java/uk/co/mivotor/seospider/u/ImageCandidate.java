/*
 * Holds one image candidate: a URL plus a width, height and density, any of which may be null. All
 * fields are final and set once, and only the URL has a getter.
 */
package uk.co.mivotor.seospider.u;

import javax.annotation.Nullable;

public final class ImageCandidate {

    private final String url;
    private final Integer width;
    private final Integer height;
    private final Double density;

    public ImageCandidate(String url, @Nullable Integer width, @Nullable Integer height, @Nullable Double density) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public final String getUrl() {
        return url;
    }
}

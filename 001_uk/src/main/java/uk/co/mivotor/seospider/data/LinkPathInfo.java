/*
 * Immutable path together with its path type and scope; of() and EMPTY fill in UNDEF and UNKNOWN
 * when only a path is known, and the getters return the record components.
 */
package uk.co.mivotor.seospider.data;

import javax.annotation.Nonnull;

public record LinkPathInfo(@Nonnull String path, @Nonnull LinkPathType pathType, @Nonnull LinkScope scope) {
    public static final LinkPathInfo EMPTY = new LinkPathInfo("", LinkPathType.UNDEF, LinkScope.UNKNOWN);

    public static LinkPathInfo of(final String path) {
        return new LinkPathInfo(path, LinkPathType.UNDEF, LinkScope.UNKNOWN);
    }

    @Nonnull
    public final String getPath() {
        return path;
    }

    @Nonnull
    public final LinkPathType getPathType() {
        return pathType;
    }

    @Nonnull
    public final LinkScope getScope() {
        return scope;
    }
}

/*
 * Sets the cookie path only for values that start with "/"; other values are accepted but leave
 * the builder path as it is.
 */
package uk.co.mivotor.utils.ap.cookie;

final class PathAttribute extends AbstractCookieAttribute {

    public PathAttribute(CookieBuilder builder) {
        super(builder);
    }

    @Override
    public final void apply(String path) {
        CookieValidator.validate(path);

        if (path.startsWith("/")) {
            builder.path(path);
        }
    }

    @Override
    public final String name() {
        return "path";
    }
}

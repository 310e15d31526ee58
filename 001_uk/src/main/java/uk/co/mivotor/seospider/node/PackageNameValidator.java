package uk.co.mivotor.seospider.node;

import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public final class PackageNameValidator {

    // Names must follow npm naming rules: lowercase, dots/hyphens/tildes allowed
    private static final Pattern SCOPED_NAME_PATTERN = Pattern.compile("^@([a-z0-9-~][a-z0-9-._~]*)/([a-z0-9-~][a-z0-9-._~]*)$");
    private static final Pattern NAME_PATTERN = Pattern.compile("^([a-z0-9-~][a-z0-9-._~]*)$");

    // Basic semantic version pattern
    private static final Pattern VERSION_PATTERN = Pattern.compile("^[a-zA-Z0-9.^~*><=\\- ]+$");

    /**
     * Compared after lowercasing, although the name patterns already allow only lowercase.
     */
    private static final Set<String> RESERVED_NAMES = Set.of("node_modules", "favicon.ico", "http", "https", "path", "crypto", "fs", "events", "stream", "os", "util");

    /**
     * Throws IllegalArgumentException on the first failed rule and returns normally only for an
     * accepted spec.
     */
    public static void validate(final String dependency) {

        if (dependency == null || dependency.isBlank()) {
            throw new IllegalArgumentException("Dependency cannot be null or empty");
        }

        // Reject leading/trailing spaces
        if (!dependency.equals(dependency.trim())) {
            throw new IllegalArgumentException("No leading/trailing spaces allowed");
        }

        // Reject dependencies longer than 100 characters
        if (dependency.length() > 100) {
            throw new IllegalArgumentException("Package name too long");
        }

        // Split name and version (if any)
        final String namePart;
        final String versionPart;

        int versionSeparator = dependency.lastIndexOf('@');
        if(versionSeparator <= 0) {
            // No version specified ('@' not found or is starting character)
            namePart = dependency;
            versionPart = null;
        } else {
            // For "@a/b" the last '@' is index 0 and was handled above; this branch guards a '@'
            // that appears before the slash.
            if(dependency.startsWith("@") && dependency.indexOf('/', 1) > versionSeparator) {
                // Scoped pkg name (e.g. @user/package) without versioning - no version specified
                namePart = dependency;
                versionPart = null;
            } else {
                // Version specified
                namePart = dependency.substring(0, versionSeparator);
                versionPart = dependency.substring(versionSeparator + 1);
            }
        }

        // Check if it matches scoped or legacy names
        final boolean isScoped = namePart.startsWith("@");
        final boolean isValidName = isScoped ? SCOPED_NAME_PATTERN.matcher(namePart).matches() : NAME_PATTERN.matcher(namePart).matches();

        if (!isValidName) {
            throw new IllegalArgumentException("Invalid npm package name: " + namePart);
        }

        // Reserved names
        if (RESERVED_NAMES.contains(namePart.toLowerCase(Locale.ROOT))) {
            throw new IllegalArgumentException("Reserved or disallowed package name: " + namePart);
        }

        // Validate version if present
        if (versionPart != null && !VERSION_PATTERN.matcher(versionPart).matches()) {
            throw new IllegalArgumentException("Invalid version specifier: " + versionPart);
        }
    }
}

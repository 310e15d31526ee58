package uk.co.mivotor.utils.io;

/**
 * Select the right unobfuscator for the given input name.
 */
public class UnobfuscatorFactory {

    /**
     * Private so callers use the static create method.
     */
    private UnobfuscatorFactory() {
    }

    public static Unobfuscator create(final String name) {
        final Unobfuscator unobfuscator;

        if (CipherUnobfuscator.keyExists(name)) {
            unobfuscator = new CipherUnobfuscator(name);
        } else {
            unobfuscator = new NullUnobfuscator();
        }

        return unobfuscator;
    }

}

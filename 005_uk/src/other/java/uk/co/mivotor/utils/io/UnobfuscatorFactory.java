package uk.co.mivotor.utils.io;

/**
 * Instantiates an {@link Unobfuscator}. The objects created depend on whether
 * the specified key exists.
 */
public final class UnobfuscatorFactory {

	private UnobfuscatorFactory() {
	}

	/**
	 * get an instance of {@link Unobfuscator}. <br>
	 * <br>
	 * <ul>
	 * <li>if key exists, a {@link CipherUnobfuscator}</li>
	 * <li>else, a {@link NullUnobfuscator}</li>
	 * </ul>
	 *
	 * @param keyFile the key to use
	 * @return the instance of {@link Unobfuscator}
	 */
	public static Unobfuscator create(String keyFile) {
		Unobfuscator unobfuscator;
		if (CipherUnobfuscator.keyExists(keyFile)) {
			unobfuscator = new CipherUnobfuscator(keyFile);
		} else {
			unobfuscator = new NullUnobfuscator();
		}
		return unobfuscator;
	}
}

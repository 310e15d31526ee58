package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Words the spell check accepts, keyed by language code, one entry a line. A config from {@link #load} is stored as
 * JSON in its own file, {@code spellCheckIgnoreWords.txt}.
 */
public class IgnoreWordsConfig implements Serializable {

	private static final Logger LOGGER = LogManager.getLogger(IgnoreWordsConfig.class);
	private static final long serialVersionUID = 1L;

	private static final String IGNORE_WORDS_DESCRIPTION =
		"Words and phrases the spell check accepts, one per line, keyed by the language code a page is checked in (see"
		+ " languageModeData). Replaced wholesale. Case-sensitive, except that a lowercase word also accepts its"
		+ " capitalised form.";
	/**
	 * Words the spell check accepts, keyed by language code to one text, one entry a line.
	 */
	@JsonPropertyDescription(IGNORE_WORDS_DESCRIPTION)
	@JsonProperty("ignoreWords")
	@SerializedName("ignore_words")
	private Map<String, String> mIgnoreWords = new HashMap<>();

	/**
	 * Rebuilt from the current words on each getWordSet call; transient, so it is never written
	 * and starts null after deserialisation.
	 */
	private transient volatile IgnoreWordsConfigData cachedWords;

	/**
	 * Writes this config to its backing file; does nothing for a config built in memory.
	 */
	private transient Action saver = () -> {};

	/** The backing file {@link #load} bound this config to; null for a config built in memory. */
	private transient Path path;

	/**
	 * Replaces the words with those read from the backing file; does nothing for a config built in memory.
	 */
	private transient Consumer<IgnoreWordsConfig>reloader = (config) -> {};

	/**
	 * Whether changes to the words are saved straight away.
	 */
	private transient boolean autoSave = true;

	/** No-arg constructor for serialisation. */
	IgnoreWordsConfig() {

	}

	/**
	 * {@link IgnoreWordsConfig} copy constructor.
	 *
	 * @param config config.
	 */
	public IgnoreWordsConfig(final IgnoreWordsConfig config) {
		mIgnoreWords = new HashMap<>(config.mIgnoreWords);
		// Saving the copy writes its own words to the source's backing file; the reloader is not
		// copied, and autoSave starts true again.
		path = config.path;
		saver = path == null ? config.saver : () -> writeToPath(this, path);
	}

	/**
	 * Reads the ignore words from their own file, creating it when it does not exist.
	 *
	 * @param pathProvider stores on crawler and gui.
	 * @return {@link IgnoreWordsConfig}.
	 */
	public static IgnoreWordsConfig load(final ConfigStore pathProvider) {
		final var path = getFilePath(pathProvider);
		final var config = loadFromPath(path);
		// The saver is attached after loading, so a file rewritten inside loadFromPath is written
		// by that method, not by this saver.
		config.path = path;
		config.saver = () -> writeToPath(config, path);
		// Reloading replaces only the map, keeping this object's saver, reloader and autoSave
		// flag.
		config.reloader = (c) -> c.mIgnoreWords = loadFromPath(path).mIgnoreWords;
		return config;
	}

	/**
	 * @param pathProvider stores on crawler and gui.
	 * @return true if this {@link IgnoreWordsConfig} is different to the copy on disk, false otherwise.
	 */
	public final boolean differsFromFile(final ConfigStore pathProvider) {
		// This reads the file again, so a file that cannot be read is compared as empty.
		final var latestWords = loadFromPath(getFilePath(pathProvider));
		if (!mIgnoreWords.equals(latestWords.mIgnoreWords)) {
			return true;
		}
		return false;
	}

	/**
	 * @param pathProvider stores on crawler and gui.
	 * @return the path to the text file which holds these values.
	 */
	private static Path getFilePath(final ConfigStore pathProvider) {
		return pathProvider.getDirectory().resolve("spellCheckIgnoreWords.txt");
	}

	/**
	 * @param path path to the text file which holds these values.
	 * @return {@link IgnoreWordsConfig} loaded from the file at the given path, see {@link #load}.
	 */
	private static IgnoreWordsConfig loadFromPath(final Path path) {
		final IgnoreWordsConfig config;

		try {
			final var json = Files.readString(path);

			final var gson = new Gson();
			config = gson.fromJson(json, IgnoreWordsConfig.class);
			// A null value for any language counts as a bad file and sends the load into the catch
			// below.
			config.mIgnoreWords.values().forEach(Objects::requireNonNull);
		} catch (final Exception anyExceptionThatMightPopUp) {
			LOGGER.info("Failed to load IgnoreWordsConfig at path {}, creating it new", path);
			final IgnoreWordsConfig newConfig = new IgnoreWordsConfig();
			// A failed write is only logged, so the caller still receives an empty config.
			if (Files.notExists(path)) {
				writeToPath(newConfig, path);
			}
			return newConfig;
		}
		return config;
	}

	/**
	 * @param config {@link IgnoreWordsConfig} to be persisted to the text file which holds these values.
	 * @param path path to the text file which holds these values.
	 */
	private static void writeToPath(final IgnoreWordsConfig config, final Path path) {
		final var gson = new Gson();

		final var json = gson.toJson(config);
		try {
			Files.writeString(path, json, StandardCharsets.UTF_8);
		} catch (IOException anyException) {
			LOGGER.error("Failed to write IgnoreWordsConfig at path {}, {}", path, anyException);
			return;
		}
	}

	public final synchronized void setAutoSave(final boolean autoSave) {
		this.autoSave = autoSave;
	}

	/**
	 * Writes this config to its backing file, if it has one.
	 */
	public final synchronized void save() {
		saver.call();
	}

	/**
	 * Replaces the words with those read from the backing file, if there is one. Note that this does not merge the
	 * values, but wholesale replaces the previous values.
	 */
	public final synchronized void reload() {
		reloader.accept(this);
	}

	public final synchronized void setWords(final String isoCode, final String words) {
		mIgnoreWords.put(isoCode, words);
		// The whole config is written on every change while autoSave is true; turn it off around a
		// batch of edits and call save afterwards.
		saveIfAutoSave();
	}

	/** Adds the unique subset of {@code words} which are missing from the complete ignore words for a given language. */
	public synchronized void addWords(final String isoCode, final Collection<String> words) {
		// Duplicates within the argument collapse here, and words already present for the language
		// are dropped next, so nothing is appended twice.
		final var wordsUnique = new HashSet<>(words);
		final var wordsExisting = getWordSet(isoCode);

		wordsUnique.removeAll(wordsExisting);
		if (!wordsUnique.isEmpty()) {
			final var sb = new StringBuilder();

			final String existing = mIgnoreWords.get(isoCode);
			// The newline is added only after existing text, so an empty or absent entry does not
			// start with a blank line.
			if (existing != null && !existing.isEmpty()) {
				sb.append(existing);
				sb.append("\n");
			}
			// The new words come from a HashSet, so their order in the text is not the order
			// given.
			sb.append(String.join("\n", wordsUnique));
			mIgnoreWords.put(isoCode, sb.toString());
			saveIfAutoSave();
		}
	}

	/**
	 * @param isoCode the language code a page is checked in, see languageModeData.
	 * @return the words to be ignored for the given language code, one per line.
	 */
	public synchronized final String getWords(final String isoCode) {
		// An unset language reads as an empty text, never null.
		return mIgnoreWords.getOrDefault(isoCode, "");
	}

	/** @return an unmodifiable copy of the language codes words are set for. */
	final synchronized Set<String> getLanguageCodes() {
		return Set.copyOf(mIgnoreWords.keySet());
	}

	/**
	 * @return the words to be ignored for the given language code, as a set.
	 */
	public synchronized final Set<String> getWordSet(final String isoCode) {
		// The index is passed the previous one so it can be reused while the words are unchanged.
		cachedWords = IgnoreWordsConfigData.refresh(cachedWords, mIgnoreWords);
		// An unset language yields an empty set, never null.
		return cachedWords.wordSets().getOrDefault(isoCode, Collections.emptySet());
	}

	public synchronized final void removeWords(final String isoCode) {
		mIgnoreWords.remove(isoCode);
		saveIfAutoSave();
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		final IgnoreWordsConfig o = (IgnoreWordsConfig)obj;

		return new EqualsBuilder().append(mIgnoreWords, o.mIgnoreWords).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(mIgnoreWords).toHashCode();
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder(IgnoreWordsConfig.class.getSimpleName(), this)
			.append("mIgnoreWords", mIgnoreWords).toString();
	}

	/**
	 * Reads the words from the stream; an object read from a stream has no backing file, so saving and reloading do
	 * nothing.
	 *
	 * @param ois ObjectInputStream
	 * @throws IOException if the stream cannot be read.
	 * @throws ClassNotFoundException if a class in the stream cannot be found.
	 */
	private void readObject(final ObjectInputStream ois) throws IOException, ClassNotFoundException {
		ois.defaultReadObject();

		// The transient actions and flag are not restored by default reading, so they are reset
		// here; without this they would be null or false.
		saver = () -> {};
		reloader = (c) -> {};
		autoSave = true;
	}

	/** Splits a text of one entry a line into its trimmed, non-empty entries. */
	static List<String> splitLines(final String text) {
		// Only newline splits entries; trimming removes a trailing carriage return, so text with
		// Windows line endings splits the same way.
		return Splitter.on(CharMatcher.anyOf("\n")).trimResults().omitEmptyStrings().splitToList(text);
	}

	private void saveIfAutoSave() {
		if (autoSave) {
			save();
		}
	}
}

/*
 * Stores per-domain ignore words for the spell checker as newline-separated text, persisted as
 * JSON in a file under a directory taken from the settings. The text map is the only persisted
 * state; a per-domain word set is derived from it and rebuilt after every load. Instances from
 * load, and copies of them, save to that file. Those built by the no-argument constructor or by
 * Java deserialisation save nothing. Mutating methods write the file at once unless auto-save is
 * off, and all of them are synchronized on the instance.
 */
package seo.spider.config;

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
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IgnoreWordsConfig implements Serializable
{
	private static final Logger LOG = LogManager.getLogger(IgnoreWordsConfig.class);

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("FieldMayBeFinal")
	@SerializedName("ignore_words")
	private Map<String, String> mIgnoreWords;

	/**
	 * Derived from mIgnoreWords by rebuildWordSets; every method that changes one map keeps the
	 * other in step.
	 */
	private transient Map<String, Set<String>> mWordSets;
	private transient uk.co.mivotor.utils.q.id142006137 mSaveCallback;
	private transient Path mFilePath;

	private transient Consumer<IgnoreWordsConfig> mReloader = (ignoreWordsConfig) -> {};

	private transient boolean mAutoSave = true;

	/**
	 * Used for deserialisation
	 */
	IgnoreWordsConfig()
	{
		mIgnoreWords = new HashMap<>();
		mWordSets = new HashMap<>();
		// Gson builds instances through this constructor, so its maps start empty and saving is a
		// no-op until load installs a callback.
		mSaveCallback = () -> {};
	}

	public IgnoreWordsConfig(final IgnoreWordsConfig ignoreWordsConfig)
	{
		mIgnoreWords = new HashMap<>(ignoreWordsConfig.mIgnoreWords);
		mWordSets = new HashMap<>();
		// Each word set is copied so that edits to the copy stay out of the original.
		ignoreWordsConfig.mWordSets.forEach((domain, words) -> mWordSets.put(domain, new HashSet<>(words)));
		// Saving the copy writes the copy's contents to the original's file; the reloader
		// is not copied and stays a no-op.
		final Path path = ignoreWordsConfig.mFilePath;
		mFilePath = path;
		mSaveCallback = path == null ? ignoreWordsConfig.mSaveCallback : () -> saveToPath(this, path);
	}

	public static IgnoreWordsConfig load(id117210739 settings)
	{
		final Path path = getFilePath(settings);
		final IgnoreWordsConfig ignoreWordsConfig = loadFromPath(path);
		ignoreWordsConfig.mFilePath = path;
		ignoreWordsConfig.mSaveCallback = () -> saveToPath(ignoreWordsConfig, path);
		ignoreWordsConfig.mReloader = target -> {
			// Replaces the map wholesale with the file's contents, then rebuilds the sets so they
			// match.
			target.mIgnoreWords = loadFromPath(path).mIgnoreWords;
			target.rebuildWordSets();
		};
		return ignoreWordsConfig;
	}

	public final boolean hasChanges(id117210739 settings)
	{
		// Reads the file fresh; a missing file is created empty as a side effect.
		final IgnoreWordsConfig otherConfig = loadFromPath(getFilePath(settings));
		// Only the raw text is compared, so "a\nb" against "b\na" counts as a change.
		if (!mIgnoreWords.equals(otherConfig.mIgnoreWords))
		{
			return true;
		}

		return false;
	}

	private static Path getFilePath(id117210739 settings)
	{
		return settings.id185793919().resolve("spellCheckIgnoreWords.txt");
	}

	private static IgnoreWordsConfig loadFromPath(Path fileName)
	{
		IgnoreWordsConfig ignoreWordsConfig;
		try
		{
			final String content = Files.readString(fileName);
			final Gson gson = new Gson();
			// Empty content makes Gson return null, and the next call then throws. That lands in
			// the catch, just like a missing or malformed file.
			ignoreWordsConfig = gson.fromJson(content, IgnoreWordsConfig.class);
			ignoreWordsConfig.rebuildWordSets();

		}
		catch (Exception e)
		{
			LOG.info("Failed to load IgnoreWordsConfig at path {}, creating it new", fileName);
			// A file that exists but fails to parse is left as it is; the empty config replaces it
			// only on the next save.
			ignoreWordsConfig = new IgnoreWordsConfig();
			// Writes the empty config only when the file is missing, so existing contents are kept.
			if (!Files.exists(fileName))
			{
				saveToPath(ignoreWordsConfig, fileName);
			}
		}
		return ignoreWordsConfig;
	}

	private static void saveToPath(IgnoreWordsConfig ignoreWordsConfig, Path fileName)
	{
		final Gson gson = new Gson();
		final String gsonConfig = gson.toJson(ignoreWordsConfig);
		try
		{
			uk.co.mivotor.utils.y.id499292051.id1986286646(fileName.toFile(), gsonConfig, StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			// Write failures are logged and swallowed, so callers never learn that a save failed.
			LOG.error("Failed to write IgnoreWordsConfig at path {}, {}", fileName, e);
		}
	}

	public final synchronized void setAutoSave(boolean autoSave)
	{
		mAutoSave = autoSave;
	}

	public final synchronized void save()
	{
		mSaveCallback.call();
	}

	public final synchronized void reload()
	{
		mReloader.accept(this);
	}

	public final synchronized void setWords(String domain, String ignoreWords)
	{
		// remove also saves when auto-save is on, so one setWords call writes the file twice, the
		// second time with the new words.
		remove(domain);
		mIgnoreWords.put(domain, ignoreWords);
		mWordSets.computeIfAbsent(domain, (_k) -> new HashSet<>())
			.addAll(splitWords(ignoreWords));
		saveIfAutoSave();
	}

	public final synchronized void addWords(String domain, Collection<String> ignoreWords)
	{
		final Set<String> newWords = ignoreWords
				.stream()
				.collect(Collectors.toSet());
		// Only words not already in the domain's set go further. If none remain, nothing changes
		// and nothing is saved.
		newWords.removeAll(mWordSets.getOrDefault(domain, Collections.emptySet()));
		if (!newWords.isEmpty())
		{
			final StringBuilder stringBuilder = new StringBuilder();
			final String oldContent = mIgnoreWords.get(domain);
			if (oldContent != null && !oldContent.isEmpty())
			{
				stringBuilder.append(oldContent).append("\n");
			}
			// New words are appended in set order, not input order. For example, existing "a" plus
			// ["a", "b"] yields "a\nb".
			String newContent = String.join("\n", newWords);
			stringBuilder.append(newContent);
			mIgnoreWords.put(domain, stringBuilder.toString());
			mWordSets.computeIfAbsent(domain, (_k) -> new HashSet<>()).addAll(newWords);
			saveIfAutoSave();
		}
	}

	public final synchronized String getWords(String domain)
	{
		return mIgnoreWords.getOrDefault(domain, "");
	}

	public final synchronized Set<String> getWordSet(String domain)
	{
		// Returns the live set, or an immutable empty set for an unknown domain.
		return mWordSets.getOrDefault(domain, Collections.emptySet());
	}

	public final synchronized void remove(String domain)
	{
		mIgnoreWords.remove(domain);
		mWordSets.remove(domain);
		saveIfAutoSave();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if (obj == null || this.getClass() != obj.getClass())
		{
			return false;
		}

		IgnoreWordsConfig other = (IgnoreWordsConfig) obj;

		return new EqualsBuilder().append(mIgnoreWords, other.mIgnoreWords)
			.isEquals();
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(mIgnoreWords)
			.toHashCode();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return new uk.co.mivotor.utils.R.id406866189("IgnoreWordsConfig", this).id1986286646("mIgnoreWords", mIgnoreWords)
			.toString();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		rebuildWordSets();
		// Transient fields come back null or false from Java deserialisation. The callbacks are
		// therefore reset to no-ops and auto-save is switched back on, while mFilePath stays null.
		mSaveCallback = () -> {};
		mReloader = ignoreWordsConfig -> {};
		mAutoSave = true;
	}

	private void rebuildWordSets()
	{
		// A fresh map drops the sets of domains no longer in mIgnoreWords.
		mWordSets = new HashMap<>();
		mIgnoreWords
			.entrySet()
			.stream()
			.forEach(e ->
			{
				mWordSets.computeIfAbsent(e.getKey(), (_k) -> new HashSet<>())
						.addAll(splitWords(e.getValue()));
			});
	}

	private static List<String> splitWords(String words)
	{
		// Unlike the HTML element lists, lines are only trimmed and empty ones dropped; no pattern
		// filter applies.
		return Splitter.on(CharMatcher.anyOf("\n"))
			.trimResults()
			.omitEmptyStrings()
			.splitToList(words);
	}

	private void saveIfAutoSave()
	{
		if (mAutoSave == true)
		{
			// save is synchronized too, but callers already hold the lock, and Java lets the same
			// thread take it again.
			save();
		}
	}
}

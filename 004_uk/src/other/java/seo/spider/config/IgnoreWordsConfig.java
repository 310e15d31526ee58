/*
 * Keeps the spell check's accepted words per language code, with each language's words held as one
 * newline-separated string. The whole map is persisted as JSON to spellCheckIgnoreWords.txt,
 * resolved against the path the main config document supplies. load() reads that file and binds
 * save and reload to it. After that, setWords, addWords and removeLanguage write the file at once
 * unless setAutoSave(false) was called. Edits, lookups, save and reload are synchronized on the
 * instance.
 */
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

public class IgnoreWordsConfig implements Serializable
{
   private static final Logger LOGGER = LogManager.getLogger(IgnoreWordsConfig.class);
   private static final long serialVersionUID = 1L;

   private static final String IGNORE_WORDS_DESCRIPTION = "Words and phrases the spell check accepts, one per line, keyed by the language code a " +
         "page is checked in (see languageModeData). Replaced wholesale. Case-sensitive, except that a lowercase word also accepts its capitalised form.";

   @JsonPropertyDescription(IGNORE_WORDS_DESCRIPTION)
   @JsonProperty("ignoreWords")
   @SerializedName("ignore_words")
   private Map<String, String> mIgnoreWords = new HashMap<>();

   /**
    * Transient, like every field below. Java serialization skips them and Gson leaves transient
    * fields out of its JSON, so only the word map reaches either form.
    */
   private transient volatile id1477895336 mWordSetCache;
   /**
    * No-op until load() binds it to the file path; an instance from the copy constructor writes
    * its own words to the source's file.
    */
   private transient uk.co.mivotor.utils.u.id mSaveAction = () -> { };
   /** The file load() bound this instance to; null when not loaded. */
   private transient Path mPath;
   /**
    * Replaced by load() with an action that rereads the file; it stays a no-op otherwise.
    */
   private transient Consumer<IgnoreWordsConfig> mReloadAction = config -> { };
   private transient boolean mAutoSave = true;

   IgnoreWordsConfig()
   {
      // package-private constructor for Gson
   }

   /**
    * Copies words and the save target only; the reload action stays a no-op and auto-save returns
    * to true.
    */
   public IgnoreWordsConfig(IgnoreWordsConfig other)
   {
      mIgnoreWords = new HashMap<>(other.mIgnoreWords);
      mPath = other.mPath;
      mSaveAction = mPath == null ? other.mSaveAction : () -> writeTo(this, mPath);
   }

   /**
    * If the file cannot be read, readFrom writes an empty config there and this instance starts
    * with no words.
    */
   public static IgnoreWordsConfig load(id644205107 mainConfigDocument)
   {
      final Path path = getConfigPath(mainConfigDocument);
      final IgnoreWordsConfig config = readFrom(path);
      config.mPath = path;
      config.mSaveAction = () -> writeTo(config, path);
      // Only the map is swapped in. The path, actions and auto-save flag stay as they are, and
      // nothing is saved.
      config.mReloadAction = reloaded -> reloaded.mIgnoreWords = readFrom(path).mIgnoreWords;
      return config;
   }

   /**
    * Reads through readFrom, so a missing or unreadable file is rewritten empty and compared as an
    * empty map. With no words in memory the result is then false.
    */
   public final boolean differsFromDisk(final id644205107 mainConfigDocument)
   {
      final IgnoreWordsConfig onDisk = readFrom(getConfigPath(mainConfigDocument));

      return !mIgnoreWords.equals(onDisk.mIgnoreWords);
   }

   private static Path getConfigPath(id644205107 mainConfigDocument)
   {
      return mainConfigDocument.id523839099().resolve("spellCheckIgnoreWords.txt");
   }

   private static IgnoreWordsConfig readFrom(Path path)
   {
      try
      {
         final Gson gson = new Gson();
         // Any failure here lands in the catch below: a missing file, invalid JSON, or empty text,
         // for which Gson returns null.
         final IgnoreWordsConfig config = gson.fromJson(Files.readString(path), IgnoreWordsConfig.class);
         // A language mapped to JSON null throws here, so the whole file is treated as unreadable.
         config.mIgnoreWords.values().forEach(Objects::requireNonNull);
         return config;
      }
      catch (Exception e)
      {
         LOGGER.info("Failed to load IgnoreWordsConfig at path {}, creating it new", path);
         final IgnoreWordsConfig defaultConfig = new IgnoreWordsConfig();
         // Overwrites the file, so content that failed to parse is replaced by an empty word map
         // on disk.
         writeTo(defaultConfig, path);
         return defaultConfig;
      }
   }

   private static void writeTo(IgnoreWordsConfig config, Path path)
   {
      final Gson gson = new Gson();
      final String serialized = gson.toJson(config);
      // An IOException is only logged, so save() and the auto-saving edits never see it.
      try
      {
         uk.co.mivotor.utils.ad.id1494053512.id1595569444(path.toFile(), serialized, StandardCharsets.UTF_8);
      }
      catch (IOException e)
      {
         LOGGER.error("Failed to write IgnoreWordsConfig at path {}, {}", path, e);
      }
   }

   public final synchronized void setAutoSave(boolean autoSave)
   {
      mAutoSave = autoSave;
   }

   public final synchronized void save()
   {
      mSaveAction.call();
   }

   public final synchronized void reload()
   {
      mReloadAction.accept(this);
   }

   public final synchronized void setWords(String languageCode, String words)
   {
      mIgnoreWords.put(languageCode, words);
      saveIfEnabled();
   }

   /** Appends the given words to the end of the language's list, after the existing entries. Words that are already present are not added
    * again. */
   public synchronized void addWords(String languageCode, Collection<String> words)
   {
      // Building a set also drops duplicates within the input. With "foo\nbar" stored and words
      // [bar, baz, baz], unseen becomes {baz} and the stored string becomes "foo\nbar\nbaz".
      final Set<String> unseen = new HashSet<>(words);
      unseen.removeAll(getWordSet(languageCode));
      if (unseen.isEmpty())
      {
         return;
      }

      final StringBuilder updatedList = new StringBuilder();
      final String existing = mIgnoreWords.get(languageCode);
      // Skips the separator when nothing or an empty string is stored, so the list never starts
      // with a blank line.
      if (existing != null && !existing.isEmpty())
      {
         updatedList.append(existing).append("\n");
      }
      // When there are several new words, they are joined in HashSet iteration order, not in the
      // order they were passed.
      updatedList.append(String.join("\n", unseen));

      mIgnoreWords.put(languageCode, updatedList.toString());
      saveIfEnabled();
   }

   public final synchronized String getWords(String languageCode)
   {
      return mIgnoreWords.getOrDefault(languageCode, "");
   }

   final synchronized Set<String> getLanguageCodes()
   {
      // An immutable copy, so callers can iterate it while the map changes.
      return Set.copyOf(mIgnoreWords.keySet());
   }

   /** The language's stored words and phrases as a set. The parsed sets are cached between calls. */
   public final synchronized Set<String> getWordSet(String languageCode)
   {
      // The cache is handed the current map on each call, and the value returned replaces the
      // stored cache.
      mWordSetCache = id1477895336.id1595569444(mWordSetCache, mIgnoreWords);
      return mWordSetCache.id1595569444().getOrDefault(languageCode, Collections.emptySet());
   }

   public final synchronized void removeLanguage(String languageCode)
   {
      mIgnoreWords.remove(languageCode);
      saveIfEnabled();
   }

   @Override
   public boolean equals(final Object obj)
   {
      if (this == obj)
      {
         return true;
      }

      if (obj == null || getClass() != obj.getClass())
      {
         return false;
      }

      final IgnoreWordsConfig that = (IgnoreWordsConfig) obj;

      return new EqualsBuilder()
            .append(mIgnoreWords, that.mIgnoreWords)
            .isEquals();
   }

   @Override
   public int hashCode()
   {
      return new HashCodeBuilder(17, 37)
            .append(mIgnoreWords)
            .toHashCode();
   }

   @Override
   public String toString()
   {
      return new uk.co.mivotor.utils.bc.id850912242("IgnoreWordsConfig", this)
            .id1595569444("mIgnoreWords", mIgnoreWords)
            .toString();
   }

   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
      in.defaultReadObject();
      // defaultReadObject restored only the word map. The actions are rebuilt as no-ops, so a
      // deserialized instance neither saves nor reloads, and mPath stays null.
      mSaveAction = () -> { };
      mReloadAction = reloaded -> { };
      mAutoSave = true;
   }

   /** Splits on lines only, keeping spaces within a line: a multi-word phrase is one entry. */
   static List<String> splitLines(String text)
   {
      return Splitter
            .on(CharMatcher.anyOf("\n"))
            .trimResults()
            .omitEmptyStrings()
            .splitToList(text);
   }

   private void saveIfEnabled()
   {
      if (mAutoSave)
      {
         save();
      }
   }
}

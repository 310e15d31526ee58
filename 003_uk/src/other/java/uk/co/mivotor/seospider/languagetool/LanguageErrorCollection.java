/*
 * Runs the spelling and grammar check for one crawled page and holds the language code used, the
 * spelling and grammar error counts, and the flat list of errors. checkPage resolves the language
 * first, then checks the extracted content, the meta description and the title in that order
 * through LanguageToolChecker. Each section's results are appended to the shared list and
 * counters. Collections are stored as compressed Gson JSON, and the shared EMPTY instance maps to
 * an empty byte array. Calling check again on the same instance replaces the language code but
 * adds to the existing errors and counts.
 */
package uk.co.mivotor.seospider.languagetool;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.LanguageModeData.LanguageMode;
import seo.spider.config.SpiderConfig;
import seo.spider.spider.ContentTypeChecks;
import seo.spider.util.ContentExtractor;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.ui.spelling.PageSection;
import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.text.TextUtils;

/**
 * Only toByteArray and fromByteArray touch JSON; the counters are kept in step with the list only
 * through addResult.
 */
public class LanguageErrorCollection {
   private static final Logger LOGGER = LogManager.getLogger(LanguageErrorCollection.class);
   /**
    * toByteArray tests this by identity, so only this exact object turns into an empty array. An
    * equal but separate empty collection is still written as JSON.
    */
   public static final LanguageErrorCollection EMPTY = new LanguageErrorCollection();
   @SerializedName("langCode")
   private String langCode;
   @SerializedName("numSpellingErrors")
   private int numSpellingErrors;
   @SerializedName("numGrammarErrors")
   private int numGrammarErrors;
   @SerializedName("errors")
   private final List<LanguageError> errors;

   public LanguageErrorCollection() {
      this.errors = new ArrayList();
   }

   /**
    * The check runs inside the constructor. JVM Errors are logged with the page URL and then
    * rethrown. Exceptions that checkText does not catch propagate without being logged here.
    */
   public LanguageErrorCollection(MemorySpiderURL url, SpiderConfig config) {
      this.errors = new ArrayList();

      try {
         this.checkPage(url, config);
      } catch (Error e) {
         LOGGER.fatal("LanguageTool failed for url {}", url.getUrl());
         throw e;
      }
   }

   /**
    * This does not reset the errors or counters, so a second call on the same instance adds a
    * second set of results.
    */
   public final void check(AbstractCacheableData data, SpiderConfig config) {
      this.checkPage(data, config);
   }

   // The empty collection is stored as an empty byte array, everything else as compressed JSON
   public static ByteArray toByteArray(LanguageErrorCollection collection) {
      // A new empty ByteArray is what gets returned for EMPTY.
      ByteArray languageErrorBytes = new ByteArray();
      if (collection != EMPTY) {
         Gson gson = new Gson();
         String json = gson.toJson(collection);
         languageErrorBytes = new ByteArray(TextUtils.compress(json));
      }

      return languageErrorBytes;
   }

   /**
    * A payload that cannot be decompressed, or that decompresses to blank text, gives back the
    * shared EMPTY. Any other payload gives a new instance rebuilt by Gson from the serialized
    * field names.
    */
   public static LanguageErrorCollection fromByteArray(ByteArray bArray) {
      LanguageErrorCollection collection = EMPTY;

      String json;
      try {
         json = TextUtils.decompress(bArray.getBytes());
      } catch (IOException e) {
         json = "";
      }

      // Blank text is tested rather than only empty text, so a whitespace-only payload also maps
      // to EMPTY.
      if (!json.isBlank()) {
         Gson gson = new Gson();
         collection = (LanguageErrorCollection)gson.fromJson(json, LanguageErrorCollection.class);
      }

      return collection;
   }

   public final String getLangCode() {
      return this.langCode;
   }

   public final int getNumSpellingErrors() {
      return this.numSpellingErrors;
   }

   public final int getNumGrammarErrors() {
      return this.numGrammarErrors;
   }

   public final List<LanguageError> getErrors() {
      return this.errors;
   }

   @Override
   public String toString() {
      return (new StyledToStringBuilder("LanguageErrorCollection", this)).appendField("langCode", this.langCode).appendField("numSpellingErrors", this.numSpellingErrors).appendField("numGrammarErrors", this.numGrammarErrors).appendField("errors", this.errors).toString();
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         LanguageErrorCollection that = (LanguageErrorCollection)o;
         return (new EqualsBuilder()).append(this.langCode, that.langCode).append(this.numSpellingErrors, that.numSpellingErrors).append(this.numGrammarErrors, that.numGrammarErrors).append(this.errors, that.errors).isEquals();
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return (new HashCodeBuilder(17, 37)).append(this.langCode).append(this.numSpellingErrors).append(this.numGrammarErrors).append(this.errors).toHashCode();
   }

   /**
    * The language code must be set first because each checkText call passes this.langCode to the
    * checker.
    */
   private void checkPage(AbstractCacheableData data, SpiderConfig config) {
      this.langCode = languageCode(data, config);
      this.addContentErrors(data, config);
      this.addMetaDescriptionErrors(data, config);
      this.addTitleErrors(data, config);
   }

   private void addContentErrors(AbstractCacheableData data, SpiderConfig config) {
      // Text content has its body extracted using the configured encoding, separator and mode; any
      // other content is checked as the raw body. Unlike the title and meta description, the
      // content is checked even when it is empty.
      String content = ContentTypeChecks.isTextContent((LinkRecord)data) ? ContentExtractor.extract(data.getBody(), config.getPageConfig().getEncoding(), config.getContentConfig().getSeparator(), config.getContentConfig().getMode()) : data.getBody();
      LanguageErrors results = this.checkText(data, PageSection.CONTENT, content, config);
      this.addResult(results);
   }

   private void addMetaDescriptionErrors(AbstractCacheableData data, SpiderConfig config) {
      String metaDescription = data.getMetaDescription();
      // An empty meta description is skipped, so no checker runs and no counts change for that
      // section. getMetaDescription must not return null.
      if (!metaDescription.isEmpty()) {
         LanguageErrors results = this.checkText(data, PageSection.META_DESCRIPTION, metaDescription, config);
         this.addResult(results);
      }
   }

   private void addTitleErrors(AbstractCacheableData data, SpiderConfig config) {
      String title = data.getTitle();
      if (!title.isEmpty()) {
         LanguageErrors results = this.checkText(data, PageSection.TITLE, title, config);
         this.addResult(results);
      }
   }

   /**
    * An IllegalArgumentException from the checker is logged with the URL and replaced by an empty
    * LanguageErrors, so the other sections are still checked.
    */
   private LanguageErrors checkText(AbstractCacheableData data, PageSection pageSection, String content, SpiderConfig config) {
      LanguageErrors results = new LanguageErrors();

      try {
         results = LanguageToolChecker.check(this.langCode, pageSection, content, config);
      } catch (IllegalArgumentException e) {
         LOGGER.warn("Failed to get language errors for URL {}", data.getUrl(), e);
      }

      return results;
   }

   /**
    * The counts are added from the result's own totals rather than recounted from the list.
    */
   private void addResult(LanguageErrors result) {
      this.errors.addAll(result.getErrors());
      this.numSpellingErrors += result.getNumSpellingErrors();
      this.numGrammarErrors += result.getNumGrammarErrors();
   }

   // In automatic mode the page's own language wins over the configured one
   private static String languageCode(AbstractCacheableData data, SpiderConfig config) {
      // In manual mode, or for content that is not text, the configured code is used unchanged.
      String langCode = config.getLanguageToolConfig().getLanguageModeData().getLanguageCode();
      boolean languageAuto = config.getLanguageToolConfig().getLanguageModeData().getMode() == LanguageMode.AUTO;
      // The cast means data must be a LinkRecord, otherwise a ClassCastException is thrown.
      if (languageAuto && ContentTypeChecks.isTextContent((LinkRecord)data)) {
         langCode = LanguageCodes.resolveLanguageCode(data.getLanguage(), langCode);
      }

      return langCode;
   }
}

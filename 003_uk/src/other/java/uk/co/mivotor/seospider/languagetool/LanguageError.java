/*
 * Turns one LanguageTool rule match on one page section into a record that can be stored. The
 * record holds the rule id, a spelling-or-grammar category, the section, the character span, the
 * message and the suggested replacements. Instances come only from fromRuleMatch or from Gson, and
 * the serialized names on the fields fix the JSON shape inside a stored LanguageErrorCollection.
 * The span is applied again to the section text, which is extracted from the crawl data on every
 * call, to give the error text, a preview and a link key through TextFragment and CacheKeys.
 */
package uk.co.mivotor.seospider.languagetool;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.languagetool.rules.RuleMatch;
import org.languagetool.rules.spelling.SpellingCheckRule;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.ui.spelling.PageSection;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * No constructor is declared, so the implicit no-argument one is what fromRuleMatch and Gson use
 * before filling the fields.
 */
public final class LanguageError {
   @SerializedName("ruleId")
   @Inject
   private String ruleId;
   @SerializedName("errorType")
   @Inject
   private RuleCategory errorType;
   @SerializedName("pageSection")
   @Inject
   private PageSection pageSection;
   @SerializedName("errorPos")
   @Inject
   private WordCharPos errorPosition;
   @SerializedName("error")
   @Inject
   private String message;
   @SerializedName("suggestions")
   @Inject
   private List<String> suggestions;

   public static LanguageError fromRuleMatch(RuleMatch match, PageSection pageSection) {
      LanguageError error = new LanguageError();
      error.ruleId = match.getRule().getId();
      // The category depends only on the rule's type: any SpellingCheckRule gives TYPO, and every
      // other rule gives GRAMMAR.
      error.errorType = match.getRule() instanceof SpellingCheckRule ? RuleCategory.TYPO : RuleCategory.GRAMMAR;
      error.pageSection = pageSection;
      // These are the match's offsets into the exact string that was checked, so they only make
      // sense against the same section text.
      error.errorPosition = new WordCharPos(match.getFromPos(), match.getToPos());
      error.message = match.getMessage();
      error.suggestions = match.getSuggestedReplacements();
      return error;
   }

   public final String getRuleId() {
      return this.ruleId;
   }

   public final RuleCategory getErrorType() {
      return this.errorType;
   }

   public final PageSection getPageSection() {
      return this.pageSection;
   }

   public final WordCharPos getErrorPosition() {
      return this.errorPosition;
   }

   /**
    * If either stored offset is past the length of the text extracted now, TextFragment gives an
    * empty string instead of throwing.
    */
   public final String getErrorText(AbstractCacheableData data) {
      return TextFragment.selectedText(this.pageSection.extractText(data), this.errorPosition);
   }

   public final String getFragment(AbstractCacheableData data) {
      return TextFragment.toFragment(this.pageSection.extractText(data), this.errorPosition);
   }

   /**
    * normalizeSpace collapses and trims whitespace, so empty context on either side leaves no
    * double spaces. For example, "the", "teh" and "cat" give "...the teh cat...". The section text
    * is extracted three times per call.
    */
   public final String getPreview(AbstractCacheableData data) {
      return StringUtils.normalizeSpace("..." + TextFragment.textBefore(this.pageSection.extractText(data), this.errorPosition) + " " + this.getErrorText(data) + " " + TextFragment.textAfter(this.pageSection.extractText(data), this.errorPosition) + "...");
   }

   public final String getMessage() {
      return this.message;
   }

   public final List<String> getSuggestions() {
      return this.suggestions;
   }

   /**
    * For example, the suggestions ["the", "tea"] give "the, tea", and an empty list gives "".
    */
   public final String joinSuggestions() {
      return String.join(", ", this.suggestions);
   }

   /**
    * The key is built from the error text as it appears in the current page data together with the
    * rule id, so the same rule on different words gives different keys.
    */
   public final String getLinkUrl(AbstractCacheableData data) {
      return CacheKeys.buildKey(this.getErrorText(data), this.ruleId);
   }

   @Override
   public final String toString() {
      return (new StyledToStringBuilder("LanguageError", this)).appendField("ruleId", this.ruleId).appendField("errorType", this.errorType).appendField("pageSection", this.pageSection).appendField("errorPos", this.errorPosition).appendField("error", this.message).appendField("suggestions", this.suggestions).toString();
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         LanguageError error = (LanguageError)o;
         // The suggestions are compared as lists, so the same replacements in a different order
         // make the two errors unequal.
         return (new EqualsBuilder()).append(this.ruleId, error.ruleId).append(this.errorType, error.errorType).append(this.pageSection, error.pageSection).append(this.errorPosition, error.errorPosition).append(this.message, error.message).append(this.suggestions, error.suggestions).isEquals();
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // This reads the category's label and the section's string form directly, so errorType and
      // pageSection must be non-null here, while equals tolerates nulls.
      return (new HashCodeBuilder(17, 37)).append(this.ruleId).append(this.errorType.label).append(this.pageSection.toString()).append(this.errorPosition).append(this.message).append(this.suggestions).toHashCode();
   }
}

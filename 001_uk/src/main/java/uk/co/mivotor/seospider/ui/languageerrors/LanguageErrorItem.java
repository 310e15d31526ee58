/*
 * Wraps one language error found on one crawled page as a table row. Its display strings and
 * language code are computed once in the constructor. The row also answers the category, rule,
 * language and text queries that the ignore menu items use. Equality and hashing depend only on
 * the page and the error.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.languagetool.ErrorType;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;

public final class LanguageErrorItem implements IgnorableLanguageError {

	private final AbstractLink page;

	private final LanguageError match;

	// Values computed once in the constructor
	private final String message;

	private final String sentence;

	private final String context;

	private final String suggestions;

	public LanguageErrorItem(final AbstractLink page, final LanguageError match) {
		this.page = page;
		this.match = match;
		// normalizeSpace trims the text and collapses each run of whitespace to one space, so "
		// teh\n word " becomes "teh word". This normalized text is what getText returns and what
		// the ignore-all item adds as an ignored word for typos.
		this.message = StringUtils.normalizeSpace(match.errorText(page));
		this.sentence = match.contextSnippet(page);
		LanguageErrorResults errors = LanguageErrorStore.loadResults(page);
		// The language code comes from the stored results for the whole page, so every item from
		// the same page reports the same code.
		this.context = errors.getLanguageCode();
		this.suggestions = match.getSuggestionsAsString();
	}

	public LanguageError getMatch() {
		return match;
	}

	public AbstractLink getPage() {
		return page;
	}

	@Override
	public ErrorType getCategory() {
		return match.errorType();
	}

	@Override
	public String getRuleId() {
		return match.ruleId();
	}

	@Override
	public String getLanguageCode() {
		return context;
	}

	@Override
	public String getText() {
		return message;
	}

	public String getContext() {
		return sentence;
	}

	public String getErrorText() {
		return match.error();
	}

	public String getSuggestions() {
		return suggestions;
	}

	public String getPageUrl() {
		return page.getUrl();
	}

	public PageSection getPageSection() {
		return match.pageSection();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		LanguageErrorItem item = (LanguageErrorItem) o;
		// The cached strings are left out because each one is computed from the page and the
		// match.
		return new EqualsBuilder().append(page, item.page).append(match, item.match).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(page).append(match).toHashCode();
	}
}

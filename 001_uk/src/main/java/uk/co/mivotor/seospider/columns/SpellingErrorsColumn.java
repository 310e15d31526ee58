/*
 * Produces a numeric Spelling Errors column. spellingErrorsOf checks the language tool
 * configuration reached through the link's owner. When spell checking is on, it loads the stored
 * language results for the link and returns their spelling error count.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

public final class SpellingErrorsColumn extends BaseColumn {
  private static FieldId NAME = new FieldId("Spelling Errors");

  public SpellingErrorsColumn() {
    super(NAME, titleKey);
  }

  private static @Nullable Integer spellingErrorsOf(final AbstractLink link) {
    Integer count = null;
    //	Count the spelling errors only when the language checks are enabled
    if (link.getOwner().getConfig().getLanguageToolConfig().isSpellCheckEnabled()) {
      final LanguageErrorResults r = LanguageErrorStore.loadResults(link);
      // The setting is reread on every call, so a null result, which leaves the cell empty,
      // follows the current state of the spell check flag.
      count = r.getNumSpellingErrors();
    }
    return count;
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 92;
  }

  @Override
  public final @Nullable Object extractValue(final AbstractLink link) {
    return spellingErrorsOf(link);
  }

  @Override
  public final @Nullable Object computeValue(final Object o) {
    return spellingErrorsOf((AbstractLink) o);
  }

  private static String titleKey;

  static {
    titleKey = Messages.translate("table.column.spelling_errors");
  }

}

/*
 * Supplies two factory methods that build the same column type for spelling and grammar errors.
 * Each passes an internal name, a translated header, an accessor on id2025925783 and a lambda
 * chaining calls on its argument.
 */
package seo.spider.columndata;

public final class ErrorColumns {

    public static id491427388 spellingErrors() {
        return new id491427388("Spelling Errors",
                uk.co.mivotor.seospider.i18n.Messages.translate("table.column.spelling_errors"),
                uk.co.mivotor.seospider.data.id2025925783::id185793919,
                a -> a.id1986286646().id1432038781().id575491747()
                        .id1986286646());
    }

    public static id491427388 grammarErrors() {
        return new id491427388("Grammar Errors",
                uk.co.mivotor.seospider.i18n.Messages.translate("table.column.grammar_errors"),
                uk.co.mivotor.seospider.data.id2025925783::id406866189,
                a -> a.id1986286646().id1432038781().id575491747()
                        .id142006137());

    }
}

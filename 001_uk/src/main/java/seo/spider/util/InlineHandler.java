package seo.spider.util;

/**
 * Inline elements (HtmlToTextConverter.INLINE_TAGS) add no line structure: their text runs on with
 * the text around them, so the handler keeps TagHandler's start and end as they are. Registered
 * after the block tags, it takes a tag (input) out of the replaced-element handling.
 */
final class InlineHandler implements TagHandler {
}

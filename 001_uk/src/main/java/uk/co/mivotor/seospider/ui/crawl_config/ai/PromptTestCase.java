package uk.co.mivotor.seospider.ui.crawl_config.ai;

/**
 * A prompt test case made of a title, a body and a hint.
 */
record PromptTestCase(String title, String body, String hint) {
}

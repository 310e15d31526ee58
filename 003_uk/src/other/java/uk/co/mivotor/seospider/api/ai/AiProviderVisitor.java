/*
 * Visitor with one callback for each provider class named in its signatures, dispatched through
 * AiProvider.accept, plus a finish callback.
 */
package uk.co.mivotor.seospider.api.ai;

import uk.co.mivotor.seospider.api.gemini.GeminiProvider2;
import uk.co.mivotor.seospider.api.ollama.OllamaApi;
import uk.co.mivotor.seospider.api.openai.OpenAiApi;

public interface AiProviderVisitor {
	void visitOpenAi(OpenAiApi provider);

	void visitChatAi(GeminiProvider2 provider);

	void visitLocalAi(OllamaApi api);

	void finish();
}

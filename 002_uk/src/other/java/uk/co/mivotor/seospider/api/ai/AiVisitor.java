/*
 * Visitor over AI providers, with one visit overload per provider type shown and a parameterless
 * visit.
 */
package uk.co.mivotor.seospider.api.ai;

import uk.co.mivotor.seospider.api.c.AzureProvider;
import uk.co.mivotor.seospider.api.f.LocalProvider;
import uk.co.mivotor.seospider.api.openai.OpenAiProvider;

public interface AiVisitor
{
	void visit(OpenAiProvider openAi);

	void visit(AzureProvider azure);

	void visit(LocalProvider local);

	void visit();
}

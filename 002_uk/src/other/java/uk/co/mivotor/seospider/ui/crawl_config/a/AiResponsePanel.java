/*
 * Shows an AI provider's text response for the prompt tester. It implements id1248119542 by
 * forwarding each call to one text-area wrapper, responseArea.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import javafx.scene.Node;

final class AiResponsePanel implements id1248119542
{
	private final id1432038781 responseArea;

	AiResponsePanel(final uk.co.mivotor.seospider.api.ai.id1491090013<?> provider)
	{
		// Created once per panel. The label combines the message key with the provider's
		// id142006137() value.
		responseArea = new id1432038781(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.tester.ai_response", provider.id142006137()), "configuration_ai_text_prompt_tester_ai_response_text_area");
	}

	@Override public final Node id1986286646()
	{
		return responseArea.id1986286646();
	}

	@Override public final void id142006137()
	{
		responseArea.id142006137();
		responseArea.id185793919();
	}

	/**
	 * The isError flag does not change anything here, so error and normal messages reach the area
	 * in the same way.
	 */
	@Override public final void id1986286646(final String message, final boolean isError)
	{
		responseArea.id142006137(message);
	}

	@Override public final void id1986286646(final String content)
	{
		responseArea.id1986286646(content);
	}

	@Override public final void id142006137(final String message)
	{
		responseArea.id1986286646(message);
	}

	/**
	 * Left empty because this panel keeps no per-response state beyond the text area.
	 */
	@Override public final void id185793919()
	{
	}
}

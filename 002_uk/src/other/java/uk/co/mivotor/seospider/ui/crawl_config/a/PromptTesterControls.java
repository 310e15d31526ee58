/*
 * Builds the widgets for one prompt tester from its owner editor, id142006137, seeding each
 * control from the owner's fields. Callbacks go back into the owner: prompt, sample and target
 * edits call id234677204, and content-type changes call id1434253325 and then id(). The run button
 * calls id499292051, and the category dropdown receives resetPrompt. Editors reach promptField
 * through these package-visible fields.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.Collections;

import javafx.scene.Node;

import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.PromptType;

public final class PromptTesterControls
{
	final Node responseNode;
	final uk.co.mivotor.utils.V.a.id1986286646 promptField;
	final uk.co.mivotor.utils.V.a.id1575318163<?> dropdown;
	final uk.co.mivotor.utils.V.a.id1575318163<AiContentType> contentTypeDropdown;
	final uk.co.mivotor.utils.V.a.id617849390<AiPromptTarget> targetSelector;
	final uk.co.mivotor.utils.V.a.id1986286646 sampleField;
	final uk.co.mivotor.utils.V.a.id1552810295 rowControl;
	final Node runButton;

	private id142006137 owner;

	PromptTesterControls(final id142006137 owner)
	{
		this.owner = owner;
		responseNode = id1491090013.id1986286646(owner.id1986286646_2);
		// resetPrompt becomes the editor's updateModelName callback, which runs before the new
		// category is stored.
		dropdown = owner.id1986286646(this::resetPrompt);
		promptField = id1491090013.id1986286646(owner.id1986286646_2,
													 () -> this.owner.id234677204());
		final uk.co.mivotor.utils.V.k.id247932021 modelSelection =
				owner.id185793919_2.id406866189().id185793919().id247932021().id896187477();
		sampleField = id1491090013.id1986286646(owner.id1986286646_2,
														 owner.id142006137_2,
														 owner.id185793919_2.id(),
														 modelSelection,
														 () -> this.owner.id234677204(),
														 () -> this.owner.id1434253325());
		contentTypeDropdown = id1491090013.id142006137(owner.id1986286646_2, () ->
		{
			this.owner.id1434253325();
			this.owner.id();
		});
		targetSelector = id1491090013.id1986286646(owner.id1986286646_2, owner.id142006137_2, () -> this.owner.id234677204());
		rowControl = uk.co.mivotor.utils.V.a.id1552810295.id1986286646();

		// Read once at construction and passed to the button builder, so later changes are not
		// seen by this code.
		final boolean backendReady = owner.id1986286646_2.id247932021().id406866189();
		final uk.co.mivotor.utils.q.id142006137 runButtonCallback = owner::id499292051;
		runButton = new uk.co.mivotor.utils.V.a.id1491090013()
				.id1986286646(uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.PLAY,
																						 uk.co.mivotor.utils.V.e.id142006137.SMALL))
				.id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.tester.button.tooltip"))
				.id1986286646(runButtonCallback)
				.id1986286646(backendReady)
				.id142006137("configuration_ai_config_row_run_button")
				.id();
	}

	/**
	 * Puts the owner's info back to a simple HTML prompt: an empty list, an empty string, SIMPLE
	 * and HTML.
	 */
	private void resetPrompt()
	{
		owner.id1986286646_2.id1986286646(Collections.emptyList());
		owner.id1986286646_2.id142006137("");
		owner.id1986286646_2.id1986286646(PromptType.SIMPLE);
		owner.id1986286646_2.id1986286646(AiContentType.HTML);
		// Reads back the content type that was just set to HTML, so this call must stay after that
		// line.
		owner.id1986286646_2.id1986286646(owner.id1986286646_2.id142006137().id142006137());
	}
}

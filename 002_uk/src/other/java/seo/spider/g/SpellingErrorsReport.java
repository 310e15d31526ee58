/*
 * Writes one CSV row per grouped language error per element. It first writes a header, then walks
 * the elements from the context. For each element whose count is above zero, it submits two tasks
 * to a report helper. The first task re-analyses the element and counts its errors in a sorted
 * map. The second task writes one row per map entry and then advances the shared progress counter.
 */
package seo.spider.g;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javafx.beans.property.SimpleIntegerProperty;

import org.apache.commons.text.StringEscapeUtils;

public final class SpellingErrorsReport extends id247932021
{

	public SpellingErrorsReport(id990626564 context)
	{
		super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.bulkexport.content.spelling_errors"), context);
	}

	@Override
protected void id1986286646(uk.co.mivotor.utils.t.id247932021 reportWriter)
	{
		List<String> headerRow = new ArrayList<>();
		headerRow.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.language_error.heading.url"));
		// The segment column appears only when this flag is set. Row writing checks the same flag,
		// so columns stay aligned.
		if (context.id247932021()) {
			headerRow.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.source_segments"));
		}
		headerRow.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.language_error.heading.lang"));
		headerRow.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.language_error.heading.spelling_errors"));
		headerRow.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.language_error.heading.grammar_errors"));
		headerRow.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.language_error.heading.error_type"));
		headerRow.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.language_error.heading.error_count"));
		headerRow.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.language_error.heading.error"));
		headerRow.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.language_error.heading.error_with_context"));
		headerRow.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.language_error.heading.error_detail"));
		headerRow.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.language_error.heading.suggestions"));
		headerRow.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.language_error.heading.page_section"));
		reportWriter.id1986286646(headerRow);

		checkInterrupted(reportWriter);

		uk.co.mivotor.seospider.J.id234677204 elements = context.id1986286646(seo.spider.seoelements.id617849390.id1986286646_3);

		// The property is a mutable counter that the lambdas can capture even though the local
		// variable is effectively final.
		var property = new SimpleIntegerProperty(0);
		var total = elements.id142006137();

		try (var report = new uk.co.mivotor.util.id406866189())
		{
			for (uk.co.mivotor.seospider.data.id995128248 it : elements)
			{
				var analysis = uk.co.mivotor.seospider.languagetool.id945878610.id142006137(it);
				// Elements with a count of zero get no tasks, so progress advances only for
				// elements that have errors.
				if (analysis.id142006137() > 0)
				{
					// Keys that compareKeys finds equal share one count. For example, three
					// matches with the same comparison values become one row with count 3.
					var errorsCount = new TreeMap<id129285205, Long>(this::compareKeys);
					report.id1986286646(
						() -> {
							var analysisResult = uk.co.mivotor.seospider.languagetool.id945878610.id1986286646(it);
							analysisResult.id406866189()
								.stream()
								.map(d -> new id129285205(d, it))
								.toList()
								.forEach(key -> errorsCount.merge(key, 1L, Long::sum));
						},
						() -> {
							var index = property;
							var csvWriter = reportWriter;
							var counts = errorsCount;
							var element = it;
							var totalElements = total;

							for (var entry : counts.entrySet())
							{
								var mapKey = entry.getKey();
								var rule = mapKey.id1986286646;
								var occurrenceCount = entry.getValue();
								// The analysis is looked up again for each entry, so the language
								// and count columns repeat for every row of an element.
								var currentAnalysis = uk.co.mivotor.seospider.languagetool.id945878610.id142006137(element);

								var line = new ArrayList<String>();
								line.add(element.id1193039905());
								if (context.id247932021())
								{
									line.add(uk.co.mivotor.seospider.M.id234677204.id1986286646(element));
								}
								line.add(currentAnalysis.id1986286646());
								line.add(Integer.toString(currentAnalysis.id185793919()));
								line.add(Integer.toString(currentAnalysis.id406866189()));
								line.add(rule.id142006137().id1986286646());
								line.add(Long.toString(occurrenceCount));
								// Only the free-text fields are CSV-escaped; the other columns are
								// written as they are.
								line.add(StringEscapeUtils.escapeCsv(rule.id1986286646(element)));
								line.add(StringEscapeUtils.escapeCsv(rule.id185793919(element)));
								line.add(StringEscapeUtils.escapeCsv(rule.id()));
								line.add(StringEscapeUtils.escapeCsv(rule.id1434253325()));
								line.add(rule.id185793919().id1986286646());

								csvWriter.id142006137(line);
							}

							// Progress uses the index before it is incremented, so the first
							// element reports 0 of total.
							var progress = new seo.spider.spider.id1524435892(title, index.get(), totalElements);
							context.id185793919().id1986286646(progress);
							index.set(index.get() + 1);
						});
				}
			}
		}
	}

	private int compareKeys(id129285205 entry1, id129285205 entry2)
	{
		// Keys are ordered by the rule's id406866189 value for the key's id142006137, with ties
		// broken by the rule's id185793919.
		var result = entry1.id1986286646.id406866189(entry1.id142006137).compareTo(
			entry2.id1986286646.id406866189(entry2.id142006137));
		if (result == 0)
		{
			result = entry1.id1986286646.id185793919().compareTo(
				entry2.id1986286646.id185793919());
		}
		return result;
	}
}

/*
 * Shared constants describing third-party projects to credit in an about dialog, plus a preset
 * subset of them. Because OpenSourceProject compares by name and URL, each constant equals any
 * other instance built with the same values.
 */
package uk.co.mivotor.utils.dialogs.content;

import java.util.Arrays;
import java.util.List;

public class OpenSourceProjects
{
	public static final OpenSourceProject JSOUP = new OpenSourceProject("jsoup", "http://jsoup.org/");

	public static final OpenSourceProject HTML_CLEANER = new OpenSourceProject("HtmlCleaner",
		"http://htmlcleaner.sourceforge.net/");
	public static final OpenSourceProject JERICHO_HTML_PARSER = new OpenSourceProject("Jericho HTML Parser",
		"http://jericho.htmlparser.net/");
	public static final OpenSourceProject OPEN_CSV = new OpenSourceProject("opencsv",
			"http://opencsv.sourceforge.net/");
	public static final OpenSourceProject THE_GUAVA_PROJECT = new OpenSourceProject("The Guava project",
			"https://code.google.com/p/guava-libraries/");
	public static final OpenSourceProject APACHE_SOFTWARE_FOUNDATIONS = new OpenSourceProject(
		"Apache Software Foundation", "http://apache.org/");
	public static final OpenSourceProject GOOGLE_GSON = new OpenSourceProject(
			"Gson", "https://github.com/google/gson");
	public static final OpenSourceProject GOOGLE_ROBOTS_TXT = new OpenSourceProject(
			"google/robotstxt", "https://github.com/google/robotstxt");
	public static final OpenSourceProject TWELVE_MONKEYS = new OpenSourceProject(
			"TwelveMonkeys ImageIO", "https://haraldk.github.io/TwelveMonkeys/");
	public static final OpenSourceProject LANGUAGE_TOOL = new OpenSourceProject(
			"LanguageTool", "https://www.languagetool.org");

	/**
	 * The private constructor leaves the class usable only through its static members.
	 */
	private OpenSourceProjects() {}

	/**
	 * Returns four of the ten constants in a fixed order. Arrays.asList builds a new fixed-size
	 * list on each call, so add or remove throws UnsupportedOperationException, while set changes
	 * only that call's list.
	 */
	public static List<OpenSourceProject> getUtilsOpenSourceProjects()
	{
		return Arrays.asList(
			JERICHO_HTML_PARSER, OPEN_CSV, THE_GUAVA_PROJECT, APACHE_SOFTWARE_FOUNDATIONS);
	}
}

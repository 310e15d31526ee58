package uk.co.mivotor.utils.dialogs.content;

import java.util.Set;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.SystemInfo;

public class AboutContent
{
	private final SystemInfo systemInfo;
	private final int titleFontSize;
	private final int versionFontSize;

	public AboutContent(SystemInfo systemInfo, int titleFontSize, int versionFontSize)
	{
		this.systemInfo = systemInfo;
		this.titleFontSize = titleFontSize;
		this.versionFontSize = versionFontSize;
	}

	/**
	 * Generates the information HTML ready to be rendered.
	 * @return the about information HTML.
	 */
	public String generate()
	{
		final StringBuilder builder = new StringBuilder();
		final Set<OpenSourceProject> openSourceProjects = systemInfo.getOpenSourceProjects();
		// With no projects, the list heading is skipped and the last div stays empty.
		if(!openSourceProjects.isEmpty())
		{
			builder.append(UiStrings.translate("about.list.title"))
				.append(":<br/>");
			for(OpenSourceProject project : openSourceProjects)
			{
				// Each entry is indented by two non-breaking spaces and a bullet, and entries
				// follow the set's iteration order.
				builder.append("&nbsp;&nbsp;" + "\u2022" +" ").append(project.getName())
					.append(": <a href='").append(project.getUrl()).append("'>")
					.append(project.getUrl())
					.append("</a><br/>");
			}
		}

		final String title = "<div style='font-size:" + titleFontSize + "px;font-family:arial'>"
			+getBoldHtml(systemInfo.getApplicationName()) + "</div>";
		final String version = "<div style='font-size:" + versionFontSize + "px;font-family:arial'>"
			+ UiStrings.translate("about.version") + " " + systemInfo.getApplicationVersion() + "</div>";
		final String copyright = "<div style='font-size:" + versionFontSize + "px;font-family:arial'>"
			+ "\u00a9 Copyright Example Software Limited 2020" + "</div>";
		final String content = "<div style='font-size:" + versionFontSize + "px;font-family:arial'>"
			+ builder.toString() + "</div>";

		return "<html>" + title + version + "<br>" + copyright + "<br>" + content + "</html>";
	}

	private String getBoldHtml(String text)
	{
		return "<b>" + text + "</b>";
	}
}

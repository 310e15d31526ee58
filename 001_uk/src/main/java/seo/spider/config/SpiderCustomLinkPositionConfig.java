package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.constraints.Size;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.linkpath.CustomLinkPositionInfo;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;

/**
 * This configuration holds no change counter, so edits here raise no change event.
 */
@JsonClassDescription("Custom link positions: name where each link sits on the page, reported as Link Position in inlink, outlink and link exports, by matching the link's XPath against an ordered list of rules. Positions are assigned as pages are crawled, so a change applies to the next crawl, not to one already run or loaded.")
public class SpiderCustomLinkPositionConfig implements Serializable
{
	/**
	 * Maximum number of rules.
	 */
	private static final int MAX_DEFINITION_COUNT = 100;

	/**
	 * Class serial version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Description of the configuration
	 */
	private final static String DESCRIPTION = "Custom link positions: name where each link sits on the page, reported as Link Position in inlink, outlink and link exports, by matching the link's XPath against an ordered list of rules. Positions are assigned as pages are crawled, so a change applies to the next crawl, not to one already run or loaded.";

	/** Description of the enabled flag */
	private static final String ENABLED_DESC = "false leaves Link Position blank on every link, and Link Path blank "
		+ "except where linkPathExcludeManager needs it.";

	/** Description of the rules */
	private static final String DEFINITIONS_DESC = "Ordered rules, max " + MAX_DEFINITION_COUNT + ": a link takes "
		+ "the name of the first rule whose searchTerm occurs in its XPath, and no position if none does. Replaced "
		+ "wholesale, so send every rule to keep. The default list ends with a rule matching '/', which every link "
		+ "does, so a rule after it never applies.";

	/** Description of the test path */
	private static final String TEST_PATH_DESC = "Only previews the rules in the configuration dialog; no effect "
		+ "on the crawl.";

	/**
	 * Flag indicating whether custom link positions are reported at all.
	 */
	@JsonPropertyDescription(ENABLED_DESC)
	@JsonProperty("enabled")
	private boolean mEnabled;

	/**
	 * Rules checked against each link's XPath, in order.
	 */
	@JsonPropertyDescription(DEFINITIONS_DESC)
	@Size(max = MAX_DEFINITION_COUNT)
	@JsonProperty("definitions")
	private List<CustomLinkPositionInfo> mDefinitions = new ArrayList<>();

	/**
	 * XPath used to preview the rules in the configuration dialog.
	 */
	@JsonPropertyDescription(TEST_PATH_DESC)
	@JsonProperty("testPath")
	private String mTestPath;

	/**
	 * Default constructor.
	 */
	public SpiderCustomLinkPositionConfig()
	{
		// Rules are tried in order and the first match wins, so specific areas come before the
		// catch-all content rule.
		mEnabled = true;
		mDefinitions.add(new CustomLinkPositionInfo(Messages.translate("configuration.custom.linkpositions.default.head"), "/head/"));
		mDefinitions.add(new CustomLinkPositionInfo(Messages.translate("configuration.custom.linkpositions.default.navigation"), "nav"));
		mDefinitions.add(new CustomLinkPositionInfo(Messages.translate("configuration.custom.linkpositions.default.header"), "header"));
		mDefinitions.add(new CustomLinkPositionInfo(Messages.translate("configuration.custom.linkpositions.default.aside"), "aside"));
		mDefinitions.add(new CustomLinkPositionInfo(Messages.translate("configuration.custom.linkpositions.default.footer"), "footer"));
		// "/" occurs in every XPath, so this rule catches any link the earlier ones miss and must
		// stay last.
		mDefinitions.add(new CustomLinkPositionInfo(Messages.translate("configuration.custom.linkpositions.default.content"), "/"));
		// Only previews the rules in the dialog; with the defaults this path matches the header
		// rule.
		mTestPath = "/body/header/div/";
	}

	/**
	 * Copy constructor.
	 * 
	 * @param oCopy - configuration to copy
	 */
	public SpiderCustomLinkPositionConfig(final SpiderCustomLinkPositionConfig oCopy)
	{
		mEnabled = oCopy.mEnabled;
		// The field initialiser gives an empty list here, so the copy holds only copies of the
		// source's rules and none of the defaults.
		oCopy.mDefinitions.forEach(definition -> mDefinitions.add(new CustomLinkPositionInfo(definition)));
		mTestPath = oCopy.mTestPath;
	}

	/** @return true if custom link positions are enabled, false otherwise */
	public final boolean isEnabled()
	{
		return mEnabled;
	}

	/** Sets whether custom link positions are enabled
	 *
	 * @param enabled - whether enabled */
	public void setEnabled(boolean enabled)
	{
		mEnabled = enabled;
	}

	////////////////////////////////////////////////////////////////////////
	// DEFINITION METHODS

	/**
	 * Adds a new rule to the configuration, unless the limit is reached.
	 */
	final public void addPosition()
	{
		// Past MAX_DEFINITION_COUNT the call does nothing, matching the @Size limit on JSON input.
		if (mDefinitions.size() < MAX_DEFINITION_COUNT)
		{
			// Named after its new position, e.g. "Position 7" when six rules exist, with an empty
			// search term for the user to fill in.
			mDefinitions.add(new CustomLinkPositionInfo("Position " + (mDefinitions.size() + 1), ""));
		}
	}

	/**
	 * Removes all defined rules.
	 */
	public final void clearDefinitions()
	{
		// Leaves no rules, so no link gets a position until rules are added again.
		mDefinitions.clear();
	}

	/**
	 * @return the number of defined rules
	 */
	final public int getDefinitionCount()
	{
		return mDefinitions.size();
	}

	/**
	 * @return the rule at position i
	 */
	final public CustomLinkPositionInfo getDefinition(int i)
	{
		return mDefinitions.get(i);
	}

	/** @return an XPath used to test the aspect */
	public final String getTestPath()
	{
		return mTestPath;
	}

	/** Sets an XPath used to test the aspect
	 *
	 * @param testPath - XPath used to test the aspect */
	public final void setTestPath(String testPath)
	{
		mTestPath = testPath;
	}

	/**
	 *
	 * @return true if the object passed in is equal to this one
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if ((obj == null) || (getClass() != obj.getClass()))
		{
			return false;
		}

		final SpiderCustomLinkPositionConfig rhs = (SpiderCustomLinkPositionConfig) obj;
		// The test path takes part in equality although it has no effect on the crawl.
		return new EqualsBuilder()
				.append(mEnabled, rhs.mEnabled)
				.append(mDefinitions, rhs.mDefinitions)
				.append(mTestPath, rhs.mTestPath)
				.isEquals();
	}

	/**
	 *
	 * @return the hash code for this object
	 */
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(mEnabled)
				.append(mDefinitions)
				.append(mTestPath)
				.toHashCode();
	}

	/**
	 * @return the toString for this class
	 */
	@Override
	public String toString()
	{
		// Rules are rendered one per line with their index, as in the extraction configuration.
		final PrefixedToStringBuilder sbb = new PrefixedToStringBuilder("SpiderCustomLinkPositionConfig", this)
				.append("mEnabled", mEnabled);
		StringBuilder str = new StringBuilder();
		for (int i = 0; i < mDefinitions.size(); i++)
		{
			str.append(System.getProperty("line.separator"));
			str.append("[");
			str.append(i);
			str.append("] ");
			str.append(mDefinitions.get(i));
		}
		return sbb.append("mDefinitions", str.toString())
				.append("mTestPath", mTestPath)
				.toString();
	}

	////////////////////////////////////////////////////////////////////////
	// SERIALISATION

	/**
	 * Reads object fields (readObject)
	 */
	private void readObject(final ObjectInputStream aStream)
	{
		final ObjectFieldReader reader = new ObjectFieldReader(aStream);

		// A stream without this field reads as disabled, unlike the default constructor, which
		// enables positions.
		mEnabled = reader.getBoolean("mEnabled", false);
		Object fObject = reader.getObject("mDefinitions", null);
		// Anything other than a list, including a missing field, gives an empty rule list rather
		// than the defaults.
		if (fObject instanceof List)
			mDefinitions = (List<CustomLinkPositionInfo>) fObject;
		else
			mDefinitions = new ArrayList<>();

		// A missing test path becomes an empty string, not null.
		mTestPath = (String) reader.getObject("mTestPath", "");
	}
}

package uk.co.mivotor.analyser.project.api.responsecodes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;

/**
 * Holds the user-agents of a project together with the aggregate entries,
 * eg 'All Bots', 'All Browsers'.
 */
public final class UserAgents implements Serializable {

	private static final Logger LOGGER = LogManager.getLogger(
		UserAgents.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Each instance builds its own aggregate entries. equals and hashCode compare them field by
	 * field, so two instances match only if these match.
	 */
	private final UserAgent mAllUserAgents = new UserAgent(
		uk.co.mivotor.ui.a.Translations.translate("useragentsdropdown.all"),
		UserAgentGroup.UNDEF);
	private final UserAgent mAllBots = new UserAgent(
		uk.co.mivotor.ui.a.Translations.translate("useragentsdropdown.allbots"),
		UserAgentGroup.BOT);
	private final UserAgent mAllBrowsers = new UserAgent(
		uk.co.mivotor.ui.a.Translations.translate("useragentsdropdown.allbrowsers"),
		UserAgentGroup.BROWSER);
	private final UserAgent mAllGooglebots = new UserAgent(
		uk.co.mivotor.ui.a.Translations.translate("useragentsdropdown.allgooglebot"),
		UserAgentGroup.GOOGLEBOT);
	private final UserAgent mAiBots = new UserAgent(
		uk.co.mivotor.ui.a.Translations.translate("useragentsdropdown.all_ai_bots"),
		UserAgentGroup.AI_BOT);
	private final UserAgent mSearchEngineBots = new UserAgent(
		uk.co.mivotor.ui.a.Translations.translate("useragentsdropdown.all_search_engine_bots"),
		UserAgentGroup.SEARCH_ENGINE_BOT);
	private final UserAgent mAllUnknownUserAgents = new UserAgent(
		uk.co.mivotor.ui.a.Translations.translate("useragentsdropdown.unknown_user_agents"),
		UserAgentGroup.UNKNOWN_USER_AGENT_ONLY);

	/**
	 * Being in this list is what marks an entry as an aggregate. Every filter below uses it to
	 * tell aggregates apart from custom user-agents.
	 */
	private final List<UserAgent> mAllTypes;

	/**
	 * All user-agents collected from the DB plus our added types,
	 * eg 'All Browsers', 'All Bots'
	 *
	 * <p>There is some shared logic for these - Googlebot is a subset of
	 * bots and all bot/browser agents are a subset of all agents.
	 */
	private final LinkedHashMap<String, UserAgent> mUserAgents =
		new LinkedHashMap<>();

	/* User-agents available from the workspace configuration. */
	private List<UserAgent> mAvailableUserAgents = new ArrayList<>();

	/**
	 * The unknown user-agent, once one has been added.
	 */
	private UserAgent mUnknownUserAgent = UserAgent.PLACEHOLDER;

	private UserAgents() {
		// This order is the order allTypes() returns. The list is fixed-size.
		mAllTypes = Arrays.asList(
			mAllUserAgents,
			mAllBots,
			mAllBrowsers,
			mAllGooglebots,
			mAiBots,
			mSearchEngineBots,
			mAllUnknownUserAgents
		);
	}

	public static UserAgents create() {

		return new UserAgents();
	}

	/**
	 * Creates the user-agents held in the workspace config that appear in
	 * the known user-agent list.
	 */
	public static UserAgents create(final AnalyserWorkspaceConfig workspaceConfig) {

		final UserAgents copy = new UserAgents();

		// Only config entries whose getLocalisedName() value appears in this set get loaded. The full
		// config list is still kept below as the available user-agents.
		final Set<String> botIds = uk.co.mivotor.analyser.project.b.KnownUserAgents.defaults()
			.stream()
			.map(UserAgent::getLocalisedName)
			.collect(Collectors.toSet());

		workspaceConfig.getAvailableUserAgents().stream()
			.filter(userAgent -> botIds.contains(userAgent.getLocalisedName()))
			.forEach(copy::addUserAgent);

		copy.setAvailableUserAgents(workspaceConfig.getAvailableUserAgents());

		return copy;
	}

	public UserAgents copy() {

		return new UserAgents(this);
	}

	/**
	 * Copy constructor.
	 */
	@SuppressWarnings("CopyConstructorMissesField")
	private UserAgents(final UserAgents userAgents) {

		// This builds fresh aggregate entries, so the copy never shares them with the source.
		// addUserAgent then re-creates their map entries and group ids.
		this();

		// Re-adding through addUserAgent also restores mUnknownUserAgent, which is set only there.
		for (final UserAgent userAgent : userAgents.customUserAgents()) {
			addUserAgent(userAgent);
		}

		// The list is copied, but the UserAgent elements are shared with the source.
		mAvailableUserAgents = new ArrayList<>(userAgents.mAvailableUserAgents);
	}

	public void setAvailableUserAgents(
		final List<UserAgent> availableUserAgents) {
		mAvailableUserAgents = new ArrayList<>(availableUserAgents);
	}

	/**
	 * Returns the aggregate user-agent types, eg 'All Bots'.
	 */
	public List<UserAgent> allTypes() {

		return mAllTypes;
	}

	public UserAgent allUserAgents() {

		return mAllUserAgents;
	}

	public UserAgent allBots() {

		return mAllBots;
	}

	public UserAgent allBrowsers() {

		return mAllBrowsers;
	}

	public UserAgent allGooglebots() {

		return mAllGooglebots;
	}

	public UserAgent aiBots() {

		return mAiBots;
	}

	public UserAgent searchEngineBots() {
		return mSearchEngineBots;
	}

	public UserAgent allUnknownUserAgents() {

		return mAllUnknownUserAgents;
	}

	/**
	 * Returns the custom user-agents that belong to a bot group.
	 */
	public List<UserAgent> botUserAgents() {

		// Aggregate entries are left out even when their group passes the check.
		return mUserAgents.values()
			.stream()
			.filter(ua -> ua.getGroup().isBot()
				&& !mAllTypes.contains(
				ua))
			.toList();

	}

	/**
	 * Utility to retrieve Googlebots user agents
	 *
	 * @return List of googlebot user agents
	 */
	private List<UserAgent> googlebotUserAgents() {
		return filterByGroup(UserAgentGroup.GOOGLEBOT, mUserAgents.values());
	}

	/**
	 * Returns the custom user-agents of the browser group.
	 *
	 * @return list of UserAgents whose group is the browser group
	 */
	public List<UserAgent> browserUserAgents() {
		return filterByGroup(UserAgentGroup.BROWSER, mUserAgents.values());
	}

	/**
	 * Retrieves a UserAgent if present, which group is UNKNOWN_USER_AGENT_ONLY
	 *
	 * @return Optional of UserAgent
	 */
	public Optional<UserAgent> unknownUserAgent() {
		return mUserAgents
			.values()
			.stream()
			.filter(ua -> ua.getGroup() == UserAgentGroup.UNKNOWN_USER_AGENT_ONLY)
			.findFirst();
	}

	/**
	 * Returns the entries for the user-agent dropdown, leaving out the
	 * aggregate entries that would only repeat a single group or user-agent.
	 *
	 * @return List of UserAgent to be displayed on the UI
	 */
	public List<UserAgent> userAgentsForDropdown() {

		// Only custom agents are counted. With none at all, all three flags are true (0 == 0), so
		// 'All' is dropped.
		final boolean areAllCustomUserAgentsBots =
			customUserAgents().size() == botUserAgents().size();

		final boolean areAllCustomUserAgentsBrowsers =
			customUserAgents().size() == browserUserAgents().size();

		final boolean areAllCustomUserAgentsGoogleBots =
			customUserAgents().size() == googlebotUserAgents().size();

		// Copying into a HashMap drops the insertion order of mUserAgents. The returned list
		// follows hash order.
		final Map<String, UserAgent> temp = new HashMap<>(mUserAgents);

		// When every custom agent is in one group, 'All' would list exactly what that group's
		// entry lists.
		if (areAllCustomUserAgentsBots || areAllCustomUserAgentsBrowsers
			|| areAllCustomUserAgentsGoogleBots) {
			temp.remove(uk.co.mivotor.ui.a.Translations.translate("useragentsdropdown.all"));
		}

		//Googlebots
		if (googlebotUserAgents().size() == 1) {
			temp.remove(
				uk.co.mivotor.ui.a.Translations.translate("useragentsdropdown.allgooglebot"));
		}

		//Bots
		if (botUserAgents().size() == 1 || (googlebotUserAgents().size()
			== botUserAgents().size())) {
			temp.remove(uk.co.mivotor.ui.a.Translations.translate("useragentsdropdown.allbots"));
		}

		//Browsers
		if (browserUserAgents().size() == 1) {
			temp.remove(
				uk.co.mivotor.ui.a.Translations.translate("useragentsdropdown.allbrowsers"));
		}

		return new ArrayList<>(temp.values());
	}

	/*
	Returns the user-agents that aren't aggregate types.
	 */
	public List<UserAgent> customUserAgents() {
		return mUserAgents
			.values()
			.stream()
			.filter(ua -> !mAllTypes.contains(ua))
			.toList();
	}

	/**
	 * Returns all the custom user-agents found in our UserAgents,
	 * excluding aggregate types and unknown ones.
	 */
	public List<UserAgent> searchableUserAgents() {

		return mUserAgents
			.values()
			.stream()
			.filter(ua -> !mAllTypes.contains(ua))
			.filter(ua -> ua.getGroup() != UserAgentGroup.UNKNOWN_USER_AGENT_ONLY)
			.toList();
	}

	/**
	 * Takes a UserAgent and returns an expanded list of all matching user-agents.
	 */
	public List<UserAgent> expandAgent(final UserAgent userAgent) {

		final List<UserAgent> result = new ArrayList<>();

		// The requested agent is always the first element, whether it is an aggregate or not.
		result.add(userAgent);

		if (userAgent.equals(mAllUserAgents)) {

			// All User-Agents means to add all of them.
			result.addAll(customUserAgents());

		} else if (mAllTypes.contains(userAgent)) {

			//noinspection TypeMayBeWeakened
			// We're fetching for bots/googlebots, etc
			for (final UserAgent customUserAgent : customUserAgents()) {

				// Only each custom agent's first database id is matched against the ids collected
				// by addToGroup. Every custom agent must have at least one database id here.
				for (final Integer databaseId : userAgent.getDatabaseIds()) {
					if (customUserAgent.getDatabaseIds().getFirst().equals(databaseId)) {
						result.add(customUserAgent);
					}
				}
			}
		}

		return result;
	}

	public UserAgent findUserAgent(final String userAgentName) {

		// UserAgent.PLACEHOLDER is the not-found result. It is compared by identity, both here
		// and by callers.
		UserAgent filtered = UserAgent.PLACEHOLDER;

		for (final UserAgent userAgent : searchableUserAgents()) {
			if (userAgent.matchesAnyPattern(userAgentName)) {
				filtered = userAgent;
				break;
			}
		}

		// The fallback applies only once an unknown-group agent has been added. A name matching an
		// available agent that was not loaded still returns the not-found marker.
		if (filtered == UserAgent.PLACEHOLDER
			&& mUnknownUserAgent != UserAgent.PLACEHOLDER) {

			// Fall back to the unknown user-agent unless the name matches an available user-agent.
			filtered = mUnknownUserAgent;
			for (final UserAgent userAgent : availableCustomUserAgents()) {
				if (userAgent.matchesAnyPattern(userAgentName)) {
					filtered = UserAgent.PLACEHOLDER;
					break;
				}
			}
		}

		return filtered;
	}

	public void addUserAgent(final UserAgent userAgent) {

		mUserAgents.put(userAgent.getLocalisedName(),
			userAgent);

		// Each case puts its aggregate entries before calling addToGroup. addToGroup looks them up
		// by key, and a missing entry would make get return null.
		switch (userAgent.getGroup()) {

			case BOT:
				mUserAgents.putIfAbsent(UserAgentsDropdownOption.ALL_BOTS.getLabel(),
					mAllBots);
				addToGroup(UserAgentsDropdownOption.ALL_BOTS, userAgent);
				break;
			case BROWSER:
				mUserAgents.putIfAbsent(
					UserAgentsDropdownOption.ALL_BROWSERS.getLabel(),
					mAllBrowsers);
				addToGroup(UserAgentsDropdownOption.ALL_BROWSERS, userAgent);
				break;
			case GOOGLEBOT:
				mUserAgents.putIfAbsent(UserAgentsDropdownOption.ALL_BOTS.getLabel(),
					mAllBots);
				mUserAgents.putIfAbsent(UserAgentsDropdownOption.ALL_GOOGLEBOTS.getLabel(),
					mAllGooglebots);
				addToGroup(UserAgentsDropdownOption.ALL_BOTS, userAgent);
				addToGroup(UserAgentsDropdownOption.ALL_GOOGLEBOTS, userAgent);
				break;
			case AI_BOT:
				mUserAgents.putIfAbsent(UserAgentsDropdownOption.ALL_BOTS.getLabel(),
					mAllBots);
				mUserAgents.putIfAbsent(UserAgentsDropdownOption.ALL_AI_BOTS.getLabel(),
					mAiBots);
				addToGroup(UserAgentsDropdownOption.ALL_BOTS, userAgent);
				addToGroup(UserAgentsDropdownOption.ALL_AI_BOTS, userAgent);
				break;
			case SEARCH_ENGINE_BOT:
				mUserAgents.putIfAbsent(UserAgentsDropdownOption.ALL_BOTS.getLabel(),
					mAllBots);
				mUserAgents.putIfAbsent(UserAgentsDropdownOption.ALL_SEARCH_ENGINE_BOTS.getLabel(),
					mSearchEngineBots
				);
				addToGroup(UserAgentsDropdownOption.ALL_BOTS, userAgent);
				addToGroup(UserAgentsDropdownOption.ALL_SEARCH_ENGINE_BOTS, userAgent);
				break;
			// Unknown agents add an 'All User-Agents' entry but register their ids only with the
			// unknown aggregate.
			case UNKNOWN_USER_AGENT_ONLY:
				mUserAgents.putIfAbsent(UserAgentsDropdownOption.ALL_USER_AGENTS.getLabel(),
					mAllUserAgents);
				mUserAgents.putIfAbsent(UserAgentsDropdownOption.ALL_UNKNOWN_USER_AGENTS.getLabel(),
					mAllUnknownUserAgents
				);
				addToGroup(UserAgentsDropdownOption.ALL_UNKNOWN_USER_AGENTS, userAgent);
				// The most recently added unknown agent is the one findUserAgent falls back to.
				mUnknownUserAgent = userAgent;
				break;
			case UNDEF:
				throw new AssertionError("User-agent group not set");
		}

		// 'All User-Agents' is added only once both bot and browser aggregates are present, or
		// when an unknown agent was added above.
		if (mUserAgents.containsValue(mAllBots) && mUserAgents.containsValue(
			mAllBrowsers)) {
			mUserAgents.putIfAbsent(
				uk.co.mivotor.ui.a.Translations.translate("useragentsdropdown.all"),
				mAllUserAgents);
		}
	}

	/**
	 * This searches the dropdown entries, so aggregates hidden by userAgentsForDropdown are not
	 * found by name.
	 */
	private UserAgent findByName(final String name) {

		UserAgent result = UserAgent.PLACEHOLDER;

		//noinspection TypeMayBeWeakened
		for (final UserAgent userAgent : userAgentsForDropdown()) {

			if (userAgent.getLocalisedName().equals(name)) {
				result = userAgent;
				break;
			}
		}

		return result;
	}

	public UserAgent findUserAgent(
		final String userAgentName,
		final UserAgent fallbackIfNotFound) {

		final UserAgent result = findByName(userAgentName);

		if (result == UserAgent.PLACEHOLDER) {
			return fallbackIfNotFound;
		}

		return result;
	}

	/**
	 * Returns the useragent matching this database ID, or
	 * null if it's not found.
	 */
	@Nullable
	public UserAgent findUserAgent(final int userAgentDatabaseId) {
		// Stays null when no custom agent's first database id matches.
		UserAgent result = null;
		for (final UserAgent customUserAgent : customUserAgents()) {
			if (customUserAgent.getDatabaseIds().isEmpty()) {
				LOGGER.error(
					"UserAgent without a databaseid ua: {} - getAllUserAgents: {}",
					customUserAgent,
					customUserAgents());
				continue;
			}
			if (customUserAgent.getDatabaseIds()
				.getFirst()
				.equals(userAgentDatabaseId)) {
				result = customUserAgent;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns null for the not-found marker. Otherwise it returns the agent's first database id.
	 */
	public static Integer databaseIdOf(final UserAgent userAgent) {
		Integer databaseId = null;
		if (UserAgent.PLACEHOLDER != userAgent) {
			databaseId = userAgent.getDatabaseIds().getFirst();
		}
		return databaseId;
	}

	@Override
	public boolean equals(final Object o) {

		if (this == o) {
			return true;
		}

		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		final UserAgents that = (UserAgents) o;

		// mUnknownUserAgent is not part of equals or hashCode.
		return new EqualsBuilder()
			.append(mAllUserAgents, that.mAllUserAgents)
			.append(mAllBots, that.mAllBots)
			.append(mAllBrowsers, that.mAllBrowsers)
			.append(mAllGooglebots, that.mAllGooglebots)
			.append(mAiBots, that.mAiBots)
			.append(mSearchEngineBots, that.mSearchEngineBots)
			.append(mAllTypes, that.mAllTypes)
			.append(mUserAgents, that.mUserAgents)
			.append(mAvailableUserAgents, that.mAvailableUserAgents)
			.append(mAllUnknownUserAgents, that.mAllUnknownUserAgents)
			.isEquals();
	}

	@Override
	public int hashCode() {

		// HashCodeBuilder needs odd, non-zero seeds.
		return new HashCodeBuilder(17, 37)
			.append(mAllUserAgents)
			.append(mAllBots)
			.append(mAllBrowsers)
			.append(mAllGooglebots)
			.append(mAiBots)
			.append(mSearchEngineBots)
			.append(mAllTypes)
			.append(mUserAgents)
			.append(mAvailableUserAgents)
			.append(mAllUnknownUserAgents)
			.toHashCode();
	}

	@Override
	public String toString() {

		return new uk.co.mivotor.utils.S.ToStringHelper(
			"UserAgents", this).append(
				"mAllUserAgents", mAllUserAgents)
			.append("mAllBots", mAllBots)
			.append("mAllBrowsers", mAllBrowsers)
			.append("mAllGooglebots", mAllGooglebots)
			.append("mAiBots", mAiBots)
			.append("mSearchEngineBots", mSearchEngineBots)
			.append("mAllTypes", mAllTypes)
			.append("mUserAgents", mUserAgents)
			.append("mAvailableUserAgents", mAvailableUserAgents)
			.append("mAllUnknownUserAgents", mAllUnknownUserAgents)
			.toString();
	}

	/**
	 * Aggregates carry a group too, eg mAllBots is BOT, so they are excluded explicitly.
	 */
	private List<UserAgent> filterByGroup(UserAgentGroup group, Collection<UserAgent> userAgents) {
		return userAgents
			.stream()
			.filter(ua -> group == ua.getGroup() && !mAllTypes.contains(ua))
			.toList();
	}

	/**
	 * Adds the ids of a custom user-agent to the aggregate entry it
	 * belongs to.
	 *
	 * @param mainGroup The aggregate entry, eg allBots()
	 * @param customGroup The custom user-agent being added to it.
	 */
	private void addToGroup(final UserAgentsDropdownOption mainGroup, final UserAgent customGroup) {
		// Agents with no database id are not registered with any aggregate, so expandAgent never
		// returns them for an aggregate.
		if (customGroup.getDatabaseIds().isEmpty()) {
			return;
		}

		final String mainId = mainGroup.getLabel();

		mUserAgents
			.get(mainId)
			//Should have an id
			.addMatches(customGroup.getMatches());

		mUserAgents
			.get(mainId)
			//Should have a database id
			.addDatabaseId(customGroup.getDatabaseIds().getFirst().intValue());
	}

	/**
	 * Returns the available user-agents, excluding aggregate types and
	 * unknown ones.
	 *
	 * @return A list of available custom user agents
	 */
	private List<UserAgent> availableCustomUserAgents() {
		// This applies the same filters as searchableUserAgents, but over the workspace config
		// list.
		return mAvailableUserAgents
			.stream()
			.filter(ua -> !mAllTypes.contains(ua))
			.filter(ua -> ua.getGroup() != UserAgentGroup.UNKNOWN_USER_AGENT_ONLY)
			.toList();
	}
}

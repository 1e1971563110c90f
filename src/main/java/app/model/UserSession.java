package app.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import app.orm.Column;
import app.orm.Database;
import app.orm.Record;
import model.ProfileFeatures;
import model.ProfileSections;
import model.SessionBase;

/**
 * The world the user is signed in to (a row of the world table): its settings and features and
 * the signed-in user. The current one is cached; it is loaded from the database when needed and
 * is null while none is stored.
 */
public final class UserSession extends SessionBase {

	static UserSession current;

	public final WorldTable keys;

	/** The table's columns under the names callers read them by. */
	public final WorldTable columns;
	public final WorldTable settingKeys;

	/** The values, under the names callers read them by. */
	public final HashMap<Column, Object> fields;
	public final HashMap<Column, Object> properties;
	public final HashMap<Column, Object> settings;
	public final HashMap<Column, Object> texts;

	/** The registration form's fields the world asks for: text inputs, option lists, checkboxes. */
	public ArrayList<ScoredItem> inputItems = new ArrayList<>();
	public ArrayList<ScoredItem> optionItems = new ArrayList<>();
	public ArrayList<ScoredItem> checkboxItems = new ArrayList<>();

	/** Read with the world (kept in memory): see getProfileSections, getProfileFeatures, getBetOptions. */
	private ArrayList profileSections;
	private ArrayList profileFeatures;
	private ArrayList betOptions;

	public UserSession() {
		super(RelationType.instance);
		keys = columns = settingKeys = RelationType.instance;
		fields = properties = settings = texts = values;
	}

	/** The current world session, or null when none is stored. */
	public static UserSession getInstance() {
		if (current == null && Database.instance != null && RelationType.instance != null) {
			WorldTable table = RelationType.instance;
			Cursor cursor = table.database.rawQuery(String.format("SELECT * FROM %s WHERE %s != 'D' ORDER BY %s DESC LIMIT 1",
					table.tableName, table.statusColumn.name, table.fechamodColumn.name), null);
			try {
				if (cursor.moveToNext()) {
					current = (UserSession) table.read(cursor);
				}
			} finally {
				cursor.close();
			}
		}
		return current;
	}

	public static UserSession getCurrent() { return getInstance(); }
	public static UserSession current() { return getInstance(); }
	public static UserSession getEnabled() { return getInstance(); }
	public static UserSession getUser() { return getInstance(); }

	/** Whether a world session with a signed-in user is stored. */
	public static boolean isLoggedIn() {
		UserSession session = getInstance();
		return session != null && session.getUserId() != null;
	}

	public static boolean isExternalLogin() { return flag(getInstance(), RelationType.instance == null ? null : RelationType.instance.externalLogin); }
	public static boolean isExternalAccount() { return isExternalLogin(); }
	public static boolean isGoogleEnabled() { return flag(getInstance(), RelationType.instance == null ? null : RelationType.instance.googleEnabled); }
	public static boolean isGoogleSignInEnabled() { return isGoogleEnabled(); }

	private static boolean flag(UserSession session, Column column) {
		return session != null && Boolean.TRUE.equals(session.values.get(column));
	}

	private boolean flag(Column column) {
		return flag(this, column);
	}

	/**
	 * Marks the record as stored when its row exists, so that save() updates it; a session about
	 * to be saved (the server's latest) becomes the current one.
	 */
	public void prepareForSave() { updateSavedFlag(); current = this; }
	public void prepare() { updateSavedFlag(); current = this; }

	/** Saves the session and makes it the current one. */
	public void persist() {
		save();
		current = this;
	}

	/** Drops the cached session: the next getInstance reads the database again. */
	public void flush() { current = null; }

	/** Makes this session the current one. */
	public void notifyChanged() { current = this; }

	public void setSyncTime(long time) { values.put(keys.syncTime, time); }
	public void setExpiration(long time) { values.put(keys.expiration, time); }
	public void setExpiry(long time) { setExpiration(time); }
	public void setThirdPartyAuthentication(Boolean enabled) { values.put(keys.thirdPartyAuthentication, enabled); }
	public void setThirdPartyLoginUrl(String url) { values.put(keys.thirdPartyLoginUrl, url); }

	public Long getId() { return (Long) getFieldValue(keys.id); }
	public String getName() { return (String) values.get(keys.name); }
	public Long getUserId() { return (Long) values.get(keys.userId); }
	public String getUserName() { return (String) values.get(keys.userName); }
	public String getUsername() { return getUserName(); }
	public Long getLanguageId() { return (Long) values.get(keys.languageId); }
	public String getLanguageCode() { return (String) values.get(keys.languageCode); }
	public String getToken() { return (String) values.get(keys.token); }
	public String getUserKey() { return (String) values.get(keys.userKey); }
	public Long getTranslationsVersion() { return (Long) values.get(keys.translationsVersion); }
	public String getRole() { return (String) values.get(keys.role); }
	public Integer getLoginType() { return (Integer) values.get(keys.loginType); }
	public Integer getUserType() { return (Integer) values.get(keys.userType); }
	public Integer getScore() { return (Integer) values.get(keys.score); }
	public Integer getMinProgress() { return (Integer) values.get(keys.minProgress); }
	public Integer getCategoryCount() { return (Integer) values.get(keys.categoryCount); }
	public Boolean getLoginEnabled() { return (Boolean) values.get(keys.loginEnabled); }
	public Boolean getRegistryEnabled() { return (Boolean) values.get(keys.registryEnabled); }

	/**
	 * The profile sections the world shows (ProfileSections records, the world's first), as the
	 * world answer gave them; while none came, one that shows every section.
	 */
	@Override
	public ArrayList getProfileSections() {
		if (profileSections == null || profileSections.isEmpty()) {
			ArrayList sections = new ArrayList();
			sections.add(ProfileSections.allShown());
			return sections;
		}
		return profileSections;
	}

	public void setProfileSections(ArrayList sections) { profileSections = sections; }

	/** The profile features the world allows, as getProfileSections (all allowed while none came). */
	@Override
	public ArrayList getProfileFeatures() {
		if (profileFeatures == null || profileFeatures.isEmpty()) {
			ArrayList features = new ArrayList();
			features.add(ProfileFeatures.allAllowed());
			return features;
		}
		return profileFeatures;
	}

	public void setProfileFeatures(ArrayList features) { profileFeatures = features; }

	/** The bet options of a challenge (ItemTable records with their points): as the world gave them, else the stored ones. */
	public ArrayList getBetOptions() {
		if (betOptions == null) {
			BetOptionTable table = BetOptionTable.instance;
			if (table == null || table.database == null) {
				return new ArrayList();
			}
			ArrayList options = new ArrayList();
			Cursor cursor = table.database.rawQuery(String.format("SELECT * FROM %s WHERE %s != 'D' %s",
					table.tableName, table.statusColumn.name, table.extraConditions()), null);
			try {
				while (cursor.moveToNext()) {
					Record option = table.read(cursor);
					if (option != null) {
						options.add(option);
					}
				}
			} finally {
				cursor.close();
			}
			// Kept once found; an empty table is read again next time.
			if (!options.isEmpty()) {
				betOptions = options;
			}
			return options;
		}
		return betOptions;
	}

	public void setBetOptions(ArrayList options) { betOptions = options; }

	public boolean hasPrivacyPolicy() {
		String content = (String) values.get(keys.privacyPolicyContent);
		return content != null && !content.isEmpty();
	}

	public boolean hasUsePolicy() {
		String content = (String) values.get(keys.usePolicyContent);
		return content != null && !content.isEmpty();
	}

	public boolean isPrivacyPolicyRequired() { return hasPrivacyPolicy() && flag(keys.privacyPolicyRequired); }
	public boolean isUsePolicyRequired() { return hasUsePolicy() && flag(keys.usePolicyRequired); }

	/** The user's points, level and experience in the world, as a corrected answer updates them. */
	public void setPoints(int points) { values.put(keys.points, points); }
	public void setLevel(int level) { values.put(keys.level, level); }
	public void setExperience(int experience) { values.put(keys.experience, experience); }

	/** The signed-in user's stored profile, or null. */
	public UserProfile2 getUserData() {
		return getUserId() == null || UserRule.instance == null ? null : (UserProfile2) UserRule.instance.findById(getUserId());
	}

	public boolean isEnabled() { return flag(keys.enabled); }
	public boolean isActive() { return isEnabled(); }
	public boolean isKnowledgeEnabled() { return flag(keys.knowledgeEnabled); }
	public boolean isChatEnabled() { return flag(keys.chatEnabled); }
	public boolean isPremium() { return flag(keys.premium); }
	public boolean isLastNameVisible() { return flag(keys.lastNameVisible); }
	public boolean isFirstNameVisible() { return flag(keys.firstNameVisible); }
	public boolean isGroupRanking() { return flag(keys.groupRanking); }
	public boolean isGameModeEnabled() { return flag(keys.gameModeEnabled); }
	public boolean showDuration() { return flag(keys.durationVisible); }
	public boolean isSyncPending() { return flag(keys.syncPending); }
	public boolean isShareLinkEnabled() { return flag(keys.shareLinkEnabled); }
	public boolean isRatingEnabled() { return flag(keys.ratingEnabled); }
	public boolean canRate() { return isRatingEnabled(); }
	public boolean isProfileEnabled() { return flag(keys.profileEnabled); }
	public boolean isPasswordChangeDisabled() { return flag(keys.passwordChangeDisabled); }
	public boolean isInfoEnabled() { return flag(keys.infoEnabled); }
	public boolean isFavouritesEnabled() { return flag(keys.favouritesEnabled); }
	public boolean isFavoritesEnabled() { return isFavouritesEnabled(); }
	public boolean canFavorite() { return isFavouritesEnabled(); }
	public boolean isDownloadEnabled() { return flag(keys.downloadEnabled); }
	public boolean isCommentsEnabled() { return flag(keys.commentsEnabled); }
	public boolean canComment() { return isCommentsEnabled(); }
	public boolean isChallengesEnabled() { return flag(keys.challengesEnabled); }
	public boolean isAutoplayEnabled() { return flag(keys.autoplayEnabled); }
	public boolean isAutoPlayEnabled() { return isAutoplayEnabled(); }
	public boolean isLikesEnabled() { return flag(keys.likesEnabled); }
	public boolean canLike() { return isLikesEnabled(); }
	public boolean canShowPoints() { return flag(keys.pointsVisible); }
	public boolean hasUploadPermission() { return flag(keys.uploadPermission); }
	public boolean canUpload() { return hasUploadPermission(); }
	public boolean hasSharedUploadPermission() { return flag(keys.sharedUploadPermission); }
	public boolean getCountAllRooms() { return flag(keys.countAllRooms); }
	public boolean hasDefaultChat() { return flag(keys.defaultChat); }
	public boolean isOffline() { return flag(keys.offline); }
	public boolean usesIntegratedLogin() { return flag(keys.integratedLogin); }
	public boolean isRestricted() { return flag(keys.restricted); }
	public boolean hasPlayFilter() { return flag(keys.playFilter); }
	public boolean hasTestFilter() { return flag(keys.testFilter); }
}

/*
 * Describes the world table to the ORM. Each public Column field is a handle that defineColumns
 * fills in a fixed order, and rows come back as UserSession records through createEntity. The
 * constructor sets only the table name and the sync mode, so every column field stays null until
 * defineColumns has run. The last four assignments in defineColumns tie the status column and
 * three date columns to the base table's sync and timestamp slots. defineRelations adds nothing,
 * so this table declares no links of its own.
 */
package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * The world the user signs in to: its settings, features and the signed-in user (one row, read as UserSession).
 */
public abstract class WorldTable extends EntityTable {
	/**
	 * The key column is built by hand in defineColumns, and every other column is chained after it
	 * through ColumnFactory.
	 */
	public Column id;
	/**
	 * This field is stored under the column name theme_id, not world_id, so any query by name must
	 * use theme_id.
	 */
	public Column worldId;
	public Column name;
	public Column userId;
	/**
	 * This field is stored as username, without the underscore the other multi-word names use.
	 */
	public Column userName;
	public Column languageId;
	public Column languageCode;
	public Column token;
	public Column userKey;
	public Column translationsVersion;
	public Column role;
	public Column loginType;
	public Column userType;
	public Column score;
	public Column minProgress;
	public Column categoryCount;
	public Column expiration;
	public Column syncTime;
	public Column thirdPartyLoginUrl;
	public Column socketUrl;
	/**
	 * From here down to shareLinkFilter, every column is defined with the same codes (24, 2) that
	 * privacyPolicyRequired, usePolicyRequired and profileEditable also use.
	 */
	public Column enabled;
	public Column knowledgeEnabled;
	public Column chatEnabled;
	public Column premium;
	public Column lastNameVisible;
	public Column firstNameVisible;
	public Column groupRanking;
	public Column gameModeEnabled;
	public Column durationVisible;
	public Column syncPending;
	public Column shareLinkEnabled;
	public Column ratingEnabled;
	public Column profileEnabled;
	public Column passwordChangeDisabled;
	public Column infoEnabled;
	public Column favouritesEnabled;
	public Column downloadEnabled;
	public Column commentsEnabled;
	public Column challengesEnabled;
	public Column autoplayEnabled;
	public Column likesEnabled;
	public Column pointsVisible;
	public Column uploadPermission;
	public Column sharedUploadPermission;
	public Column countAllRooms;
	public Column defaultChat;
	public Column offline;
	public Column loginEnabled;
	public Column registryEnabled;
	public Column externalLogin;
	public Column googleEnabled;
	public Column integratedLogin;
	public Column thirdPartyAuthentication;
	public Column animationsEnabled;
	public Column categoriesEnabled;
	public Column linked;
	public Column listModeToggle;
	/**
	 * The field has an upper-case name, but it is an ordinary column defined like the flags around
	 * it, stored as auto_register_validation.
	 */
	public Column AUTO_REGISTER_VALIDATION;
	public Column restricted;
	public Column completedFilter;
	public Column playFilter;
	public Column testFilter;
	public Column favouriteFilter;
	public Column newFilter;
	public Column rankingFilter;
	public Column downloadFilter;
	public Column shareLinkFilter;
	/** The legal texts the registration form shows, and whether each must be accepted. */
	public Column privacyPolicyTitle;
	/**
	 * The summary and content columns are defined with codes (7, 7), unlike the titles' (6, 8), so
	 * they are not declared like the other text columns.
	 */
	public Column privacyPolicySummary;
	public Column privacyPolicyContent;
	public Column privacyPolicyRequired;
	public Column usePolicyTitle;
	public Column usePolicySummary;
	public Column usePolicyContent;
	public Column usePolicyRequired;
	public Column profileEditable;
	/**
	 * These three are defined with (1, 1), like score, minProgress and categoryCount.
	 */
	public Column points;
	public Column level;
	public Column experience;
	/**
	 * At the end of defineColumns this column is assigned to syncField.
	 */
	public Column statusColumn;
	/**
	 * The three user columns share codes (3, 1); type 3 is also the type the hand-built id column
	 * is given.
	 */
	public Column useraltaColumn;
	public Column usermodColumn;
	public Column userbajaColumn;
	/**
	 * These three become createdField, modifiedField and deletedField, in that order.
	 */
	public Column fechaaltaColumn;
	public Column fechamodColumn;
	public Column fechabajaColumn;
	/**
	 * This is the last column defined, and it is the one handed straight to addColumn.
	 */
	public Column sinVersionColumn;

	public WorldTable() {
		tableName = "world";
		// queryBuilder receives the sync mode here; read-write puts this table in sync in both
		// directions.
		queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	@Override
	public final Record read(Cursor cursor) {
		// A plain read passes a null alias, so both the key check and the value read in
		// createEntity run without one.
		return createEntity(cursor, null);
	}

	/** Null when the row has no key. */
	@Override
	public final Record createEntity(Cursor cursor, String alias) {
		// The result stays null for a row without a key, so callers of read and createEntity must
		// expect null rather than an empty record.
		UserSession record = null;
		if (hasKeyValue(cursor, alias)) {
			record = new UserSession();
			// The same alias goes to hasKeyValue and readValues, so the key check and the values
			// use one naming of the cursor's columns.
			readValues(record, cursor, alias);
		}
		return record;
	}

	@Override
	public final void defineColumns() {
		// The key column is the only one built by hand: it alone gets a label (oid), an order, and
		// the direct, readOnly and indexed settings set here.
		Column column = new Column();
		id = column;
		column.name = "id";
		column.label = "oid";
		column.type = 3;
		column.order = 1;
		column.direct = true;
		column.readOnly = false;
		column.indexed = true;
		// From here on, each create(this, column) is followed by a define on the column it
		// returned, and the field takes define's return value; keep that pairing when inserting a
		// column.
		column = ColumnFactory.create(this, column);
		// worldId is typed (2, 1), like the other id columns, expiration, syncTime, the three date
		// columns and sin_version.
		worldId = ColumnFactory.define(column, "theme_id", 2, 1);
		column = ColumnFactory.create(this, column);
		name = ColumnFactory.define(column, "name", 6, 8);
		column = ColumnFactory.create(this, column);
		userId = ColumnFactory.define(column, "user_id", 2, 1);
		column = ColumnFactory.create(this, column);
		userName = ColumnFactory.define(column, "username", 6, 8);
		column = ColumnFactory.create(this, column);
		languageId = ColumnFactory.define(column, "language_id", 2, 1);
		column = ColumnFactory.create(this, column);
		languageCode = ColumnFactory.define(column, "language_code", 6, 8);
		column = ColumnFactory.create(this, column);
		token = ColumnFactory.define(column, "token", 6, 8);
		column = ColumnFactory.create(this, column);
		userKey = ColumnFactory.define(column, "user_key", 6, 8);
		column = ColumnFactory.create(this, column);
		translationsVersion = ColumnFactory.define(column, "translations_version", 2, 1);
		column = ColumnFactory.create(this, column);
		role = ColumnFactory.define(column, "role", 6, 8);
		column = ColumnFactory.create(this, column);
		loginType = ColumnFactory.define(column, "login_type", 1, 1);
		column = ColumnFactory.create(this, column);
		userType = ColumnFactory.define(column, "user_type", 1, 1);
		column = ColumnFactory.create(this, column);
		score = ColumnFactory.define(column, "score", 1, 1);
		column = ColumnFactory.create(this, column);
		minProgress = ColumnFactory.define(column, "min_progress", 1, 1);
		column = ColumnFactory.create(this, column);
		categoryCount = ColumnFactory.define(column, "category_count", 1, 1);
		column = ColumnFactory.create(this, column);
		expiration = ColumnFactory.define(column, "expiration", 2, 1);
		column = ColumnFactory.create(this, column);
		syncTime = ColumnFactory.define(column, "sync_time", 2, 1);
		column = ColumnFactory.create(this, column);
		thirdPartyLoginUrl = ColumnFactory.define(column, "third_party_login_url", 6, 8);
		column = ColumnFactory.create(this, column);
		socketUrl = ColumnFactory.define(column, "socket_url", 6, 8);
		column = ColumnFactory.create(this, column);
		enabled = ColumnFactory.define(column, "enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		knowledgeEnabled = ColumnFactory.define(column, "knowledge_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		chatEnabled = ColumnFactory.define(column, "chat_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		premium = ColumnFactory.define(column, "premium", 24, 2);
		column = ColumnFactory.create(this, column);
		lastNameVisible = ColumnFactory.define(column, "last_name_visible", 24, 2);
		column = ColumnFactory.create(this, column);
		firstNameVisible = ColumnFactory.define(column, "first_name_visible", 24, 2);
		column = ColumnFactory.create(this, column);
		groupRanking = ColumnFactory.define(column, "group_ranking", 24, 2);
		column = ColumnFactory.create(this, column);
		gameModeEnabled = ColumnFactory.define(column, "game_mode_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		durationVisible = ColumnFactory.define(column, "duration_visible", 24, 2);
		column = ColumnFactory.create(this, column);
		syncPending = ColumnFactory.define(column, "sync_pending", 24, 2);
		column = ColumnFactory.create(this, column);
		shareLinkEnabled = ColumnFactory.define(column, "share_link_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		ratingEnabled = ColumnFactory.define(column, "rating_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		profileEnabled = ColumnFactory.define(column, "profile_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		passwordChangeDisabled = ColumnFactory.define(column, "password_change_disabled", 24, 2);
		column = ColumnFactory.create(this, column);
		infoEnabled = ColumnFactory.define(column, "info_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		favouritesEnabled = ColumnFactory.define(column, "favourites_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		downloadEnabled = ColumnFactory.define(column, "download_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		commentsEnabled = ColumnFactory.define(column, "comments_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		challengesEnabled = ColumnFactory.define(column, "challenges_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		autoplayEnabled = ColumnFactory.define(column, "autoplay_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		likesEnabled = ColumnFactory.define(column, "likes_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		pointsVisible = ColumnFactory.define(column, "points_visible", 24, 2);
		column = ColumnFactory.create(this, column);
		uploadPermission = ColumnFactory.define(column, "upload_permission", 24, 2);
		column = ColumnFactory.create(this, column);
		sharedUploadPermission = ColumnFactory.define(column, "shared_upload_permission", 24, 2);
		column = ColumnFactory.create(this, column);
		countAllRooms = ColumnFactory.define(column, "count_all_rooms", 24, 2);
		column = ColumnFactory.create(this, column);
		defaultChat = ColumnFactory.define(column, "default_chat", 24, 2);
		column = ColumnFactory.create(this, column);
		offline = ColumnFactory.define(column, "offline", 24, 2);
		column = ColumnFactory.create(this, column);
		loginEnabled = ColumnFactory.define(column, "login_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		registryEnabled = ColumnFactory.define(column, "registry_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		externalLogin = ColumnFactory.define(column, "external_login", 24, 2);
		column = ColumnFactory.create(this, column);
		googleEnabled = ColumnFactory.define(column, "google_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		integratedLogin = ColumnFactory.define(column, "integrated_login", 24, 2);
		column = ColumnFactory.create(this, column);
		thirdPartyAuthentication = ColumnFactory.define(column, "third_party_authentication", 24, 2);
		column = ColumnFactory.create(this, column);
		animationsEnabled = ColumnFactory.define(column, "animations_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		categoriesEnabled = ColumnFactory.define(column, "categories_enabled", 24, 2);
		column = ColumnFactory.create(this, column);
		linked = ColumnFactory.define(column, "linked", 24, 2);
		column = ColumnFactory.create(this, column);
		listModeToggle = ColumnFactory.define(column, "list_mode_toggle", 24, 2);
		column = ColumnFactory.create(this, column);
		AUTO_REGISTER_VALIDATION = ColumnFactory.define(column, "auto_register_validation", 24, 2);
		column = ColumnFactory.create(this, column);
		restricted = ColumnFactory.define(column, "restricted", 24, 2);
		column = ColumnFactory.create(this, column);
		completedFilter = ColumnFactory.define(column, "completed_filter", 24, 2);
		column = ColumnFactory.create(this, column);
		playFilter = ColumnFactory.define(column, "play_filter", 24, 2);
		column = ColumnFactory.create(this, column);
		testFilter = ColumnFactory.define(column, "test_filter", 24, 2);
		column = ColumnFactory.create(this, column);
		favouriteFilter = ColumnFactory.define(column, "favourite_filter", 24, 2);
		column = ColumnFactory.create(this, column);
		newFilter = ColumnFactory.define(column, "new_filter", 24, 2);
		column = ColumnFactory.create(this, column);
		rankingFilter = ColumnFactory.define(column, "ranking_filter", 24, 2);
		column = ColumnFactory.create(this, column);
		downloadFilter = ColumnFactory.define(column, "download_filter", 24, 2);
		column = ColumnFactory.create(this, column);
		shareLinkFilter = ColumnFactory.define(column, "share_link_filter", 24, 2);
		column = ColumnFactory.create(this, column);
		// The legal texts are defined as title, summary, content and required for the privacy
		// policy, then the same four for the use policy.
		privacyPolicyTitle = ColumnFactory.define(column, "privacy_policy_title", 6, 8);
		column = ColumnFactory.create(this, column);
		privacyPolicySummary = ColumnFactory.define(column, "privacy_policy_summary", 7, 7);
		column = ColumnFactory.create(this, column);
		privacyPolicyContent = ColumnFactory.define(column, "privacy_policy_content", 7, 7);
		column = ColumnFactory.create(this, column);
		privacyPolicyRequired = ColumnFactory.define(column, "privacy_policy_required", 24, 2);
		column = ColumnFactory.create(this, column);
		usePolicyTitle = ColumnFactory.define(column, "use_policy_title", 6, 8);
		column = ColumnFactory.create(this, column);
		usePolicySummary = ColumnFactory.define(column, "use_policy_summary", 7, 7);
		column = ColumnFactory.create(this, column);
		usePolicyContent = ColumnFactory.define(column, "use_policy_content", 7, 7);
		column = ColumnFactory.create(this, column);
		usePolicyRequired = ColumnFactory.define(column, "use_policy_required", 24, 2);
		column = ColumnFactory.create(this, column);
		profileEditable = ColumnFactory.define(column, "profile_editable", 24, 2);
		column = ColumnFactory.create(this, column);
		points = ColumnFactory.define(column, "points", 1, 1);
		column = ColumnFactory.create(this, column);
		level = ColumnFactory.define(column, "level", 1, 1);
		column = ColumnFactory.create(this, column);
		experience = ColumnFactory.define(column, "experience", 1, 1);
		column = ColumnFactory.create(this, column);
		// The codes (25, 6) appear on no other column in this table.
		statusColumn = ColumnFactory.define(column, "status", 25, 6);
		column = ColumnFactory.create(this, column);
		useraltaColumn = ColumnFactory.define(column, "useralta", 3, 1);
		column = ColumnFactory.create(this, column);
		usermodColumn = ColumnFactory.define(column, "usermod", 3, 1);
		column = ColumnFactory.create(this, column);
		userbajaColumn = ColumnFactory.define(column, "userbaja", 3, 1);
		column = ColumnFactory.create(this, column);
		fechaaltaColumn = ColumnFactory.define(column, "fechaalta", 2, 1);
		column = ColumnFactory.create(this, column);
		fechamodColumn = ColumnFactory.define(column, "fechamod", 2, 1);
		column = ColumnFactory.create(this, column);
		fechabajaColumn = ColumnFactory.define(column, "fechabaja", 2, 1);
		column = ColumnFactory.create(this, column);
		sinVersionColumn = ColumnFactory.define(column, "sin_version", 2, 1);
		// Only the final column reaches addColumn here. To append a column after sin_version, add
		// another create and define before this line so the new last column is the one passed in.
		addColumn(column);
		// These assignments must stay after the columns are defined, because they read the fields
		// set above; placed earlier, they would store nulls.
		createdField = fechaaltaColumn;
		modifiedField = fechamodColumn;
		deletedField = fechabajaColumn;
		syncField = statusColumn;
	}

	/**
	 * This method is left empty, so the world table declares no relations of its own.
	 */
	@Override
	public void defineRelations() {
	}
}

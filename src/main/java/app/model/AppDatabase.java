package app.model;

import android.content.Context;

import app.orm.Database;
import app.orm.EntityTable;
import sqlite.SqlWrapper;

/**
 * The app's SQLite database: one singleton per table, their relations, and the schema. The
 * Application opens it once with AppDatabase.open(context).
 */
public final class AppDatabase extends Database {

	public static final String NAME = "pelriren.db";

	public final WorldTable worldTable;
	public final UserTable userTable;
	public final BackgroundTable backgroundTable;
	public final ThemeBackgroundTable themeBackgroundTable;
	public final ThemeTable themeTable;
	public final WorldProfileTable worldProfileTable;
	public final WorldTabTable worldTabTable;
	public final UserTokenTable userTokenTable;
	public final PathTable pathTable;

	// The document graph: documents and the rows that hang from them.
	public final DocumentTable documentTable;
	public final FolderTable folderTable;
	public final VisualModeTable visualModeTable;
	public final SectionTable sectionTable;
	public final CommentTable commentTable;
	public final GalleryTable galleryTable;
	public final ShortcutTableBase shortcutTable;
	public final GameTableBase gameTable;
	public final ContentExternalTable contentExternalTable;
	public final AuthorTable authorTable;
	public final QuestionCategoryTable questionCategoryTable;
	public final QuestionCategoryBase categoryTable;
	public final OwnGameTable ownGameTable;
	public final OwnTestTable ownTestTable;
	public final PollTable ownPollTable;
	public final FeedItemTable feedItemTable;
	public final DocumentationShareTimeTable documentationShareTimeTable;

	// Games and questions.
	public final GameTable gamesTable;
	public final QuestionTable questionTable;
	public final GameQuestionTable gameQuestionTable;
	public final AnswerDataTable answerDataTable;
	public final SetNullRule questionCategoriesTable;
	public final UserGamesRule userGamesTable;

	// App settings and play statistics.
	public final SettingsBase settingsTable;
	public final ConfigData categoryStatsTable;
	public final BetOptionTable betOptionTable;
	public final ProjectTable projectTable;

	// Chat, legal texts, avatars, and the user's saved logins, levels, rankings and profile data.
	public final ChatRoomTable chatRoomTable;
	public final ChatMessageTable chatMessageTable;
	public final SessionData legalTextTable;
	public final ProfileData avatarCatalogTable;
	public final model.SavedLoginTable savedLoginTable;
	public final model.LevelTable levelTable;
	public final model.RankEntryTable rankEntryTable;
	public final UserProfileTable rankingUserTable;
	public final model.ProfileFeaturesTable profileFeaturesTable;
	public final model.ProfileSectionsTable profileSectionsTable;
	public final model.BackgroundVideoTable backgroundVideoTable;
	public final model.LoginBackgroundTable loginBackgroundTable;
	public final model.GameSummaryTable gameSummaryTable;

	public AppDatabase(Context context, String name) {
		sqlHelper = new SqlWrapper(context, name);
		// a database opened again: the session is read from it, not from the one opened before
		UserSession.current = null;
		worldTable = add(new RelationType());
		userTable = add(new UserRule());
		backgroundTable = add(new FetchMode());
		themeBackgroundTable = add(new ThemeSettings2());
		themeTable = add(new CascadeAction());
		worldProfileTable = add(new TableCache());
		worldTabTable = add(new WorldTabTableImpl());
		userTokenTable = add(new TokenRule());
		pathTable = add(new PathTables());
		documentTable = add(new SessionCache());
		folderTable = add(new FolderTable());
		visualModeTable = add(new VisualModeTable());
		sectionTable = add(new SectionTable());
		commentTable = add(new AppSingleton());
		galleryTable = add(new GalleryTable());
		shortcutTable = add(new AppContextHolderB());
		gameTable = add(new AppSingleton2());
		contentExternalTable = add(new ContentItemTable());
		authorTable = add(new AuthorTable());
		questionCategoryTable = add(new DocumentQuestionCategoryTable());
		categoryTable = add(new ServiceSingleton());
		ownGameTable = add(new OwnGameTable());
		ownTestTable = add(new DeleteRule());
		ownPollTable = add(new AppInstance());
		feedItemTable = add(new FeedItemTables());
		documentationShareTimeTable = add(new DocumentationShareTimeTables());
		gamesTable = add(new RestrictRule());
		questionTable = add(new QuestionTableImpl());
		gameQuestionTable = add(new GameQuestionTable());
		answerDataTable = add(new AnswerDataTable());
		questionCategoriesTable = add(new SetNullRule());
		userGamesTable = add(new UserGamesRule());
		settingsTable = add(new SettingsSingleton());
		categoryStatsTable = add(new ConfigKeys());
		betOptionTable = add(new BetOptionTable());
		projectTable = add(new ProjectTable());
		chatRoomTable = add(new ChatRoomTables());
		chatMessageTable = add(new ChatMessageTable());
		legalTextTable = add(new SessionKeys());
		avatarCatalogTable = add(new AvatarCatalogHolder());
		// The model package's tables are singletons built with their class; they join this file.
		savedLoginTable = add(model.SavedLoginTable.INSTANCE);
		levelTable = add(model.LevelTable.INSTANCE);
		rankEntryTable = add(model.RankEntryTable.INSTANCE);
		rankingUserTable = add(UserProfileTable.instance);
		profileFeaturesTable = add(model.ProfileFeaturesTable.INSTANCE);
		profileSectionsTable = add(model.ProfileSectionsTable.INSTANCE);
		backgroundVideoTable = add(model.BackgroundVideoTable.INSTANCE);
		loginBackgroundTable = add(model.LoginBackgroundTable.INSTANCE);
		gameSummaryTable = add(model.GameSummaryTable.INSTANCE);
		// Relations read columns of other tables, so they come once every table has its columns.
		for (EntityTable table : tables) {
			table.defineRelations();
			if (table.loaded != null && table.loaded > schemaVersion) {
				schemaVersion = (int) (long) table.loaded;
			}
		}
		updater.update();
	}

	/** Opens the app's database file, creating or upgrading its tables. */
	public static AppDatabase open(Context context) {
		return new AppDatabase(context.getApplicationContext(), NAME);
	}

	private <T extends EntityTable> T add(T table) {
		table.database = this;
		// a table kept from a database opened before compiles its statements again on this one
		table.statements = new app.orm.TableQueries(table);
		tables.add(table);
		return table;
	}

}

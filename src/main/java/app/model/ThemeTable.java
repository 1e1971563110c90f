/*
 * Describes the theme table to an ORM layer and turns its cursor rows into ThemeSettings records.
 * The constructor only names the table and sets its sync mode. defineColumns then fills every
 * Column field, registers some of them with addColumn, and tells the base class which columns hold
 * the created, modified, deleted and sync data. defineRelations must run after defineColumns,
 * because it links idColumn and backgroundIdColumn to columns of the world and theme background
 * tables, which it reaches through the database field. read and createEntity differ only in the
 * alias prefix they pass, and both return null for a row without a key value.
 */
package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * theme-dbTable class.
 */
public abstract class ThemeTable extends EntityTable {

    /**
     * Type-19 column named logo. It is the first column built after idColumn and one of the twelve
     * passed to addColumn. worldIconUrl is later assigned this same object.
     */
    public Column logoColumn;

    /**
     * Built by LocalPathHelper from logoColumn and given type 21. Like every local-path column
     * here, it is never passed to addColumn, yet the next ColumnFactory.create call receives it as
     * its predecessor.
     */
    public Column logoLocalPathColumn;

    public Column toolbarIconColumn;

    public Column toolbarIconLocalPathColumn;

    /**
     * First of four type-12 columns (base, dark, accent and dark-dark) that get no localId and are
     * not passed to addColumn.
     */
    public Column baseColorColumn;

    public Column baseDarkColorColumn;

    public Column baseAccentColorColumn;

    public Column baseDarkDarkColorColumn;

    /**
     * color_1 to color_5 are type-12 columns that all get localId 4, the same value
     * backgroundIdColumn gets.
     */
    public Column color1Column;

    public Column color2Column;

    public Column color3Column;

    public Column color4Column;

    public Column color5Column;

    /**
     * The two header colour columns share localId 30.
     */
    public Column headerBackgroundColorColumn;

    public Column headerTextColorColumn;

    /**
     * The three support columns share localId 23; only this one is type 12, while the avatar and
     * name columns are type 6.
     */
    public Column supportColorColumn;

    /**
     * Typed 6 like supportNameColumn rather than 19 like the icon columns, so it has no local-path
     * partner and is not passed to addColumn.
     */
    public Column supportAvatarColumn;

    public Column supportNameColumn;

    /**
     * Local side of backgroundRelation, matched against themeBackgroundTable.themeBackgroundId. It
     * is typed 3 with order 1, like idColumn and the three user audit columns.
     */
    public Column backgroundIdColumn;

    /**
     * Type-12 column with no localId, unlike textColorColumn, which gets localId 7.
     */
    public Column loginTextColorColumn;

    public Column textColorColumn;

    /**
     * The home and login background images follow the logo's pattern: a type-19 column passed to
     * addColumn plus a type-21 local-path partner.
     */
    public Column screenHomeBackgroundImageColumn;

    public Column screenHomeBackgroundImageLocalPathColumn;

    public Column screenLoginBackgroundImageColumn;

    public Column screenLoginBackgroundImageLocalPathColumn;

    /**
     * The play, fight, user, group, both random-category and friend icons each pair a type-19
     * column with a type-21 local-path partner built from it.
     */
    public Column playIconColumn;

    public Column playIconLocalPathColumn;

    public Column fightIconColumn;

    public Column fightIconLocalPathColumn;

    public Column userIconColumn;

    public Column userIconLocalPathColumn;

    /**
     * The group icon and its local-path partner both get localId 22; no other local-path column
     * gets a localId.
     */
    public Column groupIconColumn;

    public Column groupIconLocalPathColumn;

    public Column randomCategoryIconColumn;

    public Column randomCategoryIconLocalPathColumn;

    public Column randomCategoryColorIconColumn;

    public Column randomCategoryColorIconLocalPathColumn;

    /**
     * Type 4 with order 5; loginBgAlphaColumn is the only other column configured that way.
     */
    public Column toolbarIconAspectRatioColumn;

    public Column friendIconColumn;

    public Column friendIconLocalPathColumn;

    /**
     * Five type-6 columns, from document_animation_points through offline_animation_updating, all
     * get localId 11.
     */
    public Column documentAnimationPointsColumn;

    public Column documentSoundPointsColumn;

    public Column offlineAnimationDeletingColumn;

    public Column offlineAnimationDownloadingColumn;

    public Column offlineAnimationUpdatingColumn;

    /**
     * The four login colour columns and loginBgAlphaColumn all get localId 24.
     */
    public Column loginBgColorColumn;

    public Column loginButtonBgColorColumn;

    public Column loginButtonTextColorColumn;

    public Column loginRememberTextColorColumn;

    /**
     * Type 4, order 5 and localId 24; tintAlpha is assigned this same object.
     */
    public Column loginBgAlphaColumn;

    /** A label the theme gives (its own text column). */
    public Column labelColumn;

    /** The logo and the login background's alpha, under the names the login screen reads them by. */
    public Column worldIconUrl;
    /**
     * Both aliases are plain references assigned in defineColumns. They are null before it runs,
     * and any setter called through them changes logoColumn or loginBgAlphaColumn itself.
     */
    public Column tintAlpha;

    /**
     * Type 25 with order 6; defineColumns hands it to the inherited syncField.
     */
    public Column statusColumn;

    /**
     * Key column. It is the one column built with new Column() instead of ColumnFactory, and the
     * only one on which setDirect(true), setReadOnly(false) and setIndexed(true) are called. It is
     * the remote side of worldsRelation and is not passed to addColumn.
     */
    public Column idColumn;

    /**
     * useralta, usermod and userbaja are type 3 with order 1 and sit in the chain between
     * statusColumn and the date columns.
     */
    public Column useraltaColumn;

    public Column usermodColumn;

    public Column userbajaColumn;

    /**
     * fechaalta, fechamod and fechabaja are type 1 with order 1, and they become createdField,
     * modifiedField and deletedField.
     */
    public Column fechaaltaColumn;

    public Column fechamodColumn;

    public Column fechabajaColumn;

    /**
     * Last column in the chain, type 1 with order 1, and the only column of another type than 19
     * that is passed to addColumn.
     */
    public Column sinVersionColumn;

    /**
     * Joins this table's idColumn to worldTable.worldId; it stays null until defineRelations runs.
     */
    public DbRelation worldsRelation;

    /**
     * Joins backgroundIdColumn to themeBackgroundTable.themeBackgroundId; it stays null until
     * defineRelations runs.
     */
    public DbRelation backgroundRelation;

    /**
     * Only names the table theme and sets the sync mode. Every Column and DbRelation field stays
     * null until defineColumns and defineRelations are called.
     */
    public ThemeTable() {
        tableName = "theme";
        queryBuilder = SyncMode.TableSyncModeReadWrite;
    }

    /**
     * Turns the cursor's current row into a ThemeSettings record, looking columns up with a null
     * prefix. When hasKeyValue reports false it returns null rather than an empty record, so
     * callers must null-check the result.
     */
    @Override
    public final Record read(Cursor cursor) {
        ThemeSettings record = null;

        if (hasKeyValue(cursor, null)) {
            record = new ThemeSettings();
            // readValues fills the new record from the same row the key check just inspected; the
            // cursor is not moved here.
            readValues(record, cursor, null);
        }

        return record;
    }

    /**
     * Works like read, except that aliasPrefix goes to both hasKeyValue and readValues, so the key
     * check and the value reading look at the same prefixed columns. Passing null makes it behave
     * exactly like read.
     */
    @Override
    public final Record createEntity(Cursor cursor, String aliasPrefix) {
        ThemeSettings record = null;

        if (hasKeyValue(cursor, aliasPrefix)) {
            record = new ThemeSettings();
            readValues(record, cursor, aliasPrefix);
        }

        return record;
    }

    /**
     * Builds the columns as one chain. After idColumn, each ColumnFactory.create call receives the
     * column built just above it, local-path partners included, so moving, inserting or removing a
     * block changes the predecessor the following block gets. Every column except idColumn and
     * labelColumn is set not direct, read-only and not indexed.
     */
    @Override
    public final void defineColumns() {
        // idColumn is created on its own rather than by ColumnFactory, so it has no predecessor.
        // Its type 3 and order 1 recur on backgroundIdColumn and the user audit columns.
        idColumn = new Column();
        idColumn.setName("id");
        idColumn.setLabel("oid");
        idColumn.setType(3);
        idColumn.setOrder(1);
        idColumn.setDirect(true);
        idColumn.setReadOnly(false);
        idColumn.setIndexed(true);

        // First link of the chain, fed idColumn.
        logoColumn = ColumnFactory.create(this, idColumn);
        logoColumn.setName("logo");
        logoColumn.setLabel("logo");
        logoColumn.setType(19);
        logoColumn.setOrder(8);
        logoColumn.setDirect(false);
        logoColumn.setIndexed(false);
        logoColumn.setReadOnly(true);
        logoColumn.setIndexed(false);
        // Registered with addColumn; in this method only the eleven type-19 columns and
        // sin_version are.
        addColumn(logoColumn);

        // LocalPathHelper derives the partner from logoColumn, outside the ColumnFactory chain.
        // Even so, toolbar_icon below is created from this partner, not from logoColumn.
        logoLocalPathColumn = LocalPathHelper.createLocalPathColumn(logoColumn);
        logoLocalPathColumn.setName("logoLocalPath");
        logoLocalPathColumn.setLabel("logoLocalPath");
        // Every local-path partner gets type 21 and the same order 8 as the column it pairs with.
        logoLocalPathColumn.setType(21);
        logoLocalPathColumn.setOrder(8);
        logoLocalPathColumn.setDirect(false);
        logoLocalPathColumn.setIndexed(false);
        logoLocalPathColumn.setReadOnly(true);

        toolbarIconColumn = ColumnFactory.create(this, logoLocalPathColumn);
        toolbarIconColumn.setName("toolbar_icon");
        toolbarIconColumn.setLabel("toolbar_icon");
        toolbarIconColumn.setType(19);
        toolbarIconColumn.setOrder(8);
        toolbarIconColumn.setDirect(false);
        toolbarIconColumn.setIndexed(false);
        toolbarIconColumn.setReadOnly(true);
        toolbarIconColumn.setIndexed(false);
        addColumn(toolbarIconColumn);

        toolbarIconLocalPathColumn = LocalPathHelper.createLocalPathColumn(toolbarIconColumn);
        toolbarIconLocalPathColumn.setName("toolbar_iconLocalPath");
        toolbarIconLocalPathColumn.setLabel("toolbar_iconLocalPath");
        toolbarIconLocalPathColumn.setType(21);
        toolbarIconLocalPathColumn.setOrder(8);
        toolbarIconLocalPathColumn.setDirect(false);
        toolbarIconLocalPathColumn.setIndexed(false);
        toolbarIconLocalPathColumn.setReadOnly(true);

        // Created from the toolbar icon's local-path partner; none of the four base colour blocks
        // sets a localId.
        baseColorColumn = ColumnFactory.create(this, toolbarIconLocalPathColumn);
        baseColorColumn.setName("base_color");
        baseColorColumn.setLabel("base_color");
        baseColorColumn.setType(12);
        baseColorColumn.setOrder(8);
        baseColorColumn.setDirect(false);
        baseColorColumn.setIndexed(false);
        baseColorColumn.setReadOnly(true);
        baseColorColumn.setIndexed(false);

        baseDarkColorColumn = ColumnFactory.create(this, baseColorColumn);
        baseDarkColorColumn.setName("base_dark_color");
        baseDarkColorColumn.setLabel("base_dark_color");
        baseDarkColorColumn.setType(12);
        baseDarkColorColumn.setOrder(8);
        baseDarkColorColumn.setDirect(false);
        baseDarkColorColumn.setIndexed(false);
        baseDarkColorColumn.setReadOnly(true);
        baseDarkColorColumn.setIndexed(false);

        baseAccentColorColumn = ColumnFactory.create(this, baseDarkColorColumn);
        baseAccentColorColumn.setName("base_accent_color");
        baseAccentColorColumn.setLabel("base_accent_color");
        baseAccentColorColumn.setType(12);
        baseAccentColorColumn.setOrder(8);
        baseAccentColorColumn.setDirect(false);
        baseAccentColorColumn.setIndexed(false);
        baseAccentColorColumn.setReadOnly(true);
        baseAccentColorColumn.setIndexed(false);

        baseDarkDarkColorColumn = ColumnFactory.create(this, baseAccentColorColumn);
        baseDarkDarkColorColumn.setName("base_dark_dark_color");
        baseDarkDarkColorColumn.setLabel("base_dark_dark_color");
        baseDarkDarkColorColumn.setType(12);
        baseDarkDarkColorColumn.setOrder(8);
        baseDarkDarkColorColumn.setDirect(false);
        baseDarkDarkColorColumn.setIndexed(false);
        baseDarkDarkColorColumn.setReadOnly(true);
        baseDarkDarkColorColumn.setIndexed(false);

        color1Column = ColumnFactory.create(this, baseDarkDarkColorColumn);
        // From here each colour block sets localId 4 and otherwise repeats the base colour
        // settings.
        color1Column.setLocalId(4L);
        color1Column.setName("color_1");
        color1Column.setLabel("color_1");
        color1Column.setType(12);
        color1Column.setOrder(8);
        color1Column.setDirect(false);
        color1Column.setIndexed(false);
        color1Column.setReadOnly(true);
        color1Column.setIndexed(false);

        color2Column = ColumnFactory.create(this, color1Column);
        color2Column.setLocalId(4L);
        color2Column.setName("color_2");
        color2Column.setLabel("color_2");
        color2Column.setType(12);
        color2Column.setOrder(8);
        color2Column.setDirect(false);
        color2Column.setIndexed(false);
        color2Column.setReadOnly(true);
        color2Column.setIndexed(false);

        color3Column = ColumnFactory.create(this, color2Column);
        color3Column.setLocalId(4L);
        color3Column.setName("color_3");
        color3Column.setLabel("color_3");
        color3Column.setType(12);
        color3Column.setOrder(8);
        color3Column.setDirect(false);
        color3Column.setIndexed(false);
        color3Column.setReadOnly(true);
        color3Column.setIndexed(false);

        color4Column = ColumnFactory.create(this, color3Column);
        color4Column.setLocalId(4L);
        color4Column.setName("color_4");
        color4Column.setLabel("color_4");
        color4Column.setType(12);
        color4Column.setOrder(8);
        color4Column.setDirect(false);
        color4Column.setIndexed(false);
        color4Column.setReadOnly(true);
        color4Column.setIndexed(false);

        color5Column = ColumnFactory.create(this, color4Column);
        color5Column.setLocalId(4L);
        color5Column.setName("color_5");
        color5Column.setLabel("color_5");
        color5Column.setType(12);
        color5Column.setOrder(8);
        color5Column.setDirect(false);
        color5Column.setIndexed(false);
        color5Column.setReadOnly(true);
        color5Column.setIndexed(false);

        headerBackgroundColorColumn = ColumnFactory.create(this, color5Column);
        // Both header colour blocks use localId 30.
        headerBackgroundColorColumn.setLocalId(30L);
        headerBackgroundColorColumn.setName("header_background_color");
        headerBackgroundColorColumn.setLabel("header_background_color");
        headerBackgroundColorColumn.setType(12);
        headerBackgroundColorColumn.setOrder(8);
        headerBackgroundColorColumn.setDirect(false);
        headerBackgroundColorColumn.setIndexed(false);
        headerBackgroundColorColumn.setReadOnly(true);
        headerBackgroundColorColumn.setIndexed(false);

        headerTextColorColumn = ColumnFactory.create(this, headerBackgroundColorColumn);
        headerTextColorColumn.setLocalId(30L);
        headerTextColorColumn.setName("header_text_color");
        headerTextColorColumn.setLabel("header_text_color");
        headerTextColorColumn.setType(12);
        headerTextColorColumn.setOrder(8);
        headerTextColorColumn.setDirect(false);
        headerTextColorColumn.setIndexed(false);
        headerTextColorColumn.setReadOnly(true);
        headerTextColorColumn.setIndexed(false);

        supportColorColumn = ColumnFactory.create(this, headerTextColorColumn);
        // All three support blocks use localId 23.
        supportColorColumn.setLocalId(23L);
        supportColorColumn.setName("support_color");
        supportColorColumn.setLabel("support_color");
        supportColorColumn.setType(12);
        supportColorColumn.setOrder(8);
        supportColorColumn.setDirect(false);
        supportColorColumn.setIndexed(false);
        supportColorColumn.setReadOnly(true);
        supportColorColumn.setIndexed(false);

        supportAvatarColumn = ColumnFactory.create(this, supportColorColumn);
        supportAvatarColumn.setLocalId(23L);
        supportAvatarColumn.setName("support_avatar");
        supportAvatarColumn.setLabel("support_avatar");
        // Type 6 rather than 19, so no local-path partner follows and addColumn is not called.
        supportAvatarColumn.setType(6);
        supportAvatarColumn.setOrder(8);
        supportAvatarColumn.setDirect(false);
        supportAvatarColumn.setIndexed(false);
        supportAvatarColumn.setReadOnly(true);
        supportAvatarColumn.setIndexed(false);

        supportNameColumn = ColumnFactory.create(this, supportAvatarColumn);
        supportNameColumn.setLocalId(23L);
        supportNameColumn.setName("support_name");
        supportNameColumn.setLabel("support_name");
        supportNameColumn.setType(6);
        supportNameColumn.setOrder(8);
        supportNameColumn.setDirect(false);
        supportNameColumn.setIndexed(false);
        supportNameColumn.setReadOnly(true);
        supportNameColumn.setIndexed(false);

        backgroundIdColumn = ColumnFactory.create(this, supportNameColumn);
        // localId 4, as on the five colour columns, with type 3 and order 1; defineRelations uses
        // this column as the local side of backgroundRelation.
        backgroundIdColumn.setLocalId(4L);
        backgroundIdColumn.setName("background_id");
        backgroundIdColumn.setLabel("background_id");
        backgroundIdColumn.setType(3);
        backgroundIdColumn.setOrder(1);
        backgroundIdColumn.setDirect(false);
        backgroundIdColumn.setIndexed(false);
        backgroundIdColumn.setReadOnly(true);
        backgroundIdColumn.setIndexed(false);

        // No localId is set on login_text_color, while text_color below gets 7.
        loginTextColorColumn = ColumnFactory.create(this, backgroundIdColumn);
        loginTextColorColumn.setName("login_text_color");
        loginTextColorColumn.setLabel("login_text_color");
        loginTextColorColumn.setType(12);
        loginTextColorColumn.setOrder(8);
        loginTextColorColumn.setDirect(false);
        loginTextColorColumn.setIndexed(false);
        loginTextColorColumn.setReadOnly(true);
        loginTextColorColumn.setIndexed(false);

        textColorColumn = ColumnFactory.create(this, loginTextColorColumn);
        textColorColumn.setLocalId(7L);
        textColorColumn.setName("text_color");
        textColorColumn.setLabel("text_color");
        textColorColumn.setType(12);
        textColorColumn.setOrder(8);
        textColorColumn.setDirect(false);
        textColorColumn.setIndexed(false);
        textColorColumn.setReadOnly(true);
        textColorColumn.setIndexed(false);

        // Created from textColorColumn; this block and the following local-path block form the
        // home background image pair.
        screenHomeBackgroundImageColumn = ColumnFactory.create(this, textColorColumn);
        screenHomeBackgroundImageColumn.setName("screen_home_background_image");
        screenHomeBackgroundImageColumn.setLabel("screen_home_background_image");
        screenHomeBackgroundImageColumn.setType(19);
        screenHomeBackgroundImageColumn.setOrder(8);
        screenHomeBackgroundImageColumn.setDirect(false);
        screenHomeBackgroundImageColumn.setIndexed(false);
        screenHomeBackgroundImageColumn.setReadOnly(true);
        screenHomeBackgroundImageColumn.setIndexed(false);
        addColumn(screenHomeBackgroundImageColumn);

        screenHomeBackgroundImageLocalPathColumn = LocalPathHelper.createLocalPathColumn(screenHomeBackgroundImageColumn);
        screenHomeBackgroundImageLocalPathColumn.setName("screen_home_background_imageLocalPath");
        screenHomeBackgroundImageLocalPathColumn.setLabel("screen_home_background_imageLocalPath");
        screenHomeBackgroundImageLocalPathColumn.setType(21);
        screenHomeBackgroundImageLocalPathColumn.setOrder(8);
        screenHomeBackgroundImageLocalPathColumn.setDirect(false);
        screenHomeBackgroundImageLocalPathColumn.setIndexed(false);
        screenHomeBackgroundImageLocalPathColumn.setReadOnly(true);

        screenLoginBackgroundImageColumn = ColumnFactory.create(this, screenHomeBackgroundImageLocalPathColumn);
        screenLoginBackgroundImageColumn.setName("screen_login_background_image");
        screenLoginBackgroundImageColumn.setLabel("screen_login_background_image");
        screenLoginBackgroundImageColumn.setType(19);
        screenLoginBackgroundImageColumn.setOrder(8);
        screenLoginBackgroundImageColumn.setDirect(false);
        screenLoginBackgroundImageColumn.setIndexed(false);
        screenLoginBackgroundImageColumn.setReadOnly(true);
        screenLoginBackgroundImageColumn.setIndexed(false);
        addColumn(screenLoginBackgroundImageColumn);

        screenLoginBackgroundImageLocalPathColumn = LocalPathHelper.createLocalPathColumn(screenLoginBackgroundImageColumn);
        screenLoginBackgroundImageLocalPathColumn.setName("screen_login_background_imageLocalPath");
        screenLoginBackgroundImageLocalPathColumn.setLabel("screen_login_background_imageLocalPath");
        screenLoginBackgroundImageLocalPathColumn.setType(21);
        screenLoginBackgroundImageLocalPathColumn.setOrder(8);
        screenLoginBackgroundImageLocalPathColumn.setDirect(false);
        screenLoginBackgroundImageLocalPathColumn.setIndexed(false);
        screenLoginBackgroundImageLocalPathColumn.setReadOnly(true);

        playIconColumn = ColumnFactory.create(this, screenLoginBackgroundImageLocalPathColumn);
        playIconColumn.setName("play_icon");
        playIconColumn.setLabel("play_icon");
        playIconColumn.setType(19);
        playIconColumn.setOrder(8);
        playIconColumn.setDirect(false);
        playIconColumn.setIndexed(false);
        playIconColumn.setReadOnly(true);
        playIconColumn.setIndexed(false);
        addColumn(playIconColumn);

        playIconLocalPathColumn = LocalPathHelper.createLocalPathColumn(playIconColumn);
        playIconLocalPathColumn.setName("play_iconLocalPath");
        playIconLocalPathColumn.setLabel("play_iconLocalPath");
        playIconLocalPathColumn.setType(21);
        playIconLocalPathColumn.setOrder(8);
        playIconLocalPathColumn.setDirect(false);
        playIconLocalPathColumn.setIndexed(false);
        playIconLocalPathColumn.setReadOnly(true);

        fightIconColumn = ColumnFactory.create(this, playIconLocalPathColumn);
        fightIconColumn.setName("fight_icon");
        fightIconColumn.setLabel("fight_icon");
        fightIconColumn.setType(19);
        fightIconColumn.setOrder(8);
        fightIconColumn.setDirect(false);
        fightIconColumn.setIndexed(false);
        fightIconColumn.setReadOnly(true);
        fightIconColumn.setIndexed(false);
        addColumn(fightIconColumn);

        fightIconLocalPathColumn = LocalPathHelper.createLocalPathColumn(fightIconColumn);
        fightIconLocalPathColumn.setName("fight_iconLocalPath");
        fightIconLocalPathColumn.setLabel("fight_iconLocalPath");
        fightIconLocalPathColumn.setType(21);
        fightIconLocalPathColumn.setOrder(8);
        fightIconLocalPathColumn.setDirect(false);
        fightIconLocalPathColumn.setIndexed(false);
        fightIconLocalPathColumn.setReadOnly(true);

        userIconColumn = ColumnFactory.create(this, fightIconLocalPathColumn);
        userIconColumn.setName("user_icon");
        userIconColumn.setLabel("user_icon");
        userIconColumn.setType(19);
        userIconColumn.setOrder(8);
        userIconColumn.setDirect(false);
        userIconColumn.setIndexed(false);
        userIconColumn.setReadOnly(true);
        userIconColumn.setIndexed(false);
        addColumn(userIconColumn);

        userIconLocalPathColumn = LocalPathHelper.createLocalPathColumn(userIconColumn);
        userIconLocalPathColumn.setName("user_iconLocalPath");
        userIconLocalPathColumn.setLabel("user_iconLocalPath");
        userIconLocalPathColumn.setType(21);
        userIconLocalPathColumn.setOrder(8);
        userIconLocalPathColumn.setDirect(false);
        userIconLocalPathColumn.setIndexed(false);
        userIconLocalPathColumn.setReadOnly(true);

        groupIconColumn = ColumnFactory.create(this, userIconLocalPathColumn);
        // localId 22 is set on both the group icon column and its local-path partner.
        groupIconColumn.setLocalId(22L);
        groupIconColumn.setName("group_icon");
        groupIconColumn.setLabel("group_icon");
        groupIconColumn.setType(19);
        groupIconColumn.setOrder(8);
        groupIconColumn.setDirect(false);
        groupIconColumn.setIndexed(false);
        groupIconColumn.setReadOnly(true);
        groupIconColumn.setIndexed(false);
        addColumn(groupIconColumn);

        groupIconLocalPathColumn = LocalPathHelper.createLocalPathColumn(groupIconColumn);
        groupIconLocalPathColumn.setName("group_iconLocalPath");
        groupIconLocalPathColumn.setLabel("group_iconLocalPath");
        groupIconLocalPathColumn.setType(21);
        groupIconLocalPathColumn.setOrder(8);
        // The only local-path partner given a localId; it repeats the 22 of groupIconColumn.
        groupIconLocalPathColumn.setLocalId(22L);
        groupIconLocalPathColumn.setDirect(false);
        groupIconLocalPathColumn.setIndexed(false);
        groupIconLocalPathColumn.setReadOnly(true);

        randomCategoryIconColumn = ColumnFactory.create(this, groupIconLocalPathColumn);
        randomCategoryIconColumn.setName("random_category_icon");
        randomCategoryIconColumn.setLabel("random_category_icon");
        randomCategoryIconColumn.setType(19);
        randomCategoryIconColumn.setOrder(8);
        randomCategoryIconColumn.setDirect(false);
        randomCategoryIconColumn.setIndexed(false);
        randomCategoryIconColumn.setReadOnly(true);
        randomCategoryIconColumn.setIndexed(false);
        addColumn(randomCategoryIconColumn);

        randomCategoryIconLocalPathColumn = LocalPathHelper.createLocalPathColumn(randomCategoryIconColumn);
        randomCategoryIconLocalPathColumn.setName("random_category_iconLocalPath");
        randomCategoryIconLocalPathColumn.setLabel("random_category_iconLocalPath");
        randomCategoryIconLocalPathColumn.setType(21);
        randomCategoryIconLocalPathColumn.setOrder(8);
        randomCategoryIconLocalPathColumn.setDirect(false);
        randomCategoryIconLocalPathColumn.setIndexed(false);
        randomCategoryIconLocalPathColumn.setReadOnly(true);

        randomCategoryColorIconColumn = ColumnFactory.create(this, randomCategoryIconLocalPathColumn);
        randomCategoryColorIconColumn.setName("random_category_color_icon");
        randomCategoryColorIconColumn.setLabel("random_category_color_icon");
        randomCategoryColorIconColumn.setType(19);
        randomCategoryColorIconColumn.setOrder(8);
        randomCategoryColorIconColumn.setDirect(false);
        randomCategoryColorIconColumn.setIndexed(false);
        randomCategoryColorIconColumn.setReadOnly(true);
        randomCategoryColorIconColumn.setIndexed(false);
        addColumn(randomCategoryColorIconColumn);

        randomCategoryColorIconLocalPathColumn = LocalPathHelper.createLocalPathColumn(randomCategoryColorIconColumn);
        randomCategoryColorIconLocalPathColumn.setName("random_category_color_iconLocalPath");
        randomCategoryColorIconLocalPathColumn.setLabel("random_category_color_iconLocalPath");
        randomCategoryColorIconLocalPathColumn.setType(21);
        randomCategoryColorIconLocalPathColumn.setOrder(8);
        randomCategoryColorIconLocalPathColumn.setDirect(false);
        randomCategoryColorIconLocalPathColumn.setIndexed(false);
        randomCategoryColorIconLocalPathColumn.setReadOnly(true);

        // Type 4 and order 5, a combination shared only with login_bg_alpha.
        toolbarIconAspectRatioColumn = ColumnFactory.create(this, randomCategoryColorIconLocalPathColumn);
        toolbarIconAspectRatioColumn.setName("toolbar_icon_aspect_ratio");
        toolbarIconAspectRatioColumn.setLabel("toolbar_icon_aspect_ratio");
        toolbarIconAspectRatioColumn.setType(4);
        toolbarIconAspectRatioColumn.setOrder(5);
        toolbarIconAspectRatioColumn.setDirect(false);
        toolbarIconAspectRatioColumn.setIndexed(false);
        toolbarIconAspectRatioColumn.setReadOnly(true);
        toolbarIconAspectRatioColumn.setIndexed(false);

        friendIconColumn = ColumnFactory.create(this, toolbarIconAspectRatioColumn);
        friendIconColumn.setName("friend_icon");
        friendIconColumn.setLabel("friend_icon");
        friendIconColumn.setType(19);
        friendIconColumn.setOrder(8);
        friendIconColumn.setDirect(false);
        friendIconColumn.setIndexed(false);
        friendIconColumn.setReadOnly(true);
        friendIconColumn.setIndexed(false);
        addColumn(friendIconColumn);

        friendIconLocalPathColumn = LocalPathHelper.createLocalPathColumn(friendIconColumn);
        friendIconLocalPathColumn.setName("friend_iconLocalPath");
        friendIconLocalPathColumn.setLabel("friend_iconLocalPath");
        friendIconLocalPathColumn.setType(21);
        friendIconLocalPathColumn.setOrder(8);
        friendIconLocalPathColumn.setDirect(false);
        friendIconLocalPathColumn.setIndexed(false);
        friendIconLocalPathColumn.setReadOnly(true);

        documentAnimationPointsColumn = ColumnFactory.create(this, friendIconLocalPathColumn);
        // This block and the next four all use localId 11.
        documentAnimationPointsColumn.setLocalId(11L);

        documentAnimationPointsColumn.setName("document_animation_points");
        documentAnimationPointsColumn.setLabel("document_animation_points");
        documentAnimationPointsColumn.setType(6);
        documentAnimationPointsColumn.setOrder(8);


        documentAnimationPointsColumn.setDirect(false);


        documentAnimationPointsColumn.setIndexed(false);

        documentAnimationPointsColumn.setReadOnly(true);
        documentAnimationPointsColumn.setIndexed(false);

        documentSoundPointsColumn = ColumnFactory.create(this, documentAnimationPointsColumn);
        documentSoundPointsColumn.setLocalId(11L);

        documentSoundPointsColumn.setName("document_sound_points");
        documentSoundPointsColumn.setLabel("document_sound_points");
        documentSoundPointsColumn.setType(6);
        documentSoundPointsColumn.setOrder(8);


        documentSoundPointsColumn.setDirect(false);


        documentSoundPointsColumn.setIndexed(false);

        documentSoundPointsColumn.setReadOnly(true);
        documentSoundPointsColumn.setIndexed(false);

        offlineAnimationDeletingColumn = ColumnFactory.create(this, documentSoundPointsColumn);
        offlineAnimationDeletingColumn.setLocalId(11L);

        offlineAnimationDeletingColumn.setName("offline_animation_deleting");
        offlineAnimationDeletingColumn.setLabel("offline_animation_deleting");
        offlineAnimationDeletingColumn.setType(6);
        offlineAnimationDeletingColumn.setOrder(8);


        offlineAnimationDeletingColumn.setDirect(false);


        offlineAnimationDeletingColumn.setIndexed(false);

        offlineAnimationDeletingColumn.setReadOnly(true);
        offlineAnimationDeletingColumn.setIndexed(false);

        offlineAnimationDownloadingColumn = ColumnFactory.create(this, offlineAnimationDeletingColumn);
        offlineAnimationDownloadingColumn.setLocalId(11L);

        offlineAnimationDownloadingColumn.setName("offline_animation_downloading");
        offlineAnimationDownloadingColumn.setLabel("offline_animation_downloading");
        offlineAnimationDownloadingColumn.setType(6);
        offlineAnimationDownloadingColumn.setOrder(8);


        offlineAnimationDownloadingColumn.setDirect(false);


        offlineAnimationDownloadingColumn.setIndexed(false);

        offlineAnimationDownloadingColumn.setReadOnly(true);
        offlineAnimationDownloadingColumn.setIndexed(false);

        offlineAnimationUpdatingColumn = ColumnFactory.create(this, offlineAnimationDownloadingColumn);
        offlineAnimationUpdatingColumn.setLocalId(11L);

        offlineAnimationUpdatingColumn.setName("offline_animation_updating");
        offlineAnimationUpdatingColumn.setLabel("offline_animation_updating");
        offlineAnimationUpdatingColumn.setType(6);
        offlineAnimationUpdatingColumn.setOrder(8);


        offlineAnimationUpdatingColumn.setDirect(false);


        offlineAnimationUpdatingColumn.setIndexed(false);

        offlineAnimationUpdatingColumn.setReadOnly(true);
        offlineAnimationUpdatingColumn.setIndexed(false);

        loginBgColorColumn = ColumnFactory.create(this, offlineAnimationUpdatingColumn);
        // localId 24 is shared by the four login colour blocks and login_bg_alpha.
        loginBgColorColumn.setLocalId(24L);

        loginBgColorColumn.setName("login_bg_color");
        loginBgColorColumn.setLabel("login_bg_color");
        loginBgColorColumn.setType(12);
        loginBgColorColumn.setOrder(8);


        loginBgColorColumn.setDirect(false);


        loginBgColorColumn.setIndexed(false);

        loginBgColorColumn.setReadOnly(true);
        loginBgColorColumn.setIndexed(false);

        loginButtonBgColorColumn = ColumnFactory.create(this, loginBgColorColumn);
        loginButtonBgColorColumn.setLocalId(24L);

        loginButtonBgColorColumn.setName("login_button_bg_color");
        loginButtonBgColorColumn.setLabel("login_button_bg_color");
        loginButtonBgColorColumn.setType(12);
        loginButtonBgColorColumn.setOrder(8);


        loginButtonBgColorColumn.setDirect(false);


        loginButtonBgColorColumn.setIndexed(false);

        loginButtonBgColorColumn.setReadOnly(true);
        loginButtonBgColorColumn.setIndexed(false);

        loginButtonTextColorColumn = ColumnFactory.create(this, loginButtonBgColorColumn);
        loginButtonTextColorColumn.setLocalId(24L);

        loginButtonTextColorColumn.setName("login_button_text_color");
        loginButtonTextColorColumn.setLabel("login_button_text_color");
        loginButtonTextColorColumn.setType(12);
        loginButtonTextColorColumn.setOrder(8);


        loginButtonTextColorColumn.setDirect(false);


        loginButtonTextColorColumn.setIndexed(false);

        loginButtonTextColorColumn.setReadOnly(true);
        loginButtonTextColorColumn.setIndexed(false);

        loginRememberTextColorColumn = ColumnFactory.create(this, loginButtonTextColorColumn);
        loginRememberTextColorColumn.setLocalId(24L);

        loginRememberTextColorColumn.setName("login_remember_text_color");
        loginRememberTextColorColumn.setLabel("login_remember_text_color");
        loginRememberTextColorColumn.setType(12);
        loginRememberTextColorColumn.setOrder(8);


        loginRememberTextColorColumn.setDirect(false);


        loginRememberTextColorColumn.setIndexed(false);

        loginRememberTextColorColumn.setReadOnly(true);
        loginRememberTextColorColumn.setIndexed(false);

        loginBgAlphaColumn = ColumnFactory.create(this, loginRememberTextColorColumn);
        loginBgAlphaColumn.setLocalId(24L);

        loginBgAlphaColumn.setName("login_bg_alpha");
        loginBgAlphaColumn.setLabel("login_bg_alpha");
        // Type 4 and order 5, like toolbar_icon_aspect_ratio.
        loginBgAlphaColumn.setType(4);
        loginBgAlphaColumn.setOrder(5);


        loginBgAlphaColumn.setDirect(false);


        loginBgAlphaColumn.setIndexed(false);

        loginBgAlphaColumn.setReadOnly(true);
        loginBgAlphaColumn.setIndexed(false);

        // labelColumn takes loginBgAlphaColumn as its predecessor. It is set up with one
        // ColumnFactory.define call passing label, 6 and 8 instead of the separate setters. No
        // localId, direct, indexed or read-only setter is called on it.
        labelColumn = ColumnFactory.create(this, loginBgAlphaColumn);
        ColumnFactory.define(labelColumn, "label", 6, 8);
        // The aliases are assigned only after logoColumn and loginBgAlphaColumn exist. They add no
        // column, only second names for the same objects.
        worldIconUrl = logoColumn;
        tintAlpha = loginBgAlphaColumn;

        // statusColumn is created from labelColumn, so the aliases above never enter the chain.
        statusColumn = ColumnFactory.create(this, labelColumn);
        statusColumn.setName("status");
        statusColumn.setLabel("status");
        statusColumn.setType(25);
        statusColumn.setOrder(6);

        statusColumn.setDirect(false);

        statusColumn.setIndexed(false);

        statusColumn.setReadOnly(true);
        statusColumn.setIndexed(false);

        // The three user audit columns are type 3 with order 1.
        useraltaColumn = ColumnFactory.create(this, statusColumn);
        useraltaColumn.setName("useralta");
        useraltaColumn.setLabel("useralta");
        useraltaColumn.setType(3);
        useraltaColumn.setOrder(1);

        useraltaColumn.setDirect(false);

        useraltaColumn.setIndexed(false);

        useraltaColumn.setReadOnly(true);
        useraltaColumn.setIndexed(false);

        usermodColumn = ColumnFactory.create(this, useraltaColumn);
        usermodColumn.setName("usermod");
        usermodColumn.setLabel("usermod");
        usermodColumn.setType(3);
        usermodColumn.setOrder(1);

        usermodColumn.setDirect(false);

        usermodColumn.setIndexed(false);

        usermodColumn.setReadOnly(true);
        usermodColumn.setIndexed(false);

        userbajaColumn = ColumnFactory.create(this, usermodColumn);
        userbajaColumn.setName("userbaja");
        userbajaColumn.setLabel("userbaja");
        userbajaColumn.setType(3);
        userbajaColumn.setOrder(1);

        userbajaColumn.setDirect(false);

        userbajaColumn.setIndexed(false);

        userbajaColumn.setReadOnly(true);
        userbajaColumn.setIndexed(false);

        // The date columns and sin_version are type 1 with order 1.
        fechaaltaColumn = ColumnFactory.create(this, userbajaColumn);
        fechaaltaColumn.setName("fechaalta");
        fechaaltaColumn.setLabel("fechaalta");
        fechaaltaColumn.setType(1);
        fechaaltaColumn.setOrder(1);

        fechaaltaColumn.setDirect(false);

        fechaaltaColumn.setIndexed(false);

        fechaaltaColumn.setReadOnly(true);
        fechaaltaColumn.setIndexed(false);

        fechamodColumn = ColumnFactory.create(this, fechaaltaColumn);
        fechamodColumn.setName("fechamod");
        fechamodColumn.setLabel("fechamod");
        fechamodColumn.setType(1);
        fechamodColumn.setOrder(1);

        fechamodColumn.setDirect(false);


        fechamodColumn.setIndexed(false);


        fechamodColumn.setReadOnly(true);
        fechamodColumn.setIndexed(false);

        fechabajaColumn = ColumnFactory.create(this, fechamodColumn);
        fechabajaColumn.setName("fechabaja");
        fechabajaColumn.setLabel("fechabaja");
        fechabajaColumn.setType(1);
        fechabajaColumn.setOrder(1);

        fechabajaColumn.setDirect(false);

        fechabajaColumn.setIndexed(false);

        fechabajaColumn.setReadOnly(true);
        fechabajaColumn.setIndexed(false);

        sinVersionColumn = ColumnFactory.create(this, fechabajaColumn);
        sinVersionColumn.setName("sin_version");
        sinVersionColumn.setLabel("sin_version");
        sinVersionColumn.setType(1);
        sinVersionColumn.setOrder(1);

        sinVersionColumn.setDirect(false);

        sinVersionColumn.setIndexed(false);

        sinVersionColumn.setReadOnly(true);
        sinVersionColumn.setIndexed(false);
        // sin_version ends the chain and is the only column other than the type-19 ones registered
        // here.
        addColumn(sinVersionColumn);


        // Hands the date columns and status to the inherited createdField, modifiedField,
        // deletedField and syncField. These fields get the same Column objects, not copies.
        createdField = fechaaltaColumn;
        modifiedField = fechamodColumn;

        deletedField = fechabajaColumn;

        syncField = statusColumn;


    }

    /**
     * Builds and registers two relations. It reads idColumn and backgroundIdColumn, so
     * defineColumns must run first. It casts database to AppDatabase to reach worldTable.worldId
     * and themeBackgroundTable.themeBackgroundId, so a database of another type throws
     * ClassCastException, and those tables must already have their columns.
     */
    @Override
    public final void defineRelations() {
        worldsRelation = new DbRelation();
        // ownerTable and relatedTable take whatever the static instance fields hold at this
        // moment; nothing here checks them for null.
        worldsRelation.ownerTable = RelationType.instance;
        worldsRelation.relatedTable = CascadeAction.instance;
        worldsRelation.name = "worlds";
        worldsRelation.reverseName = "theme";
        // kind is 2 here and 1 for backgroundRelation; both relations use onDelete 5.
        worldsRelation.kind = 2;

        worldsRelation.onDelete = 5;
        // This table's idColumn is the remote side and the world table's worldId the local side.
        // backgroundRelation reverses that, with this table supplying the local column.
        worldsRelation.addRemoteColumn(idColumn);
        worldsRelation.addLocalColumn(((AppDatabase) database).worldTable.worldId);


        // addRelation is called only after every setting and both columns are in place.
        addRelation(worldsRelation);


        backgroundRelation = new DbRelation();

        // CascadeAction.instance is the related table of worldsRelation and the owner here.
        backgroundRelation.ownerTable = CascadeAction.instance;
        backgroundRelation.relatedTable = FetchMode.instance;
        backgroundRelation.name = "background";
        // name and reverseName are both background, unlike the worlds and theme pair above.
        backgroundRelation.reverseName = "background";
        backgroundRelation.kind = 1;

        backgroundRelation.onDelete = 5;
        backgroundRelation.addRemoteColumn(((AppDatabase) database).themeBackgroundTable.themeBackgroundId);

        // backgroundIdColumn must already be built by defineColumns, or a null column reaches the
        // relation.
        backgroundRelation.addLocalColumn(backgroundIdColumn);


        addRelation(backgroundRelation);


    }


}

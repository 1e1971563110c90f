package model;

import app.model.ColumnFactory;
import app.orm.Column;
import app.orm.DbRelation;
import app.orm.Record;

/**
 * The login screen's backgrounds (rows read as LoginBackground): an image and color, or a video,
 * or several videos (rows of BackgroundVideoTable) played in turn.
 */
public final class LoginBackgroundTable extends RecordTable {
	public static final LoginBackgroundTable INSTANCE = new LoginBackgroundTable();

	public Column image;
	public Column color;
	public Column videoUrl;
	public Column multipleVideos;
	public DbRelation videos;

	public LoginBackgroundTable() {
		super("login_background");
	}

	@Override
	protected Record newRecord() {
		return new LoginBackground();
	}

	@Override
	protected Column defineData(Column column) {
		image = ColumnFactory.define(column, "image", 6, 8);
		column = ColumnFactory.create(this, column);
		color = ColumnFactory.define(column, "color", 6, 8);
		column = ColumnFactory.create(this, column);
		videoUrl = ColumnFactory.define(column, "video_url", 6, 8);
		column = ColumnFactory.create(this, column);
		multipleVideos = ColumnFactory.define(column, "multiple_videos", 24, 2);
		return column;
	}

	/** The videos carry the background's key in background_id. */
	@Override
	public void defineRelations() {
		videos = new DbRelation();
		videos.name = "videos";
		videos.reverseName = "background";
		videos.ownerTable = this;
		videos.relatedTable = BackgroundVideoTable.INSTANCE;
		videos.kind = 2;
		videos.onDelete = 5;
		videos.addLocalColumn(idColumn);
		videos.addRemoteColumn(BackgroundVideoTable.INSTANCE.backgroundIdColumn);
		addRelation(videos);
	}
}

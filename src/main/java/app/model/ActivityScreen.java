package app.model;

import java.util.HashMap;

import android.app.Activity;
import android.os.Bundle;

import app.base.BaseFragment;
import app.content.ChallengesFragment;
import app.content.MyContentsFragment;
import app.content.PelriRenFragment;
import app.content.RankingFragment;
import app.content.SquareFragment;
import app.document.ui.DocumentManagerFragment;
import app.wall.SmartListFragment;
import com.zenmeren.pelriren.achievements.AchievementsActivity;
import com.zenmeren.pelriren.chat.ChatFragment;
import com.zenmeren.pelriren.completeness.CompletenessActivity;
import com.zenmeren.pelriren.play.SelectFriendActivity;
import com.zenmeren.pelriren.play.SelectPlayCategoryActivity;

import app.orm.Column;
import app.orm.Record;

/** A tab of the world's menu (a row of world_tab): its title, screen type and folder. */
public final class ActivityScreen extends Record {

	/** The table's columns and the values, under the names callers read them by. */
	public final WorldTabTable fields;
	public final HashMap<Column, Object> properties;

	public ActivityScreen() {
		super(WorldTabTableImpl.instance);
		fields = WorldTabTableImpl.instance;
		properties = values;
	}

	public Long getScreenId() { return (Long) getFieldValue(fields.id); }
	public String getTitle() { return (String) values.get(fields.name); }
	public Long getFolderId() { return (Long) getFieldValue(fields.folderTabId); }

	// The screen kinds (the tab's type). 6 (documentation) and 20 (my contents) are the ones the
	// container activity names; the others follow the screens the menu hosts.
	public static final int TYPE_WALL = 1;
	public static final int TYPE_CHALLENGES = 2;
	public static final int TYPE_RANKING = 3;
	public static final int TYPE_CHAT = 4;
	public static final int TYPE_PLAY = 5;
	public static final int TYPE_DOCUMENTATION = 6;
	public static final int TYPE_KNOWLEDGE = 7;
	public static final int TYPE_ACHIEVEMENTS = 8;
	public static final int TYPE_SQUARE = 9;
	public static final int TYPE_PLAY_CATEGORIES = 10;
	public static final int TYPE_CHALLENGE_FRIEND = 11;
	public static final int TYPE_MY_CONTENTS = 20;

	/** The screen's kind; 0 when unset. */
	public int getType() {
		Object type = values.get(fields.type);
		return type instanceof Number ? ((Number) type).intValue() : 0;
	}

	/**
	 * The activity of the kinds that are screens of their own (achievements, knowledge
	 * completeness, the play category picker, the rival picker of a challenge); null for the kinds shown as a fragment.
	 */
	public Class<? extends Activity> getActivityClass() {
		switch (getType()) {
			case TYPE_ACHIEVEMENTS:
				return AchievementsActivity.class;
			case TYPE_KNOWLEDGE:
				return CompletenessActivity.class;
			case TYPE_PLAY_CATEGORIES:
				return SelectPlayCategoryActivity.class;
			case TYPE_CHALLENGE_FRIEND:
				return SelectFriendActivity.class;
			default:
				return null;
		}
	}

	/** A new fragment showing this screen; the wall for kinds without a fragment of their own. */
	public BaseFragment createFragment() {
		switch (getType()) {
			case TYPE_CHALLENGES:
				return new ChallengesFragment();
			case TYPE_RANKING:
				return new RankingFragment();
			case TYPE_CHAT:
				return new ChatFragment();
			case TYPE_PLAY:
				return new PelriRenFragment();
			case TYPE_DOCUMENTATION:
				return new DocumentManagerFragment();
			case TYPE_SQUARE:
				return new SquareFragment();
			case TYPE_MY_CONTENTS:
				return new MyContentsFragment();
			default:
				// The wall: its folder's documents as posts (smart list type 7) in a vertical list.
				SmartListFragment wall = new SmartListFragment();
				Bundle args = new Bundle();
				args.putInt("SMART_LIST_TYPE", 7);
				args.putInt("SMART_LIST_MODE", 0);
				args.putLong("FOLDER_ID", getFolderId() == null ? 0 : getFolderId());
				wall.setArguments(args);
				return wall;
		}
	}
}

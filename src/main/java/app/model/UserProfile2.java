package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import app.orm.Column;
import model.Level;
import model.LevelTable;
import app.orm.Record;

/** A user (a row of the user table): the signed-in user's profile, or a user met in the app. */
public final class UserProfile2 extends Record {

	public final UserTable keys;

	/** The table's columns and the values, under the other names callers read them by. */
	public final UserTable fieldKeys;
	public final HashMap<Column, Object> fields;

	/** The level and app settings read with the user (kept in memory; see getLevel, getSettings). */
	private Level level;
	private AppSettings settings;

	public UserProfile2() {
		super(UserRule.instance);
		keys = fieldKeys = UserRule.instance;
		fields = values;
	}

	/** Marks the record as stored when its row exists, so that save() updates it. */
	public void prepareForSave() { updateSavedFlag(); }

	public void persist() { save(); }

	/** Writes the pending changes. */
	public void flush() { save(); }

	/** Stores the changed profile. */
	public void notifyChanged() {
		updateSavedFlag();
		save();
	}

	public Long getId() { return (Long) getFieldValue(keys.idColumn); }
	public void setId(long id) { setFieldValue(keys.idColumn, id); }
	public void setUserId(Long id) { setFieldValue(keys.idColumn, id); }
	public void setUserName(String username) { setUsername(username); }
	public void setAvatar(String url) { setAvatarUrl(url); }

	/** Marks the record as stored when its row exists, so that save() updates it. */
	public void prepare() { updateSavedFlag(); }
	public void refresh() { updateSavedFlag(); }

	private int count(Column column) {
		Integer value = (Integer) values.get(column);
		return value == null ? 0 : value;
	}

	public Integer getPoints() { return count(keys.points); }
	public Integer getWins() { return count(keys.wins); }
	public Integer getTies() { return count(keys.ties); }
	public Integer getLosses() { return count(keys.losses); }
	public Integer getFollowersCount() { return count(keys.followersCount); }
	/** Whether the signed-in user follows this one (the follow button's flag: see isFollowing). */
	public boolean isFlagged() { return isFollowing(); }
	public boolean isAdmin() { return Boolean.TRUE.equals(values.get(keys.admin)); }
	public boolean isEmailNotificationsEnabled() { return Boolean.TRUE.equals(values.get(keys.emailNotifications)); }
	public boolean isPasswordChangeRequired() { return Boolean.TRUE.equals(values.get(keys.passwordChangeRequired)); }

	/** The user's level: the one read with the profile, else the stored level of level_id; null with none. */
	public Level getLevel() {
		if (level != null) {
			return level;
		}
		Long id = (Long) values.get(keys.levelId);
		LevelTable table = LevelTable.INSTANCE;
		return id == null || table.database == null ? null : (Level) table.findById(id);
	}

	public void setLevel(Level level) {
		this.level = level;
		values.put(keys.levelId, level == null ? null : level.getFieldValue(level.fields.idColumn));
	}

	/** The app settings the login answer carries with the user; the stored ones while none came. */
	public AppSettings getSettings() {
		return settings != null ? settings : AppSettings.getInstance();
	}

	public void setSettings(AppSettings settings) {
		this.settings = settings;
	}
	public Long getUserId() { return getId(); }
	public Long getOwnerId() { return (Long) values.get(keys.ownerId); }
	public String getName() { return (String) values.get(keys.name); }
	public void setName(String name) { values.put(keys.name, name); }
	public String getLastName() { return (String) values.get(keys.lastName); }
	public String getFirstName() { return getName(); }
	public String getFullName() {
		String first = getName(), last = getLastName();
		if (first == null) return last == null ? "" : last;
		return last == null ? first : first + " " + last;
	}
	public void setLastName(String lastName) { values.put(keys.lastName, lastName); }
	public String getUsername() { return (String) values.get(keys.username); }
	public String getUserName() { return getUsername(); }
	public void setUsername(String username) { values.put(keys.username, username); }
	public String getLoginUsername() { return (String) values.get(keys.loginUsername); }
	public void setLoginUsername(String loginUsername) { values.put(keys.loginUsername, loginUsername); }
	public String getEmail() { return (String) values.get(keys.email); }
	public void setEmail(String email) { values.put(keys.email, email); }
	public String getPassword() { return (String) values.get(keys.password); }
	public void setPassword(String password) { values.put(keys.password, password); }
	public String getPhone() { return (String) values.get(keys.phone); }
	public void setTelephone(String phone) { values.put(keys.phone, phone); }
	public String getNickname() { return (String) values.get(keys.nickname); }
	public void setNickname(String nickname) { values.put(keys.nickname, nickname); }
	public String getIcon() { return (String) values.get(keys.avatar); }
	public String getAvatarUrl() { return getIcon(); }
	public void setAvatarUrl(String url) { values.put(keys.avatar, url); }
	public String getLanguageCode() { return (String) values.get(keys.languageCode); }
	public String getToken() { return (String) values.get(keys.token); }
	public String getPublicId() { return (String) values.get(keys.publicId); }
	public Boolean getWebNotifications() { return (Boolean) values.get(keys.webNotifications); }
	public boolean isEmailRequired() { return Boolean.TRUE.equals(values.get(keys.emailRequired)); }
	public boolean isFollowing() { return Boolean.TRUE.equals(values.get(keys.following)); }
	public void setFollowing(boolean following) { values.put(keys.following, following); }

	public static final Parcelable.Creator<UserProfile2> CREATOR = new Parcelable.Creator<UserProfile2>() {
		@Override
		public UserProfile2 createFromParcel(Parcel parcel) {
			UserProfile2 user = new UserProfile2();
			user.readFromParcel(parcel);
			return user;
		}

		@Override
		public UserProfile2[] newArray(int size) {
			return new UserProfile2[size];
		}
	};
}

/*
 * Holds one content document built from a server JSON object, reading typed values into the
 * inherited properties map, its setters and a few public fields. The main constructor parses the
 * item and its nested task, game, own test, own poll, author, comments and images, and can
 * register the result in the shared document repository. A second constructor reads a list-entry
 * wrapper, parses that same object first and then applies the fields of its nested "document" on
 * top. Every type check comes from getType, which reads the subtitle on each call, so the subtitle
 * has to be set before anything asks for the type. The query methods work out availability, test
 * state, download and cache state (from files under the application's primary and secondary
 * directories) and duration text from the stored values.
 */
package app.model;

import android.net.Uri;
import android.util.LongSparseArray;

import app.assets.ui.LocalizedStrings;
import app.document.launcher.DocumentOpener;
import app.document.ui.DocumentRepository;
import app.errors.NotExistThrower;
import colors.ColorParser;
import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import core.AppHolder;
import storage.DownloadQueue;
import files.FileNameUtils;
import app.util.StringUtils;
import types.DocumentType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContentItem2 extends Document {

	public int					position;
	public Section				settings;
	public String				indexFileName;
	public String				headlineText;
	public String				headlineTextColor;
	public String				headlineHorizontalAlignment;
	public String				headlineVerticalAlignment;
	public String				carouselHeight;
	/**
	 * Defaults to true, so an item built by the no-argument constructor starts out visible.
	 */
	public boolean				visible	= true;
	public ArrayList<UserProfile2> sections;
	public boolean				pinned;
	public boolean				hidden;
	public boolean				selected;
	public boolean				blocked;
	/** Why the item is blocked; set whenever blocked is. */
	public Blocker				blocker;
	/**
	 * Read from the wrapper's "outstanding" flag by the one-argument constructor; false when
	 * absent.
	 */
	public boolean				outstanding;
	/**
	 * Only ever grows: updateMaxRank replaces it with a larger value and ignores smaller ones.
	 */
	public int					maxRank;
	/**
	 * The wrapper's "id" as text, set by the one-argument constructor; a non-empty value is one of
	 * the conditions isTestPending accepts.
	 */
	public String				stringId;
	/**
	 * The wrapper's "order" value, 0 when absent.
	 */
	public int					order;
	/**
	 * Per-id boolean flags, null until setFlagged first runs; isFlagged treats a missing map or a
	 * missing entry as false.
	 */
	public LongSparseArray<Boolean>	flagsById;
	/**
	 * When set, it changes availability and pending checks for paths and tests and supplies the
	 * path duration through its eta.
	 */
	public DocumentPath	schedule;
	public boolean compactView = false;
	/**
	 * A second id that equals also compares, so two objects with different creator ids can still
	 * match.
	 */
	public Long linkedId;
	/**
	 * Stays null unless the JSON carries a "search_data" array.
	 */
	public SearchData searchData;
	/** The section the item belongs to, when it sits in a sectioned list. */
	public Tag tag;
	/** The item is folded away under its collapsed section. */
	public boolean collapsed;
	/** The item shows its full text (walls). */
	public boolean expanded;
	/** The card keeps its margins in the list. */
	public boolean marginsEnabled = true;
	/** The path's steps, for a path card, and how they are drawn. */
	public ArrayList<model.PathNode> pathNodes;
	public Object pathSettings;
	/** For a path wall: how many users completed it, and some of them. */
	public int completedCount;
	public ArrayList<UserProfile2> completedUsers;
	/** The page of a gallery the user is on (1-based; 0 before opening). */
	public int currentPage;
	/** The folder the document is listed in, as the folder screen sets it. */
	public Folder folder;

	/**
	 * Leaves every field at its declared default, with visible and marginsEnabled true and
	 * everything else null, zero or false.
	 */
	public ContentItem2() {

	}

	/**
	 * Returns the localized "new" title for image, video, doc, article and URL types and null for
	 * any other type; a null type throws NullPointerException at the first equals call.
	 */
	public static String newContentTitle(DocumentType type) {
		if (type.equals(DocumentType.IMAGE)) {
			return LocalizedStrings.getLocalizedString(R.string.TR_NUEVA_IMAGEN);
		} else if (type.equals(DocumentType.VIDEO)) {
			return LocalizedStrings.getLocalizedString(R.string.TR_NUEVO_VIDEO);
		} else if (type.equals(DocumentType.DOC)) {
			return LocalizedStrings.getLocalizedString(R.string.TR_NUEVO_DOCUMENTO);
		} else if (type.equals(DocumentType.ARTICLE)) {
			return LocalizedStrings.getLocalizedString(R.string.TR_NUEVO_ARTICULO);
		} else if (type.equals(DocumentType.URL)) {
			return LocalizedStrings.getLocalizedString(R.string.TR_NUEVO_CONTENIDO_EXTERNO);
		}
		return null;
	}
	
	public ContentItem2(JSONObject load, boolean returnChildren) throws JSONException {
		if (load == null) {
			// If throwNotExist returns instead of throwing, the following throw null raises a
			// NullPointerException, so construction never goes on with a null object.
			NotExistThrower.throwNotExist(ContentItem2.class);
			throw null;
		} else {
			// Any exception thrown while parsing is printed and swallowed, so the object keeps
			// whatever fields were set before the failing step.
			try {
				setFolderParentId(load.optLong("id"));
				if (load.has("folder_id")) { // the user's own documents name their folder
					setFolder(new Folder(new JSONObject().put("id", load.optLong("folder_id"))));
				}
				// optLong gives 0 when "id" is missing, so keys.id always holds a Long.
				Long id = load.optLong("id");
				properties.put(keys.id, id);

				setTitle(load.optString("name"));
				setSummary(load.optString("icon"));
				// A protocol-relative icon address that begins with // gets "https:" put in front;
				// any other value is kept as it is.
				if (getSummary().startsWith("//")) {
					setSummary("https:" + getSummary());
				}

				JSONObject lastComment = load.optJSONObject("last_comment");
				if (lastComment != null) {
					setLastComment(new CommentItem(lastComment));
				}

				setLabel(load.optString("url"));
				setSubtitle(load.optString("type"));

				String zipFile = load.optString("html_zip");
				properties.put(keys.htmlZip, zipFile);

				// Falls back to the text "URL" when the server sends no localized type name.
				String typeI18n = load.optString("type_i18n", "URL");
				properties.put(keys.typeI18n, typeI18n);

				// isInteractive and getType read the subtitle set just above, so this line must
				// stay after setSubtitle; games, tests, polls and galleries are never marked
				// external, whatever the JSON says.
				Boolean external = (!isInteractive() && !getType().equals(DocumentType.GALLERY) && load.optBoolean("external", false));
				properties.put(keys.external, external);

				Integer version = load.optInt("version");
				properties.put(keys.version, version);

				setRank(load.optInt("size", 0));

				Integer iconSize = load.optInt("icon_size");
				properties.put(keys.iconSize, iconSize);

				// Seconds from the server become milliseconds for Date; 1000 seconds gives
				// 1,000,000 ms, and a missing value gives the epoch.
				Date creationDate = new Date(load.optLong("created_at") * 1000);
				properties.put(keys.date, creationDate);

				// A publication date overwrites the creation date under the same key; -1 is the
				// sentinel for "absent".
				if (load.optLong("publication_date", -1) != -1) {
					Date pubDate = new Date(load.optLong("publication_date") * 1000);
					properties.put(keys.date, pubDate);
				}

				String tag = load.optString("tags");
				properties.put(keys.tags, tag);

				String bgColor = load.optString("bg_color");
				properties.put(keys.bgColor, bgColor);

				Long sid = load.optLong("visualizations");
				setSourceId(sid);

				// Task fields are stored only when a task object is present, so these keys stay
				// unset for other documents.
				JSONObject task = load.optJSONObject("task");
				if (task != null) {
					Boolean commented = task.optBoolean("commented", false);
					properties.put(keys.commented, commented);

					Boolean requiresFileUpload = task.optBoolean("requires_file_upload", false);
					properties.put(keys.requiresFileUpload, requiresFileUpload);

					String taskUploadFile = task.optString("upload_instructions", "");
					properties.put(keys.uploadInstructions, taskUploadFile);

					String crtstatusInstructions = task.optString("instructions", "");
					properties.put(keys.instructions, crtstatusInstructions);

					String taskLink = task.optString("link", "");
					properties.put(keys.link, taskLink);

					try {
						// Whenever a task object is present, its date overwrites keys.date; a
						// missing "date" turns into the epoch.
						Date taskDate = new Date(task.optLong("date") * 1000);
						properties.put(keys.date, taskDate);
					} catch (Exception e) {
					}

					String taskDocuments = task.optString("documents", "");
					properties.put(keys.documents, taskDocuments);

					JSONObject taskLocation = task.optJSONObject("location");
					if (taskLocation != null) {
						String address = taskLocation.optString("label", "");
						properties.put(keys.label, address);

						JSONObject taskCoords = taskLocation.optJSONObject("coordinates");
						// Coordinates live in a nested object; a missing lat or lon is stored as
						// 0.
						if (taskCoords != null) {
							Double lat = taskCoords.optDouble("lat", 0);
							properties.put(keys.latitude, lat);

							Double lon = taskCoords.optDouble("lon", 0);
							properties.put(keys.longitude, lon);
						}
					}
				}

				Double doubleCallificación = load.optDouble("rating_average", 0);
				setProgress((float) doubleCallificación.doubleValue());

				Long numCallificación = load.optLong("rating_amount", 0);
				setCreatedTime(numCallificación);

				setAvailable(load.optBoolean("favourite", false));
				setLiked(load.optBoolean("like", false));

				setLocked(load.optBoolean("read", false));
				setVisible(load.optBoolean("completed", false));

				setLevel(load.optInt("user_rating", 0));
				// The "new" flag defaults to true, so a document the server says nothing about
				// counts as new.
				setPinned(load.optBoolean("new", true));

				Integer iconTypeSize = load.optInt("time_completable_total");
				properties.put(keys.timeCompletableTotal, iconTypeSize);
				setPageCount(load.optInt("time_completable_remaining"));

				// Puntos acumulados por el usuario
				Long mynote = load.optLong("completed_points", 0);
				properties.put(keys.completedPoints, mynote);

				// Like external, test and question flags are forced false for interactive types
				// and depend on the subtitle already being set.
				Boolean hasTest = (!isInteractive() && load.optBoolean("has_test", false));
				properties.put(keys.hasTest, hasTest);

				Boolean hasQuestions = (!isInteractive() && load.optBoolean("has_questions", false));
				properties.put(keys.hasQuestions, hasQuestions);

				Long maximumTries = load.optLong("maximum_tries", 0);
				properties.put(keys.maximumTries, maximumTries);

				Long tries = load.optLong("tries", 0);
				setSortOrder(tries);

				// With no minimum_qualification in the JSON, 5 is stored.
				Double minQualification = load.optDouble("minimum_qualification", 5);
				properties.put(keys.minimumQualification, minQualification);

				// The null fallback means this key can hold null; getHtmlDescription turns that
				// into an empty string.
				String description = load.optString("html_description", null);
				properties.put(keys.htmlDescription, description);

				Long comments = load.optLong("total_comments", 0);
				setOwnerId(comments);

				Long likes = load.optLong("total_likes", 0);
				properties.put(keys.totalLikes, likes);

				Long favourites = load.optLong("total_favourites", 0);
				properties.put(keys.totalFavourites, favourites);

				Long testpoints = load.optLong("test_points", 0);
				properties.put(keys.testPoints, testpoints);

				Long duration = load.optLong("media_duration", 0);
				properties.put(keys.mediaDuration, duration);

				setArchived(load.optBoolean("is_shared", false));

				Boolean enabledLinks = load.optBoolean("enabledLinks", false);
				properties.put(keys.enabledLinks, enabledLinks);

				JSONObject dimensions = load.optJSONObject("dimensions");
				// Width and height are always stored, as 0 when no dimensions object exists, so
				// readers of these keys always find a Long.
				if (dimensions != null) {
					Long width = dimensions.optLong("width", 0);
					properties.put(keys.width, width);
					Long heigth = dimensions.optLong("height", 0);
					properties.put(keys.height, heigth);
				} else {
					properties.put(keys.width, 0L);
					properties.put(keys.height, 0L);
				}

				Boolean isPublished = load.optBoolean("is_published");
				properties.put(keys.isPublished, isPublished);

				if (!StringUtils.isEmpty(load.optString("scheduled_at"))) {
					// The Z pattern accepts an offset written as +hhmm. A date it rejects is
					// skipped, and the fields below are still read.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
					try {
						Date scheduledAt = sdf.parse(load.optString("scheduled_at"));
						properties.put(keys.scheduledAt, scheduledAt);
					} catch (java.text.ParseException e) {
						e.printStackTrace();
					}

				}

				String articleHtml = load.optString("article_html");
				properties.put(keys.articleHtml, articleHtml);

				String articleTitle = load.optString("article_title");
				properties.put(keys.articleTitle, articleTitle);

				String articleCover = load.optString("article_cover");
				properties.put(keys.articleCover, articleCover);

				// Game
				JSONObject game_object = load.optJSONObject("game");
				if (game_object != null) {
					Game game = new Game(game_object);
					// Gets or creates the relation list for games and appends to it; in
					// transactional mode the same list is also stored as the "game" relation.
					ArrayList<Object> array = getRelationList(keys.game);
					if (array == null) {
						array = new ArrayList<Object>();
						setRelationList(keys.game, array);
					}
					array.add(game);
					if (this.transactional) {
						putRelation("game", array);
					}
				}

				/*
				 * Embed Types
				 */
				JSONObject content_external_object = load.optJSONObject("content_external");
				// External embed content takes precedence: the caption comes from its type, and a
				// playerjs player replaces the media_duration stored earlier with its own
				// duration.
				if (content_external_object != null) {
					ContentItem content_external = new ContentItem(content_external_object);
					addContentExternal(content_external);

					setCaption(content_external.getType());
					if ("playerjs".equals(content_external.getPlayer())) {
						Long duration2 = content_external.getDuration();
						properties.put(keys.mediaDuration, duration2);
					}
				} else {
					// Without external content, the icon type and its size come straight from the
					// item JSON.
					Integer icon_type_size = load.optInt("icon_type_size");
					properties.put(keys.iconTypeSize, icon_type_size);
					setCaption(load.optString("icon_type"));
				}

				// Own Game
				JSONObject own_game_object = load.optJSONObject("own_game");
				if (own_game_object != null) {
					OwnGame own_game = new OwnGame(own_game_object);
					// Same get-or-create-and-append pattern as the game list, under keys.ownGame.
					ArrayList<Object> array = getRelationList(keys.ownGame);
					if (array == null) {
						array = new ArrayList<Object>();
						setRelationList(keys.ownGame, array);
					}
					array.add(own_game);
					if (this.transactional) {
						putRelation("own_game", array);
					}
				}
				

				// Own Test
				JSONObject own_test_object = load.optJSONObject("own_test");
				if (own_test_object != null) {
					ChallengeConfig own_test = new ChallengeConfig(own_test_object);
					// Same pattern again for the own test; getTestResults, isAvailable and
					// isTestPending read only the first entry of this list.
					ArrayList<Object> array = getRelationList(keys.ownTest);
					if (array == null) {
						array = new ArrayList<Object>();
						setRelationList(keys.ownTest, array);
					}
					array.add(own_test);
					if (this.transactional) {
						putRelation("own_test", array);
					}
				}

				// Own Poll
				JSONObject own_poll_object = load.optJSONObject("own_poll");
				if (own_poll_object != null) {
					OwnPoll own_poll = new OwnPoll(own_poll_object);
					addOwnPoll(own_poll);
				}
				
				// Author
				JSONObject author = load.optJSONObject("author");
				if (author != null) {
					Author author_ = new Author(author);
					addAuthor(author_);
				}
				
				// Add Comments
				JSONArray comments_array = load.optJSONArray("comments");
				if (comments_array != null) {
					// Each array element becomes a CommentItem in array order.
					for (int i = 0; i < comments_array.length(); i++) {
						CommentItem comment = new CommentItem(comments_array.optJSONObject(i));
						addComment(comment);
					}
				}

				// Images
				JSONArray img_array = load.optJSONArray("images");
				if (img_array != null) {
					for (int i = 0; i < img_array.length(); i++) {
						ImageItem image = new ImageItem(img_array.optJSONObject(i));
						addImage(image);
					}
				}

				// ShortcutTarget
				if (!StringUtils.isEmpty(load.optString("resource"))) {
					ShortcutTarget shortcutTarget = new ShortcutTarget(load);
					addShortCut(shortcutTarget);
				}

				// optString returns an empty string for a missing key, so these headline fields
				// are never null after parsing.
				carouselHeight = load.optString("carousel_height");
				headlineTextColor = load.optString("headline_text_color");
				headlineVerticalAlignment = load.optString("headline_vertical_alignment");
				headlineHorizontalAlignment = load.optString("headline_horizontal_alignment");
				headlineText = load.optString("headline_text");
				compactView = load.optBoolean("is_compact_view", false);

				JSONArray searchDatas = load.optJSONArray("search_data");
				   
				if(searchDatas != null) 
					searchData = new SearchData(searchDatas);
				
				setDescription(load.optString("path_id"));
				// A document the user may not open yet (a requirement or an unlock date), with why.
				blocked = load.optBoolean("is_blocked", false);
				if (load.optJSONObject("blocker") != null) {
					blocker = new Blocker(load.optJSONObject("blocker"));
				} else if (blocked) {
					blocker = new Blocker(new JSONObject());
				}
				
				JSONObject questionCategory = load.optJSONObject("question_category");
				if (questionCategory != null) {
					// Only the category title is copied into the new Category.
					Category qCategory = new Category();
					qCategory.setName(questionCategory.optString("title"));
					attachQuestionCategory(qCategory);
				}

				// Register this instance so it can be looked up by id
				if (returnChildren) {
					// Only the two-argument call with returnChildren true registers the item,
					// keyed by getCreatorId; the one-argument constructor passes false, so wrapper
					// items are never registered.
					DocumentRepository.getInstance().documentsById.put(getCreatorId(), this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public ContentItem2(JSONObject load) throws JSONException {
		// Parses the whole object as a plain item first; a null argument therefore fails inside
		// that call before the wrapper fields are read.
		this(load, false);
		
		// optString turns a numeric id into its text, so an id of 42 gives "42".
		stringId = load.optString("id");
		order = load.optInt("order");
		outstanding = load.optBoolean("outstanding", false);
		
		// Fields of the nested document overwrite the ones the first pass read from the wrapper
		// itself.
		JSONObject document = load.optJSONObject("document");
		if (document != null) {
			Long id = document.optLong("id");
			properties.put(keys.id, id);

			setTitle(document.optString("name"));
			// Unlike the main constructor, this icon is stored without rewriting a leading // to
			// https.
			setSummary(document.optString("icon"));
			setCaption(document.optString("icon_type"));
			// The subtitle now comes from api_name_type, so getType and every check based on it
			// follow the nested document.
			setSubtitle(document.optString("api_name_type"));
			String typeI18n = document.optString("type_i18n");
			properties.put(keys.typeI18n, typeI18n);
			
			// The nested document's icon_size_type is stored under keys.iconTypeSize, not
			// keys.iconSize.
			Integer iconSize = document.optInt("icon_size_type");
			properties.put(keys.iconTypeSize, iconSize);

			Integer iconTypeSize = document.optInt("time_completable_total");
			properties.put(keys.timeCompletableTotal, iconTypeSize);
			
			setLocked(document.optBoolean("read", false));
			setVisible(document.optBoolean("completed", false));
			
			setPinned(document.optBoolean("new", true));


			JSONObject lastComment = document.optJSONObject("last_comment");
			if (lastComment != null) {
				setLastComment(new CommentItem(lastComment));
			}
			
			JSONObject questionCategory = document.optJSONObject("question_category");
			if (questionCategory != null) {
				Category qCategory = new Category();
				qCategory.setName(questionCategory.optString("title"));
				attachQuestionCategory(qCategory);
			}
			
			Boolean commented = document.optBoolean("commented", false);
			properties.put(keys.commented, commented);

			Boolean requiresFileUpload = document.optBoolean("requires_file_upload", false);
			properties.put(keys.requiresFileUpload, requiresFileUpload);

			String taskUploadFile = document.optString("upload_instructions");
			properties.put(keys.uploadInstructions, taskUploadFile);

			String crtstatusInstructions = document.optString("instructions");
			properties.put(keys.instructions, crtstatusInstructions);

			String taskLink = document.optString("link");
			properties.put(keys.link, taskLink);

			try {
				// The nested document's date always overwrites keys.date, and a missing "date"
				// becomes the epoch.
				Date taskDate = new Date(document.optLong("date") * 1000);
				properties.put(keys.date, taskDate);
			} catch (Exception e) {
			}

			String taskDocuments = document.optString("documents");
			properties.put(keys.documents, taskDocuments);

			// Here lat and lon sit directly in the location object, not in a nested coordinates
			// object as in the task.
			JSONObject location = document.optJSONObject("location");
			if (location != null) {
				String address = location.optString("label", "");
				properties.put(keys.label, address);
				Double lat = location.optDouble("lat", 0);
				properties.put(keys.latitude, lat);

				Double lon = location.optDouble("lon", 0);
				properties.put(keys.longitude, lon);

			}
		}

	}

	public int getSize() {
		return ColorParser.parse(getTitle());
	}
	
	public DocumentType getType() {
		// Worked out from the subtitle on every call, so each type check reflects the most recent
		// setSubtitle.
		return DocumentType.fromValue(getSubtitle());
	}
	
	public boolean isRestricted() {
		// The non-short-circuit & evaluates isAvailable even when no restriction applies; the
		// result is true only when the session is restricted and the item is not available.
		return hasRestriction() & !isAvailable();
	}
	
	/**
	 * The games played in the document's test, the best score first (the one the test bar shows);
	 * empty without an own test.
	 */
	public ArrayList<Game> getTestResults() {
		// Copies the first own test's games into a new list, so sorting never reorders the test's
		// own list.
		ArrayList<Game> results = new ArrayList<>();
		if (getOwnTests().size() > 0) {
			results.addAll(getOwnTests().get(0).getGames());
			java.util.Collections.sort(results, new java.util.Comparator<Game>() {
				@Override
				public int compare(Game a, Game b) {
					// A null score sorts as 0 and the comparison runs b before a for a descending
					// order: scores 7, null, 9 come out as 9, 7, null.
					double scoreA = a.getScore() == null ? 0 : a.getScore();
					double scoreB = b.getScore() == null ? 0 : b.getScore();
					return Double.compare(scoreB, scoreA);
				}
			});
		}
		return results;
	}

	public void setCurrentPage(int page) {
		this.currentPage = page;
	}

	/** External content without a player reporting progress (anything but playerjs) counts as done once opened. */
	public boolean isCompletedOnOpen() {
		ArrayList<ContentItem> externals = getContentExternals();
		// True when there is no external content or the first external's player is anything other
		// than playerjs.
		return externals == null || externals.isEmpty() || !"playerjs".equals(externals.get(0).getPlayer());
	}

	public void setFolder(Folder folder) {
		this.folder = folder;
	}

	/** The id of the folder the document is listed in; null when not known. */
	public Long getFolderParentId() {
		return folder == null ? null : folder.getId();
	}

	/** The world restricts content: its documents open only when available to the user. */
	public boolean hasRestriction() {
		UserSession session = UserSession.getCurrent();
		return session != null && session.isRestricted();
	}

	/** The read flag (stored as locked). */
	public boolean isLocked() {
		// Boolean.TRUE.equals maps a null flag to false instead of failing on unboxing.
		return Boolean.TRUE.equals(getLocked());
	}

	/** The is_shared flag (stored as archived). */
	public boolean isArchived() {
		return Boolean.TRUE.equals(getArchived());
	}

	public boolean isEditableByCurrentUser() {
		// Needs a current, logged-in session and both the read and is_shared flags true; with no
		// session it returns false without calling isLoggedIn.
		return UserSession.getCurrent() != null && UserSession.getCurrent().isLoggedIn() && isLocked() && isArchived();
	}
	
	public boolean isInteractive() {
        // Game, test and poll are the interactive types; the constructor calls this after setting
        // the subtitle.
        return getType().equals(DocumentType.GAME) || getType().equals(DocumentType.TEST) || getType().equals(DocumentType.POLL);
    }
	
	public boolean isUnlinked() {
		// For media types both isUnlinked and isLinked return false; for other types exactly one
		// of them is true, with a null or zero view count meaning unlinked.
		return !isMedia() && (getViewCount() == null || getViewCount().intValue() == 0);
	}
	
	public boolean isLinked() {
		return !isMedia() && (getViewCount() != null && getViewCount().intValue() != 0);
	}
	
	public boolean isAudioOrVideo() {
		return getType().equals(DocumentType.AUDIO) || getType().equals(DocumentType.VIDEO);
	}
	
	public boolean isMedia() {
		DocumentType type = getType();
		// A URL counts as media only when it has external content whose first player is playerjs.
		return type.equals(DocumentType.VIDEO) ||
				type.equals(DocumentType.AUDIO) ||
				type.equals(DocumentType.GALLERY) ||
				type.equals(DocumentType.ZIP) ||
				type.equals(DocumentType.GAME) ||
				type.equals(DocumentType.TEST) ||
				type.equals(DocumentType.POLL) ||
				type.equals(DocumentType.ARTICLE) ||
				(type.equals(DocumentType.URL) && getContentExternals() != null && 
				getContentExternals().size() > 0 && 
				getContentExternals().get(0).getPlayer().equals("playerjs"));
	}
	
	public Boolean isAvailable() {
		DocumentType pathType = DocumentType.PATH;
		DocumentType testType = DocumentType.TEST;
		// True in three cases: the hiddenContent flag is set and the type is neither test nor
		// path; a test with an own test that used all its attempts or scored above the passing
		// score; or a path whose schedule start equals its end. With 3 of 3 attempts used, a test
		// counts as available whatever its score.
		Boolean hiddenContent = (Boolean) properties.get(keys.hiddenContent);
		return (hiddenContent != null 	&&
				(Boolean) properties.get(keys.hiddenContent) 	&&
				!getType().equals(testType) 			&&
				!getType().equals(pathType)) 			||
				(getType().equals(testType) 			&&
				(getOwnTests().size() > 0 				&&
				(getOwnTests().get(0).getAttempts() >= 		getOwnTests().get(0).getMaxAttempts() || getTestScore() > getPassingScore()))) 	||
				(schedule != null && schedule.getStart() == schedule.getEnd() && getType().equals(pathType));
				
	}

	public boolean isPreviewable() {
        DocumentType type = getType();
		// Seven types can be previewed: PDF, image, video, audio, doc, HTML and gallery.
		return type.equals(DocumentType.PDF) || type.equals(DocumentType.IMAGE) || type.equals(DocumentType.VIDEO) || type.equals(DocumentType.AUDIO) || type.equals(DocumentType.DOC) || type.equals(DocumentType.HTML)
				|| type.equals(DocumentType.GALLERY);
    }
	
	public boolean isDownloaded() {
		if (getType().equals(DocumentType.HTML)) {
            // An HTML document counts as downloaded when, under the primary directory, the folder
            // named from the label holds an entry named from the document id.
            return new File(((PelriRenApplication) AppHolder.application).getPrimaryDir() + "" + File.separator + FileNameUtils.getFolderName(getLabel()) + File.separator + FileNameUtils.getSafeName(String.valueOf(getDocumentId()))).exists();
        } else if (!getType().equals(DocumentType.GALLERY) && !getType().equals(DocumentType.DECO_GALLERY) && !((getType().equals(DocumentType.BANNERX2)) | (getType().equals(DocumentType.BANNER)))
				|| (getGalleries() == null || getGalleries().size() == 0)) {

			// Every type except gallery, deco gallery and the two banner types checks the primary
			// file and then the alternate one; those four types do the same when they have no
			// gallery images.
			return getLocalFile().exists() || getAlternateFile().exists();
		}

		// A gallery type with images counts as downloaded only if every image file exists in the
		// primary directory; the first missing one returns false.
		for (ImageItem child : getGalleries()){
			if(new File(((PelriRenApplication) AppHolder.application).getPrimaryDir() + File.separator + FileNameUtils.getFileName(child.getUrl())).exists() == false) {
				return false;
			}
		}
		return true;
	}
	
	public boolean isQueued() {
		// An item that is already cached never counts as queued, even if the download queue still
		// holds its id.
		return !isCached() && DownloadQueue.getInstance().contains(getCreatorId());
	}
	
	public boolean isCached() {
         if (getType().equals(DocumentType.HTML)) {
          // HTML uses the same folder check as isDownloaded.
          return new File(((PelriRenApplication) AppHolder.application).getPrimaryDir() + "" + File.separator + FileNameUtils.getFolderName(getLabel()) + File.separator +
        		  FileNameUtils.getSafeName(String.valueOf(getDocumentId()))).exists();
        } else if (
			getType().equals(DocumentType.GALLERY)
				&& getGalleries() != null
					&& getGalleries().size() != 0) {
			/*
			*CHECK FILES CACHE IN GALLERY
			* */

			for (ImageItem child : getGalleries()){
				// Only the GALLERY type with images checks its image files here; deco galleries
				// and banners fall through to the single local-file check.
				if(new File(((PelriRenApplication) AppHolder.application).getPrimaryDir() + File.separator + FileNameUtils.getFileName(child.getUrl())).exists() == false) {
					return false;
				}
			}
			return true;
        }
        else if(getType().equals(DocumentType.URL)) {
            // A URL is never cached, whatever files exist.
            return false;
        }
		// Unlike isDownloaded, the alternate directory is not consulted here.
		return getLocalFile().exists();
	}
	
	public boolean isEmptyPoll() {
		// False when there is no own poll at all; true only when the first poll has no questions.
		return getType().equals(DocumentType.POLL) &&
				getOwnPolls().size() > 0 &&
				getOwnPolls().get(0).getQuestions().size() <= 0;
	}
	
	public boolean isEmptyGame() {
		return getType().equals(DocumentType.GAME) &&
				getOwnGames().size() > 0 &&
				(getOwnGames().get(0).getQuestions().size() <= 0);
	}

	public boolean isTestPending() {
		// Requires some sign of a path or a list entry (a schedule, a path id stored as the
		// description, or a stringId), plus attempts left and a score below passing. With a
		// passing score of 5 and a score of exactly 5, the test is neither pending nor available
		// by score.
		return (schedule != null 	|| !StringUtils.isEmpty(getDescription()) || !StringUtils.isEmpty(stringId)) && 
				getType().equals(DocumentType.TEST) 	&& 
				getOwnTests().size() > 0 				&& 
				getOwnTests().get(0).getAttempts() < 		getOwnTests().get(0).getMaxAttempts() && 
				getTestScore() < getPassingScore();
	}


	public File getLocalFile() {
		// The file name is taken from the label, which holds the item's url, and looked up in the
		// primary directory; getAlternateFile uses the same name in the secondary directory.
		String path = ((PelriRenApplication) AppHolder.application).getPrimaryDir() + File.separator + FileNameUtils.getFileName(getLabel());
		return new File(path);
	}

	public File getAlternateFile() {
		String path = ((PelriRenApplication) AppHolder.application).getSecondaryDir() + File.separator + FileNameUtils.getFileName(getLabel());
		return new File(path);
	}
	
	public String getLocalPath() {
        String path = null;
        if (getType().equals(DocumentType.HTML)) {
            // An HTML document resolves to index.html inside its folder, returned without checking
            // that the file exists.
            path = ((PelriRenApplication) AppHolder.application).getPrimaryDir() + File.separator + FileNameUtils.getFolderName(getLabel()) + File.separator + "index.html";
            return Uri.fromFile(new File(path)).getPath();
        }
        File file = getLocalFile();
		File sd = getAlternateFile();
		// Prefers the primary copy, then the alternate one, and returns an empty string when
		// neither exists.
		if (file.exists()) {
			path = file.getPath();
		} else {
			if (sd.exists()) {
				path = getAlternateFile().getPath();
			} else {
				path = "";
			}
		}
		return path;
	}
	
	public String getUri() {
        if (isDownloaded()) {
            // A downloaded item is addressed as a local file URI; otherwise the remote label is
            // returned.
            return "file:///" + getLocalPath();
        }
        return getLabel();
    }
	
	public String getDisplayDate() {
		// Starts from the view count as milliseconds; a null view count cannot be unboxed here.
		long duration = getViewCount().intValue();
        
		// By operator precedence this reads video or audio or (URL with a playerjs external); for
		// those types a non-zero getStartId replaces the starting value.
		if (getType().equals(DocumentType.VIDEO) || getType().equals(DocumentType.AUDIO) || getType().equals(DocumentType.URL) && getContentExternals() != null && getContentExternals().size() > 0 && getContentExternals().get(0).getPlayer().equals("playerjs")) {
            if (getStartId() != null && getStartId() != 0) {
                duration = getStartId();
            }
        }
	
		// A path with a schedule uses the time of its eta instead.
		if (getType().equals(DocumentType.PATH) && schedule != null)
			duration = schedule.getEta().getTime();
		
		return DocumentOpener.formatDuration(duration);
	}
	
	public String getDurationText() {
		String durationText = "";
		// Picks the duration in milliseconds the same way as getDisplayDate.
		long duration = getViewCount().intValue();
        
		if (getType().equals(DocumentType.VIDEO) || getType().equals(DocumentType.AUDIO) || getType().equals(DocumentType.URL) && getContentExternals() != null && getContentExternals().size() > 0 && getContentExternals().get(0).getPlayer().equals("playerjs")) {
            if (getStartId() != null && getStartId() != 0) {
                duration = getStartId();
            }
        }
	
		if (getType().equals(DocumentType.PATH) && schedule != null)
			duration = schedule.getEta().getTime();
	
		// Milliseconds become whole seconds, truncated: 90,500 ms gives 90.
		duration /= 1000;
		if (duration == 0) {
			durationText = "";
		} else if (duration < 60) {
			durationText = String.format(LocalizedStrings.getLocalizedString(R.string.TR_X_SEGUNDOS) + " ", duration);
		} else {
			Double tempTime = (double) duration / 60.0;
			durationText = String.format("%.2f " + LocalizedStrings.getLocalizedString(R.string.TR_MINUTOS), tempTime);
		}
		return durationText;
	}
	
	public double getPassingScore() {
		// Reads the first own test without checking for one, so callers must make sure an own test
		// exists, as isAvailable and isTestPending do first.
		return getOwnTests().get(0).getPassingScore();
	}
	
	public double getTestScore() {
		// The score of the test's top game, or 0 when no game has been played.
		if (getOwnTests().get(0).getTopGame() != null) {
			return getOwnTests().get(0).getTopGame().getScore();
		} else {
			return 0;
		}
	}
	
	public Integer getPriority() {
		return (Integer) this.properties.get(keys.size);
	}
	
	public boolean isFlagged(Long contentItemId) {
        // No map yet, or no entry for the id, both mean "not flagged".
        if (this.flagsById == null || this.flagsById.get(contentItemId) == null) {
            return false;
        }
        return ((Boolean) this.flagsById.get(contentItemId)).booleanValue();
    }
	
	public void setFlagged(long contentItemId, boolean flagged) {
		// The map is created on first use; setting the same id again replaces its value.
		if (this.flagsById == null) {
			this.flagsById = new LongSparseArray<Boolean>();
		}
		this.flagsById.put(contentItemId, flagged);
	}
	
	public float getProgress(int pageNum) {
        // An index past the last gallery page gives 0.
        if (getGalleries().size() <= pageNum) {
            return 0.0f;
        }
        // Returns the page's height divided by its width, so an 800-wide, 600-high image gives
        // 0.75; a missing or zero dimension gives 0 and avoids dividing by zero.
        if (getGalleries().get(pageNum).getWidth() != null && getGalleries().get(pageNum).getHeight() != null && getGalleries().get(pageNum).getWidth() != 0 && getGalleries().get(pageNum).getHeight() != 0) {
            return ((float) getGalleries().get(pageNum).getHeight()) / ((float) getGalleries().get(pageNum).getWidth());
        }
        return 0.0f;
    }
	
	public String getHtmlDescription() {
		// A null or empty stored description comes back as an empty string, never null.
		return (!StringUtils.isEmpty((String) this.properties.get(keys.htmlDescription))) ? (String) this.properties.get(keys.htmlDescription) : "";
	}
	
	@Override
	public boolean equals(Object o) {
		boolean equals=false;
		// Two items match when their creator ids are equal, when both have the same non-null
		// linkedId, or when one's linkedId equals the other's creator id: an item with creator id
		// 5 matches one whose linkedId is 5.
		if(o instanceof ContentItem2){
			ContentItem2 item= (ContentItem2) o;
			if(item.getCreatorId().equals(getCreatorId())){
				equals=true;
			}else{
				if(this.linkedId!=null && item.linkedId!=null && this.linkedId.equals(item.linkedId)){
					equals=true;
				}else{
					if((item.linkedId != null && item.linkedId.equals(this.getCreatorId()))||(this.linkedId != null && item.getCreatorId().equals(this.linkedId))){
						equals=true;
					}
				}
			}
		}
		return equals;
	}

	public void updateMaxRank(int maxRank) {
		// Keeps the largest rank seen: calling with 3 and then 2 leaves 3.
		if(maxRank > this.maxRank){
			this.maxRank=maxRank;
		}
	}
	
}

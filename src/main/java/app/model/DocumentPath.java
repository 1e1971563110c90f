package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import app.assets.ui.JsonParsers;

/**
 * A learning path (a row of the path table): its titles, cover, mode and blocker; and, as the
 * PATH answer gives it, its sections of documents, the user's progress through them and the
 * path's special items (its final test, game, placement test, level test and important material).
 *
 * The answer's "path" object: the path columns (id, path_id, index_title, materials_title,
 * course_title, outstanding_title, cover, list_type, mode, blocker_*, eta) and
 * sections[] {id, title, type: "course" | "material", documents[]} (each document may carry
 * completed, in_progress and viewed flags); test, game, placement_test, level_test and
 * important_material (documents); type (2 blocks each item until the one before is done),
 * compact, compact_description, challenge, has_index, description_only, details,
 * active; document (the path's own document); the progress: score, pass_score, max_score, rank,
 * attempts, test_type (1 graded, 2 ungraded), test_done, test_passed, pre_test_passed,
 * placement_test_done, finished; the dates (seconds): date, start_date, unblock_date; total_time
 * (seconds), rolling_time (days), course_id, start and end (the first and last positions).
 */
public final class DocumentPath extends PathRecord {
	/** The path's columns, under the name the path screens read them by. */
	public final PathTable keys;

	/** Every section, course sections first. */
	public ArrayList<Section> contents = new ArrayList<>();
	public ArrayList<Section> courseSections = new ArrayList<>();
	public ArrayList<Section> materialSections = new ArrayList<>();
	/** The sections' documents, one group per section, in the same order as contents. */
	public ArrayList<PathGroup> groups = new ArrayList<>();

	/** The path's final test, its game and its placement test, as the screens open them. */
	public FeedSlot testSlot;
	public FeedSlot gameSlot;
	public FeedSlot placementTest;
	/** The item to continue with (slot, preferredSlot) and the one to open when there is none. */
	public FeedSlot slot;
	public FeedSlot preferredSlot;
	public FeedSlot fallbackSlot;
	/** The level test offered before the course, and the material the path highlights. */
	public ContentItem2 levelTest;
	public ContentItem2 importantMaterial;

	/** 2: each item stays blocked until the one before it is done. */
	public Integer type = 0;
	/** The smart list type the path's wall shows as, by the path's mode (pathInfo.typeIndex). */
	public HashMap<Integer, Integer> typeMap = new HashMap<>();
	public PathInfo pathInfo = new PathInfo(0);

	private final ArrayList<ContentItem2> courseItems = new ArrayList<>();
	private final ArrayList<ContentItem2> materialItems = new ArrayList<>();
	private final HashSet<Long> completedIds = new HashSet<>();
	private final HashSet<Long> inProgressIds = new HashSet<>();
	private final HashSet<Long> viewedIds = new HashSet<>();
	private ContentItem2 document;
	private boolean compact;
	private boolean compactDescription;
	private boolean challenge;
	private boolean hasIndex;
	private boolean descriptionOnly;
	private boolean details = true;
	private boolean active;
	private boolean finished;
	private boolean testDone;
	private boolean testPassed;
	private boolean preTestPassed;
	private boolean placementTestDone;
	private int score;
	private int passScore;
	private Integer maxScore = 0;
	private int rank;
	private int attempts;
	private Integer testType = 1;
	private int courseId;
	private int start;
	private int end;
	private int rollingTime;
	private long totalTime;
	private Date date;
	private Date startDate;
	private Date unblockDate;

	public DocumentPath() {
		keys = pathTable;
	}

	public DocumentPath(JSONObject json) throws JSONException {
		this();
		JsonParsers.parseRecord(this, json);
		JSONArray sections = json.optJSONArray("sections");
		for (int i = 0; sections != null && i < sections.length(); i++) {
			JSONObject sectionJson = sections.getJSONObject(i);
			Section section = new Section(sectionJson);
			ArrayList<ContentItem2> items = section.getDocuments();
			// Section keeps the array's objects in order, so the k-th object is the k-th item.
			JSONArray documents = sectionJson.optJSONArray("documents");
			int k = 0;
			for (int j = 0; documents != null && j < documents.length(); j++) {
				JSONObject documentJson = documents.optJSONObject(j);
				if (documentJson == null || k >= items.size()) {
					continue;
				}
				ContentItem2 item = items.get(k++);
				item.schedule = this;
				Long id = item.getDocumentId();
				if (documentJson.optBoolean("completed")) {
					completedIds.add(id);
				} else if (documentJson.optBoolean("in_progress")) {
					inProgressIds.add(id);
				}
				if (documentJson.optBoolean("viewed")) {
					viewedIds.add(id);
				}
			}
			boolean material = "material".equals(sectionJson.optString("type"));
			(material ? materialSections : courseSections).add(section);
			(material ? materialItems : courseItems).addAll(items);
			groups.add(material ? groups.size() : courseSections.size() - 1, new PathGroup(sectionJson.optString("title"), items));
		}
		contents.addAll(courseSections);
		contents.addAll(materialSections);

		testSlot = slotOf(json.optJSONObject("test"));
		gameSlot = slotOf(json.optJSONObject("game"));
		placementTest = slotOf(json.optJSONObject("placement_test"));
		levelTest = itemOf(json.optJSONObject("level_test"));
		importantMaterial = itemOf(json.optJSONObject("important_material"));
		document = itemOf(json.optJSONObject("document"));

		type = json.optInt("type");
		compact = json.optBoolean("compact");
		compactDescription = json.optBoolean("compact_description");
		challenge = json.optBoolean("challenge");
		hasIndex = json.optBoolean("has_index");
		descriptionOnly = json.optBoolean("description_only");
		details = json.optBoolean("details", true);
		active = json.optBoolean("active");
		finished = json.optBoolean("finished");
		testDone = json.optBoolean("test_done");
		testPassed = json.optBoolean("test_passed");
		preTestPassed = json.optBoolean("pre_test_passed");
		placementTestDone = json.optBoolean("placement_test_done");
		score = json.optInt("score");
		passScore = json.optInt("pass_score");
		maxScore = json.optInt("max_score");
		rank = json.optInt("rank");
		attempts = json.optInt("attempts");
		testType = json.optInt("test_type", 1);
		courseId = json.optInt("course_id");
		start = json.optInt("start");
		end = json.optInt("end");
		rollingTime = json.optInt("rolling_time");
		totalTime = json.optLong("total_time") * 1000L;
		date = dateOf(json, "date");
		startDate = dateOf(json, "start_date");
		unblockDate = dateOf(json, "unblock_date");

		Integer mode = getMode();
		Integer listType = (Integer) values.get(keys.listTypeColumn);
		pathInfo = new PathInfo(mode == null ? 0 : mode);
		typeMap.put(pathInfo.typeIndex, listType == null ? 0 : listType);

		ContentItem2 next = getNextItem();
		slot = preferredSlot = next == null ? null : new FeedSlot(next);
		fallbackSlot = courseItems.isEmpty() ? null : new FeedSlot(courseItems.get(0));
	}

	private FeedSlot slotOf(JSONObject json) throws JSONException {
		ContentItem2 item = itemOf(json);
		return item == null ? null : new FeedSlot(item);
	}

	private ContentItem2 itemOf(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		ContentItem2 item = new ContentItem2(json);
		item.schedule = this;
		return item;
	}

	private static Date dateOf(JSONObject json, String key) {
		return json.has(key) && !json.isNull(key) ? new Date(json.optLong(key) * 1000L) : null;
	}

	private boolean isDone(ContentItem2 item) {
		return completedIds.contains(item.getDocumentId());
	}

	/** The path's own document, or null when the answer gave none. */
	public ContentItem2 getDocument() {
		return document;
	}

	public Long getDocumentId() {
		return document == null ? null : document.getDocumentId();
	}

	/** The course's items, in order (the material is not counted). */
	public int getItemCount() {
		return courseItems.size();
	}

	public int getContentCount() {
		return getItemCount();
	}

	public int getTotal() {
		return getItemCount();
	}

	public int getCompletedCount() {
		int count = 0;
		for (ContentItem2 item : courseItems) {
			if (isDone(item)) {
				count++;
			}
		}
		return count;
	}

	public int getCompletedContentCount() {
		return getCompletedCount();
	}

	/** The items done so far, as the progress bar shows them. */
	public int getProgress() {
		return getCompletedCount();
	}

	public int getInProgressCount() {
		int count = 0;
		for (ContentItem2 item : courseItems) {
			if (!isDone(item) && inProgressIds.contains(item.getDocumentId())) {
				count++;
			}
		}
		return count;
	}

	public int getViewedContentCount() {
		int count = 0;
		for (ContentItem2 item : courseItems) {
			if (!isDone(item) && viewedIds.contains(item.getDocumentId())) {
				count++;
			}
		}
		return count;
	}

	/** A path of a single item opens that item directly. */
	public boolean isMonoItem() {
		return courseItems.size() == 1;
	}

	public ContentItem2 getMonoItem() {
		return courseItems.isEmpty() ? null : courseItems.get(0);
	}

	/** The first course item not done yet, or null when every item is done. */
	public ContentItem2 getNextItem() {
		for (ContentItem2 item : courseItems) {
			if (!isDone(item)) {
				return item;
			}
		}
		return null;
	}

	/** The item to continue with: the first one in progress, else the next one. */
	public ContentItem2 getActiveItem() {
		for (ContentItem2 item : courseItems) {
			if (!isDone(item) && inProgressIds.contains(item.getDocumentId())) {
				return item;
			}
		}
		return getNextItem();
	}

	public boolean isCompleted() {
		return !courseItems.isEmpty() && getCompletedCount() == getItemCount();
	}

	/** Every item done and, when there is a final test, the test passed. */
	public boolean isFinished() {
		return finished || (isCompleted() && (!hasFinalTest() || hasTestResult()));
	}

	public boolean isDone() {
		return isFinished();
	}

	public boolean isStarted() {
		return getCompletedCount() + getInProgressCount() + getViewedContentCount() > 0;
	}

	public boolean isActive() {
		return active;
	}

	/** The path shows as a wall (mode 1): its items in one list under the path's own card. */
	public boolean isValid() {
		return Integer.valueOf(1).equals(getMode());
	}

	/** The path shows its items as wizard pages (mode 2), one after the other. */
	public boolean isWizard() {
		return Integer.valueOf(2).equals(getMode());
	}

	/** The path's game may be played (the lists pass it where the path screen passes hasGame). */
	public boolean isAccessible() {
		return hasGame();
	}

	public boolean isDescriptionOnly() {
		return descriptionOnly;
	}

	public boolean hasDetails() {
		return details;
	}

	public boolean isCompact() {
		return compact;
	}

	public boolean isCompactDescription() {
		return compactDescription;
	}

	public boolean isChallenge() {
		return challenge;
	}

	public boolean hasIndex() {
		return hasIndex;
	}

	public boolean hasGame() {
		return gameSlot != null;
	}

	public boolean hasFinalTest() {
		return testSlot != null;
	}

	public boolean hasTest() {
		return hasFinalTest();
	}

	/** The final test is first taken once every item is done; a failed one is retried after. */
	public boolean canStartTest() {
		return hasFinalTest() && isCompleted() && !testDone;
	}

	/** A passed final test has results to show. */
	public boolean hasTestResult() {
		return testPassed;
	}

	public boolean hasTestResults() {
		return hasTestResult();
	}

	public boolean isTestFailed() {
		return testDone && !testPassed;
	}

	/** The level test taken before the course. */
	public boolean hasPreTest() {
		return levelTest != null;
	}

	public boolean isPreTestPassed() {
		return preTestPassed;
	}

	public boolean hasPlacementTest() {
		return placementTest != null;
	}

	public boolean isPlacementTestDone() {
		return placementTestDone;
	}

	/** The attempts at the final test so far. */
	public int getAttemptCount() {
		return attempts;
	}

	public int getTestAttempts() {
		return attempts;
	}

	/** 1 a graded final test, 2 an ungraded one. */
	public Integer getTestType() {
		return testType;
	}

	public int getScore() {
		return score;
	}

	public int getPassScore() {
		return passScore;
	}

	public int getPassingScore() {
		return passScore;
	}

	public Integer getMaxScore() {
		return maxScore;
	}

	/** The user's place in the path's ranking; 0 with none. */
	public int getRank() {
		return rank;
	}

	/** The blocker's type (PathRecord.getBlockerType), 0 when the path has none. */
	public int getBlockType() {
		Integer blocker = getBlockerType();
		return blocker == null ? 0 : blocker;
	}

	public Date getUnblockDate() {
		return unblockDate != null ? unblockDate : getBlockerStartsDate();
	}

	/** The days between two items' unblocking. */
	public int getRollingTime() {
		if (rollingTime != 0) {
			return rollingTime;
		}
		Integer interval = getBlockerDaysInterval();
		return interval == null ? 0 : interval;
	}

	/** The time the path takes, as a Date of that many milliseconds; null when unknown. */
	public Date getTotalTime() {
		return totalTime == 0 ? null : new Date(totalTime);
	}

	public Date getDate() {
		return date;
	}

	public Date getStartDate() {
		return startDate;
	}

	public int getCourseId() {
		return courseId;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}

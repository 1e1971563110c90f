package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import colors.ColorParser;

/**
 * A documentation folder as the server sends it: its row values (id, name, parent, colour,
 * documentation version, grid mode, whether documents may be uploaded to it), its visual modes,
 * its subfolders and the documents it holds.
 */
public final class Folder extends FolderNode {

	/** The folder on screen. */
	public static Folder current;
	/** The folders the user may upload to (GET_UPLOAD_FOLDERS). */
	public static ArrayList<Folder> uploadFolders = new ArrayList<>();

	public static final Parcelable.Creator<Folder> CREATOR = new Parcelable.Creator<Folder>() {
		@Override
		public Folder createFromParcel(Parcel in) {
			Folder folder = new Folder();
			folder.readFromParcel(in);
			return folder;
		}

		@Override
		public Folder[] newArray(int size) {
			return new Folder[size];
		}
	};

	public ArrayList<Folder> folderList = new ArrayList<>();
	public ArrayList<ContentItem2> documentList = new ArrayList<>();
	/** Documents in the folder on the server (more than documentList holds when paged). */
	public int documentCount;
	/** Subfolders in the folder. */
	public int folderCount;
	/** Subfolders read into folderList. */
	public int childCount;

	public Folder() {
	}

	public Folder(JSONObject json) throws JSONException {
		this(json, true, "");
	}

	/**
	 * Reads the folder payload. With returnChildren the documents also read their own children
	 * (comments, games...). A folder without a colour takes parentColor.
	 */
	public Folder(JSONObject json, boolean returnChildren, String parentColor) throws JSONException {
		setFieldValue(columns.oid, json.optLong("id"));
		values.put(columns.name, json.optString("name"));
		values.put(columns.parentId, json.optLong("parent_id"));
		values.put(columns.selectable, json.optBoolean("selectable", json.optBoolean("upload", true)));
		String color = json.optString("color", "");
		if (color.isEmpty()) {
			color = parentColor;
		}
		values.put(columns.color, color == null || color.isEmpty() ? null : color);
		values.put(columns.documentationVersion, json.optInt("documentation_version", 0));
		if (json.has("grid_mode")) {
			values.put(columns.gridMode, json.optBoolean("grid_mode"));
		}

		ArrayList<VisualMode> modes = getVisualModes();
		JSONArray visualModes = json.optJSONArray("visual_mode");
		if (visualModes != null) {
			for (int i = 0; i < visualModes.length(); i++) {
				if (visualModes.optJSONObject(i) != null) {
					modes.add(new VisualMode(visualModes.optJSONObject(i)));
				}
			}
		} else if (json.optJSONObject("visual_mode") != null) {
			modes.add(new VisualMode(json.optJSONObject("visual_mode")));
		}

		JSONArray folders = json.optJSONArray("folders");
		if (folders != null) {
			for (int i = 0; i < folders.length(); i++) {
				if (folders.optJSONObject(i) != null) {
					folderList.add(new Folder(folders.optJSONObject(i), returnChildren, getColorCode()));
				}
			}
		}
		JSONArray documents = json.optJSONArray("documents");
		if (documents != null) {
			for (int i = 0; i < documents.length(); i++) {
				if (documents.optJSONObject(i) != null) {
					documentList.add(new ContentItem2(documents.optJSONObject(i), returnChildren));
				}
			}
		}
		childCount = folderList.size();
		folderCount = json.optInt("total_folders", folderList.size());
		documentCount = json.optInt("total_documents", documentList.size());
	}

	/** The folder's colour; 0 (none, so the parent tile's applies) when it has none or it can't be read. */
	public int getColor() {
		String code = getColorCode();
		if (code == null || code.isEmpty()) {
			return 0;
		}
		try {
			return ColorParser.parse(code.startsWith("#") ? code : "#" + code);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	public ArrayList<Folder> getSubfolders() {
		return folderList;
	}

	/** The subfolders (the folder tree's children). */
	public ArrayList getChildren() {
		return folderList;
	}

	public ArrayList<ContentItem2> getDocuments() {
		return documentList;
	}

	/** The gallery images of the folder's documents, to download with them. */
	public ArrayList<ImageItem> getImages() {
		ArrayList<ImageItem> images = new ArrayList<>();
		for (ContentItem2 document : documentList) {
			ArrayList<ImageItem> documentImages = document.getGalleries();
			if (documentImages != null) {
				images.addAll(documentImages);
			}
		}
		return images;
	}

	/** The document with that server id in this folder or its subfolders; null when absent. */
	public ContentItem2 findDocument(Long id) {
		if (id == null) {
			return null;
		}
		for (ContentItem2 document : documentList) {
			if (id.equals(document.getId())) {
				return document;
			}
		}
		for (Folder folder : folderList) {
			ContentItem2 document = folder.findDocument(id);
			if (document != null) {
				return document;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		// The upload spinner's ArrayAdapter shows this.
		return getName() == null ? "" : getName();
	}
}

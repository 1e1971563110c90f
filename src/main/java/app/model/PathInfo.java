package app.model;

/** How a learning path shows: typeIndex is its mode, the key of DocumentPath.typeMap. */
public final class PathInfo {
	public final int typeIndex;

	public PathInfo(int typeIndex) {
		this.typeIndex = typeIndex;
	}
}

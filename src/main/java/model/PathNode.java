package model;

/** One step of a learning path as the path card draws it: a dot, filled once the step is done. */
public final class PathNode {
    public final Long documentId;
    public final boolean completed;

    public PathNode(Long documentId, boolean completed) {
        this.documentId = documentId;
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }
}

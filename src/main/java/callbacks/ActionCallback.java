package callbacks;

/**
 * One action with no argument and no result, run when its trigger fires (a tap on the document
 * viewer, the viewer having loaded its pages).
 */
public interface ActionCallback {
    void onAction();
}

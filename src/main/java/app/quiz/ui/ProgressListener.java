/*
 * Callback that receives a single integer whenever some progress value changes.
 */
package app.quiz.ui;

public interface ProgressListener {
    void onProgressChanged(int i);
}

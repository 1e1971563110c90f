package com.zenmeren.pelriren.menu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.document.ui.DocumentManagerFragment;
import app.document.ui.DocumentRepository;
import app.document.ui.DocumentsFragment;
import app.feed.post.DocumentHolder;
import app.home.list.SmartListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The home screen's documents tab: its folder pages and their rows, and a task's swipe. */
public abstract class DocumentsTabScreen extends HomeScreen {

    @Before
    public void soundsPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1_000, 0));
    }

    @After
    public void forgetTheSessionsState() {
        DocumentsFragment.sharedBooleanFlag = null; // the list mode, kept in a static
        DocumentHolder.completedIds.clear(); // the session's completed and commented tasks, kept in statics
        DocumentHolder.commentedIds.clear();
        DocumentRepository.instance = null; // the folders loaded, kept in memory
    }

    /** The folder page on top of the documents tab (null before the first one loads). */
    protected DocumentsFragment page() {
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DocumentManagerFragment) {
                List<DocumentsFragment> stack = ((DocumentManagerFragment) fragment).folderStack;
                return stack.isEmpty() ? null : stack.get(stack.size() - 1);
            }
        }
        throw new AssertionError("no documents tab");
    }

    /** The texts on screen under the view (their parents shown too), in order. */
    public static List<String> shown(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** The row of the folder page that shows the text, the page scrolled to it. */
    protected View row(String text) throws Exception {
        StartFlow.until(() -> page() != null && page().documentRecyclerView.isShown() && page().documentRecyclerView.getChildCount() > 0);
        RecyclerView list = page().documentRecyclerView;
        for (int position = -1; position < list.getAdapter().getItemCount(); position++) {
            if (position >= 0) {
                list.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shown(list.getChildAt(i), new ArrayList<>()).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError(text + " not in " + shown(menu.findViewById(R.id.fragment_container), new ArrayList<>()));
    }

    /** Taps the tile or row of the folder page that shows the text. */
    protected void tap(String text) throws Exception {
        View row = row(text);
        View item = row.findViewById(R.id.item_document);
        (item != null ? item : row).performClick();
    }

    /** Opens the subfolder of the page: its documents listed. */
    protected void openFolder(String name, int documents) throws Exception {
        tap(name);
        StartFlow.until(() -> page().folderData != null && name.equals(page().folderData.getName())
                && page().documentRecyclerView.getAdapter() instanceof SmartListAdapter
                && page().documentRecyclerView.getAdapter().getItemCount() == documents);
    }

    /** Drags the knob of a task's swipe button from its start to nine tenths of the button. */
    public static void swipe(View button, View knob) {
        long time = SystemClock.uptimeMillis();
        float y = button.getHeight() / 2f, end = button.getWidth() * 0.9f;
        button.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, knob.getX() + 5, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, end, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, end, y, 0));
    }

    /** The stand-in's document of that id, as it keeps it. */
    protected JSONObject storedDocument(long id) throws JSONException {
        JSONArray all = server.data().getJSONArray("documents");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }
}

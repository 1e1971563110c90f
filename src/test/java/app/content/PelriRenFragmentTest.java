/*
 * Tests the PelriRen hub from the side menu against the server's question data. Each test opens
 * the hub and waits for a loaded field, then reads its counters and buttons. The rating flow goes
 * hub → category picker → RightQuestionActivity → rating dialog. The suggestion flow goes hub →
 * picker → CategoryDetailActivity. Results are checked in server.data(), read under the server's
 * lock, and in the local session.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenmeren.pelriren.pelriren.CategoryDetailActivity;
import com.zenmeren.pelriren.pelriren.RightQuestionActivity;
import com.zenmeren.pelriren.pelriren.SelectPelrirenCategoryActivity;
import com.zenmeren.pelriren.pelriren.SelectPelrirenSubcategoryActivity;

import app.assets.ui.SessionManager;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The PelriRen hub of the side menu: the user's question statistics as the stand-in computes them. */
@RunWith(RobolectricTestRunner.class)
public class PelriRenFragmentTest extends SideMenuScreen {

    @Test
    public void theHubShowsTheUsersStatistics() throws Exception {
        open("PelriRen");
        PelriRenFragment hub = (PelriRenFragment) container.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Waits on pendingRatings > 0 as the sign that the statistics arrived.
        StartFlow.until(() -> hub.pendingRatings > 0);
        // ana's suggestions: 2 accepted (20 points each), 1 pending, 1 refused, rated 4 and 5 by others;
        // she has rated one question (5 points) and two of others' are left for her to rate
        assertEquals(List.of("2", "1", "1", "40", "1", "5"), List.of(hub.acceptedView.getText().toString(), hub.pendingView.getText().toString(),
                hub.refusedView.getText().toString(), hub.pointsView.getText().toString(), hub.valuedView.getText().toString(), hub.rightPointsView.getText().toString()));
        // Ratings 4 and 5 give (4 + 5) / 2 = 4.5.
        assertEquals(4.5, hub.averageRating, 0.001);
        assertEquals(2, hub.pendingRatings);
        // With ratings left to give, the rate button is on.
        assertTrue(hub.rateButton.isEnabled());
    }

    @Test
    public void withNothingLeftToRateTheRateButtonIsOff() throws Exception {
        synchronized (server) { // luis's two pending questions go away: ana has rated all the others
            // Index 6 is removed before index 4. Removing 4 first would shift the old 6 down to 5,
            // and the second removal would then hit the wrong entry.
            server.data().getJSONArray("suggested_questions").remove(6);
            server.data().getJSONArray("suggested_questions").remove(4);
        }
        open("PelriRen");
        PelriRenFragment hub = (PelriRenFragment) container.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Here pendingRatings is 0 even before loading, so acceptedCount reaching 2 is the sign
        // that loading finished.
        StartFlow.until(() -> hub.acceptedCount == 2);
        assertEquals(0, hub.pendingRatings);
        assertFalse(hub.rateButton.isEnabled());
    }

    @Test
    public void ratingAQuestionOfACategoryEarnsItsPoints() throws Exception {
        open("PelriRen");
        PelriRenFragment hub = (PelriRenFragment) container.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The button turns on only once the pending ratings have loaded.
        StartFlow.until(() -> hub.rateButton.isEnabled());
        hub.rateButton.performClick();
        // The picker is built from the intent the hub's button started.
        SelectPelrirenCategoryActivity categories = Robolectric.buildActivity(SelectPelrirenCategoryActivity.class, shadowOf(container).getNextStartedActivity()).setup().get();
        StartFlow.until(() -> categories.categories != null);
        categories.categoryAdapter.onCategoryTapped(categories.categories.get(0)); // "Seguridad": one question left for ana
        // StartFlow.next gives the intent the picker started, which opens the rating screen.
        RightQuestionActivity rate = Robolectric.buildActivity(RightQuestionActivity.class, StartFlow.next(categories)).setup().get();
        StartFlow.until(() -> rate.questionRound != null);
        assertEquals("What colour is a fire extinguisher?", rate.questionTitle.getText().toString());
        ((Button) rate.answerButtons.get(0)).performClick();
        rate.validateButton.performClick();
        // Waits until the dialog with the star row is showing.
        StartFlow.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_rate_question_rate) != null);
        Dialog dialog = ShadowDialog.getLatestDialog(); // the rating dialog: its fourth star, then accept
        // the points a rating earns, from the settings that came with the login
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_rate_question_points)).getText().toString().startsWith("+"));
        ((ViewGroup) dialog.findViewById(R.id.view_dialog_rate_question_rate)).getChildAt(3).performClick();
        dialog.findViewById(R.id.btn_dialog_rate_question_accept).performClick();
        StartFlow.until(rate::isFinishing);

        assertTrue(rate.isFinishing()); // its only question rated, the round ends
        synchronized (server) {
            // Question 4 must now hold ana's review: user 42, rating 4, answered correctly. Her
            // points must be 125.
            JSONObject review = server.data().getJSONArray("suggested_questions").getJSONObject(4).getJSONArray("reviews").getJSONObject(0);
            assertEquals(List.of(42, 4, true), List.of(review.getInt("user_id"), review.getInt("rating"), review.getBoolean("correct")));
            assertEquals(125, server.data().getJSONArray("users").getJSONObject(0).getInt("points"));
        }
        UserSession session = SessionManager.getInstance().getUserSession();
        // The local session must show the same 125 points as the server, without a new login.
        assertEquals(125, session.values.get(session.keys.points));
    }

    /** The hub's suggest button: the category picker in its detail mode, its categories in. */
    private SelectPelrirenCategoryActivity suggestionPicker() throws Exception {
        open("PelriRen");
        PelriRenFragment hub = (PelriRenFragment) container.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Waits until the hub's counters have loaded before tapping its suggest button.
        StartFlow.until(() -> hub.acceptedCount == 2);
        // The suggest button opens the same category picker, this time for a suggestion.
        hub.getView().findViewById(R.id.btn_fragment_pelriren_add_question_add).performClick();
        SelectPelrirenCategoryActivity categories = Robolectric.buildActivity(SelectPelrirenCategoryActivity.class, shadowOf(container).getNextStartedActivity()).setup().get();
        StartFlow.until(() -> categories.categories != null);
        return categories;
    }

    /** The picker's Seguridad: its suggestion form. */
    private CategoryDetailActivity suggestionForm() throws Exception {
        SelectPelrirenCategoryActivity categories = suggestionPicker();
        // Index 0 is Seguridad, which has no subcategories and so opens the form directly.
        categories.categoryAdapter.onCategoryTapped(categories.categories.get(0));
        return Robolectric.buildActivity(CategoryDetailActivity.class, StartFlow.next(categories)).setup().get();
    }

    @Test
    public void aCategoryWithSubcategoriesOffersThoseForASuggestion() throws Exception {
        SelectPelrirenCategoryActivity categories = suggestionPicker();
        categories.categoryAdapter.onCategoryTapped(categories.categories.get(2)); // Empresa holds Vacaciones
        SelectPelrirenSubcategoryActivity subcategories = Robolectric.buildActivity(SelectPelrirenSubcategoryActivity.class, StartFlow.next(categories)).setup().get();
        StartFlow.until(() -> subcategories.categoryList.getChildCount() > 0);
        // Only Vacaciones is listed under Empresa.
        assertEquals(List.of("Vacaciones"), texts(subcategories.categoryList, new ArrayList<>()));
    }

    @Test
    public void aSuggestedQuestionWaitsPendingInTheHub() throws Exception {
        CategoryDetailActivity form = suggestionForm();
        form.questionInput.setText("Where is the fire exit?");
        form.answerInputs[0].setText("By the stairs");
        form.answerInputs[1].setText("Behind the canteen");
        // The third answer is left blank. It is read below with optString, so a blank or missing
        // answer3 both read as "".
        form.answerInputs[3].setText("On the roof");
        form.sendButton.performClick();
        StartFlow.until(form::isFinishing);

        assertEquals(7812, shadowOf(form).getResultCode()); // the pickers close with it
        synchronized (server) {
            JSONArray suggested = server.data().getJSONArray("suggested_questions");
            // A new suggestion is appended, so it is the last entry.
            JSONObject question = suggested.getJSONObject(suggested.length() - 1);
            // Stored with ana's id 42, Seguridad's category 1, status pending, and the answers in
            // the order they were typed.
            assertEquals(List.of(42, 1, "pending", "Where is the fire exit?", "By the stairs", "Behind the canteen", "", "On the roof"),
                    List.of(question.getInt("author_id"), question.getInt("category_id"), question.getString("status"), question.getString("title"),
                            question.getString("correct_answer"), question.getString("answer2"), question.optString("answer3"), question.getString("answer4")));
        }
        open("PelriRen");
        PelriRenFragment hub = (PelriRenFragment) container.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The hub reopens with pending at 2: the earlier one plus the new one. The accepted and
        // refused counts stay the same.
        StartFlow.until(() -> hub.pendingCount == 2);
        assertEquals(List.of("2", "2", "1"), List.of(hub.acceptedView.getText().toString(), hub.pendingView.getText().toString(), hub.refusedView.getText().toString()));
    }

    @Test
    public void aSuggestionWithoutItsWrongAnswerIsRefused() throws Exception {
        CategoryDetailActivity form = suggestionForm();
        form.questionInput.setText("Is the canteen open on Sundays?");
        form.answerInputs[0].setText("No");
        form.sendButton.performClick();
        StartFlow.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog); // after the sending progress

        // The refusal comes in an AlertDialog's standard message view.
        assertEquals("A question needs its text, its correct answer and a wrong one",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The form stays open so the user can complete the question.
        assertFalse(form.isFinishing());
        synchronized (server) {
            // The server still holds its 7 questions, so nothing was added.
            assertEquals(7, server.data().getJSONArray("suggested_questions").length());
        }
    }
}

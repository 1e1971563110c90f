/*
 * Runs one of four jobs chosen by action. Action 0 releases a metering surface and its surface
 * texture. Action 1 fills the completeness screen from quiz stats. Action 2 ends a dialog's
 * loading state and may show a maintenance or update dialog. Any other action adds a supplier to a
 * lazy collection, either queued or resolved at once.
 */
package app.camera;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import adapter.CompletenessAdapter;
import network.ServerResponse;
import logging.DateFormatter;
import components.LazyCollection;
import dialog.BasicDialog;
import inject.ValueSupplier;
import app.category.CategoryItem;
import app.quiz.QuizStatsResponse;
import app.model.UserSession;
import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.completeness.CompletenessActivity;

import java.util.ArrayList;
import java.util.List;

public final class MultiActionRunnable implements Runnable {

    public final Object target;

    public final Object argument;

    public final int action;

    public MultiActionRunnable(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        if (i == 0) {
            Surface surface = (Surface) this.target;
            SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
            if (MeteringRepeating.DEBUG) {
                Log.d("MeteringRepeating", "Release metering surface and surface texture");
            }
            // The Surface is released first, then the SurfaceTexture.
            surface.release();
            surfaceTexture.release();
        } else if (i == 1) {
            CompletenessActivity completenessActivity = (CompletenessActivity) this.target;
            QuizStatsResponse quizStatsResponse = (QuizStatsResponse) this.argument;
            // The list is cleared first, so a response with null categories leaves it empty.
            completenessActivity.items.clear();
            List<CategoryItem> list = quizStatsResponse.categories;
            if (list != null) {
                completenessActivity.items.addAll(list);
            }
            // The icon shows only once progress reaches the minimum.
            if (quizStatsResponse.progress < UserSession.getInstance().getMinProgress().intValue()) {
                completenessActivity.categoryIcon.setVisibility(View.GONE);
            } else {
                completenessActivity.categoryIcon.setVisibility(View.VISIBLE);
            }
            completenessActivity.correctAnswersNumber.setText(String.format("%s", Integer.valueOf(quizStatsResponse.correctAnswers)));
            completenessActivity.errorAnswersNumber.setText(String.format("%s", Integer.valueOf(quizStatsResponse.incorrectAnswers)));
            // Questions still open, clamped at zero: 20 questions with 12 answers give 8; 20 with
            // 23 give 0.
            int pending = quizStatsResponse.totalQuestions - quizStatsResponse.totalAnswers;
            if (pending <= 0) {
                pending = 0;
            }
            completenessActivity.totalAnswersNumber.setText(String.format("%s", Integer.valueOf(pending)));
            completenessActivity.correctAnswersTitle.setText(LocalizedStrings.getString(R.string.TR_NUMERO_DE_PREGUNTAS_OK));
            completenessActivity.errorAnswersTitle.setText(LocalizedStrings.getString(R.string.TR_NUMERO_DE_PREGUNTAS_ERROR));
            completenessActivity.totalAnswersTitle.setText(LocalizedStrings.getString(R.string.TR_NUMERO_DE_PREGUNTAS_PENDIENTES));
            // The %% writes a literal percent sign, so progress 75 shows as "75%".
            completenessActivity.progressTestText.setText(String.format("%s%%", Integer.valueOf(quizStatsResponse.progress)));
            int total = quizStatsResponse.totalQuestions;
            // Skipping a zero total avoids division by zero and leaves both bars unchanged.
            // Integer division floors: 7 correct and 2 wrong out of 20 give secondary 45 and
            // primary 35.
            if (total != 0) {
                completenessActivity.progressBar.setSecondaryProgress(((quizStatsResponse.incorrectAnswers + quizStatsResponse.correctAnswers) * 100) / total);
                completenessActivity.progressBar.setProgress((quizStatsResponse.correctAnswers * 100) / quizStatsResponse.totalQuestions);
            }
            // The back icon is set only at or above the minimum; nothing here removes it below.
            if (quizStatsResponse.progress >= UserSession.getInstance().getMinProgress().intValue()) {
                completenessActivity.toolbar2.setNavigationIcon(R.drawable.ic_toolbar_back);
            }
            CompletenessAdapter completenessAdapter = completenessActivity.adapter;
            ArrayList<CategoryItem> items = completenessActivity.items;
            // The adapter's own list is replaced by a copy of the activity's items before refresh.
            completenessAdapter.items.clear();
            completenessAdapter.items.addAll(items);
            completenessActivity.adapter.refresh();
            // Scrolls to the top once the new data is in place.
            completenessActivity.scrollView.scrollTo(0, 0);
        } else if (i == 2) {
            BasicDialog basicDialog = (BasicDialog) this.target;
            ServerResponse serverResponse = (ServerResponse) this.argument;
            // Loading is hidden whatever the response; a null response shows no dialog.
            basicDialog.hideLoading();
            // Maintenance wins: a version error shows the update dialog only when maintenance is
            // false.
            if (serverResponse != null && serverResponse.maintenance) {
                DateFormatter.log("[BaseDialog] appInMaintenance");
                DialogUtils.showMaintenanceDialog(basicDialog.context);
            } else if (serverResponse != null && serverResponse.versionError) {
                DateFormatter.logValue("[BaseDialog] received version_error: ", Boolean.toString(true));
                DialogUtils.showUpdateDialog(basicDialog.context);
            }
        } else {
            LazyCollection lazyCollection = (LazyCollection) this.target;
            ValueSupplier supplier = (ValueSupplier) this.argument;
            // Locks on the collection: while values is null the supplier is queued in
            // pendingSuppliers; otherwise get() is called under the lock and its value added.
            synchronized (lazyCollection) {
                if (lazyCollection.values == null) {
                    lazyCollection.pendingSuppliers.add(supplier);
                } else {
                    lazyCollection.values.add(supplier.get());
                }
            }
        }
    }
}

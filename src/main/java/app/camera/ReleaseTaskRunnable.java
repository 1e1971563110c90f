/*
 * Runs one deferred action, chosen by caseId, with a target and a payload cast to the types that
 * case expects. Case 0 marks a use case inactive on a camera and refreshes the capture session
 * config. Cases 1 and 2 hand an image reader to its availability listener. Case 3 waits for a
 * surface's termination and updates global surface counts. Any other caseId tells a scheduled
 * job's service that the job is finished.
 */
package app.camera;

import android.app.job.JobParameters;
import android.util.Log;

import androidx.camera.core.AndroidImageReaderProxy;
import androidx.camera.core.MetadataImageReader;
import androidx.camera.core.UseCase;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import impl.DeferrableSurface;
import impl.ImageReaderProxy;
import impl.UseCaseAttachState;

import java.util.Objects;

public final class ReleaseTaskRunnable implements Runnable {
    public final int caseId;
    public final Object target;
    public final Object payload;

    public ReleaseTaskRunnable(Object obj, Object obj2, int i) {
        this.caseId = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0:
                CameraImpl cameraImpl = (CameraImpl) this.target;
                UseCase useCase = (UseCase) this.payload;
                Objects.requireNonNull(cameraImpl);
                cameraImpl.debugLog("Use case " + useCase + " INACTIVE", null);
                UseCaseAttachState attachState = cameraImpl.useCaseAttachState;
                // A use case with no attach entry is skipped here, but the capture session config
                // is still updated below.
                if (attachState.attachInfoMap.containsKey(useCase)) {
                    UseCaseAttachState.AttachInfo useCaseAttachInfo = (UseCaseAttachState.AttachInfo) attachState.attachInfoMap.get(useCase);
                    useCaseAttachInfo.active = false;
                    // The entry is removed only when the use case is both inactive and detached;
                    // an attached use case keeps its entry with active set to false.
                    if (!useCaseAttachInfo.attached) {
                        attachState.attachInfoMap.remove(useCase);
                    }
                }
                cameraImpl.updateCaptureSessionConfig();
                return;
            case 1:
                AndroidImageReaderProxy imageProxy = (AndroidImageReaderProxy) this.target;
                ImageReaderProxy.OnImageAvailableListener onImageCapturedCallback = (ImageReaderProxy.OnImageAvailableListener) this.payload;
                Objects.requireNonNull(imageProxy);
                // The listener receives the reader itself as the source of the available image.
                onImageCapturedCallback.onImageAvailable(imageProxy);
                return;
            case 2:
                MetadataImageReader takePictureReq = (MetadataImageReader) this.target;
                ImageReaderProxy.OnImageAvailableListener onImageCapturedCallback2 = (ImageReaderProxy.OnImageAvailableListener) this.payload;
                Objects.requireNonNull(takePictureReq);
                onImageCapturedCallback2.onImageAvailable(takePictureReq);
                return;
            case 3:
                DeferrableSurface deferrableSurface = (DeferrableSurface) this.target;
                String stacktrace = (String) this.payload;
                boolean debug = DeferrableSurface.DEBUG;
                Objects.requireNonNull(deferrableSurface);
                try {
                    // get() blocks this thread until the termination future finishes. On success
                    // the used count drops by one and is printed with the total; for example, a
                    // used count of 3 out of 5 becomes 2 out of 5.
                    deferrableSurface.terminationFuture.get();
                    deferrableSurface.printGlobalDebugCounts("Surface terminated", DeferrableSurface.USED_COUNT.decrementAndGet(), DeferrableSurface.TOTAL_COUNT.get());
                } catch (Exception e) {
                    Log.e("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + stacktrace);
                    throw new IllegalArgumentException(
                            "DeferrableSurface terminated with unexpected exception.", e);
                }
                return;
            default:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.payload;
                int jobId = JobInfoSchedulerService.JOB_ID;
                // Passing false to jobFinished tells the platform job scheduler that the job does
                // not need to be rescheduled.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
        }
    }
}

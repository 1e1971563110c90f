/*
 * ensureInitialized must run before the directory and stats fields are read. It resolves both
 * directories and takes the first snapshot under the lock. refreshStats takes later snapshots and
 * must also run under the lock.
 */
package app.storage;

import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;
import javax.annotation.concurrent.ThreadSafe;

import com.facebook.common.internal.Throwables;

/** Keeps StatFs snapshots of the data and external storage directories. */
@ThreadSafe
public final class StorageInfo {
    // internal storage

    public volatile File dataDir;

    @Nullable
    public volatile StatFs dataStats = null;

    // external storage

    public volatile File externalDir;

    @Nullable
    public volatile StatFs externalStats = null;

    public final ReentrantLock lock = new ReentrantLock();
    public volatile boolean initialized = false;

    @GuardedBy("lock")
    public long lastRefreshUptime;

    public static final long REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(2);

    public static StorageInfo instance;

    public final void ensureInitialized() {
        // The volatile flag skips the lock once it is set. It is written last, so a thread that
        // sees true also sees the directories and stats.
        if (!initialized) {
            lock.lock();
            try {
                if (!initialized) {
                    dataDir = Environment.getDataDirectory();
                    externalDir = Environment.getExternalStorageDirectory();
                    refreshStats();
                    initialized = true;
                }
            } finally {
                lock.unlock();
            }
        }
    }

    @GuardedBy("lock")
    public final void refreshStats() {
        dataStats = createStatFs(dataStats, dataDir);
        externalStats = createStatFs(externalStats, externalDir);
        // The uptime clock marks the snapshot time and does not advance during deep sleep.
        lastRefreshUptime = SystemClock.uptimeMillis();
    }

    @Nullable
    public final StatFs createStatFs(@Nullable final StatFs oldStats, @Nullable final File dir) {
        StatFs stats = null;

        // A null or missing directory yields null. An existing StatFs is updated in place by
        // restat, and an IllegalArgumentException returns null, so the next refresh builds a new
        // one.
        if (dir != null && dir.exists()) {
            try {
                if (oldStats == null) {
                    stats = new StatFs(dir.getAbsolutePath());
                } else {
                    oldStats.restat(dir.getAbsolutePath());
                    stats = oldStats;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (Throwable error) {
                Throwables.propagate(error);
                throw null;
            }
        }
        return stats;
    }
}

/*
 * Receives the bind callbacks for the download service and only logs when the connection is made
 * or lost. The binder it receives is not kept, so nothing calls into the service through it.
 */
package com.zenmeren.pelriren.docs.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import logging.DateFormatter;

public final class Connection implements ServiceConnection {
   @Override
   public final void onServiceConnected(ComponentName componentName, IBinder binder) {
      DateFormatter.logWithTag("FileDownloaderService", "onServiceConnected");
   }

   @Override
   public final void onServiceDisconnected(ComponentName componentName) {
      DateFormatter.logWithTag("FileDownloaderService", "onServiceDisconnected");
   }
}

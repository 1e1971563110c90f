/*
 * Logs the signed-in user out by disabling the edit controls, clearing the download queue and
 * deleting every row of each database table. It then starts SplashActivity in a new task, finishes
 * the profile and ends the process. It touches views, so it must run on the UI thread.
 */
package com.zenmeren.pelriren.profile;

import android.content.Intent;

import com.zenmeren.pelriren.main.SplashActivity;

import storage.DownloadQueue;
import logging.DateFormatter;
import app.orm.Database;
import app.orm.EntityTable;

public final class LogoutRunnable implements Runnable {
   public final ProfileActivity activity;

   public LogoutRunnable(final ProfileActivity act) {
      this.activity = act;
   }

   @Override
   public void run() {
      // Disable the edit buttons
      this.activity.editCancelButton.setEnabled(false);
      this.activity.editSaveButton.setEnabled(false);
      this.activity.editProfileButton.setEnabled(false);

      DownloadQueue.getInstance().clear();

      // Clean cache.
      for (EntityTable table : Database.instance.tables) {
         table.deleteAll();
      }

      DateFormatter.log("[LANGUAGE CACHE*]: " + DownloadQueue.getInstance().describe());

      Intent intent = new Intent(activity, SplashActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
      activity.finish();

      // Ending the process discards every in-memory singleton, so nothing cached in memory
      // outlives the cleared tables.
      Runtime.getRuntime().exit(0);
   }
}

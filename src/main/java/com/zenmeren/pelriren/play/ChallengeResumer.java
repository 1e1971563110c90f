/*
 * Prepares the resume dialog for a finished challenge and is run as a Runnable against the hosting
 * ChallengeGameActivity. It wipes the player and rival state, clears the shared SelectionHolder
 * and drops three DownloadQueue entries. It then shows ChallengeResumeDialog, whose replay button
 * refills SelectionHolder from the same challenge and starts a new game.
 */
package com.zenmeren.pelriren.play;

import android.app.Activity;
import android.view.View;

import game.SelectionHolder;

import storage.DownloadQueue;

import app.assets.ui.Navigator;

import dialog.ChallengeResumeDialog;

import app.model.Challenge;

import logging.DateFormatter;

public final class ChallengeResumer implements Runnable {
    public final ChallengeGameActivity activity;
    public final Challenge challenge;

    public ChallengeResumer(ChallengeGameActivity activity, Challenge challenge) {
        this.activity = activity;
        this.challenge = challenge;
    }

    @Override
    public final void run() {

        activity.progressContainer.setVisibility(View.INVISIBLE);

        // Each side is reset and then saved, so the stored state is the cleared one rather than
        // what the finished game left.
        challenge.player.resetState();
        challenge.player.saveState();
        challenge.player.getRival().resetState();
        challenge.player.getRival().saveState();
        // The selection is cleared first, so a replay below starts from the challenge's own values
        // only.
        SelectionHolder.reset();
        DownloadQueue.getInstance().remove("PROFILE_BASE");
        DownloadQueue.getInstance().remove("CHALLENGES_HISTORY");
        DownloadQueue.getInstance().remove("CHALLENGES_PENDING");

        final ChallengeResumeDialog dialog = ChallengeResumeDialog.newInstance(activity, challenge);
        dialog.resultListener = activity;
        dialog.replayListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.closeDialog();

                activity.setResult(Activity.RESULT_OK, null);
                // Replay with the same challenge settings
                SelectionHolder.instance.challengeId = challenge.id;
                SelectionHolder.instance.replay = true;
                SelectionHolder.instance.betLevel = challenge.betLevel;
                SelectionHolder.instance.betPoints = challenge.betPoints;
                SelectionHolder.instance.opponent = challenge.opponent;
                SelectionHolder.instance.category = challenge.category;
                Navigator.startGame(activity);
            }
        };
        // If hiding the keyboard or showing the dialog throws, the activity is finished instead of
        // being left without a dialog.
        try {
            DateFormatter.hideKeyboard(activity);
            dialog.show(activity.getSupportFragmentManager(), "CHALLENGE_GAME_RESUME_2");
        } catch (Exception ex) {
            activity.finish();
            ex.printStackTrace();
        }
    }
}

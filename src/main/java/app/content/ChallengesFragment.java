/*
 * Shows the user's pending and finished challenges in one RecyclerView tab and opens a resume
 * dialog for a chosen challenge. onResume, the swipe gesture and the update broadcast each fire
 * two requests, pending and history. onResponse receives the replies and posts the work onto the
 * main-thread handler, and refreshAdapter copies both lists into the adapter. The two refresh
 * flags are shared by those posted tasks: a load sets both true, each arriving list clears its
 * own, and the adapter is redrawn once the other list has also come in. The receiver is registered
 * in onResume and unregistered in onPause, so broadcasts only reload while the tab is resumed.
 */
package app.content;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.menu.MenuActivity;

import adapters.ChallengesAdapter;
import network.ServerResponse;
import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import app.assets.ui.SessionManager;
import app.model.GameRecord;
import app.network.request.ApiRequest;
import app.network.request.ChallengesResponse;
import app.network.request.ResponseParser;
import app.subscriptions.Unsubscriber;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import broadcast.LocalBroadcast;
import challengeinfo.ChallengeInfoParser;
import challengeinfo.ChallengeInfoRequest;
import challengeinfo.ChallengeInfoResponse;
import core.AppHolder;
import dialog.ChallengeResumeDialog;
import game.ChallengeGameState;
import history.HistoryParser;
import history.HistoryRequest;
import history.HistoryResponse;
import receivers.BaseReceiver;
import tracking.ConfigResult;
import logging.DateFormatter;

import java.util.List;

public class ChallengesFragment extends BaseTabFragment implements ChallengesAdapter.Listener {

	public static final int DEFAULT_POSITION = 0;

	public RecyclerView recyclerView;
	public SwipeRefreshLayout swipeRefresh;

	/**
	 * Created in onCreateView on the main thread, so every response task posted to it runs on that
	 * thread, where the views can be touched.
	 */
	public Handler handler4;
	/**
	 * Last pending list received; null until the first pending response, and refreshAdapter skips
	 * copying it while null.
	 */
	public List<GameRecord> pendingChallenges;

	public List<GameRecord> historyChallenges;
	/**
	 * True from the start of a load until the pending list arrives; the history task only redraws
	 * the adapter when this is false.
	 */
	public boolean pendingRefreshDone;
	/**
	 * True from the start of a load until the history list arrives; the pending task only redraws
	 * the adapter when this is false.
	 */
	public boolean historyRefreshDone;

	@Override
	public int getLayoutId() {
		return com.bizfit.geppsac.R.layout.fragment_challenges;
	}

	@Override
	public String getTitle() {		
		return LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_RETOS);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Must exist before onResume fires the first requests, because every response task is
		// posted to it.
		handler4 = new Handler();

		recyclerView = rootView.findViewById(com.bizfit.geppsac.R.id.recycler_challenges);
		recyclerView.setHasFixedSize(true);
		recyclerView.setBackgroundColor(theme.getBackgroundColor());

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);

		swipeRefresh = rootView.findViewById(com.bizfit.geppsac.R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is stopped again by hideLoading, which refreshAdapter calls once the
				// lists are drawn.
				swipeRefresh.setRefreshing(true);
				((PelriRenApplication) AppHolder.application).clearCache("CHALLENGES_PENDING");
				((PelriRenApplication) AppHolder.application).clearCache("CHALLENGES_HISTORY");
				// Marking both lists as awaited makes the first reply wait for the second, so the
				// list is redrawn once with both lists instead of twice.
				pendingRefreshDone = true;
				historyRefreshDone = true;

				loadPendingChallenges();
				loadHistory();
			}
		});
		
		//noinspection ResourceAsColor
		swipeRefresh.setColorSchemeColors(theme.getAccentColor());

		return rootView;
	}

	@Override
	public void onRequestError(Unsubscriber servicioComunicacion) {
		// Any failure here, such as a host that is not a MenuActivity (ClassCastException) or a
		// null activity, is caught and only printed.
		try {
			((MenuActivity) getActivity()).closeMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcast receiver para recibir cuando sea necesario recargar
	 * los retos
	 */
	public BaseReceiver challengeReceiver = new BaseReceiver() {
		// Unlike onResume and the swipe, this leaves the flags as they are, so once both lists
		// have arrived before, each reply redraws the adapter on its own.
		@Override
		public void onReceive(Context context, Intent intent) {
			((PelriRenApplication) AppHolder.application).clearCache("CHALLENGES_PENDING");
			((PelriRenApplication) AppHolder.application).clearCache("CHALLENGES_HISTORY");
			loadPendingChallenges();
			loadHistory();
		}
	};
	
	/**
	 * Metodo que se llama cuando el fragment se hace visible
	 * 
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Paired with the unregister in onPause, so reloads requested by this broadcast only run
		// while the fragment is resumed.
		LocalBroadcast.getInstance(getContext()).registerReceiver(challengeReceiver, new IntentFilter("BROADCAST_UPDATE_CHALLENGES"));

		pendingRefreshDone = true;
		historyRefreshDone = true;
		showLoading();

		loadPendingChallenges();
		loadHistory();
		// Forwarded to every tracker registered on the shared ConfigResult.
		ConfigResult.getInstance().notifyEvent("MENU_ACCESS", "INFO_CHALLENGES", "");
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
		// Stops the pull-to-refresh spinner as well as the base loading view.
		swipeRefresh.setRefreshing(false);
	}

	@Override
	public void onResponse(String accion, final ServerResponse respuesta) {
		// If the base handling throws, the reply is dropped: no dialog, list or flag change
		// follows.
		try {
			super.onResponse(accion, respuesta);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Maintenance wins over a version error, which wins over a successful payload; only one
		// branch runs per reply.
		if (respuesta.maintenance) {
			handler4.post(new Runnable() {
				@Override
				public void run() {
					DateFormatter.logMessage("[ChallengesFragment] appInMaintenance");
					DialogUtils.showMaintenance(getContext());
				}
			});
		} else if (respuesta.versionError) {
			handler4.post(new Runnable() {
				@Override
				public void run() {
					DateFormatter.logValue("[ChallengesFragment] received version_error: ", Boolean.toString(respuesta.versionError));
					// A posted task can run after the fragment has been detached, when getContext
					// returns null, so the dialog is skipped then.
					if (getContext() != null) {
						DialogUtils.showVersionError(getContext());
					}
				}
			});
		} else if (Boolean.TRUE.equals(respuesta.success)) {
			// The action string picks the response subtype to cast to; actions not listed are
			// ignored.
			switch (accion) {
				case "CHALLENGES_PENDING": {
					final ChallengesResponse pendingResponse = (ChallengesResponse) respuesta;

					handler4.post(new Runnable() {
						@Override
						public void run() {
							// Both list tasks lock the fragment while they update the lists and
							// flags.
							synchronized (ChallengesFragment.this) {
								List<GameRecord> data = pendingResponse.challenges;
								pendingChallenges = data;
								pendingRefreshDone = false;
								// Example: after a load, pending arrives first while
								// historyRefreshDone is still true, so nothing is drawn; when
								// history then arrives, pendingRefreshDone is already false and
								// refreshAdapter draws both lists.
								if (!historyRefreshDone) {
									refreshAdapter();
								}

								// Counts challenges created by someone else: three pending with
								// one created by the current user gives 2, and a null or empty
								// list gives 0.
								int newChallenges = 0;

								if (data != null && data.size() > 0) {
									for (GameRecord challenge : data) {
										if (challenge.getCreatorId() != SessionManager.getInstance().getUserId()) {
											newChallenges ++;
										}
									}
								}

								// The count is broadcast every time the pending list arrives, zero
								// included.
								LocalBroadcastManager manager = LocalBroadcast.getInstance(getActivity());
								Intent intent = new Intent("BROADCAST_PENDING_CHALLENGES");
								intent.putExtra("BROADCAST_PENDING_CHALLENGES_CANT", newChallenges);
								manager.sendBroadcast(intent);
							}
						}
					});
				}
				break;
				case "CHALLENGES_HISTORY": {
					final HistoryResponse resultadoChallengesHistory = (HistoryResponse) respuesta;

					handler4.post(new Runnable() {
						@Override
						public void run() {
							synchronized (ChallengesFragment.this) {
								historyChallenges = resultadoChallengesHistory.challenges;
								historyRefreshDone = false;
								if (!pendingRefreshDone) {
									refreshAdapter();
								}
							}
						}
					});
				}
				break;
				case "CHALLENGE_INFO": {
					handler4.post(new Runnable() {
						@Override
						public void run() {
							final ChallengeInfoResponse resultadoInfo = (ChallengeInfoResponse) respuesta;
							// A non-zero turn opens the dialog with a replay action; a zero turn
							// opens it without one.
							if (resultadoInfo.info.turn != 0) {
								if (getActivity() != null && getActivity() instanceof MenuActivity){
									((MenuActivity) getActivity()).closeMenu();
								}
								final ChallengeResumeDialog dialog = ChallengeResumeDialog.newInstance(getContext(), resultadoInfo.info);
								// The replay click fills the shared ChallengeGameState.current
								// with the challenge id, category, question count and rival and
								// marks it as a replay, so the state is complete before
								// Navigator.startGame runs.
								dialog.replayListener = new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.closeDialog();
										ChallengeGameState state = ChallengeGameState.current;
										state.challengeId = resultadoInfo.info.id;
										state.replay = true;
										state.categoryId = resultadoInfo.info.categoryId;
										state.questionCount = resultadoInfo.info.questionCount;
										state.rivalId = resultadoInfo.info.rivalId;
										state.rivalName = resultadoInfo.info.rivalName;
										Navigator.startGame(getActivity());
									}
								};

								FragmentManager manager = getFragmentManager();
								// getFragmentManager can return null here; the activity's manager
								// is used instead, but only while the fragment is added.
								if (manager == null && isAdded()) {
									manager = getActivity().getSupportFragmentManager();
								}

								if (manager != null) {
									try {
										DateFormatter.hideKeyboard(getActivity());
										dialog.show(manager, "CHALLENGE_GAME_RESUME_2");
									} catch (IllegalStateException e) {
										e.printStackTrace();
									}
								}
							} else {
								ChallengeGameState.reset();
								resultadoInfo.info.score = Integer.MIN_VALUE;
								DialogFragment dialog = ChallengeResumeDialog.newInstance(getContext(), resultadoInfo.info);
								try {
									DateFormatter.hideKeyboard(getActivity());
									dialog.show(getFragmentManager(), "CHALLENGE_GAME_RESUME_1");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Removes the semi-transparent layer shown by loadChallengeInfo and
							// redraws the lists with whatever was last received.
							hideLoading();
							refreshAdapter();
						}
					});
				}
				break;
			}
		} else if ("CHALLENGE_INFO".equals(accion))
			DialogUtils.showMessage(getActivity(), LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_ERROR_OBTENIENDO_INFORMACION_DEL_RETO));
	}

	/**
	 * Metodo que se llama cuando el fragment pasa a estar oculto
	 * 
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		// Without this, the receiver would keep reloading both lists after the tab is hidden.
		LocalBroadcast.getInstance(getActivity()).unregisterReceiver(challengeReceiver);
	}
	
	// Solicita el listado de retos pendientes
	public void loadPendingChallenges() {
		// This fragment is passed as the listener, so the reply arrives in onResponse or
		// onRequestError.
		requestWithConnectionCheck(new ApiRequest(SessionManager.getInstance().getToken(), 0),
                new ResponseParser(0), this);
	}
	
	public void loadHistory(){
		
		// Offset and page size come from integer resources, so one request fetches at most that
		// many history entries.
		requestWithConnectionCheck(new HistoryRequest(SessionManager.getInstance().getToken(),
					getResources().getInteger(com.bizfit.geppsac.R.integer.default_offset),
					getResources().getInteger(com.bizfit.geppsac.R.integer.default_limit_history_challenge)),
                new HistoryParser(0), this);
	}
	public void loadChallengeInfo(long idChallenge){
		// The overlay only appears when both loading views exist; the request is sent either way.
		if (loadingContainer != null && progressWheel != null){
			// Capa de carga semitransparente
			loadingContainer.setVisibility(View.VISIBLE);
			loadingContainer.setAlpha(.5f);
			progressWheel.spin();
		}
		
		requestWithConnectionCheck(new ChallengeInfoRequest(SessionManager.getInstance().getToken(), idChallenge),
                new ChallengeInfoParser(), this);
	}
	
	public void refreshAdapter() {
		System.out.println("Refresh data");
		// The adapter is created on the first refresh, not in onCreateView, so the list stays
		// empty until data arrives.
		ChallengesAdapter reAdapter = (ChallengesAdapter) recyclerView.getAdapter();
		
		if (reAdapter == null) {
			reAdapter = new ChallengesAdapter(getActivity(), this);
			recyclerView.setAdapter(reAdapter);
		}	
		
		// A null list leaves the adapter's earlier items in place instead of clearing them.
		if (pendingChallenges != null) {
			reAdapter.pendingItems.clear();
			reAdapter.pendingItems.addAll(pendingChallenges);
		}
		
		if (historyChallenges != null) {
			reAdapter.historyItems.clear();
			reAdapter.historyItems.addAll(historyChallenges);
		}
		
		// The shown lists are reset to the full lists on every refresh, replacing whatever subset
		// was shown before.
		reAdapter.shownPending.clear();
		reAdapter.shownPending.addAll(reAdapter.pendingItems);
		
		reAdapter.shownHistory.clear();
		reAdapter.shownHistory.addAll(reAdapter.historyItems);
		
		reAdapter.notifyDataSetChanged();		
		// Every refresh also ends the loading state and the swipe spinner.
		hideLoading();
	}
}

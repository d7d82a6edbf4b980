/*
 * Runs one HTTP request per headless fragment and turns the proxy's callbacks into progress UI and
 * subclass hooks. A static doRequest variant adds the fragment under a dialog tag, onResume builds
 * the request through getRequest and executes it with this fragment as listener, and each callback
 * shows progress, hides it or routes the result to an abstract onWeb hook. Progress is either the
 * fragment's own full-screen Dialog or, with ARG_NO_DIALOG set, the activity's progress through
 * RequestFragmentListener, unless ARG_NO_ACTIVITY_DIALOG is also set. The instance is retained
 * across activity recreation, and a response that arrives while detached is parked in fields and
 * delivered on the next onAttach.
 */
package com.midenex.elead.http.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import ch.boye.httpclientandroidlib.client.ClientProtocolException;
import ch.boye.httpclientandroidlib.conn.ConnectTimeoutException;

import com.midenex.elead.R;
import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.HTTPServiceProxyListener;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.UnknownHostException;

/**
 * Subclasses supply the request, the progress layout and the onWeb hooks; the proxy callbacks are
 * final, so the ordering of closing and delivering stays fixed here.
 */
public abstract class RequestFragment extends Fragment implements HTTPServiceProxyListener {

	/**
	 * True suppresses the fragment's own Dialog; progress then goes to the activity instead,
	 * unless ARG_NO_ACTIVITY_DIALOG is also true.
	 */
	public static final String ARG_NO_DIALOG = "ARG_NO_DIALOG";
	public static final String ARG_CANCELABLE = "ARG_CANCELABLE";
	public static final String ARG_NO_ACTIVITY_DIALOG = "ARG_NO_ACTIVITY_DIALOG";
	private static final String ARG_CUSTOM_TAG = "ARG_CUSTOM_TAG";
	/**
	 * True makes onResume skip execute, so the fragment is added but its request does not start.
	 */
	public static final String ARG_ON_HOLD = "ARG_ON_HOLD";
	private static final String ARG_SOURCE_TAG = "ARG_SOURCE_TAG";
	private boolean hasDialog = true;
	/**
	 * Set true when the own dialog is shown and false just before closeFragment cancels it, so the
	 * cancel listener can tell a user's back press from a programmatic close.
	 */
	private boolean canceledByUser = false;
	/**
	 * Guards closeFragment so progress is hidden only once, even when several callbacks and retry
	 * buttons close the same fragment.
	 */
	private boolean isDialogVisible = false;
	private boolean cancelable = true;
	private boolean hasActivityDialog = true;
	private Dialog dialog;
	private HTTPServiceProxy request;
	/**
	 * These three fields hold a response that arrived with no activity attached; they are
	 * package-visible and cleared once onAttach delivers them.
	 */
	Object response;
	HTTPServiceProxy sender;
	Object tag;
	/**
	 * Read from ARG_CUSTOM_TAG in onCreate; it is both the transaction tag closeFragment searches
	 * for and the first argument passed to onWebResponse and onWebCache.
	 */
	private String dialogTag;
	private String sourceFragmentTag;

	// aggiunge l'activity tra i listener del request service
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof RequestFragmentListener)) {
			throw new RuntimeException("Wrong interface type");
		}

		// With no own dialog but activity progress wanted, the activity is told about this
		// fragment so it can track it while attached. The first attach comes before onCreate, so
		// the flags are read from the arguments here too.
		if (getArguments() != null) {
			hasDialog = !getArguments().getBoolean(ARG_NO_DIALOG, false);
			hasActivityDialog = !getArguments().getBoolean(ARG_NO_ACTIVITY_DIALOG, false);
		}
		if (hasActivityDialog && !hasDialog) {
			((RequestFragmentListener) getActivity()).attach(this);
		}

		// A retained instance re-attached while its request runs re-registers as listener, so
		// later callbacks reach the new activity; otherwise a parked response is delivered once
		// and the fields are cleared so a later attach does not repeat it. On the first attach
		// request is still null.
		if (request != null && request.isInProgress()) {
			request.setTaskListener(this);
		} else if (response != null) {
			onWebResponse(dialogTag, sender, response, tag);
			sender = null;
			response = null;
			tag = null;
		}
	}

	// rimuove l'activity tra i listener del request service
	@Override
	public void onDetach() {
		super.onDetach();
		if (hasActivityDialog && !hasDialog) {
			((RequestFragmentListener) getActivity()).detach(this);
		}
	}

	// starta il fragment del dialog della richiesta
	private static void doRequest(FragmentManager fragmentManager, RequestFragment fragment) {
		// Uses the subclass name as the dialog tag and no source tag; doRetry relies on this, but
		// tags already stored in the reused Bundle win over these.
		doRequestWithDialogTag(fragment.getClass().getName(), null, fragmentManager, fragment);
	}

	public static void doRequest(FragmentManager fragmentManager, RequestFragment fragment, String sourceFragmentTag) {
		doRequestWithDialogTag(fragment.getClass().getName(), sourceFragmentTag, fragmentManager, fragment);
	}

	public static void doRequestWithDialogTag(String tag, FragmentManager fragmentManager, RequestFragment fragment) {
		doRequestWithDialogTag(tag, null, fragmentManager, fragment);
	}

	/**
	 * Tags already in the arguments are kept, so a retry that reuses the same Bundle keeps its
	 * original dialog and source tags. The kept dialog tag is also the transaction tag that
	 * closeFragment later looks up.
	 */
	public static void doRequestWithDialogTag(String dialogTag, String sourceFragmentTag, FragmentManager fragmentManager, RequestFragment fragment) {
		if (fragment.getArguments() == null) {
			fragment.setArguments(new Bundle());
		}
		if (!fragment.getArguments().containsKey(ARG_CUSTOM_TAG)) {
			fragment.getArguments().putString(ARG_CUSTOM_TAG, dialogTag);
		}
		if (!fragment.getArguments().containsKey(ARG_SOURCE_TAG)) {
			fragment.getArguments().putString(ARG_SOURCE_TAG, sourceFragmentTag);
		}
		// The fragment is added without a container, so it has no view; committing while allowing
		// state loss lets the request start even after the activity saved its state.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(fragment, fragment.getArguments().getString(ARG_CUSTOM_TAG)).commitAllowingStateLoss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining keeps request, dialog and any parked response across activity recreation;
		// onCreate then runs only for the first instance, so these fields are set once.
		setRetainInstance(true);
		if (getArguments() != null) {
			hasDialog = !getArguments().getBoolean(ARG_NO_DIALOG, false);
			cancelable = getArguments().getBoolean(ARG_CANCELABLE, true);
			hasActivityDialog = !getArguments().getBoolean(ARG_NO_ACTIVITY_DIALOG, false);
			dialogTag = getArguments().getString(ARG_CUSTOM_TAG);
			sourceFragmentTag = getArguments().getString(ARG_SOURCE_TAG);
		}

		if (hasDialog) {
			// The dialog fills the screen with a translucent theme and shows the subclass layout
			// from getRequestLayoutRes.
			dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.setContentView(getRequestLayoutRes());
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialogInterface) {
					// When the layout has a dlgImg view, its background is cast to
					// AnimationDrawable and started only once the dialog is on screen; any other
					// background type throws ClassCastException here.
					ImageView iv = (ImageView) dialog.findViewById(R.id.dlgImg);
					if (iv != null) {
						AnimationDrawable frameAnimation = (AnimationDrawable) iv.getBackground();
						frameAnimation.start();
					}
				}
			});
			dialog.setCancelable(cancelable);

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// A close from closeFragment has already set canceledByUser false, so only a
					// user cancellation pauses the request and reports it, and only when activity
					// progress is enabled.
					if (canceledByUser && hasActivityDialog) {
						pauseRequest();
						((RequestFragmentListener) getActivity()).onRequestCancelledByUser();
					}
				}
			});
		}
	}

	// mostra il dialog e avvisa l'activity che c'è un progress in corso
	private void showDialog() {
		if (hasDialog) {
			canceledByUser = true;
			dialog.show();
		} else {
			if (hasActivityDialog) {
				((RequestFragmentListener) getActivity()).requestProgress(true, cancelable);
			}
		}
		isDialogVisible = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Arguments must be non-null by now; the doRequest variants always create a Bundle. Each
		// resume without ARG_ON_HOLD builds and executes a fresh request.
		if (!getArguments().getBoolean(ARG_ON_HOLD, false)) {
			execute();
		}
	}

	private void execute() {
		request = getRequest(getArguments());
		if (request != null) {
			request.setTag(sourceFragmentTag);
			request.setTaskListener(this);
			request.execute(getActivity());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen detaches the listener and removes the fragment, so a response still
		// in flight no longer reaches this fragment.
		pauseRequest();
	}

	public void pauseRequest() {
		if (request != null) {
			request.detachTaskListener();
		}
		closeFragment();
	}

	/**
	 * Removes whichever fragment is registered under dialogTag, then hides progress if it is
	 * showing; with no activity attached it does nothing at all. Calling it twice is harmless
	 * because isDialogVisible is cleared the first time.
	 */
	protected void closeFragment() {
		if (getActivity() != null) {
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(dialogTag);
			if (prev != null) {
				ft.remove(prev);
			}

			ft.commitAllowingStateLoss();

			if (isDialogVisible) {
				isDialogVisible = false;
				if (hasDialog) {
					// Cleared before cancel so the OnCancelListener does not report this close as
					// a user cancellation.
					canceledByUser = false;
					dialog.cancel();
				} else {
					if (hasActivityDialog) {
						((RequestFragmentListener) getActivity()).requestProgress(false, cancelable);
					}
				}
			}
		}
	}

	/**
	 * Builds a new instance of the same subclass through its public no-argument constructor and
	 * hands it the same arguments Bundle, so the stored tags and flags carry over. Any reflection
	 * failure is only printed and no retry happens; with no FragmentManager the retry is skipped
	 * too.
	 */
	public void doRetry() {
		closeFragment();
		try {
			RequestFragment rf = getClass().getConstructor().newInstance();
			rf.setArguments(getArguments());
			if (getFragmentManager() != null) {
				doRequest(getFragmentManager(), rf);
			}
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onNoInternetConnection(HTTPServiceProxy sender) {
		retryDialog(R.string.no_net, R.string.msg_no_net);
	}

	/**
	 * The alert cannot be dismissed by back press, so the user must choose: try again closes this
	 * fragment and starts a new one through doRetry, while cancel only closes it.
	 */
	private void retryDialog(int title, int resMessage) {
		AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
		ad.setTitle(title);
		ad.setMessage(resMessage);
		ad.setCancelable(false);
		ad.setPositiveButton(R.string.try_again,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.cancel();
						dialog.dismiss();
						closeFragment();
						doRetry();
					}
				});
		ad.setNegativeButton(R.string.cancel_, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.cancel();
				dialog.dismiss();
				closeFragment();
			}
		});
		ad.show();
	}

	@Override
	public final void onStartService(HTTPServiceProxy sender, boolean firstStart) {
		showDialog();
	}

	@Override
	public final void onInProgress(HTTPServiceProxy sender) {
		showDialog();
	}

	@Override
	public final void onCache(HTTPServiceProxy sender, Object response, Object tag, boolean hasInternet) {
		onWebCache(dialogTag, sender, response, tag);
		closeFragment();
	}

	@Override
	public final void onIOError(HTTPServiceProxy sender, Object error) {
		// ConnectTimeoutException, ClientProtocolException and UnknownHostException are all
		// IOException subclasses, so they must be tested before the IOException branch; for
		// example an UnknownHostException reaching that branch would show the generic connection
		// message. A null or non-IO error falls to the last branch. The fragment stays until the
		// user picks a button.
		if (error instanceof ConnectTimeoutException) {
			retryDialog(R.string.connection_error, R.string.connection_timeout);
		} else if (error instanceof ClientProtocolException) {
			retryDialog(R.string.connection_error, R.string.connection_error);
		} else if (error instanceof UnknownHostException) {
			retryDialog(R.string.server_error, R.string.no_server);
		} else if (error instanceof IOException) {
			retryDialog(R.string.connection_error, R.string.no_server);
		} else {
			retryDialog(R.string.unknown_error, R.string.no_server);
		}
	}

	@Override
	public final void onSystemError(HTTPServiceProxy sender, Object error, Object tag) {
		closeFragment();
		onWebSystemError(sender, error, tag);
	}

	@Override
	public final void onUnexpectedResponse(HTTPServiceProxy sender, String response) {
		closeFragment();
		onWebUnexpectedResponse(sender, response);
	}

	@Override
	public final void onResponse(HTTPServiceProxy sender, Object response, Object tag) {
		if (getActivity() != null) {
			closeFragment();
			onWebResponse(dialogTag, sender, response, tag);
		} else {
			this.sender = sender;
			this.response = response;
			this.tag = tag;
		}
	}

	@Override
	public final void onStatusError(HTTPServiceProxy sender, Object error, String status) {
		closeFragment();
		onWebStatusError(sender, error, status);
	}

	protected String getSourceFragmentTag() {
		return sourceFragmentTag;
	}

	/**
	 * Empty by default; ELeadRequestFragment calls it for StatusError so subclasses can forward
	 * the error to their listener.
	 */
	protected void onWebServiceErrorResponse(HTTPServiceProxy sender, Object error) {

	}

	protected abstract void onWebStatusError(HTTPServiceProxy sender, Object error, String status);

	protected abstract void onWebSystemError(HTTPServiceProxy sender, Object error, Object tag);

	protected abstract void onWebResponse(String tag, HTTPServiceProxy sender, Object response, Object customTag);

	protected abstract void onWebCache(String tag, HTTPServiceProxy sender, Object response, Object customTag);

	protected abstract void onWebUnexpectedResponse(HTTPServiceProxy sender, String response);

	/**
	 * Called on each execute with the fragment's arguments; returning null means no request is
	 * sent and no callback arrives.
	 */
	protected abstract HTTPServiceProxy getRequest(Bundle args);

	protected abstract int getRequestLayoutRes();

}

/*
 * AsyncTask with no parameters or progress that records its own state: inProgress is set in
 * onPreExecute, and in onPostExecute it is cleared while executed is set, both on the UI thread.
 * Subclasses supply the background work in asyncTask and the UI-thread handling of its result in
 * postTaskUI.
 */
package com.midenex.elead.http;

import android.os.AsyncTask;

public abstract class MyAsyncTask<ResponseT> extends AsyncTask<Void, Void, ResponseT>{
	private boolean inProgress;
	private boolean executed;

	@Override
	protected final ResponseT doInBackground(Void... params) {
		return asyncTask();
	}

	protected abstract ResponseT asyncTask();
	
	/*
	 * Return true, if another request should be processed
	 */
	protected abstract boolean postTaskUI(final ResponseT in);

    @Override
	protected final void onPreExecute() {
		inProgress=true;
	}
	
	@Override
	protected final void onPostExecute(ResponseT result) {
		postExec(result);
	}
    private boolean postExec(final ResponseT result) {
        executed=true;
        inProgress=false;
        return postTaskUI(result);
    }
	
	public final boolean isInProgress() {
		return inProgress;
	}
	
	public final boolean isExecuted() {
		return executed;
	}
}

package com.midenex.elead.aidl;

import com.midenex.elead.aidl.ISensorServiceCallBack;

/**
 * The inventory download service as a bound activity sees it.
 */
interface ISensorService {
    /** The service talks to the activity through this from now on. */
    void registerCallBack(ISensorServiceCallBack callBack);

    void doneWith(long key);
}

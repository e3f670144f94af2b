/*
 * Declares two hooks: one delivering a dh1 response with its result, one reporting a positioned
 * change between states.
 */
package app.cache;

import com.google.android.gms.internal.ads.dh1;

import java.util.ArrayList;

public interface ResultCallback {
    void onResult(dh1 response, Object result);
    void onChanged(ShareClickListener previousState, int position, ArrayList nextState, ShareClickListener transitionState);
}

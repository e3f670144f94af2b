package com.sydetor.treeframecollage.ui.treeframe.viewmodel

import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.treeframe.PickViewModel
import frames.FrameItemResponse

/**
 * Fetches the hot frame list from url and posts it to hotFrameItemResponse. The error listener is
 * empty, so a failed request posts nothing.
 */
internal fun PickViewModel.loadHotFrame(url: String) {
    val requestObject =
        JsonObjectRequest(url, null, {
            val type =
                object :
                    TypeToken<FrameItemResponse>() {}.type
            // The JSONObject is turned back into a string so that Gson can map it onto
            // FrameItemResponse.
            val response: FrameItemResponse = Gson().fromJson(it.toString(), type)
            hotFrameItemResponse.postValue(response)
        }) {

        }
    // The request does not run until it is added to this queue.
    coilImageLoaderLear.add(requestObject)
}

package com.sydetor.treeframecollage.ui.treeframe.viewmodel

import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.treeframe.PickViewModel
import app.tree.TreeItemResponse as FrameItemResponse

/**
 * Fetches the hot frame list from url and posts its frames to recentFrames. A failed request
 * posts to loadError, which the hot-frame screen shows as an error.
 */
fun PickViewModel.loadHotFrame(url: String) {
    hotFrameUrl = url
    val requestObject =
        JsonObjectRequest(url, null, {
            val type =
                object :
                    TypeToken<FrameItemResponse>() {}.type
            // The JSONObject is turned back into a string so that Gson can map it onto
            // FrameItemResponse.
            val response: FrameItemResponse = Gson().fromJson(it.toString(), type)
            recentFrames.postValue(response.frames)
        }) {
            loadError.postValue(0)
        }
    // The request does not run until it is added to this queue.
    requestQueue.add(requestObject)
}

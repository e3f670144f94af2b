/*
 * Reads assets/frames/<id>.json for the given category, parses it with Gson and posts its frames
 * to the view model. postValue lets this run off the main thread. A missing asset or bad JSON
 * throws to the caller.
 */
package app.treeframe

import android.content.Context
import com.sydetor.treeframecollage.TreeApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.tree.TreeItemModel as FrameItemModel
import app.tree.TreeItemResponse as FrameItemResponse
import frames.IdNamePair

suspend fun loadAllFrames(viewModel: PickViewModel, frameRequest: IdNamePair) {
    val _frames = ArrayList<FrameItemModel>()
    val type = frameRequest.id

    val context: Context = TreeApplication.AppContextHolder.context
    val json = context.assets.open("frames/$type.json").bufferedReader().use { it.readText() }
    val gson = Gson()
    val frameResponse: FrameItemResponse = gson.fromJson(json, object : TypeToken<FrameItemResponse>() {}.type)

    _frames.addAll(frameResponse.frames)
    viewModel.frames.postValue(_frames)
}

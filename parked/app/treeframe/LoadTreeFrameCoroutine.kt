package app.treeframe

import android.content.Context
import androidx.lifecycle.LiveDataScope
import com.sydetor.treeframecollage.TreeApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.tree.TreeData
import app.tree.TreeItemResponse

/**
 * Reads and parses the bundled asset on the collector's dispatcher, then emits the full list once.
 * A missing file or bad JSON throws to the caller.
 */
suspend fun loadTreeFrame(collector: LiveDataScope<ArrayList<TreeData>>){
    val _frames = ArrayList<TreeData>()
    val context: Context = TreeApplication.instance
    val json = context.assets.open("treeframe/treeframe.json").bufferedReader().use { it.readText() }
    val gson = Gson()
    val frameResponse: TreeItemResponse = gson.fromJson(json, object : TypeToken<TreeItemResponse>() {}.type)
    _frames.addAll(frameResponse.frames)
    collector.emit(_frames)
}

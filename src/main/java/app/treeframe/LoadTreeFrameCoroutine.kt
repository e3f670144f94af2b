package app.treeframe

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.sydetor.treeframecollage.TreeApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.tree.TreeItemModel
import app.tree.TreeItemResponse

/**
 * Reads and parses the bundled asset on the caller's dispatcher, then posts the full list once.
 * A missing file or bad JSON throws to the caller.
 */
suspend fun loadTreeFrame(collector: MutableLiveData<ArrayList<TreeItemModel>>){
    val _frames = ArrayList<TreeItemModel>()
    val context: Context = TreeApplication.instance
    val json = context.assets.open("treeframe/treeframe.json").bufferedReader().use { it.readText() }
    val gson = Gson()
    val frameResponse: TreeItemResponse = gson.fromJson(json, object : TypeToken<TreeItemResponse>() {}.type)
    _frames.addAll(frameResponse.frames)
    collector.postValue(_frames)
}

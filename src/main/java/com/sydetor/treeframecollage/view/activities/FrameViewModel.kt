/*
 * Loads one category's frame list from a JSON asset and publishes it through the frames LiveData.
 * loadFrame runs the work via launchIO. Inside, it reads the asset text, parses it with Gson into
 * the response type, and copies its frames into a new ArrayList. Any exception is logged, and
 * frames then keeps whatever it held before.
 */
package com.sydetor.treeframecollage.view.activities

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sydetor.treeframecollage.TreeApplication
import app.tree.TreeItemModel as FrameItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.extensions.launchIO as launchCoroutine
import frames.IdNamePair as FrameCategory
import app.tree.TreeItemResponse as FrameResponse

class FrameViewModel : ViewModel() {
    /**
     * Holds the last successfully loaded list; it stays null until a load succeeds.
     */
    val frames = MutableLiveData<ArrayList<FrameItem>>()

    fun loadFrame(categoryModel: FrameCategory) {
        launchCoroutine {
            try {
                val data = loadFrameInAssets(categoryModel)
                // postValue can be called from any thread; the observers receive the list on the
                // main thread.
                frames.postValue(data)
            } catch (e: Exception) {
                Log.d("TAG", "loadFrame: ${e.message}")
                e.printStackTrace()
            }
        }
    }

    private fun loadFrameInAssets(category: FrameCategory): ArrayList<FrameItem>{
        val items = arrayListOf<FrameItem>()
        Log.d("TAG", "loadFrameInAssets: frames/${category.id}.json")
        // A category with id "tree" reads "frames/tree.json".
        val jsonString = readAssetText("frames/${category.id}.json")
        val type = object : TypeToken<FrameResponse>() {}.type
        val frameResponse = Gson().fromJson<FrameResponse>(jsonString, type)
        items.addAll(frameResponse.frames)
        return items
    }

    private fun readAssetText(path: String): String =
        TreeApplication.AppContextHolder.context.assets.open(path).bufferedReader().use { it.readText() }
}

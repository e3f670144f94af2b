package app.treeframe

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.tree.TreeItemModel
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import app.tree.TreeItemModel as FrameItemModel
import com.sydetor.treeframecollage.ui.treeframe.viewmodel.loadHotFrame
import frames.IdNamePair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PickViewModel(application: Application): AndroidViewModel(application) {
    val frames = MutableLiveData<ArrayList<FrameItemModel>>()
    val recentFrames = MutableLiveData<ArrayList<FrameItemModel>>()
    val templateTrees = MutableLiveData<ArrayList<TreeItemModel>>()
    /**
     * One Volley queue per ViewModel, started on creation. onCleared cancels its requests so none
     * outlive the ViewModel.
     */
    val requestQueue: RequestQueue = Volley.newRequestQueue(application)

    /** The hot-frame URL last asked for; updateData loads it again. */
    var hotFrameUrl: String? = null

    override fun onCleared() {
        super.onCleared()
        // cancel every pending request
        requestQueue.cancelAll(RequestQueue.RequestFilter { true })
        requestQueue.stop()
    }

    val loadError = MutableLiveData<Int>()

    /** Reads the tree templates (assets/treeframe/treeframe.json) into templateTrees. */
    fun loadFrames() {
        viewModelScope.launch(Dispatchers.IO) { loadTreeFrame(templateTrees) }
    }

    /** Reads one frame category (assets/frames/<id>.json) into frames. */
    fun loadAllFrames(category: IdNamePair) {
        viewModelScope.launch(Dispatchers.IO) { loadAllFrames(this@PickViewModel, category) }
    }

    /** Reloads the hot frames from the last URL. */
    fun updateData() {
        hotFrameUrl?.let { loadHotFrame(it) }
    }
}

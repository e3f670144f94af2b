package app.treeframe

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import frames.FrameItemModel

class PickViewModel(application: Application): AndroidViewModel(application) {
    val frames = MutableLiveData<ArrayList<FrameItemModel>>()
    val recentFrames = MutableLiveData<ArrayList<FrameItemModel>>()
    /**
     * One Volley queue per ViewModel, started on creation. onCleared cancels its requests so none
     * outlive the ViewModel.
     */
    val mImageLoader: RequestQueue = Volley.newRequestQueue(application)

    override fun onCleared() {
        super.onCleared()
        // cancel every pending request
        mImageLoader.cancelAll(RequestQueue.RequestFilter { true })
    }

    val progress = MutableLiveData<Int>()
}

/*
 * A Gson TypeToken subclass that fixes the frame response type for runtime lookup.
 */
package com.sydetor.treeframecollage.ui.treeframe.viewmodel

import com.google.gson.reflect.TypeToken
import app.tree.TreeItemResponse as FrameItemResponse

class PickViewModelLoadHotFrameInAssetsFrameItemResponse : TypeToken<FrameItemResponse>()

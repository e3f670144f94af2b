/*
 * Pins TreeItemResponse as a TypeToken argument so Gson can read it.
 */
package com.sydetor.treeframecollage.utils

import com.google.gson.reflect.TypeToken
import app.tree.TreeItemResponse

class DataUtilsLoadAllTreeFramesFrameItemResponse : TypeToken<TreeItemResponse>()

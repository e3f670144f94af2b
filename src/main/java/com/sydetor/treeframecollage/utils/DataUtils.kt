/*
 * Reads the bundled collage template asset as text and parses it with Gson into a
 * CollageGroupList.
 */
package com.sydetor.treeframecollage.utils

import com.sydetor.treeframecollage.TreeApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import collage.CollageGroupList

object DataUtils {
    fun loadTemplate():CollageGroupList {
        // The !! throws if the application instance has not been set yet.
        val context = TreeApplication.instance!!
        val jsonString =
            context.assets.open("collage/template.json").bufferedReader().use { it.readText() }
        return Gson().fromJson(
            jsonString,
            object : TypeToken<CollageGroupList>() {}.type
        )
    }
}

/*
 * Lets Glide load a PhotoModel as an InputStream: Glide asks the nested factory for a loader, and
 * the loader gives each request a PhotoDataFetcher built from the stored context and the model.
 */
package com.sydetor.treeframecollage.utils.glide

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import h6.PhotoDataFetcher
import app.gallery.model.PhotoModel
import java.io.InputStream

internal class PhotoModelLoader(private val context: Context) : ModelLoader<PhotoModel, InputStream> {
    override fun buildLoadData(
        image: PhotoModel, width: Int, height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // The requested width, height and options are ignored, and the cache key is the model
        // itself, so PhotoModel equality decides cache hits.
        return ModelLoader.LoadData(ObjectKey(image), PhotoDataFetcher(context, image))
    }

    override fun handles(photo: PhotoModel): Boolean {
        return true
    }

    class PhotoModelLoaderFactory(private val context: Context) :
        ModelLoaderFactory<PhotoModel, InputStream> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PhotoModel, InputStream> {
            return PhotoModelLoader(context)
        }

        override fun teardown() {}

    }
}

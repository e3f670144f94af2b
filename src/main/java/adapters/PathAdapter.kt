package adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

/** Pages of the slide viewer: one full-size image per path. */
class PathAdapter : PagerAdapter() {
    private val paths = ArrayList<String>()

    fun updateData(list: List<String>) {
        paths.clear()
        paths.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = paths.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(container.context).load(paths[position]).into(imageView)
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    // Pages are rebuilt after updateData, so a deleted path does not stay on screen.
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}

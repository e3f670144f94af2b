/*
 * Feeds a RecyclerView with a mixed list in which String entries are section titles and every
 * other entry is shown as a template thumbnail. getItemViewType splits the list by that test,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder casts both the data and the
 * holder before filling the row. For templates, binding also decides whether the unlock badge
 * shows, using a premium flag and per-item reward records in shared preferences.
 */
package app.adapter2

import collage2.PreferenceHelper

import app.adapter.RemoveClickListener
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.databinding.TemplateItemBinding
import com.sydetor.treeframecollage.databinding.TitleItemBinding
import app.extensions.setVisible
import app.tree.TreeItemModel

class TreeTemplateAdapter(onItemClick: (TreeItemModel) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Row data in display order; getItemCount reports its size, so any change to it must be
     * followed by the matching RecyclerView notify call.
     */
    val items = arrayListOf<Any>()
    val onItemClick: (TreeItemModel) -> Unit = onItemClick

    companion object {
        const val VIEW_TYPE_TITLE = 0
    }

    /**
     * Any non-String entry yields type 1, so items = ["Nature", model] gives types 0 and 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] !is String) {
            1
        } else {
            VIEW_TYPE_TITLE
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        when (getItemViewType(position)) {
            1 -> {
                // A non-String entry that is not a TreeItemModel returns here, so the holder keeps
                // whatever it showed before.
                val item = data as? TreeItemModel ?: return
                (holder as? TemplateViewHolder)?.run {
                    itemView.context?.let {
                        Glide.with(it)
                            .load(Uri.parse("file:///android_asset/${item.path}"))
                            .into(binding.ivThumb)
                    }

                    val context = TreeApplication.instance

                    val isPremium = PreferenceHelper.getBoolean(context, context, "app_pro", false)

                    // The badge shows only for non-premium users on a VIP item whose id is not
                    // stored as true in the MY_REWARD_ITEM preferences; non-VIP items never show
                    // it.
                    binding.txtUnlock.setVisible(
                        !isPremium && (
                                if (item.isVip) {
                                    val package_name = item.id
                                    val view_effects_pref = TreeApplication.instance!!
                                        .getSharedPreferences("MY_REWARD_ITEM", 0)
                                    !view_effects_pref.getBoolean(package_name, false)
                                } else {
                                    false
                                }
                                ))
                    itemView.setOnClickListener(RemoveClickListener(this@TreeTemplateAdapter,3,item))
                }
            }

            VIEW_TYPE_TITLE -> {
                val title = data as? String ?: return
                (holder as? TitleViewHolder)?.apply {
                    binding.tvNumberTemplate.text = title
                }
            }

            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType != VIEW_TYPE_TITLE) {
            TemplateViewHolder(
                TemplateItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            val titleBinding = TitleItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            // The binding is lateinit, so it must be assigned here before onBindViewHolder reads
            // it for a title row.
            TitleViewHolder(titleBinding.root).apply {
                binding = titleBinding
            }
        }
    }

    inner class TemplateViewHolder(val binding: TemplateItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // 对应 item_title_tree_template.xml 布局中的 TextView
        lateinit var binding: TitleItemBinding


    }
}

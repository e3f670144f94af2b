/*
 * Builds the sticker picker panel: a category strip above a ViewPager2 with one StickerFragment
 * per asset folder. Tapping a category moves the pager to the same index. Sticker taps arrive as
 * StickerModel events on EventBus and are passed, with the activity-scoped view model, to a loader
 * through launchIO. The view model's previewBitmap is forwarded to the host's onItemStickerClicked
 * callback. The context must be an AppCompatActivity, because the code casts it to
 * ViewModelStoreOwner, LifecycleOwner and AppCompatActivity, and any other context throws a
 * ClassCastException during construction.
 */
package com.sydetor.treeframecollage.view.sticker

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager2.widget.ViewPager2
import app.extensions.launchIO
import app.extensions.showInvisible
import app.sticker.StickerCategoryModel
import app.sticker.StickerModel
import adapter.StickerCategoryAdapter
import adapter.StickerPagerAdapter
import com.sydetor.treeframecollage.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.sydetor.treeframecollage.databinding.TreeStickerViewBinding

class TreeStickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    val binding: TreeStickerViewBinding

    val stickerAdapter: StickerCategoryAdapter
    /**
     * This view model is scoped to the host activity, not to any page fragment.
     */
    private val viewModelLazy = lazy { ViewModelProvider(context as ViewModelStoreOwner)[TreeStickerViewModel::class.java] }
    private val mTreeStickerViewModel by viewModelLazy

    private val pagerAdapter: StickerPagerAdapter

    /**
     * The unlock click passes this category to onRewardClicked, so it must be set before the
     * unlock button is tapped.
     */
    var selectedSticker: StickerCategoryModel? = null
    /**
     * These callbacks are set by the host. While one is null, its event is ignored.
     */
    var onItemStickerClicked: ((bitmap: Bitmap) -> Unit)? = null
    var onDone: (() -> Unit)? = null
    var onRewardClicked: ((stickerCategory: StickerCategoryModel) -> Unit)? = null

    /**
     * Index i here must match page i in newFragments, because a category tap sets the pager to the
     * same position. The boolean must also equal the isReward flag passed to that page. For
     * example, index 4 is sticker_text, a reward category in both lists.
     */
    val stickers = arrayListOf<StickerCategoryModel>(
        StickerCategoryModel(
            "sticker_emoji",
            "file:///android_asset/sticker/emoji/004.webp",
            false
        ),
        StickerCategoryModel(
            "sticker_love",
            "file:///android_asset/sticker/love/5.webp",
            false
        ),
        StickerCategoryModel(
            "sticker_birthday",
            "file:///android_asset/sticker/birthday/s69.webp",
            false
        ),
        StickerCategoryModel(
            "sticker_butterfly",
            "file:///android_asset/sticker/butterfly/9.webp",
            false
        ),
        StickerCategoryModel(
            "sticker_text",
            "file:///android_asset/sticker/text/13.webp",
            true
        ),
        StickerCategoryModel(
            "sticker_text_color",
            "file:///android_asset/sticker/textcolor/04.webp",
            true
        ),
        StickerCategoryModel(
            "sticker_halloween",
            "file:///android_asset/sticker/halloween/1.webp",
            true
        ),
        StickerCategoryModel(
            "sticker_christmas",
            "file:///android_asset/sticker/christmas/2.webp",
            true
        ),
        StickerCategoryModel(
            "sticker_animal",
            "file:///android_asset/sticker/animal/2.webp",
            true
        ),
        StickerCategoryModel(
            "sticker_spring",
            "file:///android_asset/sticker/spring/s13.webp",
            true
        ),
        StickerCategoryModel(
            "sticker_weather",
            "file:///android_asset/sticker/weather/7.webp",
            true
        ),
    )

    init {
        // The layout is inflated without attaching and then added by hand, so the binding is bound
        // to the inflated root view.
        val view = LayoutInflater.from(context).inflate(R.layout.tree_sticker_view, this, false)
        addView(view)
        binding = TreeStickerViewBinding.bind(view)


        stickerAdapter = StickerCategoryAdapter {
                // The position is used directly as the page index. Tapping position 3 (butterfly)
                // shows page 3, the butterfly fragment.
                categoryModel, position ->
            binding.viewPager.currentItem = position
        }
        stickerAdapter.replaceItems(stickers)
        binding.rvCategory.adapter = stickerAdapter

        pagerAdapter = StickerPagerAdapter(context as AppCompatActivity)
        binding.viewPager.adapter = pagerAdapter
        val newFragments = arrayListOf(
            StickerFragment.newInstance(
                "sticker/emoji",
                "sticker_emoji",
                false
            ),
            StickerFragment.newInstance(
                "sticker/love",
                "sticker_love",
                false
            ),
            StickerFragment.newInstance(
                "sticker/birthday",
                "sticker_birthday",
                false
            ),
            StickerFragment.newInstance(
                "sticker/butterfly",
                "sticker_butterfly",
                false
            ),
            StickerFragment.newInstance(
                "sticker/text",
                "sticker_text",
                true
            ),
            StickerFragment.newInstance(
                "sticker/textcolor",
                "sticker_text_color",
                true
            ),
            StickerFragment.newInstance(
                "sticker/halloween",
                "sticker_halloween"
                , true
            ),
            StickerFragment.newInstance(
                "sticker/christmas",
                "sticker_christmas"
                , true
            ),
            StickerFragment.newInstance(
                "sticker/animal",
                "sticker_animal"
                , true
            ),
            StickerFragment.newInstance(
                "sticker/spring",
                "sticker_spring"
                , true
            ),
            StickerFragment.newInstance(
                "sticker/weather",
                "sticker_weather"
                , true
            ),
        )
        // The pages are added after the adapter is set on the pager, so notifyDataSetChanged is
        // needed for the pager to see them.
        pagerAdapter.fragments.addAll(newFragments)
        pagerAdapter.notifyDataSetChanged()

        // The pager keeps only the neighbouring pages alive, so a category fragment is created and
        // loads its folder when its page comes close.
        binding.viewPager.offscreenPageLimit = 1
        // Selection and the unlock button (hidden for pro users and unlocked categories).
        binding.viewPager.registerOnPageChangeCallback(StickerPageChangeListener(this))

        // Each preview bitmap the view model emits is handed to the host's callback.
        mTreeStickerViewModel.previewBitmap.observe(context as LifecycleOwner) { bitmap ->
            onItemStickerClicked?.invoke(bitmap)
        }

        binding.ivDone.setOnClickListener { onDone?.invoke() }

        binding.rlUnlock.setOnClickListener { onRewardClicked?.invoke(selectedSticker!!) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to window attachment, so events are delivered only while the view
        // is on screen. Unregistering on detach stops EventBus from holding a reference to a
        // removed view.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Events are received on the main thread. sticky = true also delivers the last event sent with
     * postSticky when the view registers, and events sent with plain post arrive only while the
     * view is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onStickerEvent(stickerItem: StickerModel) {
        // This calls the two-argument onItemStickerClicked with the view model, not the
        // one-argument callback property.
        launchIO { onItemStickerClicked(stickerItem, mTreeStickerViewModel) }
    }

    fun hideUnlockButton() {
        binding.rlUnlock.showInvisible(false)
    }
}

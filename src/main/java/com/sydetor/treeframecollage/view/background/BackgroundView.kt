/*
 * Shows a two-level picker for a collage background: a top list of categories, and a child list
 * that takes its place when a category is opened. Opening a category swaps the child list's
 * adapter. For gradient and pattern entries it also asks the view model to load that entry's
 * items, which come back through LiveData observers. Picking an item passes the choice to the view
 * model, marks its category in the top list and clears the marks in the other child adapters. The
 * done button first closes an open child list, then reports through onDone.
 */
package com.sydetor.treeframecollage.view.background

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.background.ColorListUpdater
import app.background.GradientListUpdater
import app.background.ItemBackgroundClickHandler
import app.background.PatternListUpdater
import app.background.BackgroundViewModel
import app.extensions.hide
import app.extensions.show
import adapter.BackgroundAdapter
import adapter.BackgroundIndexAdapter
import adapter.BackgroundPathAdapter
import adapter.BlurAdapter
import adapter.ColorAdapter
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.databinding.BackgroundViewBinding
import com.sydetor.treeframecollage.model.background.BackgroundBase
import com.sydetor.treeframecollage.model.background.BackgroundModel
import com.sydetor.treeframecollage.model.background.BlurModel
import com.sydetor.treeframecollage.model.background.ImageSource
import com.sydetor.treeframecollage.model.background.PatternModel

/**
 * Init casts the context to LifecycleOwner, so it must be one, or construction fails with a
 * ClassCastException.
 */
class BackgroundView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val binding: BackgroundViewBinding
    /**
     * True while a child list replaces the top-level list; done then shows the top-level list
     * again and sets it back to false.
     */
    var showingChild: Boolean = false

    var onItemBackgroundClicked: ((BackgroundBase) -> Unit)? = null
    /**
     * Called when done is pressed while the top list is showing.
     */
    var onDone: (() -> Unit)? = null

    private val viewModel = BackgroundViewModel()

    /**
     * Built during init, when it is attached to rvBackground. Its four callbacks open the
     * gradient, pattern, blur and color child lists.
     */
    private val mBackgroundAdapter by lazy {
        BackgroundAdapter(
            ::onItemGradient,
            ::onItemPattern,
            ::onItemBlurClicked,
            ::onItemColor
        )
    }

    /**
     * The child adapters are built on first use: when a category opens, when a selection elsewhere
     * resets them, or when a caller reads the getters below.
     */
    private val mBlurAdapter by lazy {
        BlurAdapter(::onItemBlurClicked)
    }

    private val mColorAdapter by lazy {
        ColorAdapter(::onItemColorClicked)
    }

    private val mGradientAdapter by lazy {
        BackgroundIndexAdapter(
            ::onItemGradientClicked
        )
    }

    private val mPatternAdapter by lazy {
        BackgroundPathAdapter(
            ::onItemPatternClicked
        )
    }

    /**
     * Read-only access to the child adapters for code outside this view.
     */
    val blurAdapter get() = mBlurAdapter
    val gradientAdapter get() = mGradientAdapter
    val patternAdapter get() = mPatternAdapter

    init {
        // Inflated without attaching, so that after addView the binding is bound to the returned
        // child.
        val view = LayoutInflater.from(context).inflate(R.layout.background_view, this, false)
        addView(view)
        binding = BackgroundViewBinding.bind(view)
        binding.rvBackground.adapter = mBackgroundAdapter
        // Only pattern entries go into items. The handlers use top-list positions 0, 1 and 2 for
        // blur, color and gradient, so item index i appears at position i + 3.
        mBackgroundAdapter.items.addAll(
            mutableListOf(
                PatternModel(
                    "Cute",
                    "background/pattern/cute/thumb_small.webp",
                    "background/pattern/cute"
                ),
                PatternModel(
                    "Donus",
                    "background/pattern/donus/thumb_small.webp",
                    "background/pattern/donus"
                ),
                PatternModel(
                    "Heart",
                    "background/pattern/heart/thumb_small.webp",
                    "background/pattern/heart"
                ),
                PatternModel(
                    "Meomeo",
                    "background/pattern/meomeo/thumb_small.webp",
                    "background/pattern/meomeo"
                ),
                PatternModel(
                    "Rainbow",
                    "background/pattern/rainbow/thumb_small.webp",
                    "background/pattern/rainbow"
                ),
                PatternModel(
                    "Green",
                    "background/pattern/green/thumb_small.webp",
                    "background/pattern/green"
                ),
                PatternModel(
                    "Xmas",
                    "background/pattern/xmas/thumb_small.webp",
                    "background/pattern/xmas"
                ),
                PatternModel(
                    "Halloween",
                    "background/pattern/halloween/thumb_small.webp",
                    "background/pattern/halloween"
                ),
            )
        )
        // Restores the top-level title before swapping the lists back.
        binding.ivDone.setOnClickListener {
            if (showingChild) {
                showingChild = false
                binding.tvName.text = context.getString(R.string.txt_background)
                binding.rvChildBackground.hide()
                binding.rvBackground.show()
            } else {
                onDone?.invoke()
            }
        }

        // Each LiveData feeds an updater built around this view. The observers follow the host's
        // lifecycle, so they are dropped when the host is destroyed.
        viewModel.gradientPathsLiveData.observe(context as LifecycleOwner, Observer(GradientListUpdater(this)))
        viewModel.patternPathsLiveData.observe(context as LifecycleOwner, Observer(PatternListUpdater(this)))
        viewModel.gradientsLiveData.observe(context as LifecycleOwner, Observer(ColorListUpdater(this)))
        viewModel.bitmapLiveData.observe(context as LifecycleOwner, Observer(ItemBackgroundClickHandler(this)))
    }

    /**
     * Sets the flag on the first color item only; no refresh of the color list is requested here.
     */
    fun selectDefaultColor() {
        mColorAdapter.getItems()[0].isSelected = true
    }

    /**
     * Hands the path to the view model as a blur source and marks the blur category at position 0.
     */
    fun addCustomBackground(path: String) {
        viewModel.addBlur(path)
        mBackgroundAdapter.selectedPosition = 0
        mBackgroundAdapter.notifyDataSetChanged()
    }

    /**
     * Returns whatever source the view model holds; this view never sets it directly.
     */
    fun getCurrentBackground(): ImageSource {
        return viewModel.imageSource
    }

    /**
     * Opens the blur list. The BlurModel overload below handles picking an item inside it, and
     * each method reference resolves to one overload by its function type.
     */
    private fun onItemBlurClicked() {
        showingChild = true
        binding.tvName.text = context.getString(R.string.txt_blur)
        binding.rvBackground.hide()
        binding.rvChildBackground.show()
        binding.rvChildBackground.adapter = mBlurAdapter
    }

    private fun onItemColor() {
        showingChild = true
        binding.tvName.text = context.getString(R.string.txt_color)
        binding.rvBackground.hide()
        binding.rvChildBackground.show()
        binding.rvChildBackground.adapter = mColorAdapter
    }

    /**
     * Opens the gradient list under the entry's name and asks the view model to load gradients
     * from model.path; the results arrive through the LiveData observed in init.
     */
    private fun onItemGradient(model: BackgroundModel) {
        showingChild = true
        binding.tvName.text = model.name
        binding.rvBackground.hide()
        binding.rvChildBackground.show()
        binding.rvChildBackground.adapter = mGradientAdapter
        viewModel.loadListGradient(model.path)
    }

    /**
     * Same flow as gradients, but the pattern list is loaded from the entry's folder path.
     */
    private fun onItemPattern(model: PatternModel) {
        showingChild = true
        binding.tvName.text = model.name
        binding.rvBackground.hide()
        binding.rvChildBackground.show()
        binding.rvChildBackground.adapter = mPatternAdapter
        viewModel.loadListPattern(model.path)
    }

    /**
     * A color choice marks category 1 and resets gradient to -1, pattern to an empty path and blur
     * to -1, the values every handler here uses for no selection.
     */
    private fun onItemColorClicked(colorId: String) {
        viewModel.onSelectBgColor(colorId)
        mBackgroundAdapter.selectedPosition = 1
        mBackgroundAdapter.notifyDataSetChanged()
        mGradientAdapter.selectedIndex = -1
        mGradientAdapter.notifyDataSetChanged()
        mPatternAdapter.selectedPath = ""
        mPatternAdapter.notifyDataSetChanged()
        mBlurAdapter.selectedPosition = -1
        mBlurAdapter.notifyDataSetChanged()
    }

    /**
     * Picking a blur marks category 0 and clears the gradient, pattern and color selections.
     */
    private fun onItemBlurClicked(model: BlurModel) {
        val path = model.path
        viewModel.onSelectBgBlur(path)
        mBackgroundAdapter.selectedPosition = 0
        mBackgroundAdapter.notifyDataSetChanged()
        mGradientAdapter.selectedIndex = -1
        mGradientAdapter.notifyDataSetChanged()
        mPatternAdapter.selectedPath = ""
        mPatternAdapter.notifyDataSetChanged()
        mColorAdapter.clearSelection()
    }

    /**
     * Picking a gradient marks category 2 and clears the color, pattern and blur selections.
     */
    private fun onItemGradientClicked(path: String) {
        viewModel.onSelectItemGradient(path)
        mBackgroundAdapter.selectedPosition = 2
        mBackgroundAdapter.notifyDataSetChanged()
        mColorAdapter.clearSelection()
        mPatternAdapter.selectedPath = ""
        mPatternAdapter.notifyDataSetChanged()
        mBlurAdapter.selectedPosition = -1
        mBlurAdapter.notifyDataSetChanged()
    }

    private fun onItemPatternClicked(path: String) {
        viewModel.onSelectItemPattern(path)
        // Finds the pattern entry whose folder path is contained in the clicked path. For example,
        // a file under background/pattern/heart matches Heart at index 2 and marks position 5.
        // find returns the first match in list order.
        val background = mBackgroundAdapter.items.find {
            path.contains(it.path)
        }

        // With no match the top list keeps its old mark, while the other adapters are still
        // cleared.
        background?.let {
            val index = mBackgroundAdapter.items.indexOf(it)
            // patterns follow the blur, color and gradient entries
            mBackgroundAdapter.selectedPosition = index + 3
            mBackgroundAdapter.notifyDataSetChanged()
        }
        mColorAdapter.clearSelection()
        mGradientAdapter.selectedIndex = -1
        mGradientAdapter.notifyDataSetChanged()
        mBlurAdapter.selectedPosition = -1
        mBlurAdapter.notifyDataSetChanged()
    }

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }
}

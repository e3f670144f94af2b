/*
 * Lists a fixed set of asset fonts, each drawn in its own typeface, and tracks one selected
 * position. A tap moves the selection and reports the font, while selectFont lets a caller move it
 * by asset path without reporting it. Both ways save the old index first and refresh only the old
 * and new rows, so just two rows are rebound.
 */
package adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.extensions.setVisible
import editor.model.FontModel
import gallery.BaseBindingAdapter
import androidx.viewbinding.ViewBinding
import com.sydetor.treeframecollage.databinding.FontItemBinding

/**
 * Each row shows its font name in that font and a border on the selected row. A tap selects the
 * tapped row; selectFont finds the row by asset path, not by name or list position.
 */
class FontAdapter(
    @JvmField val onFontSelected: (FontModel) -> Unit
) : BaseBindingAdapter<FontModel, ViewBinding>() {
    /**
     * Starts at 0, so the first font in createItems has the border before any tap or selectFont
     * call.
     */
    @JvmField
    var selectedIndex = 0

    override fun bindItem(binding: ViewBinding, view: View, item: FontModel) {
        binding as FontItemBinding
        // A new Typeface is read from the assets each time a row is bound, using the font's path
        // as the asset name.
        binding.tvName.typeface =
            Typeface.createFromAsset(view.context.assets, item.path)
        // indexOf finds the first entry equal to this item, so a row shows the border only when
        // that position is the selected one.
        binding.viewBorder.setVisible(selectedIndex == getItems().indexOf(item))

        view.setOnClickListener {
            val preIndex = selectedIndex
            val indexS = getItems()
            // The tapped entry itself is selected, so entries that share a path keep their own
            // border.
            selectedIndex = indexS.indexOf(item)
            // Refreshing the previous row clears its border and refreshing the new one draws it.
            // Tapping the already-selected row refreshes that same row twice.
            notifyItemChanged(preIndex)
            notifyItemChanged(selectedIndex)
            onFontSelected(item)
        }
    }

    /**
     * Returns 43 fonts: the first 18 have no isReward argument and the other 25 pass isReward =
     * true, which nothing in this adapter reads. Names repeat further down the list, so selectFont
     * matches on path instead.
     */
    override fun createItems(): ArrayList<FontModel> {
        return arrayListOf(
            FontModel("Fnt1", "fonts/roboto_regular.ttf"),
            FontModel("Fnt2", "fonts/Amaranth.ttf"),
            FontModel("Fnt3", "fonts/angela_hasuky.ttf"),
            FontModel("Fnt4", "fonts/Arbutus.ttf"),
            FontModel("Fnt5", "fonts/BebasNeue.ttf"),
            FontModel("Fnt6", "fonts/Bold_Link.otf"),
            FontModel("Fnt7", "fonts/Bright_Aurora.ttf"),
            FontModel("Fnt8", "fonts/Child_Babita.ttf"),
            FontModel("Fnt9", "fonts/Cilok_There.otf"),
            FontModel("Fnt10", "fonts/Concert.ttf"),
            FontModel("Fnt11", "fonts/Creepster.ttf"),
            FontModel("Fnt12", "fonts/Dangrek.ttf"),
            FontModel("Fnt13", "fonts/Days.ttf"),
            FontModel("Fnt14", "fonts/Doppio.ttf"),
            FontModel("Fnt15", "fonts/Eater.ttf"),
            FontModel("Fnt16", "fonts/Friday_Sunytime.otf"),
            FontModel("Fnt17", "fonts/Ghost_Died.ttf"),
            FontModel("Fnt18", "fonts/Goldman.ttf"),
            FontModel("Fnt19", "fonts/Hellishy.ttf", isReward = true),
            FontModel("Fnt20", "fonts/Hello_Monday.ttf", isReward = true),
            FontModel("Fnt21", "fonts/Hursttom_Randolph.otf", isReward = true),
            FontModel("Fnt22", "fonts/Journey_Kidders.ttf", isReward = true),
            FontModel("Fnt23", "fonts/July_Girl.ttf", isReward = true),
            FontModel("Fnt24", "fonts/Kinder_Child.ttf", isReward = true),
            FontModel("Fnt25", "fonts/Koulen.ttf", isReward = true),
            FontModel("Fnt26", "fonts/Lovely_Bakery.ttf", isReward = true),
            FontModel("Fnt27", "fonts/Mocosans.ttf", isReward = true),
            FontModel("Fnt28", "fonts/Momentic_Yesterday.ttf", isReward = true),
            FontModel("Fnt29", "fonts/Paprika.ttf", isReward = true),
            FontModel("Fnt30", "fonts/Patua.ttf", isReward = true),
            FontModel("Fnt31", "fonts/Playball.ttf", isReward = true),
            FontModel("Fnt32", "fonts/Redgat.otf", isReward = true),
            FontModel("Fnt33", "fonts/Simple_House.ttf", isReward = true),
            FontModel("Fnt34", "fonts/Simple_House.ttf", isReward = true),
            FontModel("Fnt35", "fonts/Simple_Summer.ttf", isReward = true),
            FontModel("Fnt36", "fonts/Sniglet.ttf", isReward = true),
            FontModel("Fnt36", "fonts/Sweet.ttf", isReward = true),
            FontModel("Fnt36", "fonts/The_Humble.ttf", isReward = true),
            FontModel("Fnt36", "fonts/TT_Chocolates.otf", isReward = true),
            FontModel("Fnt36", "fonts/VICTORIAN.ttf", isReward = true),
            FontModel("Fnt36", "fonts/WOOPPECKER.ttf", isReward = true),
            FontModel("Fnt36", "fonts/Workshop.otf", isReward = true),
            FontModel("Fnt36", "fonts/ZenDots.ttf", isReward = true)
        )
    }

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return FontItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    /**
     * Selects the first row with the font's asset path; onFontSelected is not invoked.
     */
    fun selectFont(font: FontModel) {
        val preIndex = selectedIndex
        val indexS = getItems()
        // Example: a font with path fonts/Simple_House.ttf matches Fnt33 at index 32 first, so
        // Fnt34 at index 33 never gets the border this way. If no path matches, firstOrNull yields
        // null, indexOf(null) gives -1 and no row shows the border.
        selectedIndex = indexS.indexOf(indexS.firstOrNull { it.path == font.path })
        notifyItemChanged(preIndex)
        notifyItemChanged(selectedIndex)
    }
}

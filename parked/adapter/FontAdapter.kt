package adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.extensions.setVisible
import editor.model.FontModel
import gallery.BaseBindingAdapter
import l2.ViewBinding
import z4.FontItemBinding

/**
 * Each row shows its font name in that font and a border on the selected row. Selection is found
 * by asset path, not by name or list position.
 */
class FontAdapter(
    private val onFontSelected: (FontModel) -> Unit
) : BaseBindingAdapter() {
    /**
     * Starts at 0, so the first font (roboto_regular) has the border before any tap.
     */
    private var selectedIndex = 0

    override fun bindItem(binding: ViewBinding, parent: View, position: Any?) {
        binding as FontItemBinding
        val font = position as FontModel
        // The typeface is loaded from assets on every bind; a path missing from assets makes
        // createFromAsset throw.
        binding.tvName.typeface =
            Typeface.createFromAsset(parent.context.assets, font.path)
        binding.viewBorder.setVisible(selectedIndex == items.indexOf(font))

        parent.setOnClickListener {
            val preIndex = selectedIndex
            val indexS = items
            // Matching by path means entries that share a path resolve to the first one. Tapping
            // Fnt34 borders Fnt33, since both use Simple_House.ttf. If no path matches, the index
            // becomes -1.
            selectedIndex = indexS.indexOf(indexS.firstOrNull { it.path == font.path })
            // Both the old and the new row are refreshed so the old border clears and the new one
            // appears.
            notifyItemChanged(preIndex)
            notifyItemChanged(selectedIndex)
            onFontSelected(font)
        }
    }

    /**
     * The first 18 entries are free and the rest are marked isPro. Several entries share the name
     * "Fnt36", which does not matter because lookups use the path.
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
            FontModel("Fnt19", "fonts/Hellishy.ttf", isPro = true),
            FontModel("Fnt20", "fonts/Hello_Monday.ttf", isPro = true),
            FontModel("Fnt21", "fonts/Hursttom_Randolph.otf", isPro = true),
            FontModel("Fnt22", "fonts/Journey_Kidders.ttf", isPro = true),
            FontModel("Fnt23", "fonts/July_Girl.ttf", isPro = true),
            FontModel("Fnt24", "fonts/Kinder_Child.ttf", isPro = true),
            FontModel("Fnt25", "fonts/Koulen.ttf", isPro = true),
            FontModel("Fnt26", "fonts/Lovely_Bakery.ttf", isPro = true),
            FontModel("Fnt27", "fonts/Mocosans.ttf", isPro = true),
            FontModel("Fnt28", "fonts/Momentic_Yesterday.ttf", isPro = true),
            FontModel("Fnt29", "fonts/Paprika.ttf", isPro = true),
            FontModel("Fnt30", "fonts/Patua.ttf", isPro = true),
            FontModel("Fnt31", "fonts/Playball.ttf", isPro = true),
            FontModel("Fnt32", "fonts/Redgat.otf", isPro = true),
            FontModel("Fnt33", "fonts/Simple_House.ttf", isPro = true),
            FontModel("Fnt34", "fonts/Simple_House.ttf", isPro = true),
            FontModel("Fnt35", "fonts/Simple_Summer.ttf", isPro = true),
            FontModel("Fnt36", "fonts/Sniglet.ttf", isPro = true),
            FontModel("Fnt36", "fonts/Sweet.ttf", isPro = true),
            FontModel("Fnt36", "fonts/The_Humble.ttf", isPro = true),
            FontModel("Fnt36", "fonts/TT_Chocolates.otf", isPro = true),
            FontModel("Fnt36", "fonts/VICTORIAN.ttf", isPro = true),
            FontModel("Fnt36", "fonts/WOOPPECKER.ttf", isPro = true),
            FontModel("Fnt36", "fonts/Workshop.otf", isPro = true),
            FontModel("Fnt36", "fonts/ZenDots.ttf", isPro = true)
        )
    }

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return FontItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    /**
     * Same selection update as a tap, but onFontSelected is not invoked.
     */
    fun selectFont(font: FontModel) {
        val preIndex = selectedIndex
        val indexS = items
        selectedIndex = indexS.indexOf(indexS.firstOrNull { it.path == font.path })
        notifyItemChanged(preIndex)
        notifyItemChanged(selectedIndex)
    }
}

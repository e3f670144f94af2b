/*
 * Palette picker whose items are fixed hex color strings: each row fills its cell with that color
 * and shows a border only when the item is marked selected. Selection lives in the items'
 * isSelected flags. selectColor and clearSelection change those flags and then rebind every row
 * with notifyDataSetChanged, so the borders stay in step.
 */
package adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.extensions.setVisible
import com.sydetor.treeframecollage.databinding.ColorItemBinding
import gallery.BaseBindingAdapter
import com.sydetor.treeframecollage.model.ColorItem

class ColorAdapter(@JvmField val onColorSelected: (String) -> Unit) :
    BaseBindingAdapter<ColorItem, ViewBinding>() {

    /**
     * Builds a new list of 65 entries in display order. Each string must be parseable by
     * Color.parseColor, which throws on a malformed value when the row is bound.
     */
    override fun createItems(): ArrayList<ColorItem> {
        return arrayListOf(
            ColorItem("#FFFFFF"), ColorItem("#BBBBBB"), ColorItem("#4E4E4E"), ColorItem("#212121"), ColorItem("#000000"),

            ColorItem("#FCD8CE"), ColorItem("#F5A99F"), ColorItem("#E95A64"), ColorItem("#C72E47"), ColorItem("#C90F26"),

            ColorItem("#F90019"),
            ColorItem("#FDF0CB"), ColorItem("#FBE378"), ColorItem("#EEAF5F"), ColorItem("#F77F45"), ColorItem("#F95A1F"),

            ColorItem("#E93B20"), ColorItem("#FEF1F1"), ColorItem("#FDE1E5"), ColorItem("#FAA3B8"), ColorItem("#FB65A3"),

            ColorItem("#F52478"), ColorItem("#FA005F"), ColorItem("#E6D4E7"), ColorItem("#D1A5D6"), ColorItem("#B765AD"),

            ColorItem("#A2398E"), ColorItem("#64208A"), ColorItem("#4A0F6E"), ColorItem("#9CD2F7"), ColorItem("#85ADE8"),

            ColorItem("#3061A6"), ColorItem("#182E87"), ColorItem("#1B1880"), ColorItem("#060263"), ColorItem("#A9E7F6"),

            ColorItem("#83E3FD"), ColorItem("#29B0CE"), ColorItem("#14457D"), ColorItem("#DFEFE9"), ColorItem("#B3D0C4"),

            ColorItem("#54B19E"), ColorItem("#2B897B"), ColorItem("#18664E"), ColorItem("#032E21"), ColorItem("#D2E4A8"),

            ColorItem("#ABCE8A"), ColorItem("#A3AF41"), ColorItem("#6E8230"), ColorItem("#173C12"), ColorItem("#E3D8C1"),

            ColorItem("#D4C393"), ColorItem("#A1815D"), ColorItem("#8C592A"), ColorItem("#71472E"), ColorItem("#3D3129"),

            ColorItem("#FEFDCC"), ColorItem("#FCF595"), ColorItem("#FAF150"), ColorItem("#FDF730")
        )
    }


    override fun bindItem(binding: ViewBinding, view: View, item: ColorItem) {
        binding as ColorItemBinding
        binding.item.setBackgroundColor(Color.parseColor(item.color))
        binding.viewBorder.setVisible(item.isSelected)
        // A new listener is attached on every bind, so it always refers to the item this recycled
        // row currently shows.
        view.setOnClickListener(ItemToggleListener(item, this, binding))
    }


    override fun createBinding(parent: ViewGroup): ViewBinding {
        return ColorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    /**
     * Matching uses exact string equality, so a color that differs only in letter case is treated
     * as unknown. An unknown or null color clears the current selection. Asking for the color that
     * is already selected returns without a rebind. Otherwise the old selection is cleared before
     * the target is marked, so only one item stays selected.
     */
    fun selectColor(color: String?) {
        when (val target = getItems().firstOrNull { it.color == color }) {
            null -> {
                // Only the first selected item is cleared, which is enough while no more than one
                // item is ever marked.
                getItems().firstOrNull { it.isSelected }?.isSelected = false
                notifyDataSetChanged()
            }

            else -> {
                if (target.isSelected) return
                getItems().firstOrNull { it.isSelected }?.isSelected = false
                target.isSelected = true
                notifyDataSetChanged()
            }
        }
    }

    fun clearSelection() {
        getItems().firstOrNull { it.isSelected }?.isSelected = false
        notifyDataSetChanged()
    }
}

/*
 * Holds every style setting of one text sticker as mutable properties: the text, its colour
 * gradients, size and spacing fractions, opacities, font, alignment, case mode, stroke, label,
 * neon, shadow, highlight and rotation angle. getTextLines is the one method that derives
 * anything. It swaps a resource string in for blank text, applies the case mode, caches the result
 * in formattedText and splits it into lines. equals, hashCode and toString all cover the same
 * style fields and leave out id and formattedText, so two stickers with identical settings compare
 * equal.
 */
package editor.model

import android.view.View
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.model.text.ColorGradient
import com.sydetor.treeframecollage.model.text.TextHighlightModel
import java.util.Locale

class TextStickerModel {

    var text = ""

    var textColor: ColorGradient = ColorGradient("#ffffff")

    var textSizePercent = 0.5f

    var textOpacity = 1.0f

    /**
     * Compared in equals on its own as well as font, so the same font stored at a different index
     * makes two models unequal.
     */
    var positionFont = 0

    /**
     * The default font has an empty id, is not a reward and points at a relative bundled path.
     */
    var font = FontModel(path = "fonts/roboto_regular.ttf")

    var textAlignment = CaseMode.ALIGN_CENTER

    var textFormat = CaseMode.NONE

    var letterSpacingPercent = 0.0f

    var lineSpacingPercent = 0.0f

    /**
     * The nullable colours, here and for label, neon and shadow, count as equal when both are null
     * and add 0 to hashCode when null.
     */
    var strokeColor: ColorGradient? = null

    var strokeSizePercent = 0.5f

    var strokeOpacity = 1.0f

    var labelColor: ColorGradient? = null

    var labelSizePercent = 0.5f

    var labelOpacity = 0.5f

    var neonColor: ColorGradient? = null

    var neonOpacityPercent = 0.5f

    /**
     * Only code inside this class can assign it; outside callers can read it or reset it to null
     * through clearHighlightModel.
     */
    var highlightModel: TextHighlightModel? = null
        private set

    var angle = 0


    fun clearHighlightModel() {
        highlightModel = null
    }

    /**
     * A fresh id from View.generateViewId for each instance; it is excluded from equals, hashCode
     * and toString.
     */
    private var id = View.generateViewId()

    // text after formatting, computed by getTextLines()
    var formattedText: String = ""
        private set


    var shadowColor: String? = null

    var shadowSizePercent = 0.5f

    var shadowOpacity = 0.5f

    var shadowAlphaPercent = 0.5f



    /**
     * Text size in pixels for textSizePercent (0..1): 40 px at 0, 160 px at 1, 100 px at the
     * default 0.5.
     */
    fun getResizeText(): Float = 40f + textSizePercent * 120f

    /**
     * As a side effect this refreshes formattedText, so anything reading formattedText after text
     * or textFormat changes sees the old value until this runs again.
     */
    fun getTextLines(): List<String> {
        // isBlank also treats whitespace-only text such as three spaces as empty, so the
        // R.string.txt_tap_to_edit placeholder is shown instead.
        var txt = if (text.isBlank()) {
            TreeApplication.instance?.getString(R.string.txt_tap_to_edit).toString()
        } else {
            text
        }

        // Case conversion follows the device default locale, so in a Turkish locale "i" uppercases
        // to a dotted capital İ.
        when (textFormat) {
            CaseMode.UPPER_CASE -> txt = txt.uppercase(Locale.getDefault())
            CaseMode.LOWER_CASE -> txt = txt.lowercase(Locale.getDefault())
            CaseMode.CAPITAL_FIRST_LETTER -> {
                val locale = Locale.getDefault() // Get current locale

                // Lowercasing everything first means only the very first character of the whole
                // text ends up capitalized, not each word or line: "hELLO\nwORLD" becomes
                // "Hello\nworld".
                txt = txt.lowercase(locale) // Convert the string to lowercase.

                // Check if the first character is lowercase.
                if (txt.isNotEmpty() && txt.get(0).isLowerCase()) {
                    val firstChar = txt.get(0)
                    val titleCaseFirstChar =
                        if (firstChar.titlecaseChar() != firstChar.uppercaseChar()) {
                            firstChar.titlecaseChar().toString()
                        } else {
                            txt.substring(0, 1).uppercase(locale) //Use uppercase if the character doesn't have a titlecase variation
                        }

                    txt = titleCaseFirstChar + txt.substring(1)
                }
            }

            else -> {}
        }

        // Stored before splitting, so formattedText keeps the newlines that the returned list
        // drops.
        formattedText = txt
        // Splits on "\n" only, so "a\nb\n" gives ["a", "b", ""] and a "\r" before a newline stays
        // at the end of its line.
        return formattedText.split("\n")
    }

    /**
     * Checks the same fields that hashCode mixes, in the same order, so equal models hash equally.
     * id and formattedText are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextStickerModel) return false
        val that = other
        if (if (text != that.text) true else false) return false
        if (if (textColor != that.textColor) true else false) return false
        // Float.compare rather than != makes NaN equal to NaN and 0.0f differ from -0.0f, matching
        // Float.hashCode so the equals and hashCode contract holds.
        if (java.lang.Float.compare(
                textSizePercent,
                that.textSizePercent
            ) != 0
        ) return false
        if (java.lang.Float.compare(
                textOpacity,
                that.textOpacity
            ) != 0
        ) return false
        if (positionFont != that.positionFont) return false
        if (if (font != that.font) true else false) return false
        if (textAlignment != that.textAlignment) return false
        if (textFormat != that.textFormat) return false
        if (java.lang.Float.compare(
                letterSpacingPercent,
                that.letterSpacingPercent
            ) != 0
        ) return false
        if (java.lang.Float.compare(
                lineSpacingPercent,
                that.lineSpacingPercent
            ) != 0
        ) return false
        if (if (strokeColor != that.strokeColor) true else false) return false
        if (java.lang.Float.compare(
                strokeSizePercent,
                that.strokeSizePercent
            ) != 0
        ) return false
        if (java.lang.Float.compare(
                strokeOpacity,
                that.strokeOpacity
            ) != 0
        ) return false
        if (if (labelColor != that.labelColor) true else false) return false
        if (java.lang.Float.compare(
                labelSizePercent,
                that.labelSizePercent
            ) != 0
        ) return false
        if (java.lang.Float.compare(
                labelOpacity,
                that.labelOpacity
            ) != 0
        ) return false
        if (if (shadowColor != that.shadowColor) true else false) return false
        if (java.lang.Float.compare(
                shadowSizePercent,
                that.shadowSizePercent
            ) != 0
        ) return false
        if (java.lang.Float.compare(
                shadowOpacity,
                that.shadowOpacity
            ) != 0
        ) return false
        if (java.lang.Float.compare(
                shadowAlphaPercent,
                that.shadowAlphaPercent
            ) != 0
        ) return false
        if (if (neonColor != that.neonColor) true else false) return false
        if (java.lang.Float.compare(
                neonOpacityPercent,
                that.neonOpacityPercent
            ) != 0
        ) return false
        if (if (highlightModel != that.highlightModel) true else false) return false
        return if (angle != that.angle) false else true
    }

    /**
     * Each step multiplies the running value by 31 and adds the next field's hash. With empty text
     * the start is 0, and Int overflow simply wraps around.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + textColor.hashCode()
        result = 31 * result + textSizePercent.hashCode()
        result = 31 * result + textOpacity.hashCode()
        result = 31 * result + positionFont
        result = 31 * result + font.hashCode()
        result = 31 * result + textAlignment.hashCode()
        result = 31 * result + textFormat.hashCode()
        result = 31 * result + letterSpacingPercent.hashCode()
        result = 31 * result + lineSpacingPercent.hashCode()
        result = 31 * result + (if (strokeColor != null) strokeColor.hashCode() else 0)
        result = 31 * result + strokeSizePercent.hashCode()
        result = 31 * result + strokeOpacity.hashCode()
        result = 31 * result + (if (labelColor != null) labelColor.hashCode() else 0)
        result = 31 * result + labelSizePercent.hashCode()
        result = 31 * result + labelOpacity.hashCode()
        result = 31 * result + (if (shadowColor != null) shadowColor.hashCode() else 0)
        result = 31 * result + shadowSizePercent.hashCode()
        result = 31 * result + shadowOpacity.hashCode()
        result = 31 * result + shadowAlphaPercent.hashCode()
        result = 31 * result + (if (neonColor != null) neonColor.hashCode() else 0)
        result = 31 * result + neonOpacityPercent.hashCode()
        result = 31 * result + (if (highlightModel != null) highlightModel.hashCode() else 0)
        result = 31 * result + angle
        return result
    }

    /**
     * Lists the fields equals compares, in the same order, omitting id and formattedText.
     */
    override fun toString(): String {
        return "TextStickerModel(text=" + text + ", textColor=" + textColor + ", textSizePercent=" + textSizePercent + ", textOpacity=" + textOpacity + ", positionFont=" + positionFont + ", font=" + font + ", textAlignment=" + textAlignment + ", textFormat=" + textFormat + ", letterSpacingPercent=" + letterSpacingPercent + ", lineSpacingPercent=" + lineSpacingPercent + ", strokeColor=" + strokeColor + ", strokeSizePercent=" + strokeSizePercent + ", strokeOpacity=" + strokeOpacity + ", labelColor=" + labelColor + ", labelSizePercent=" + labelSizePercent + ", labelOpacity=" + labelOpacity + ", shadowColor=" + shadowColor + ", shadowSizePercent=" + shadowSizePercent + ", shadowOpacity=" + shadowOpacity + ", shadowAlphaPercent=" + shadowAlphaPercent + ", neonColor=" + neonColor + ", neonOpacityPercent=" + neonOpacityPercent + ", highlightModel=" + highlightModel + ", angle=" + angle + ")"
    }

}

package app.language

import com.sydetor.treeframecollage.R

/**
 * Languages offered by the language view. [code] is the locale tag stored as "KEY_LANGUAGE";
 * the empty code of DEFAULT keeps the system language.
 */
enum class LanguageItem(val code: String, val flagResId: Int) {
    DEFAULT("", 0),
    ENGLISH("en", R.drawable.ic_flag_en),
    SPANISH("es", R.drawable.ic_flag_es),
    FRENCH("fr", R.drawable.ic_flag_fr),
    GERMAN("de", R.drawable.ic_flag_de),
    PORTUGUESE("pt", R.drawable.ic_flag_pt),
    VIETNAMESE("vi", R.drawable.ic_flag_vi),
}

package editor.model

/** Text case formats and alignments of a text sticker (TextStickerModel.textFormat, textAlignment). */
enum class CaseMode {
    NONE,
    UPPER_CASE,
    LOWER_CASE,
    CAPITAL_FIRST_LETTER,
    ALIGN_LEFT,
    ALIGN_CENTER,
    ALIGN_RIGHT
}

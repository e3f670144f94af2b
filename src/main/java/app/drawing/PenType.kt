package app.drawing

/** The two pens of the doodle tool: NORMAL paints in a colour, ERASER clears. */
enum class PenType {
    NORMAL,
    ERASER
}

/*
 * Pairs a copied Path with the PaintInfo captured at commit time, forming one replayable stroke in
 * a sticker's edit history.
 */
package app.sticker;

import android.graphics.Path;

public final class EditAction {
    private Path path;
    private PaintInfo paintInfo;

    public EditAction(Path path, PaintInfo paintInfo) {
        this.path = path;
        this.paintInfo = paintInfo;
    }

    public final PaintInfo getPaintInfo() {
        return this.paintInfo;
    }


    public final Path getPath() {
        return this.path;
    }
}

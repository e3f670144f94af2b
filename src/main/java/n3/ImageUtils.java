package n3;

/** Photo sizes of the older editors (TreeFrameActivity). */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * The longest side, in px, to which each of count photos is decoded: the older collage
     * editor's table (CollageActivity.getCanvasSize), larger while actual is non-zero.
     */
    public static int getSizes(int actual, int count) {
        switch (count) {
            case 1:
                return actual != 0 ? 960 : 800;
            case 2:
                return actual != 0 ? 800 : 600;
            case 3:
                return actual != 0 ? 700 : 500;
            case 4:
                return actual != 0 ? 600 : 400;
            case 5:
                return actual != 0 ? 520 : 340;
            case 6:
                return actual != 0 ? 460 : 300;
            case 7:
                return actual != 0 ? 450 : 300;
            case 8:
                return actual != 0 ? 430 : 280;
            case 9:
                return actual != 0 ? 400 : 260;
        }
        return 612;
    }
}

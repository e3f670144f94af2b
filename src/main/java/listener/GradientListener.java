package listener;

/** Gradient swatch pick of view.widget.GradientAdapter; index is into util.AppConfig.gradientColors. */
public interface GradientListener {
    void onGradientSelected(int index);
}

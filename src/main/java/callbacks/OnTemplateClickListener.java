package callbacks;

/**
 * Tap on a tree template of view.widget.TemplateAdapter3D; position indexes the adapter's list.
 */
public interface OnTemplateClickListener {
    void onTemplateClick(int position);
}

package listener;

/**
 * Filter pick of the older editor screens (view.widget.FilterAdapter); position indexes
 * util.AppConfig.filterImages / filterNames.
 */
public interface ToolListener {
    void onFilterSelected(int position);
}

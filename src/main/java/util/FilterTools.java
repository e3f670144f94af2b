package util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import effect.AdjustType;

/**
 * The filter list of the older editor screens: the filter types of the current filter
 * panel, in its order (every AdjustType but the six adjustments). filter.FilterFactory makes the
 * GPUImage filter of each; AppConfig.filterNames/filterImages follow this order.
 */
public class FilterTools {
    public static class FilterList {
        public static final List<AdjustType> filters;

        static {
            List<AdjustType> types = new ArrayList<>(Arrays.asList(AdjustType.values()));
            types.removeAll(Arrays.asList(AdjustType.ADJUST_BRIGHTNESS, AdjustType.ADJUST_CONTRAST,
                    AdjustType.ADJUST_SHARPEN, AdjustType.ADJUST_SATURATION, AdjustType.ADJUST_TINT,
                    AdjustType.ADJUST_TEMPERATURE));
            filters = Collections.unmodifiableList(types);
        }
    }

    /**
     * Loads the list up front (ImageEditorActivity calls it before its first filter). The list is
     * built when FilterList is first used, so calling this is optional and repeating it is harmless.
     */
    public static void init() {
        FilterList.filters.size();
    }
}

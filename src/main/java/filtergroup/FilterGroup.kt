package filtergroup

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup

/** The filters of one photo (its filter, then its adjustments), applied in order by GPUImage. */
class FilterGroup(filters: List<GPUImageFilter>) : GPUImageFilterGroup(filters)

/** A filter that leaves the image as it is. */
typealias FilterGroupItem = GPUImageFilter

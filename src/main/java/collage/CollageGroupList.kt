/*
 * A concrete ArrayList whose elements are CollageItemList groups of layouts.
 */
package collage

class CollageGroupList : ArrayList<CollageItemList>()

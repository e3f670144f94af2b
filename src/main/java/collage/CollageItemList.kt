/*
 * A concrete ArrayList of CollageItem layouts, giving the list a named type.
 */
package collage

class CollageItemList : ArrayList<CollageItem>()

/*
 * Gives two categories types the names RideElement and RideElementSubclass.
 */
package ridetype

typealias RideElement = categories.MarkerIconProvider
typealias RideElementSubclass = categories.OtherCategory

/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package app.melririo.android.network.models.defaultData

class DataPreventScreenShotFeature {

}

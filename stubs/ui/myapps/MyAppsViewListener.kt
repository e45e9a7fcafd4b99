// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package myapps

interface MyAppsViewListener {
    fun hideKeyboard()
    fun onQueryChanged(text: String)
    fun onTextSubmitted(text: String?)
    fun openWebsite()
    fun setupGridView()
    fun setupListView()
    fun startLogout()
    fun openItem(amsItem: AppModel)
}

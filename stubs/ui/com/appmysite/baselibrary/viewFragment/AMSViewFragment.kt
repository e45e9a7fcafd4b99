// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.viewFragment

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Hosts the tab fragments and shows one of them at a time. */
class AMSViewFragment @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var manager: FragmentManager? = null
    var fragments: List<Fragment> = emptyList()
        private set
    var currentItem = 0
        private set

    fun setFragments(manager: FragmentManager, fragments: List<Fragment>) {
        if (id == NO_ID) id = generateViewId()
        this.manager = manager
        this.fragments = fragments
        val transaction = manager.beginTransaction()
        fragments.forEachIndexed { i, f ->
            transaction.add(id, f)
            if (i != currentItem) transaction.hide(f)
        }
        transaction.commitNow()
    }

    /** Puts [fragment] in the place of the tab at [position], shown when that tab is the current one. */
    fun replaceFragment(position: Int, fragment: Fragment) {
        val manager = manager ?: return
        val transaction = manager.beginTransaction().remove(fragments[position]).add(id, fragment)
        if (position != currentItem) transaction.hide(fragment)
        fragments = fragments.toMutableList().also { it[position] = fragment }
        transaction.commit()
    }

    fun setCurrentItem(position: Int) {
        val manager = manager ?: return
        if (position !in fragments.indices) return
        currentItem = position
        val transaction = manager.beginTransaction()
        fragments.forEachIndexed { i, f -> if (i == position) transaction.show(f) else transaction.hide(f) }
        transaction.commit()
    }
}

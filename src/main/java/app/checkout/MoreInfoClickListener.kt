package app.checkout

import android.view.View

/**
 * The "more" buttons of the home screen's cart section (kind 0: the cart) and blog banner (any
 * other kind: the blog list).
 */
class MoreInfoClickListener(val fragment: HomeFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> fragment.showFragment(CartFragment())
            else -> fragment.showFragment(BlogListFragment2())
        }
    }
}

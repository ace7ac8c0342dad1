/*
 * Base for the app's fragments: it attaches one click listener to several views and detaches it
 * again, and it holds a last-click time and a back-press flag for subclasses.
 */
package tfe.mobilesoft.number.japanese.ui

import android.view.View
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    protected var mLastClickTime: Long = 0

    protected var mDoubleBackToExitPressedOnce = false

    fun listenToViews(listener: View.OnClickListener, vararg views: View) {
        views.forEach { it.setOnClickListener(listener) }
    }

    fun removeListenToViews(vararg views: View) {
        views.forEach { it.setOnClickListener(null) }
    }
}

/*
 * Gives every screen access to the application object, edge-to-edge layout support and a toast for
 * string resources. Subclasses call enableEdgeToEdge with their root view after setContentView,
 * and presenters call onValue through the ValueCallback interface to show a message.
 */
package com.galnodor.ui.base

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.galnodor.MobAppsApplication
import com.galnodor.core.mvp.ValueCallback
import com.galnodor.utils.runIfAlive

open class BaseActivity : AppCompatActivity(), ValueCallback {
    protected val mobApplication get() = (application as MobAppsApplication)

    protected fun enableEdgeToEdge(root: View) {
        // With decor fitting off, content draws behind the system bars, so the insets listener
        // must add the padding itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets -> applySystemInsetPadding(view, insets) }
    }

    private fun applySystemInsetPadding(contentView: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
        val imeBars = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime())
        // The larger bottom inset wins, so the content stays above the keyboard without adding the
        // navigation bar on top of it. For example, a 48 px bar and an 800 px keyboard give 800.
        val verticalInset = maxOf(systemBars.bottom, imeBars.bottom)
        contentView.setPadding(
            contentView.paddingLeft,
            systemBars.top,
            contentView.paddingRight,
            verticalInset
        )
        // The insets are returned unchanged, so child views still receive them.
        return windowInsetsCompat
    }

    override fun onValue(resId: Int) {
        // The toast appears only when runIfAlive runs the block.
        runIfAlive { makeToast(this, resId, it) }
    }

    private fun makeToast(activity: BaseActivity, resId: Int, context: Context) =
        Toast.makeText(activity, resId, Toast.LENGTH_LONG).show()
}

// Stand-in for androidx.navigation (navigation-runtime-ktx): View.findNavController().
package androidx.navigation

import android.view.View

fun View.findNavController(): NavController = Navigation.findNavController(this)

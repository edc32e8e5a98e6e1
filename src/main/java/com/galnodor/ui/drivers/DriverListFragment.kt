/*
 * Shows one of the client's driver lists, chosen by the DriverListType stored in the arguments
 * under "TYPE". Once the view exists, a DriverPresenter loads the list by the type's key. The
 * presenter answers through showDrivers, showEmptyState or showError, which switch a ViewFlipper
 * between the list and the empty text. Removing a driver passes through a confirmation dialog and
 * goes back to the presenter with the same key.
 */
package com.galnodor.ui.drivers

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.databinding.DriverListBinding
import com.galnodor.models.Driver
import com.galnodor.ui.adapter.DriverAdapter

/**
 * One of the client's driver lists (favourite or blocked); a tap on a driver offers to remove it.
 */
class DriverListFragment : Fragment(), DriverListViewable {
    private lateinit var binding: DriverListBinding
    private lateinit var presenter: DriverPresenter<DriverListFragment>
    /**
     * This is read from the arguments on every access. The arguments must hold a DriverListType
     * under "TYPE"; otherwise the cast to a non-null type throws.
     */
    private val type get() = arguments?.getSerializable("TYPE") as DriverListType

    /**
     * key names the client's field that holds the list's driver ids; title is the tab's label,
     * read from a fragment that is never attached, so it can't come from resources.
     */
    enum class DriverListType(val key: String, val title: String) {
        FavoriteList("favoriteDrivers", "Favorites"),
        BlackList("blackList", "Blocked")
    }

    /**
     * Returns the type's fixed title, not a localised string.
     */
    fun getTypeValue(): String? = type.title

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DriverListBinding.inflate(inflater, container, false)
        binding.driversList.layoutManager = LinearLayoutManager(inflater.context)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter is made here rather than in onCreateView because its callbacks use the
        // binding, which exists only from this point on.
        presenter = DriverPresenter(this, (requireActivity().application as MobAppsApplication).sessionManager)
        presenter.initList(type.key)
    }

    private fun show(view: View) {
        // displayedChild takes an index, so the view's position among the flipper's children is
        // looked up first.
        binding.viewFlipper.displayedChild = binding.viewFlipper.indexOfChild(view)
    }

    override fun showDrivers(drivers: List<Driver?>?) {
        // A null list and null entries are both dropped. If nothing is left, the empty text is
        // shown instead of an empty list.
        val list = drivers.orEmpty().filterNotNull()
        if (list.isEmpty()) return showEmptyState()
        show(binding.driversList)
        // A new adapter is set on every call. OK in the dialog removes the tapped driver under the
        // current type's key; Cancel only closes the dialog.
        binding.driversList.adapter = DriverAdapter(list) { driver ->
            AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.remove_driver_message, driver.name))
                .setPositiveButton(android.R.string.ok) { _, _ -> presenter.removeDriver(driver, type.key) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    override fun showEmptyState() = show(binding.noDriversText)

    /**
     * An error switches to the empty text as well and adds a long toast with the given string
     * resource.
     */
    override fun showError(text: Int) {
        showEmptyState()
        Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()
    }
}

/*
 * Builds the ViewPager2 pages for the driver lists, one page per list that ConfigDriver enables.
 * Factories are stored favorites first, then blacklist, and page positions follow that order. With
 * only the blacklist enabled it is page 0 and the count is 1; with neither enabled the pager is
 * empty.
 */
package com.galnodor.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galnodor.ui.drivers.DriverListFragment
import com.galnodor.ui.drivers.DriverListFragment.DriverListType
import com.galnodor.ui.drivers.DriverPresenter.ConfigDriver

class DriversPagerAdapter(activity: FragmentActivity, configDriver: ConfigDriver) :
    FragmentStateAdapter(activity) {

    private val fragmentFactories: MutableList<() -> Fragment> = mutableListOf()

    init {
        if (configDriver.favoriteListDriverEnable) fragmentFactories.add { createFavoriteListFragment() }
        if (configDriver.blackListDriverEnable) fragmentFactories.add { createBlackListFragment() }
    }

    private fun createFavoriteListFragment(): Fragment =
        createDriversFragment(DriverListType.FavoriteList)

    private fun createBlackListFragment(): Fragment =
        createDriversFragment(DriverListType.BlackList)

    /**
     * Each page is a new DriverListFragment that learns its list type from the TYPE argument.
     */
    private fun createDriversFragment(type: DriverListType) =
        DriverListFragment().also {
            val bundle = Bundle()
            bundle.putSerializable("TYPE", type)
            it.arguments = bundle
        }

    override fun createFragment(position: Int): Fragment =
        fragmentFactories[position]()

    override fun getItemCount(): Int = fragmentFactories.size

    /**
     * Builds a fresh fragment for the position only to read its type value; this instance is not
     * the one shown in the pager.
     */
    fun getTitle(position: Int): String? {
        val fragment = fragmentFactories[position]() as DriverListFragment?
        return fragment?.getTypeValue()
    }
}

/*
 * Fills the bottom sheet of MainActivity, which must be its host because taps call that activity's
 * presenter. onViewCreated builds a HomePresenter from the config provider, the Room database and
 * the session manager, then asks it for view data. MainActivity passes each settled map centre to
 * onLocation, which loads recent places and ads for that point. The presenter answers through the
 * HomeView methods below: the greeting and photo, the recent places list, an ImageView flipper of
 * ads, and dialogs for a banner, the retrospective, the terms, cashback and referral.
 */
package com.galnodor.ui.home

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.core.config.AppConfigProvider
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.databinding.BannerDialogBinding
import com.galnodor.databinding.HomeBinding
import com.galnodor.models.Ad
import com.galnodor.models.Place2
import com.galnodor.models.RecentPlace
import com.galnodor.models.UserProfile
import com.galnodor.ui.adapter.FavoritePlace
import com.galnodor.ui.adapter.FavoritesAdapter
import com.galnodor.ui.main.MainActivity
import com.galnodor.ui.retrospective.RetrospectiveActivity
import com.galnodor.utils.SignatureUtils
import com.galnodor.utils.dialogs.MessageDialog
import com.galnodor.utils.gone
import com.galnodor.utils.visible
import com.google.android.gms.maps.model.LatLng

/**
 * The home part of the main screen: greeting, the "where to" box, recent places and ads.
 */
class HomeFragment : Fragment(), HomeView {
    private lateinit var binding: HomeBinding
    private lateinit var presenter: HomePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val app = requireActivity().application as MobAppsApplication
        // refresh and onLocation both use the presenter, and before this line runs, the lateinit
        // property would throw UninitializedPropertyAccessException.
        presenter = HomePresenter(
            this, AppConfigProvider.create(app.sessionManager), AppRoomDatabase.getInstance(app), app.sessionManager
        )
        binding.recentPlacesList.layoutManager = LinearLayoutManager(requireContext())
        // The cast means any host other than MainActivity throws ClassCastException on the first
        // tap.
        binding.homeAddressSearchContainer.setOnClickListener { (activity as MainActivity).presenter.openDestinySearch() }
        refresh()
    }

    fun refresh() = presenter.requestViewData()

    fun onLocation(location: LatLng) {
        presenter.loadRecentPlaces(location)
        // The ads request carries the point's coordinates plus the value SignatureUtils.getSHA
        // returns for this context.
        presenter.loadAds(location.latitude, location.longitude, SignatureUtils.getSHA(requireContext()))
    }

    /**
     * onClose runs straight after show() returns, within this same call, not when the dialog is
     * closed.
     */
    private fun message(title: Int, text: String, onClose: () -> Unit = {}) {
        MessageDialog(requireContext(), layoutInflater).setTitleAndText(title, text).show()
        onClose()
    }

    private fun open(link: String?) {
        // A null, empty or blank link does nothing; any other link opens with ACTION_VIEW.
        if (!link.isNullOrBlank()) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    override fun showCurrentTrip(userProfile: UserProfile?) {
        binding.headerSkeleton.showOriginal()
        binding.searchSkeleton.showOriginal()
        // With a name, the greeting includes it; with no profile or no name, the guest greeting is
        // shown. A null profile also clears userName and leaves the current photo in place.
        binding.welcomeMessageHeader.text = userProfile?.name?.let { getString(R.string.home_greeting, it) }
            ?: getString(R.string.home_greeting_guest)
        binding.userName.text = userProfile?.name
        userProfile?.urlPhoto?.let { Glide.with(requireContext()).load(Uri.parse(it)).circleCrop().into(binding.userPhoto) }
    }

    override fun showEmptyState() = showCurrentTrip(null)

    override fun hideProgress() = Toast.makeText(requireContext(), R.string.profile_incomplete_message, Toast.LENGTH_LONG).show()

    override fun showRides(recentPlaces: List<RecentPlace>) {
        binding.recentPlacesContainer.visible()
        // Each recent place is wrapped as a FavoritePlaceItem. A tap maps back through indexOf,
        // which finds the first equal item or gives -1; getOrNull turns -1 into no action.
        val items = ArrayList<FavoritePlace>(recentPlaces.map { FavoritePlace.FavoritePlaceItem(Place2(it.name, it.address, position = it.position)) })
        binding.recentPlacesList.adapter = FavoritesAdapter(items) { item ->
            recentPlaces.getOrNull(items.indexOf(item))?.let { (activity as MainActivity).presenter.openFavoriteDestiny(it) }
        }
    }

    override fun showOffers(ads: ArrayList<Ad>) {
        // Old ad views are removed first, so repeated calls don't stack images.
        binding.adsFlipper.removeAllViews()
        ads.forEach { ad ->
            binding.adsFlipper.addView(ImageView(requireContext()).apply {
                Glide.with(context).load(Uri.parse(ad.getImagesUri() ?: "")).into(this)
                setOnClickListener { open(ad.getActionsUrl()) }
            })
        }
        // An empty list still clears the flipper and then hides the container. Otherwise the
        // container is shown and only the first ad is handed to showAdOnce.
        if (ads.isEmpty()) return hideOffers()
        binding.adsContainer.visible()
        presenter.showAdOnce(ads[0], false)
    }

    override fun showOffer(ad: Ad) {
        val banner = BannerDialogBinding.inflate(layoutInflater)
        // AlertDialog.Builder.show returns the dialog, and that reference is kept so the banner's
        // own negative button can dismiss it.
        val dialog = AlertDialog.Builder(requireContext()).setView(banner.root).show()
        Glide.with(requireContext()).load(Uri.parse(ad.getImagesUri() ?: "")).into(banner.bannerImage)
        banner.bannerImage.setOnClickListener { open(ad.getActionsUrl()) }
        banner.btnNegative.setOnClickListener { dialog.dismiss() }
    }

    override fun hideOffers() = binding.adsContainer.gone()

    override fun clearOffers() {
        // The presenter's dialog flag is reset before the retrospective dialog offers to open
        // RetrospectiveActivity.
        presenter.resetDialogFlag()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.menu_retrospective)
            .setMessage(R.string.retrospective_message)
            .setPositiveButton(R.string.retrospective_see) { _, _ ->
                startActivity(Intent(requireContext(), RetrospectiveActivity::class.java))
            }
            .setNegativeButton(R.string.ad_close, null)
            .show()
    }

    override fun showBadge(messages: Int) = Toast.makeText(requireContext(), messages, Toast.LENGTH_LONG).show()

    override fun showAddress(result: String?, locality: String?) {
        // The dialog can't be cancelled, so it closes only through its buttons. The "read" button
        // is added only when result or locality is non-null, and result is preferred.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.terms_title)
            .setMessage(R.string.terms_message)
            .setCancelable(false)
            .setPositiveButton(R.string.terms_accept) { _, _ -> presenter.acceptTerms() }
        (result ?: locality)?.let { link -> dialog.setNeutralButton(R.string.terms_read) { _, _ -> open(link) } }
        dialog.show()
    }

    override fun showPriceRange(firstPrice: String, secondPrice: String) =
        message(R.string.cashback_title, getString(R.string.cashback_percent, firstPrice, secondPrice))

    /**
     * progressDrawable is used as a string resource formatted with title and subtitle. The
     * presenter's referral state is set right after the dialog is shown.
     */
    override fun showRideStatus(addDestination: String, progressDrawable: Int, title: String, subtitle: String) =
        message(R.string.referral_title, getString(progressDrawable, title, subtitle)) {
            presenter.setReferralDialogState(addDestination)
        }

    /**
     * These callbacks have no effect on this screen.
     */
    override fun showLoading() {}

    override fun showLocationUnavailable() {}
}

/*
 * Runs the address search screen where the rider picks an origin, a destination and up to two
 * intermediate stops before a ride request starts. onCreate builds a SearchPresenter over a Places
 * client, the Room database and the session manager, reads the launch extras, and wires listeners
 * on the four address inputs. Typed text reaches the presenter through startSearch, and the
 * SearchView callbacks return results, favorites, chosen places, validity and navigation. A chosen
 * place flows through showAddress and handleAddressSelected into the four Place2 fields, and once
 * every visible stop has a position it is validated, confirmed in a dialog and sent on through
 * handleWaypoints. actualField records the active input and decides where each result is written,
 * and suppressTextChanges must wrap every programmatic setText so the text watchers skip it.
 */
package com.galnodor.ui.search

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.faltenreich.skeletonlayout.applySkeleton
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.core.LogManager
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.databinding.SearchBinding
import com.galnodor.models.Place2
import com.galnodor.ui.adapter.AddressResultsAdapter
import com.galnodor.ui.adapter.AddressSearchItem
import com.galnodor.ui.adapter.FavoritePlace
import com.galnodor.ui.adapter.FavoritesAdapter
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.riderequest.AbstractRideRequestActivity
import com.galnodor.utils.Debouncer
import com.galnodor.utils.ParseClassNames
import com.galnodor.utils.ProgressOverlay
import com.galnodor.utils.fadeIn
import com.galnodor.utils.gone
import com.galnodor.utils.hideKeyboard
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.showAnimated
import com.galnodor.utils.visible
import com.galnodor.utils.dialogs.DialogBuilder

/**
 * Acts as the SearchView the presenter reports to; each callback it receives updates views or the
 * Place2 fields held here.
 */
class SearchActivity :
    BaseActivity(),
    SearchView {
    /**
     * Assigned first in onCreate, because readExtras and every listener touch views through it.
     */
    private lateinit var binding: SearchBinding
    /**
     * Assigned in onCreate only when placesClient is non-null. readExtras, setupListeners and all
     * later callbacks call it directly, so it must be set before they run.
     */
    private lateinit var presenter: SearchPresenter
    /**
     * True when launched with REQUEST_CODE_ORIGIN. Picking an origin then returns it to the caller
     * through setResult and finishes, instead of moving on to the destination.
     */
    private var originSearch = false
    /**
     * Null when the presenter is constructed. onCreate creates a token only for
     * AUTOCOMPLETE_GOOGLE_TYPE, and onRestoreInstanceState restores or creates one. Each new value
     * is pushed to the presenter through setSessionToken2.
     */
    private var sessionToken: AutocompleteSessionToken? = null
    private var placesClient: PlacesClient? = null
    /**
     * Kept so showConfirmDialog does not open a second dialog while one is still showing.
     */
    private var confirmDialog: AlertDialog? = null
    /**
     * Created lazily by showSkeleton. Its showing state doubles as a busy flag that blocks
     * overlapping searches and selections until a result, an address or a message hides it.
     */
    private var skeleton: com.faltenreich.skeletonlayout.Skeleton? = null

    // Set while fields are filled programmatically so the text watchers ignore the change
    internal var suppressTextChanges = false
    /**
     * Set when the header action row is tapped. The next non-empty result list then leaves out the
     * header row once, and the flag resets to false.
     */
    private var headerSelected = false
    /**
     * The route stops. A Place2 with a null position counts as unset, and the code checks
     * positions throughout to decide which stops are filled. originAddress goes with
     * txtOriginInput, firstWaypoint with txtFirstDestinyInput, lastWaypoint with
     * txtSecondDestinyInput, and destinyAddress with txtLastDestinyInput.
     */
    private var originAddress: Place2 = Place2()
    private var destinyAddress: Place2 = Place2()
    private var firstWaypoint: Place2 = Place2()
    private var lastWaypoint: Place2 = Place2()
    /**
     * Replaced by a non-blank VIEW_TYPE_ARG extra. It decides which listeners are bound, how a
     * tapped item is resolved, and it is passed to the presenter as the first argument of
     * startSearch.
     */
    internal var viewType = SAMPLE_GOOGLE_TYPE
    /**
     * One of the four INPUT_* keys naming the active input. It starts on the destination and is
     * rewritten by the focus listeners.
     */
    private var actualField = INPUT_DESTINATION_KEY
    /**
     * The wrapped lambda calls startSearch with its value as the first argument and always asks
     * for a full query. The Debouncer is built with 1500.
     */
    internal val debouncedSearch: (String) -> Unit = Debouncer(1500).debounce { value: String ->
        startSearch(value, true)
    }

    /**
     * The order of steps matters. binding and presenter must exist before readExtras, which writes
     * to views and calls presenter.setConfigs. viewType must be read before the session-token
     * check. setupListeners comes last because it branches on viewType and loads favorites for the
     * origin that was just read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)
        // On a freshly constructed activity placesClient is still null, so this branch runs
        // whether or not state is being restored.
        if (savedInstanceState == null ||
            placesClient == null
        ) { placesClient = Places.createClient(this) }
        // The token passed here is still null. The real token arrives through setSessionToken2,
        // either just below or in onRestoreInstanceState.
        if (placesClient != null) {
            presenter =
                SearchPresenter(
                    this,
                    AppRoomDatabase.getInstance(this),
                    mobApplication.sessionManager,
                    sessionToken,
                    placesClient!!,
                )
        }
        readExtras()
        // Only a fresh start in AUTOCOMPLETE_GOOGLE_TYPE gets a token here. On recreation,
        // onRestoreInstanceState later supplies a token for any view type.
        if (savedInstanceState == null &&
            sessionToken == null &&
            viewType == AUTOCOMPLETE_GOOGLE_TYPE
        ) {
            sessionToken = AutocompleteSessionToken.newInstance()
            presenter.setSessionToken2(sessionToken)
        }
        val mobAppsApplication = application as MobAppsApplication
        ProgressOverlay(
            mobAppsApplication,
            this,
            mobAppsApplication.sessionManager,
        ).show(
            TAG,
            layoutInflater,
            300L,
        )
        // Runs after readExtras so the favorites request uses the final originSearch flag and
        // origin position.
        setupListeners()
    }

    /**
     * Reads the launch extras into originAddress, the search mode and viewType, and sets the
     * initial focus, highlight and route indicators to match.
     */
    private fun readExtras() {
        Log.d(TAG, "getExtras:")
        // This local shadows the field. The field is overwritten below only when the extra holds a
        // non-blank value, so a missing or blank extra keeps SAMPLE_GOOGLE_TYPE.
        var viewType: String? = null
        var HereMapsToken: String? = null
        // Both coordinates must be present. createIntent always writes both, so the position is
        // set here first. The ORIGIN_ADDRESS_ARG parcel below, when non-null, then replaces the
        // whole originAddress, this position included.
        if (intent.hasExtra(LAT_KEY_NAME) && intent.hasExtra(LONGITUDE_KEY_NAME)) {
            originAddress.position =
                LatLng(
                    intent.getDoubleExtra(LAT_KEY_NAME, 0.0),
                    intent.getDoubleExtra(LONGITUDE_KEY_NAME, 0.0),
                )
        }
        if (intent.hasExtra(HERE_MAPS_TOKEN_KEY_NAME)) {
            HereMapsToken = intent.getStringExtra(HERE_MAPS_TOKEN_KEY_NAME)
        }
        if (intent.hasExtra(ORIGIN_ADDRESS_KEY_NAME)) {
            val extra: Place2? =
                intent.getParcelableExtra(ORIGIN_ADDRESS_KEY_NAME)
            extra?.let { originAddress = it }
        }
        // The extra defaults to 0, and createIntent defaults it to -1, so only an explicit 187
        // enters origin mode.
        if (intent.getIntExtra(REQUEST_CODE_ARG_KEY, 0) ==
            REQUEST_CODE_ORIGIN
        ) {
            // Origin mode hides the destination input and shows a single indicator circle (case
            // -1). actualField is already the origin key when changeFieldBackground runs, so that
            // call does not rewrite the fields.
            originSearch = true
            binding.txtLastDestinyLayout.gone()
            binding.originLayout.requestFocus()
            actualField = INPUT_ORIGIN_KEY
            changeFieldBackground(INPUT_ORIGIN_KEY, true)
            updateRouteIndicators(-1)
        } else {
            // Clears the destination text, since destinyAddress has no position yet, and shows the
            // origin name when the origin has a position.
            setAddressFields(originAddress, destinyAddress)
            binding.txtLastDestinyInput.requestFocus()
            changeFieldBackground(INPUT_DESTINATION_KEY, true)
            actualField = INPUT_DESTINATION_KEY
        }
        if (intent.hasExtra(VIEW_TYPE_KEY_NAME)) {
            val intentViewType: String? = intent.getStringExtra(VIEW_TYPE_KEY_NAME)
            if (!((intentViewType == null) ||
                    intentViewType.isBlank())
            ) {
                viewType = intent.getStringExtra(VIEW_TYPE_KEY_NAME)
            }
        }
        if (viewType != null) {
            this.viewType = viewType
        }
        // The presenter receives its configuration only when an origin position is known. Without
        // one, setConfigs is never called from here.
        originAddress.position?.let {
            presenter.setConfigs(
                it,
                getString(R.string.config_address_format),
                HereMapsToken,
                originSearch,
            )
        }
    }

    /**
     * Hooks up every view listener, then asks the presenter for the initial favorites list.
     */
    private fun setupListeners() {
        with(binding) {
            // The attribution view stays visible only for the two Google view types.
            if (viewType != AUTOCOMPLETE_GOOGLE_TYPE &&
                viewType != SAMPLE_GOOGLE_TYPE
            ) {
                poweredByGoogle.gone()
            }
            // The autocomplete types search as the user types through the text watchers, so the
            // manual search button is hidden. The sample types keep the button and get no
            // watchers.
            if ((viewType == AUTOCOMPLETE_GOOGLE_TYPE) ||
                (viewType == AUTOCOMPLETE_MAPBOX_TYPE) ||
                (viewType == AUTOCOMPLETE_HERE_MAPS_TYPE)
            ) {
                searchAddressButton.gone()
                bindTextWatchers(binding)
            }
            routeButton.setOnClickListener {
                setPlaceOnMap()
            }
            // The search button asks for a partial query (false). The address button and the
            // keyboard search action ask for a full one (true).
            searchButton.setOnClickListener {
                startSearch(viewType, false)
            }
            backButton.setOnClickListener { onBackPressed() }
            searchAddressButton.setOnClickListener {
                startSearch(
                    viewType,
                    true,
                )
            }
            // Runs on both gain and loss of focus. On loss, changeFieldBackground returns early,
            // but updateFavorites and the actualField assignment still run. Both helpers compare
            // against the previous actualField, so they must run before it is reassigned.
            txtFirstDestinyInput.setOnFocusChangeListener { _, hasFocus ->
                Log.d(TAG, "txtFirstDestinyInput.setOnFocusChangeListener: hasFocus:$hasFocus")
                txtFirstDestinyInput.hint =
                    if (hasFocus) {
                        getString(R.string.search_hint_add_route)
                    } else {
                        ""
                    }
                changeFieldBackground(
                    INPUT_FIRST_WAYPOINT_KEY,
                    hasFocus,
                )
                updateFavorites(INPUT_FIRST_WAYPOINT_KEY, originAddress.position)
                actualField = INPUT_FIRST_WAYPOINT_KEY
            }
            // The SEARCH action starts a full search, and NEXT only hides the keyboard. Both
            // return true to consume the event; any other action returns false and falls through
            // to the default handling.
            txtFirstDestinyInput.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        startSearch(viewType, true)
                        true
                    }

                    EditorInfo.IME_ACTION_NEXT -> {
                        hideKeyboard()
                        true
                    }

                    else -> {
                        false
                    }
                }
            }
            // Both waypoint end icons call removeWaypointInput, which removes the second input
            // when both are shown, whichever icon was tapped.
            txtFirstDestinyLayout.setEndIconOnClickListener {
                removeWaypointInput()
            }
            txtSecondDestinyInput.setOnFocusChangeListener { _, hasFocus ->
                Log.d(TAG, "txtSecondDestinyInput.setOnFocusChangeListener: hasFocus:$hasFocus")
                changeFieldBackground(
                    INPUT_LAST_WAYPOINT_KEY,
                    hasFocus,
                )
                txtSecondDestinyInput.hint =
                    if (hasFocus) {
                        getString(R.string.search_hint_add_route)
                    } else {
                        ""
                    }
                updateFavorites(INPUT_LAST_WAYPOINT_KEY, originAddress.position)
                actualField = INPUT_LAST_WAYPOINT_KEY
            }
            txtSecondDestinyInput.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        startSearch(viewType, true)
                        true
                    }

                    EditorInfo.IME_ACTION_NEXT -> {
                        hideKeyboard()
                        true
                    }

                    else -> {
                        false
                    }
                }
            }
            txtSecondDestinyLayout.setEndIconOnClickListener {
                removeWaypointInput()
            }
            txtLastDestinyInput.setOnFocusChangeListener { _, hasFocus ->
                Log.d(TAG, "txtLastDestinyInput.setOnFocusChangeListener: hasFocus:$hasFocus")
                changeFieldBackground(INPUT_DESTINATION_KEY, hasFocus)
                txtLastDestinyInput.hint =
                    if (hasFocus) {
                        getString(R.string.search_hint_add_route)
                    } else {
                        ""
                    }
                updateFavorites(INPUT_DESTINATION_KEY, originAddress.position)
                actualField = INPUT_DESTINATION_KEY
                // Selects the whole text on focus, so typing replaces the current address instead
                // of appending to it.
                val length = txtLastDestinyInput.text.toString().length
                if (hasFocus && (length > 0)) {
                    txtLastDestinyInput.setSelection(0, length)
                }
            }
            // The destination end icon adds waypoint inputs. addWaypointInput clears this icon
            // once the second waypoint appears, which caps the route at two intermediate stops.
            txtLastDestinyLayout.setEndIconOnClickListener {
                addWaypointInput()
            }
            txtOriginInput.setOnFocusChangeListener { _, hasFocus ->
                Log.d(TAG, "txtOriginInput.setOnFocusChangeListener: hasFocus:$hasFocus")
                changeFieldBackground(INPUT_ORIGIN_KEY, hasFocus)
                updateFavorites(INPUT_ORIGIN_KEY, originAddress.position)
                actualField = INPUT_ORIGIN_KEY
                val length = txtOriginInput.text.toString().length
                if (hasFocus && (length > 0)) {
                    txtOriginInput.setSelection(0, length)
                }
            }
            txtOriginInput.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        startSearch(viewType, true)
                        true
                    }

                    EditorInfo.IME_ACTION_NEXT -> {
                        hideKeyboard()
                        true
                    }

                    else -> {
                        false
                    }
                }
            }
            txtLastDestinyInput.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        startSearch(viewType, true)
                        true
                    }

                    EditorInfo.IME_ACTION_NEXT -> {
                        hideKeyboard()
                        true
                    }

                    else -> {
                        false
                    }
                }
            }
        }
        // The first argument is true only in origin mode. The position may be null when no
        // coordinates were passed.
        presenter.loadFavorites(originSearch, originAddress.position)
    }

    /**
     * Attaches one watcher to each input. Each receives this activity, which exposes
     * suppressTextChanges, viewType and debouncedSearch as internal members.
     */
    private fun bindTextWatchers(binding: SearchBinding) {
        binding.txtLastDestinyInput.addTextChangedListener(
            LastDestinyTextWatcher(
                binding,
                this,
            ),
        )
        binding.txtOriginInput.addTextChangedListener(OriginTextWatcher(binding, this))
        binding.txtSecondDestinyInput.addTextChangedListener(
            SecondDestinyTextWatcher(
                binding,
                this,
            ),
        )
        binding.txtFirstDestinyInput.addTextChangedListener(
            FirstDestinyTextWatcher(
                binding,
                this,
            ),
        )
    }

    /**
     * Removes exactly one waypoint input. When both are shown, the first block is skipped and the
     * second input is hidden and cleared. When only the first is shown, it is hidden and cleared.
     * Either way the destination's add icon comes back.
     */
    private fun removeWaypointInput() {
        Log.d(TAG, "removeWaypointInput:")
        // The presenter's count is decremented on every tap, before the views are checked.
        presenter.decrementWaypointCount()
        if (binding.txtFirstDestinyLayout.isVisible &&
            !binding.txtSecondDestinyLayout.isVisible
        ) {
            binding.txtFirstDestinyLayout.fadeIn()
            binding.txtFirstDestinyLayout.gone()
            binding.txtLastDestinyLayout.setEndIconDrawable(R.drawable.ic_add_destiny_button)
            firstWaypoint.position = null
            binding.txtFirstDestinyInput.setText("")
        }
        if (binding.txtSecondDestinyLayout.isVisible) {
            binding.txtSecondDestinyLayout.fadeIn()
            binding.txtSecondDestinyLayout.gone()
            binding.txtLastDestinyLayout.setEndIconDrawable(R.drawable.ic_add_destiny_button)
            lastWaypoint.position = null
            binding.txtSecondDestinyInput.setText("")
        }
        updateHints()
        // Once no waypoint inputs remain and the destination field has text, the ride request goes
        // ahead right away with whatever stops have positions.
        if (!binding.txtSecondDestinyLayout.isVisible &&
            !binding.txtFirstDestinyLayout.isVisible &&
            binding.txtLastDestinyInput.text?.isNotEmpty() == true
        ) {
            handleWaypoints()
        }
    }

    /**
     * Shows the first waypoint input, or the second when the first is already visible. Showing the
     * second also removes the destination's add icon, so no third input can be added.
     */
    private fun addWaypointInput() {
        Log.d(TAG, "addWaypointInput:")
        presenter.incrementWaypointCount()
        if (binding.txtFirstDestinyLayout.isVisible) {
            binding.txtSecondDestinyLayout.showAnimated()
            binding.txtSecondDestinyLayout.visible()
            binding.txtLastDestinyLayout.endIconDrawable =
                null
        } else {
            binding.txtFirstDestinyLayout.showAnimated()
            binding.txtFirstDestinyLayout.visible()
        }
        updateHints()
        // Moves focus to an empty newly shown input according to the chain in focusNextInput.
        focusNextInput()
    }

    /**
     * Counts the visible waypoint inputs (0 to 2) while relabelling the fields, then draws that
     * many intermediate circles. For example, with only the first input shown, the hints read
     * first/last waypoint and count is 1. With both shown, count is 2 and the indicators take
     * their else branch.
     */
    private fun updateHints() {
        var count = 0
        if (binding.txtFirstDestinyLayout.isVisible) {
            binding.txtFirstDestinyLayout.hint =
                getString(R.string.search_hint_first_waypoint)
            binding.txtLastDestinyLayout.hint =
                getString(R.string.search_hint_last_waypoint)
            count++
        } else {
            binding.txtLastDestinyLayout.hint =
                getString(R.string.search_hint_destiny)
        }
        if (binding.txtSecondDestinyLayout.isVisible) {
            binding.txtFirstDestinyLayout.hint =
                getString(R.string.search_hint_first_waypoint)
            binding.txtSecondDestinyLayout.hint =
                getString(R.string.search_waypoint)
            binding.txtLastDestinyLayout.hint =
                getString(R.string.search_hint_last_waypoint)
            count++
        }
        updateRouteIndicators(count)
    }

    /**
     * Draws the route indicators: -1 shows the origin circle alone (origin mode), 0 origin and
     * destination, 1 one primary-coloured stop, and any larger value two. The origin always uses
     * bg_marker_indicator and the final stop bg_marker_destiny.
     */
    private fun updateRouteIndicators(waypoints: Int) {
        when (waypoints) {
            -1 -> {
                setCircleState(
                    binding.firstCircle,
                    visible = true,
                    colorRes = R.drawable.bg_marker_indicator,
                )
                binding.firstDottedLine.gone()

                setCircleState(
                    binding.secondCircle,
                    visible = false,
                    colorRes = -1,
                )
                binding.secondDottedLine.gone()
                setCircleState(
                    binding.thirdCircle,
                    visible = false,
                    colorRes = -1,
                )
                binding.lastDottedLine.gone()
                setCircleState(binding.lastCircle, visible = false, colorRes = -1)
            }

            0 -> {
                // Origin and destination only
                setCircleState(
                    binding.firstCircle,
                    visible = true,
                    colorRes = R.drawable.bg_marker_indicator,
                )
                binding.firstDottedLine.visible()

                setCircleState(
                    binding.secondCircle,
                    visible = true,
                    colorRes = R.drawable.bg_marker_destiny,
                )
                binding.secondDottedLine.gone()
                setCircleState(
                    binding.thirdCircle,
                    visible = false,
                    colorRes = -1,
                )
                binding.lastDottedLine.gone()
                setCircleState(binding.lastCircle, visible = false, colorRes = -1)
            }

            1 -> {
                // One waypoint between origin and destination
                setCircleState(
                    binding.firstCircle,
                    visible = true,
                    colorRes = R.drawable.bg_marker_indicator,
                )
                binding.firstDottedLine.visible()
                setCircleState(
                    binding.secondCircle,
                    visible = true,
                    colorRes = R.drawable.bg_marker_primary,
                )
                binding.secondDottedLine.visible()
                setCircleState(
                    binding.thirdCircle,
                    visible = true,
                    colorRes = R.drawable.bg_marker_destiny,
                )
                binding.lastDottedLine.gone()
                setCircleState(binding.lastCircle, visible = false, colorRes = -1)
            }

            else -> {
                // Two waypoints between origin and destination
                setCircleState(
                    binding.firstCircle,
                    visible = true,
                    colorRes = R.drawable.bg_marker_indicator,
                )
                binding.firstDottedLine.visible()
                setCircleState(
                    binding.secondCircle,
                    visible = true,
                    colorRes = R.drawable.bg_marker_primary,
                )
                binding.secondDottedLine.visible()
                setCircleState(
                    binding.thirdCircle,
                    visible = true,
                    colorRes = R.drawable.bg_marker_primary,
                )
                binding.lastDottedLine.visible()
                setCircleState(
                    binding.lastCircle,
                    visible = true,
                    colorRes = R.drawable.bg_marker_destiny,
                )
            }
        }
    }

    /**
     * A colorRes of -1 keeps the current drawable. Hidden circles pass -1 so their image is left
     * as it was.
     */
    private fun setCircleState(view: AppCompatImageView, visible: Boolean, @DrawableRes colorRes: Int) {
        if (visible) {
            view.visible()
        } else {
            view.gone()
        }
        if (colorRes != -1) {
            view.setImageDrawable(ContextCompat.getDrawable(view.context, colorRes))
        }
    }

    /**
     * Highlights the focused input at full opacity and dims the others to half. Focus loss changes
     * nothing.
     */
    private fun changeFieldBackground(
        inputType: String?,
        hasFocus: Boolean,
    ) {
        Log.d(
            TAG,
            "changeBackgroundView: inputType:$inputType hasFocus:$hasFocus",
        )
        if (!hasFocus) {
            return
        }
        // When focus moves to a different input, the origin and destination texts are rewritten
        // from the stored Place2 fields, so typed text that was never chosen as a place is
        // dropped.
        if (actualField != inputType) {
            setAddressFields(originAddress, destinyAddress)
        }
        when (inputType) {
            INPUT_ORIGIN_KEY -> {
                binding.originLayout.alpha = 1.0f
                binding.txtLastDestinyLayout.alpha = .5f
                binding.txtFirstDestinyLayout.alpha = .5f
                binding.txtSecondDestinyLayout.alpha = .5f
            }

            INPUT_FIRST_WAYPOINT_KEY -> {
                binding.txtLastDestinyLayout.alpha = .5f
                binding.originLayout.alpha = .5f
                binding.txtFirstDestinyLayout.alpha = 1.0f
                binding.txtSecondDestinyLayout.alpha = .5f
            }

            INPUT_LAST_WAYPOINT_KEY -> {
                binding.txtLastDestinyLayout.alpha = .5f
                binding.originLayout.alpha = .5f
                binding.txtFirstDestinyLayout.alpha = .5f
                binding.txtSecondDestinyLayout.alpha = 1.0f
            }

            else -> {
                binding.txtLastDestinyLayout.alpha = 1.0f
                binding.originLayout.alpha = .5f
                binding.txtFirstDestinyLayout.alpha = .5f
                binding.txtSecondDestinyLayout.alpha = .5f
            }
        }
    }

    /**
     * Writes the origin and destination names into their inputs under suppressTextChanges, so the
     * watchers do not start searches. A destination without a position clears its field. An origin
     * without a position leaves the field untouched. The waypoint inputs are not touched.
     */
    private fun setAddressFields(
        origin: Place2,
        destiny: Place2,
    ) {
        Log.d(TAG, "setAddress:")
        suppressTextChanges = true
        if (destiny.position == null) {
            binding.txtLastDestinyInput.setText("")
        } else {
            binding.txtLastDestinyInput.setText(destiny.name.toString())
        }
        if (origin.position != null) {
            binding.txtOriginInput.setText(origin.name.toString())
        }
        suppressTextChanges = false
    }

    /**
     * Follows the chain destination → first waypoint → second waypoint → destination, checking
     * each target's visibility and its View isDirty flag. When the origin is active, focus never
     * moves.
     */
    private fun focusNextInput() {
        Log.d(TAG, "focusInNextInput: actual:$actualField")
        if (actualField == INPUT_DESTINATION_KEY &&
            binding.txtFirstDestinyLayout.isVisible &&
            !binding.txtFirstDestinyInput.isDirty
        ) {
            binding.txtFirstDestinyInput.requestFocus()
        } else if (actualField == INPUT_FIRST_WAYPOINT_KEY) {
            if (binding.txtSecondDestinyLayout.isVisible &&
                !binding.txtSecondDestinyInput.isDirty
            ) {
                binding.txtSecondDestinyInput.requestFocus()
            } else if (!binding.txtLastDestinyInput.isDirty) {
                binding.txtLastDestinyInput.requestFocus()
            }
        } else if (actualField == INPUT_LAST_WAYPOINT_KEY &&
            !binding.txtLastDestinyInput.isDirty
        ) {
            binding.txtLastDestinyInput.requestFocus()
        }
    }

    /**
     * Takes the last element as the destination and removes it in place, so the caller's list is
     * changed. For example, [A, B, D] gives destination D and stops [A, B]. The list must not be
     * empty, or the index access throws.
     */
    override fun startRaceWithWaypoints(waypoints: ArrayList<Place2>) {
        Log.d(TAG, "startRequestRaceWithWaypoints:")
        destinyAddress = waypoints[waypoints.size - 1]
        waypoints.removeAt(waypoints.size - 1)
        // Forwards the launching intent so its extras reach the ride request screen, then finishes
        // this screen.
        startActivity(
            AbstractRideRequestActivity.createIntent(
                this,
                originAddress,
                destinyAddress,
                waypoints,
                intent,
            ),
        )
        finish()
    }

    /**
     * Handles the map picker launched by setPlaceOnMap and writes the picked place into the stop
     * named by actualField.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        Log.d(TAG, "onActivityResult:")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_MAP) {
            if (resultCode == RESULT_OK &&
                (data != null)
            ) {
                // The origin and both waypoint cases read the ORIGIN_ADDRESS_ARG key, and the
                // destination case reads DESTINY_ADDRESS_ARG. When the key is absent, the stored
                // Place2 is kept and shown again.
                when (actualField) {
                    INPUT_ORIGIN_KEY -> {
                        val extra: Place2? = data.getParcelableExtra(ORIGIN_ADDRESS_KEY_NAME)
                        extra?.let { originAddress = it }
                        showAddress(originAddress, INPUT_ORIGIN_KEY)
                    }

                    INPUT_FIRST_WAYPOINT_KEY -> {
                        val extra: Place2? = data.getParcelableExtra(ORIGIN_ADDRESS_KEY_NAME)
                        extra?.let { firstWaypoint = it }
                        showAddress(firstWaypoint, INPUT_FIRST_WAYPOINT_KEY)
                    }

                    INPUT_LAST_WAYPOINT_KEY -> {
                        val extra: Place2? = data.getParcelableExtra(ORIGIN_ADDRESS_KEY_NAME)
                        extra?.let { lastWaypoint = it }
                        showAddress(lastWaypoint, INPUT_LAST_WAYPOINT_KEY)
                    }

                    else -> {
                        val extra: Place2? = data.getParcelableExtra("DESTINY_ADDRESS_ARG")
                        extra?.let { destinyAddress = it }
                        showAddress(destinyAddress, INPUT_DESTINATION_KEY)
                    }
                }
                return
            }
            // A cancelled pick or missing data shows a message through the base onValue, which
            // skips this class's hideSkeleton override. Other request codes only reach super.
            super.onValue(R.string.company_list_no_data)
        }
    }

    /**
     * Runs after onCreate, so the presenter already exists and the token set here replaces any
     * token onCreate made. Each stored Place2 is replaced only when its parcel is non-null.
     */
    override fun onRestoreInstanceState(save: Bundle) {
        Log.d(TAG, "onRestoreInstanceState")
        super.onRestoreInstanceState(save)
        originSearch = save.getBoolean(ORIGIN_SEARCH_KEY_NAME, false)
        val extra1: Place2? = save.getParcelable(ORIGIN_KEY_NAME)
        extra1?.let { originAddress = it }
        val extra2: Place2? = save.getParcelable(DESTINY_KEY_NAME)
        extra2?.let { destinyAddress = it }
        val extra3: Place2? = save.getParcelable(FIRST_WAYPOINT_KEY_NAME)
        extra3?.let { firstWaypoint = it }
        val extra4: Place2? = save.getParcelable(LAST_WAYPOINT_KEY_NAME)
        extra4?.let { lastWaypoint = it }
        // A missing key means no token was saved, so a new session starts. Every restored instance
        // therefore ends up with a token, whatever the view type.
        if (!save.containsKey(TOKEN_KEY_NAME)) {
            sessionToken = AutocompleteSessionToken.newInstance()
        } else {
            sessionToken = save.getParcelable<AutocompleteSessionToken?>(
                TOKEN_KEY_NAME,
            )
        }
        presenter.setSessionToken2(sessionToken)
    }

    /**
     * Saves the four stops, the mode and the token. The token is written only when non-null, and
     * its absence triggers a new token on restore.
     */
    override fun onSaveInstanceState(save: Bundle) {
        save.putParcelable(ORIGIN_KEY_NAME, originAddress)
        save.putParcelable(DESTINY_KEY_NAME, destinyAddress)
        save.putBoolean(ORIGIN_SEARCH_KEY_NAME, originSearch)
        save.putParcelable(FIRST_WAYPOINT_KEY_NAME, firstWaypoint)
        save.putParcelable(LAST_WAYPOINT_KEY_NAME, lastWaypoint)
        sessionToken?.let {
            save.putParcelable(TOKEN_KEY_NAME, it)
        }
        super.onSaveInstanceState(save)
    }

    /**
     * A valid form opens the confirmation dialog. An invalid one shows its message as a long
     * toast. When the form is invalid and the message is null, nothing is shown.
     */
    override fun onFormValidity(
        valid: Boolean,
        messageId: Int?,
    ) {
        Log.d(TAG, "formIsValid: valid=$valid")
        if (valid) {
            showConfirmDialog()
            return
        }
        if (messageId != null) {
            runIfAlive {
                Toast.makeText(
                    it,
                    getString(messageId),
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }

    /**
     * Hiding the skeleton first clears the busy flag before the list is rebuilt. Zero or one
     * result also logs low_search_results with the size.
     */
    override fun showAddressResults(addressResults: ArrayList<AddressSearchItem>) {
        Log.d(TAG, "showAddressSearchResult: ")
        hideSkeleton()
        if (addressResults.size <= 1) {
            LogManager.logEvent(
                "low_search_results",
                mapOf<String, String>(
                    "size" to addressResults.size.toString(),
                ),
            )
        }
        // Appends action rows to the passed list. With 3 results and headerSelected false, the
        // list holds the 3 results, then the header row, then the map row (5 rows). Right after a
        // header tap it holds the 3 results plus the map row. An empty list shows the empty state
        // and leaves headerSelected unchanged.
        if (!addressResults.isEmpty()) {
            showResults()
            if (!headerSelected) {
                addressResults.add(
                    AddressSearchItem.ActionItem(
                        R.string.header_selected_address_search,
                    ),
                )
            }
            headerSelected = false
            addressResults.add(
                AddressSearchItem.ActionItem(
                    R.string.open_map_section_address_search,
                ),
            )
            binding.favoriteLabel.gone()
            binding.listAddress.setAdapter(
                AddressResultsAdapter(
                    addressResults,
                ) { item: AddressSearchItem ->
                    when (item) {
                        is AddressSearchItem.ActionItem -> {
                            // The map row opens the picker. Any other action row is the header,
                            // which flags itself and reruns the search as a partial query.
                            if (item.textResId == R.string.open_map_section_address_search) {
                                setPlaceOnMap()
                            } else {
                                headerSelected = true
                                startSearch(viewType, false)
                            }
                        }

                        is AddressSearchItem.Item -> {
                            // Taps are ignored with a message while the skeleton is showing. For
                            // the HERE_MAPS view types, a place flagged needsGeocoding goes to
                            // requestHereMapsFollowUp; every other place is resolved through
                            // setItemSelected with the active field and view type.
                            if (!isSkeletonShowing()) {
                                showSkeleton()
                                if ((viewType == AUTOCOMPLETE_HERE_MAPS_TYPE ||
                                        viewType == SAMPLE_HERE_MAPS_TYPE) &&
                                    item.place.needsGeocoding
                                ) {
                                    presenter.requestHereMapsFollowUp(
                                        item.place,
                                    )
                                } else {
                                    presenter.setItemSelected(
                                        item.place,
                                        actualField,
                                        viewType,
                                    )
                                }
                            } else {
                                onValue(R.string.search_hint_operation_in_progress)
                            }
                        }
                    }
                },
            )
        } else {
            showEmptyResults()
        }
    }

    /**
     * Shows the favorites list, adding the fast-race row first and the map row last. The passed
     * list is changed.
     */
    override fun showFavorites(
        favoritePlaces: ArrayList<FavoritePlace>,
        isHiddenFastRace: Boolean,
        isCity: Boolean,
    ) {
        Log.d(
            TAG,
            "showFavorites: isHiddenFastRace:$isHiddenFastRace actualFieldSelected:$actualField",
        )
        showResults()
        // The fast-race row appears only while the destination input is active and no waypoint
        // inputs are shown, and only when the presenter does not hide it.
        if (!isHiddenFastRace &&
            actualField != INPUT_ORIGIN_KEY &&
            actualField != INPUT_FIRST_WAYPOINT_KEY &&
            actualField != INPUT_LAST_WAYPOINT_KEY &&
            !binding.txtSecondDestinyLayout.isVisible &&
            !binding.txtFirstDestinyLayout.isVisible
        ) {
            favoritePlaces.add(
                FavoritePlace.FavoritePlaceButton(
                    R.string.open_fast_race_address_search,
                ),
            )
        }
        favoritePlaces.add(
            FavoritePlace.FavoritePlaceButton(
                R.string.open_map_section_address_search,
            ),
        )
        binding.favoriteLabel.visible()
        binding.listAddress.setAdapter(
            FavoritesAdapter(
                favoritePlaces,
            ) { data: FavoritePlace ->
                when (data) {
                    is FavoritePlace.FavoritePlaceButton -> {
                        // The fast-race row stores a Place2 named with the row's own label, and
                        // the ride is requested at once. startRaceActivity later compares the
                        // destination name with the same string and then launches without a
                        // destination.
                        if (data.textResId == R.string.open_fast_race_address_search) {
                            destinyAddress = Place2(getString(data.textResId), "")
                            handleWaypoints()
                        } else {
                            setPlaceOnMap()
                        }
                    }

                    is FavoritePlace.FavoritePlaceItem -> {
                        Log.d(TAG, "click on favorite item:")
                        val item = data.favoritePlace
                        // The event name depends on isCity.
                        LogManager.logEvent(
                            if (isCity) "favorites_city" else "favorites_client",
                        )
                        // The origin case copies the favorite's name, address and position into
                        // the existing originAddress object. The other cases write the name into
                        // their input under suppressTextChanges and pass the favorite itself to
                        // handleAddressSelected.
                        when (actualField) {
                            INPUT_ORIGIN_KEY -> {
                                originAddress.name = item.name
                                originAddress.address = item.address
                                originAddress.position = item.position
                                showAddress(originAddress, actualField)
                            }

                            INPUT_FIRST_WAYPOINT_KEY -> {
                                binding.txtFirstDestinyInput.clearFocus()
                                suppressTextChanges =
                                    true
                                binding.txtFirstDestinyInput.setText(item.name)
                                suppressTextChanges =
                                    false
                                handleAddressSelected(item)
                            }

                            INPUT_LAST_WAYPOINT_KEY -> {
                                binding.txtSecondDestinyInput.clearFocus()
                                suppressTextChanges =
                                    true
                                binding.txtSecondDestinyInput.setText(item.name)
                                suppressTextChanges =
                                    false
                                handleAddressSelected(item)
                            }

                            INPUT_DESTINATION_KEY -> {
                                binding.txtLastDestinyInput.clearFocus()
                                suppressTextChanges =
                                    true
                                binding.txtLastDestinyInput.setText(item.name)
                                suppressTextChanges =
                                    false
                                handleAddressSelected(item)
                            }
                        }
                    }
                }
            },
        )
    }

    /**
     * Reloads favorites only when focus lands on a different input than actualField. The first
     * argument is true only for the origin input. The focus listeners call this before reassigning
     * actualField.
     */
    private fun updateFavorites(
        inputType: String,
        orgPosition: LatLng?,
    ) {
        if (actualField != inputType) {
            Log.d(
                TAG,
                "updateFavoriteList: inputType:$inputType",
            )
            presenter.loadFavorites(
                inputType ==
                    INPUT_ORIGIN_KEY,
                orgPosition,
            )
        }
    }

    /**
     * Writes a resolved place into the input named by actualFieldSelected. Waypoint and
     * destination places then go through handleAddressSelected, which stores them according to
     * actualField.
     */
    override fun showAddress(
        address: Place2,
        actualFieldSelected: String,
    ) {
        Log.d(
            TAG,
            "showAddress: actualFieldSelected:$actualFieldSelected",
        )
        hideSkeleton()
        when (actualFieldSelected) {
            INPUT_FIRST_WAYPOINT_KEY -> {
                suppressTextChanges = true
                binding.txtFirstDestinyInput.setText(address.name.toString())
                suppressTextChanges = false
                handleAddressSelected(address)
                return
            }

            INPUT_LAST_WAYPOINT_KEY -> {
                suppressTextChanges = true
                binding.txtSecondDestinyInput.setText(address.name.toString())
                suppressTextChanges = false
                handleAddressSelected(address)
                return
            }

            // In origin mode the place is returned to the caller under the "origin" extra, and the
            // screen finishes. Otherwise the fields are refreshed and focus moves to the
            // destination.
            INPUT_ORIGIN_KEY -> {
                originAddress = address
                if (originSearch) {
                    val intent = Intent()
                    intent.putExtra("origin", originAddress as Parcelable)
                    setResult(RESULT_OK, intent)
                    finish()
                    return
                } else {
                    setAddressFields(address, destinyAddress)
                    binding.txtLastDestinyInput.requestFocus()
                    return
                }
            }

            INPUT_DESTINATION_KEY -> {
                suppressTextChanges = true
                binding.txtLastDestinyInput.setText(address.name.toString())
                suppressTextChanges = false
                handleAddressSelected(address)
                return
            }

            else -> {}
        }
        // Reached only for a key outside the four INPUT_* values.
        handleAddressSelected(address)
    }

    /**
     * Stores the place in the stop named by actualField and decides whether to request, validate
     * or keep collecting stops.
     */
    private fun handleAddressSelected(address: Place2) {
        Log.d(TAG, "handleRequestRace:")
        // A destination chosen with no waypoint inputs requests the ride immediately, skipping
        // validation and the confirmation dialog.
        if (actualField == INPUT_DESTINATION_KEY) {
            destinyAddress = address
            if (!binding.txtSecondDestinyLayout.isVisible &&
                !binding.txtFirstDestinyLayout.isVisible
            ) {
                handleWaypoints()
                return
            }
        }
        if (actualField == INPUT_FIRST_WAYPOINT_KEY) {
            firstWaypoint = address
        } else if (actualField == INPUT_LAST_WAYPOINT_KEY) {
            lastWaypoint = address
        }
        // Validate once every visible stop has a position, otherwise move to the next input
        if (binding.txtFirstDestinyLayout.isVisible &&
            !binding.txtSecondDestinyLayout.isVisible &&
            firstWaypoint.position != null &&
            destinyAddress.position != null
        ) {
            presenter.validateWaypoints(destinyAddress, firstWaypoint, lastWaypoint)
            return
        }
        // With two inputs shown, validation needs all three positions. For example, if the first
        // stop and destination are set but the second is not, focus moves on instead. With one
        // input shown and a missing position, the first check here is true, so focus moves on as
        // well.
        if (!binding.txtFirstDestinyLayout.isVisible ||
            !binding.txtSecondDestinyLayout.isVisible ||
            firstWaypoint.position == null ||
            lastWaypoint.position == null ||
            destinyAddress.position == null
        ) {
            focusNextInput()
            return
        }
        // lastWaypoint is passed even when only one input is shown; after removeWaypointInput its
        // position is null.
        presenter.validateWaypoints(destinyAddress, firstWaypoint, lastWaypoint)
    }

    /**
     * Queues the positioned stops in route order, first waypoint, second waypoint and then the
     * destination, skipping any without a position, and then asks the presenter for the ride.
     */
    private fun handleWaypoints() {
        Log.d(TAG, "handleWaypoints: ")
        firstWaypoint.position?.let {
            presenter.addWaypoint(
                firstWaypoint,
            )
        }
        lastWaypoint.position?.let { presenter.addWaypoint(lastWaypoint) }
        destinyAddress.position?.let { presenter.addWaypoint(destinyAddress) }
        // The multi-stop event is logged only when the first waypoint has a position.
        if (firstWaypoint.position != null) {
            LogManager.logEvent("add_multiple_destiny")
        }
        presenter.callRequestRide()
    }

    /**
     * Sends the active input's text to the presenter for autocomplete. The first parameter, named
     * origin, is forwarded as the presenter's third argument, and the callers here pass viewType.
     */
    private fun startSearch(
        origin: String,
        fullQuery: Boolean,
    ) {
        // The skeleton marks a search in flight. A second request while it is showing only shows a
        // message, and the skeleton stays up until showAddressResults, showAddress or onValue
        // hides it.
        if (isSkeletonShowing()) {
            onValue(R.string.search_hint_operation_in_progress)
            return
        }
        showSkeleton()
        val text =
            when (actualField) {
                INPUT_FIRST_WAYPOINT_KEY -> binding.txtFirstDestinyInput.text.toString()
                INPUT_DESTINATION_KEY -> binding.txtLastDestinyInput.text.toString()
                INPUT_LAST_WAYPOINT_KEY -> binding.txtSecondDestinyInput.text.toString()
                else -> binding.txtOriginInput.text.toString()
            }
        // The fourth argument is true for every input except the origin. The country comes from
        // the current locale configuration.
        presenter.searchAutocomplete(
            resources.configuration.locale.country,
            text,
            origin,
            actualField !=
                INPUT_ORIGIN_KEY,
            fullQuery,
        )
    }

    /**
     * Opens the map picker for the active field. The result comes back through onActivityResult
     * under REQUEST_CODE_MAP, and the company and promotion extras read from the launching intent
     * are passed along.
     */
    private fun setPlaceOnMap() {
        Log.d(TAG, "setPlaceOnMap:")
        runIfAlive {
            startActivityForResult(
                SearchOnMap.createIntent(
                    it,
                    originSearch,
                    originAddress,
                    destinyAddress,
                    actualField,
                    intent.getStringExtra(ParseClassNames.COMPANY_ID),
                    intent.getStringExtra(ParseClassNames.PROMOTION_ID),
                ),
                REQUEST_CODE_MAP,
            )
        }
    }

    private fun showConfirmDialog() {
        runIfAlive {
            // Does nothing while a previous dialog is still showing.
            if (confirmDialog == null || !confirmDialog!!.isShowing) {
                // Lists the waypoint names to display: both when the second input is visible, only
                // the first when just the first is visible, and none otherwise. Confirming calls
                // handleWaypoints.
                val waypoints = ArrayList<String>()
                if (binding.txtSecondDestinyLayout.isVisible) {
                    waypoints.add(firstWaypoint.name.toString())
                    waypoints.add(lastWaypoint.name.toString())
                } else if (binding.txtFirstDestinyLayout.isVisible) {
                    waypoints.add(firstWaypoint.name.toString())
                }
                confirmDialog =
                    DialogBuilder(
                        context = it,
                        layoutInflater = layoutInflater,
                    ).withRouteDetails(originAddress, destinyAddress, waypoints) {
                        handleWaypoints()
                    }.show()
            }
        }
    }

    private fun showResults() {
        binding.listAddress.visible()
        binding.emptyResultsContainer.gone()
    }

    private fun showEmptyResults() {
        binding.listAddress.gone()
        binding.emptyResultsContainer.visible()
    }

    /**
     * Reports false until showSkeleton has run once.
     */
    private fun isSkeletonShowing(): Boolean {
        if (skeleton != null) {
            return skeleton!!.isSkeleton()
        }
        return false
    }

    private fun showSkeleton() {
        if (skeleton == null) {
            // Built once over the results list with five placeholder rows of search_address_item,
            // and reused for every later search.
            skeleton =
                binding.listAddress.applySkeleton(
                    R.layout.search_address_item,
                    5,
                )
        }
        skeleton!!.showSkeleton()
    }

    private fun hideSkeleton() {
        if (skeleton != null) {
            skeleton!!.showOriginal()
        }
    }

    /**
     * Hiding the skeleton here means any message also ends the busy state.
     */
    override fun onValue(resId: Int) {
        Log.d(TAG, "showToast:")
        hideSkeleton()
        super.onValue(resId)
    }

    /**
     * The fast-race placeholder is recognised by its name and turned into a null destination,
     * which logs request_without_destination. No waypoints are passed.
     */
    override fun startRaceActivity() {
        Log.d(TAG, "startRequestRaceActivity")
        val fastRaceName = getString(R.string.open_fast_race_address_search)
        var dest: Place2? =
            null
        if (destinyAddress.name != fastRaceName) {
            dest = destinyAddress
        } else {
            LogManager.logEvent("request_without_destination")
        }
        startActivity(
            AbstractRideRequestActivity.createIntent(
                this,
                originAddress,
                dest,
                null,
                intent,
            ),
        )
        finish()
    }

    companion object {
        const val TAG: String = "SearchActivity"
        private const val REQUEST_CODE_ARG_KEY = "REQUEST_CODE_ARG"
        private const val ORIGIN_KEY_NAME = "ORIGIN_KEY"
        private const val DESTINY_KEY_NAME = "DESTINY_KEY"
        private const val ORIGIN_SEARCH_KEY_NAME = "ORIGIN_SEARCH_KEY"
        private const val FIRST_WAYPOINT_KEY_NAME = "FIRST_WAYPOINT_KEY"
        private const val LAST_WAYPOINT_KEY_NAME = "LAST_WAYPOINT_KEY"
        private const val TOKEN_KEY_NAME = "TOKEN_KEY"
        const val AUTOCOMPLETE_MAPBOX_TYPE: String = "AUTOCOMPLETE_MAPBOX"
        const val SAMPLE_MAPBOX_TYPE: String = "SAMPLE_MAPBOX"
        const val AUTOCOMPLETE_GOOGLE_TYPE: String = "AUTOCOMPLETE_GOOGLE"
        const val SAMPLE_GOOGLE_TYPE: String = "SAMPLE_GOOGLE"
        const val AUTOCOMPLETE_HERE_MAPS_TYPE: String = "AUTOCOMPLETE_HERE_MAPS"
        const val SAMPLE_HERE_MAPS_TYPE: String = "SAMPLE_HERE_MAPS"
        /**
         * Compared with the REQUEST_CODE_ARG extra in readExtras; only this value switches the
         * screen to origin mode.
         */
        const val REQUEST_CODE_ORIGIN: Int = 187
        const val INPUT_ORIGIN_KEY: String = "INPUT_ORIGIN"
        const val INPUT_DESTINATION_KEY: String = "INPUT_DESTINATION"
        const val INPUT_FIRST_WAYPOINT_KEY: String = "INPUT_FIRST_WAYPOINT"
        const val INPUT_LAST_WAYPOINT_KEY: String = "INPUT_LAST_WAYPOINT"
        /**
         * Request code for the map picker, matched in onActivityResult.
         */
        private const val REQUEST_CODE_MAP = 163
        private const val VIEW_TYPE_KEY_NAME = "VIEW_TYPE_ARG"
        private const val HERE_MAPS_TOKEN_KEY_NAME = "HERE_MAPS_TOKEN_ARG"
        private const val LAT_KEY_NAME = "LAT_ARG"
        private const val LONGITUDE_KEY_NAME = "LONGITUDE_ARG"
        private const val ORIGIN_ADDRESS_KEY_NAME = "ORIGIN_ADDRESS_ARG"
        private const val COMPANY_ID_KEY_NAME = "COMPANY_ID_ARG"
        private const val PROMOTION_ID_KEY_NAME = "PROMOTION_ID_ARG"

        /**
         * Builds the launch intent for this screen. Every extra is written. The default
         * requestCode of -1 opens destination mode, and REQUEST_CODE_ORIGIN opens origin mode.
         */
        fun createIntent(
            context: Context,
            viewType: String,
            hereMapsToken: String?,
            lat: Double,
            lng: Double,
            originAddress: Place2,
            companyId: String? = null,
            promotionId: String? = null,
            requestCode: Int = -1,
        ): Intent {
            val intent =
                Intent(
                    context,
                    SearchActivity::class.java,
                )
            intent.putExtra(VIEW_TYPE_KEY_NAME, viewType)
            intent.putExtra(HERE_MAPS_TOKEN_KEY_NAME, hereMapsToken)
            intent.putExtra(LAT_KEY_NAME, lat)
            intent.putExtra(LONGITUDE_KEY_NAME, lng)
            // The cast picks the Parcelable putExtra overload, matching the getParcelableExtra
            // read in readExtras.
            intent.putExtra(ORIGIN_ADDRESS_KEY_NAME, originAddress as Parcelable)
            intent.putExtra(COMPANY_ID_KEY_NAME, companyId)
            intent.putExtra(PROMOTION_ID_KEY_NAME, promotionId)
            intent.putExtra(REQUEST_CODE_ARG_KEY, requestCode)
            return intent
        }
    }
}

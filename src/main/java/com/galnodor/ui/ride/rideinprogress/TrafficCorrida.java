/*
 * Runs the passenger's screen for a ride in progress: it finds the current ride by an intent id,
 * in the local datastore or on the server, builds driver details from the "getDriver" cloud
 * function, and reacts to in-process broadcasts about status, location, chat and payment. onCreate
 * registers the receiver and creates the presenter, then takes one of three start paths: Pix
 * payment, fetch by ride id, or resume through restoreRace. The id and resume paths end in
 * verifyRaceStatus, which sends the user to rating, to the boarded UI, to a cancel alert, or to
 * the waiting state with foreground tracking and presenter.startRide. The inherited ride, vehicle,
 * category and driver fields are shared across callbacks, and after each fetch the stored last
 * ride id, last status and saved driver id are brought in line with them.
 */
package com.galnodor.ui.ride.rideinprogress;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.galnodor.R;
import com.galnodor.core.ChatManager;
import com.galnodor.core.LogManager;
import com.galnodor.data.AppPreferences;
import com.galnodor.data.RideStatusIds;
import com.galnodor.data.db.AppRoomDatabase;
import com.galnodor.models.InstallationInfo;
import com.galnodor.models.PaymentMethods;
import com.galnodor.models.Ride;
import com.galnodor.models.SecurityCheck;
import com.galnodor.models.Driver;
import com.galnodor.services.ForegroundService;
import com.galnodor.ui.chat.ChatActivity;
import com.galnodor.ui.driverdetails.DriverDetailsActivity;
import com.galnodor.ui.pix.PixActivity;
import com.galnodor.ui.ride.rating.RatingActivity;
import com.galnodor.utils.FormatUtils;
import com.galnodor.utils.ParseClassNames;
import com.galnodor.utils.ResourceUtils;
import com.galnodor.utils.SignatureUtils;
import com.galnodor.workers.SyncRideManager;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds on RideInProgressActivity and uses its inherited state, such as ride, vehicle, category,
 * map, the markers, the polylines, boardingCountdown and presenter, filling them from async Parse
 * callbacks that run on this activity.
 */
public class TrafficCorrida extends RideInProgressActivity {

    /**
     * Field name of the installation pointer on the driver object returned by "getDriver".
     */
    public static final String INSTALLATION_KEY = "installation";

    /**
     * Both this key and deviceTypeKey must be present on the installation object before either
     * value is read.
     */
    private final String appVersionKey = "appVersion";
    private final String deviceTypeKey = "deviceType";
    /**
     * Bundle key under which the Driver is serialized in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private final String driverKey = "driver";
    private final String logTag = "TrafficRace";
    /**
     * Preferences reference handed to the presenter; the rest of the class reads preferences
     * through getMobApplication() instead.
     */
    private AppPreferences session;
    /**
     * Set to true by onEmbarked and back to false by the waiting branch of verifyRaceStatus;
     * showDriverInfo opens the driver dialog only while it is false.
     */
    public boolean embarked = false;
    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy, so it only
     * sees broadcasts sent through that manager in this process.
     */
    private BroadcastReceiver receiver;
    private NotificationManager notificationManager;
    /**
     * Guard checked and set by openChat around the chat dialog or activity start.
     */
    private boolean chatOpening = false;

    /**
     * The resume extra sends onCreate into the restore path; SINGLE_TOP reuses an instance that is
     * already on top of its task instead of stacking a second one.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, TrafficCorrida.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(ParseClassNames.EXTRA_RESUME_RIDE, true);
        return intent;
    }

    /**
     * Like createIntent, but EXTRA_NEW_RIDE makes onCreate show the canceled alert with the new
     * ride id. When the id is null the extra is left out, so the alert receives null from
     * getStringExtra.
     */
    public static Intent createNewRideIntent(Context context, String newRideId) {
        Intent intent = new Intent(context, TrafficCorrida.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(ParseClassNames.EXTRA_RESUME_RIDE, true);
        intent.putExtra(ParseClassNames.EXTRA_NEW_RIDE, true);

        if (newRideId != null) {
            intent.putExtra("NEW_RIDE_ID_ARG_KEY", newRideId);
        }
        return intent;
    }

    /**
     * Intent para abrir a corrida.
     *
     * @param context Context
     * @return Intent
     */
    public static Intent createResumeIntent(Context context) {
        Intent intent = new Intent(context, TrafficCorrida.class);
        // CLEAR_TOP finishes any activities above an existing instance of this screen, where the
        // other factories use SINGLE_TOP.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ParseClassNames.EXTRA_RESUME_RIDE, true);
        return intent;
    }

    /**
     * Intent para abrir corrida com base no idCorrida
     *
     * @param context Context
     * @param idRide  String
     * @return Intent
     */
    public static Intent createRaceIntent(Context context, String idRide) {
        // The "idCorrida" extra makes onCreate query the ride by objectId. onCreate reads
        // "finishRace" only in the resume branch, which an intent carrying "idCorrida" never
        // reaches because of the else-if order.
        Intent intent = new Intent(context, TrafficCorrida.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("idCorrida", idRide);
        intent.putExtra("finishRace", false);
        return intent;
    }

    /**
     * isActive is set to true in onCreate and onResume and to false in onDestroy; instance is
     * assigned in onCreate and never cleared here.
     */
    public static boolean isActive;
    public static TrafficCorrida instance;
    /**
     * Counts calendar-month boundaries crossed, ignoring the day: each date becomes year*12+month,
     * so a date on the last day of one month checked on the first of the next gives 1, and a date
     * on the 1st checked on the 31st of the same month gives 0.
     */
    private int monthsSince(Date date) {
        Calendar created = Calendar.getInstance();
        created.setTime(date);
        Calendar now = Calendar.getInstance();
        int currentMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        int createdMonth = created.get(Calendar.YEAR) * 12 + created.get(Calendar.MONTH);
        return currentMonth - createdMonth;
    }

    /**
     * Runs only while vehicle is unknown and the ride carries the service pointer, so once a
     * vehicle is set later calls do nothing. Callers add include(SERVICE_KEY) to their queries
     * exactly when vehicle is null, so that the pointer arrives with its data for
     * SignatureUtils.toService.
     */
    private void loadRide() {
        if (vehicle == null && ride.has(ParseClassNames.SERVICE_KEY)) {
            vehicle = SignatureUtils.toService(ride.getParseObject(ParseClassNames.SERVICE_KEY));
            getMobApplication().getAppPreferences().setCurrentRideService(vehicle);
            category = SignatureUtils.createIconProvider(getBaseContext(), vehicle);
            updateStatusText();
        }
    }

    /**
     * Callback for the onCreate query by "idCorrida"; on success it replaces the ride and drives
     * the screen from it, and on failure it only logs and shows a toast, leaving the ride
     * unchanged.
     */
    private void onRideFetched(ParseObject ride, ParseException e) {
        if (e == null) {
            Log.d(logTag, "Ride getFirstInBackground: success!");
            this.ride = (Ride) ride;

            // Pix in the ride is turned on only when the ride's city object id equals this one
            // fixed id; any other city, or no city, turns it off.
            if (this.ride.getCityObject() != null && this.ride.getCityObject().getObjectId().equals("f42a780b3c")) {
                getMobApplication().getAppPreferences().setUsePixInRide(true);
            } else {
                getMobApplication().getAppPreferences().setUsePixInRide(false);
            }

            loadRide();

            // The saved driver id is later required by openChat before any chat can open.
            if (this.ride.getParseObject(ParseClassNames.DRIVER_KEY) != null) {
                getMobApplication().getAppPreferences().setSavedId(this.ride.getParseObject(ParseClassNames.DRIVER_KEY).getObjectId());
            }

            // loadDataSetView(false) is called before verifyRaceStatus, so driver details start
            // loading before the status decides which screen follows.
            loadDataSetView(false);
            verifyRaceStatus(this.ride.getParseObject("status").getObjectId(), this.ride.getRideId());
        } else {
            Log.d(logTag, "Ride getFirstInBackground: fail!");
            Toast.makeText(getBaseContext(), getString(R.string.ocorreu_erro), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        // Opens the full ChatActivity; false selects it over the in-screen chat dialog that
        // incoming messages use.
        getBinding().chatButton.setOnClickListener(view -> openChat(false));
    }

    /**
     * Does nothing unless the ride has a driver id. It calls the "getDriver" cloud function with
     * that id as "driverID" and builds a Driver field by field; the result is assigned to
     * this.driver only once fully built.
     */
    private void fetchDriver() {
        Log.d(logTag, "getDriver:");
        if (ride != null && ride.getDriverId() != null) {
            HashMap<String, Object> dimensions = new HashMap<>();
            dimensions.put("driverID", ride.getDriverId());

            // Builds a Driver from the cloud "getDriver" result. On error the failure is logged; a
            // null result with no error leaves the driver unchanged.
            ParseCloud.callFunctionInBackground("getDriver", dimensions, (ParseObject object, ParseException e) -> {
                if (e == null) {

                    Log.d(logTag, "callFunctionInBackground(getDriver) : Success!");
                    if (object != null) {
                        Driver driver = new Driver();
                        driver.setId(object.getObjectId());
                        // Months active come from the driver object's createdAt through
                        // monthsSince.
                        int months = monthsSince(object.getCreatedAt());
                        driver.setMonthsActive(months);

                        ParseObject statusCondutor = object.getParseObject("status_condutor");
                        if (statusCondutor != null) {
                            // Only when the driver's status pointer has this one fixed id is
                            // "destino_corrida_atual" read as [lat, lng] and the destination route
                            // drawn; an array with fewer than two entries is skipped, and a bad
                            // entry is caught and printed.
                            if (statusCondutor.getObjectId().equals("GhrjUdf9M8")) {
                                JSONArray dest = object.getJSONArray("destino_corrida_atual");
                                if (dest != null && dest.length() > 1) {
                                    try {
                                        destination = new LatLng(dest.getDouble(0), dest.getDouble(1));
                                        drawDestinationRoute();
                                    } catch (Exception ignore) {
                                        ignore.printStackTrace();
                                    }
                                }
                            }
                        }

                        // A known driver location places the driver markers on the map right away,
                        // before the Driver object is finished.
                        ParseGeoPoint driverLocation = object.getParseGeoPoint("localizacao");
                        if (driverLocation != null) {
                            setupDriverMarkers(driverLocation);
                        }

                        String driverName = object.getString("nome");
                        if (driverName != null) {

                            // The first name is the text before the first space, e.g. "Ana Maria"
                            // gives "Ana". A name made only of spaces splits into an empty array,
                            // so the else branch keeps the raw name.
                            String[] splitted = driverName.split(" ");
                            if (splitted.length > 0) {
                                driver.setFirstName(splitted[0]);
                            } else {
                                driver.setFirstName(driverName);
                            }
                        }

                        ParseFile photoFile = object.getParseFile("foto");
                        if (photoFile != null) {
                            driver.setPhotoUrl(photoFile.getUrl());
                        }

                        if (object.containsKey("description")) {
                            driver.setDescription(object.getString("description"));
                        }

                        // The phone is copied even when absent; a null phone keeps the call button
                        // hidden below and in loadDataSetView.
                        driver.setPhone(object.getString("celular"));

                        if (object.containsKey("avaliacao")) {
                            // "avaliacao" is read as a map whose "averageDriver" and "finished"
                            // values are parsed from their string forms, e.g. 4.8 and 120.
                            driver.setRating(Double.valueOf(object.getMap("avaliacao").get("averageDriver").toString()));
                            driver.setFinishedRides(Integer.parseInt(object.getMap("avaliacao").get("finished").toString()));
                        }

                        if (object.containsKey("docs")) {
                            // Each doc needs non-null "type" and "situation"; a doc missing either
                            // throws in requireNonNull and is skipped by the catch. Only types
                            // that SecurityCheck.Factory.fromType recognizes are kept, and a
                            // repeated type keeps the later situation.
                            List<HashMap<String, String>> docs = object.getList("docs");
                            HashMap<String, String> securityDocs = new HashMap<>();
                            if (docs != null) {
                                for (HashMap<String, String> doc : docs) {
                                    try {
                                        String type = Objects.requireNonNull(doc.get("type"));
                                        String situation = Objects.requireNonNull(doc.get("situation"));

                                        if (SecurityCheck.Factory.fromType(type) != null) {
                                            securityDocs.put(type, situation);
                                        }
                                    } catch (Exception ignore) {
                                        ignore.printStackTrace();
                                    }
                                }
                            }
                            // When "docs" exists but its list is null, the driver still gets an
                            // empty map.
                            driver.setDocuments(securityDocs);
                        }

                        // The call button is shown only when the config doesn't hide phone numbers
                        // and a phone was found.
                        if (!getMobApplication().getAppPreferences().getLocalConfig().getHideDriverPhoneNumber() && driver.getPhone() != null) {
                            getBinding().callButton.setVisibility(View.VISIBLE);
                        }

                        driver.setModel(object.getString("modeloMoto"));
                        if (object.containsKey("placa")) {
                            driver.setPlate(object.getString("placa"));
                        }
                        if (object.containsKey("cor_carro")) {
                            driver.setCarColor(object.getString("cor_carro"));
                        }
                        // Only the key names of "achievements.positive" are kept and its values
                        // are ignored, e.g. {"positive":{"a":3,"b":1}} gives [a, b].
                        // JSONObject.names() returns null for an empty object, so the catch then
                        // leaves the achievements unset.
                        if (object.containsKey("achievements")) {
                            try {
                                JSONObject achievements = object.getJSONObject("achievements");
                                if (achievements.has("positive")) {
                                    JSONObject positive = achievements.getJSONObject("positive");
                                    ArrayList<String> achievementsResult = new ArrayList<>();
                                    JSONArray keys = positive.names();
                                    for (int i = 0; i < keys.length(); i++) {
                                        achievementsResult.add(keys.getString(i));
                                    }
                                    driver.setAchievements(achievementsResult);
                                }
                            } catch (Exception ignore) {
                                ignore.printStackTrace();
                            }
                        }

                        // An InstallationInfo is set whenever the key exists, holding two nulls
                        // when the object is missing or lacks either field.
                        if (object.containsKey(INSTALLATION_KEY)) {
                            ParseObject installationObject = object.getParseObject(INSTALLATION_KEY);
                            String deviceType = null;
                            String appVersion = null;
                            if (installationObject != null && installationObject.has(deviceTypeKey) && installationObject.has(appVersionKey)) {
                                deviceType = installationObject.getString(deviceTypeKey);
                                appVersion = installationObject.getString(appVersionKey);
                            }
                            driver.setInstallation(new InstallationInfo(deviceType, appVersion));
                        }

                        // The driver is set before showDriverInfo reads it; initNetworkCallback is
                        // started only after a driver object has been built.
                        this.driver = driver;
                        showDriverInfo();
                        initNetworkCallback();
                    }
                } else {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Has three branches: with a driver already loaded it only refreshes the views; with network
     * (or when canLoadAgain forces it) it loads ride data; offline it shows the network message
     * and calls itself with true, which enters the middle branch, so the recursion goes one level
     * deep.
     */
    public void loadDataSetView(boolean canLoadAgain) {
        Log.d(logTag, "loadDataSetView:");
        if (this.driver != null) {
            showDriverInfo();
            if (!getMobApplication().getAppPreferences().getLocalConfig().getHideDriverPhoneNumber() && this.driver.getPhone() != null) {
                getBinding().callButton.setVisibility(View.VISIBLE);
            }
        } else if (SignatureUtils.isNetworkAvailable(this) || canLoadAgain) {

            if (ride != null) {
                // Without a driver object the ride is fetched again by the stored last ride id.
                // The callback calls loadDataSetView(false) again only once the current ride has a
                // driver object.
                if (ride.getDriverObject() == null) {
                    // Without a driver object the ride is queried by the stored last ride id, not
                    // by the current ride's id.
                    ParseQuery<ParseObject> rideQuery = ParseQuery.getQuery(ParseClassNames.RIDE_CLASS);
                    if (vehicle == null) {
                        rideQuery.include(ParseClassNames.SERVICE_KEY);
                    }
                    rideQuery.getInBackground(getMobApplication().getAppPreferences().getLastRideId(), (ride, e) -> {
                        if (e == null && ride != null) {
                            // The fetched ride replaces the current one only if it has the vehicle
                            // pointer; the check below then tests whichever ride is current, so an
                            // unreplaced ride without a driver object ends the retry.
                            if (ride.getParseObject(ParseClassNames.VEHICLE_KEY) != null) {
                                this.ride = (Ride) ride;
                                loadRide();
                                fetchDriver();
                            }
                        }
                        if (this.ride.getDriverObject() != null) {
                            loadDataSetView(false);
                        }
                    });
                } else {
                    fetchDriver();

                    // The price text is put into the payment-method string; e.g. a price "12.5"
                    // becomes the method name plus FormatUtils' currency form of 12.5. An empty
                    // price shows only the method name, and nothing is shown when the ride has no
                    // payment method.
                    String formattedPrice = ride.getPriceText();

                    if (ride.getParseObject(ParseClassNames.PAYMENT_METHOD_KEY) != null) {
                        String paymentMethod = getString(com.galnodor.models.PaymentMethods.Companion.getMethodNameResId(ride.getParseObject(ParseClassNames.PAYMENT_METHOD_KEY).getObjectId()));

                        if (!formattedPrice.isEmpty()) {
                            formattedPrice = getString(R.string.forma_de_pagemento, paymentMethod, FormatUtils.formatCurrency(Double.parseDouble(formattedPrice), this));
                        } else {
                            formattedPrice = paymentMethod;
                        }
                        getBinding().paymentText.setText(formattedPrice);
                        getBinding().paymentText.setVisibility(View.VISIBLE);
                    }

                    if (ride.getRideCode() != null) {
                        getBinding().rideCodeText.setText(ride.getRideCode());
                    }

                    if (ride.getNotes() != null) {
                        getBinding().notesText.setText(ride.getNotes());
                        getBinding().notesLabel.setVisibility(View.VISIBLE);
                        getBinding().notesText.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            onValue(R.string.fail_network_feedback);
            loadDataSetView(true);
        }
        // Runs after every branch, so a driver already held with a phone shows the call button no
        // matter which branch ran.
        if (!getMobApplication().getAppPreferences().getLocalConfig().getHideDriverPhoneNumber()) {
            if (this.driver != null && this.driver.getPhone() != null) {
                getBinding().callButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The empty body, without a super call, makes the back key do nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate:");
        super.onCreate(savedInstanceState);
        // Clears the requesting flag and sets the meeting-request flag on each creation; the
        // resume condition below reads isMeetingRequest.
        getMobApplication().getAppPreferences().setRequestingRace(false);
        getMobApplication().getAppPreferences().setMeetingRequest(true);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification from this app when the screen opens; onEmbarked does the same
        // again.
        notificationManager.cancelAll();

        isActive = true;
        instance = this;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ParseClassNames.ACTION_NEW_RIDE);
        intentFilter.addAction(ParseClassNames.ACTION_DRIVER_CANCEL);
        intentFilter.addAction(ParseClassNames.ACTION_EMBARKED);
        intentFilter.addAction(ParseClassNames.ACTION_RIDE_FINISHED);
        intentFilter.addAction(ParseClassNames.ACTION_PIX_PAYMENT);
        intentFilter.addAction(ParseClassNames.ACTION_RIDE_CONFIRMATION);
        intentFilter.addAction("DRIVER_LOCATION_UPDATE");
        intentFilter.addAction("CONNECTION_CHANGED");
        intentFilter.addAction("ACTION_NEW_MESSAGE_CHAT");
        intentFilter.addAction("STATUS_CANCELLED");

        // Dispatches on the action string; an intent without an action, or with an action that has
        // no branch here, is ignored.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("ACTION_NEW_MESSAGE_CHAT")) {
                        Log.d(logTag, "broadcastReceiver ACTION_NEW_MESSAGE_CHAT");
                        openChat(true);
                    } else if (action.equals(ParseClassNames.ACTION_NEW_RIDE)) {
                        String nextRideId = intent.getStringExtra("NEW_RIDE_ID_ARG_KEY");
                        // A new-ride broadcast shows the canceled alert and passes the next ride's
                        // id along.
                        showRaceCanceledAlert(nextRideId);

                    } else if (action.equals(ParseClassNames.ACTION_DRIVER_CANCEL)) {
                        showDriverCancelDialog();

                    } else if (action.equals(ParseClassNames.ACTION_EMBARKED)) {
                        onEmbarked();
                        // After boarding, the confirmation is shown only when confirmation codes
                        // are in use and the stored code is non-empty.
                        if (getMobApplication().getAppPreferences().getUseOfConfirmationCode() && !getMobApplication().getAppPreferences().getRideConfirmationCode().equals("")) {
                            showCancelConfirmation();
                        }
                        polylineUpdating = false;

                    } else if (action.equals(ParseClassNames.ACTION_RIDE_FINISHED)) {
                        Log.d(logTag, "broadcastReceiver BROADCAST_STATUS_FINALIZADA");
                        startRatingActivity();
                    } else if (action.equals(ParseClassNames.ACTION_PIX_PAYMENT)) {
                        Log.d(logTag, "broadcastReceiver BROADCAST_PIX_PAYMENT");
                        // A missing "total" extra gives -1, which is passed to PixActivity
                        // unchanged.
                        Double price = intent.getDoubleExtra("total", -1);
                        String rideId = intent.getStringExtra("rideId");
                        startPixActivity(rideId, price);
                    } else if (action.equals(ParseClassNames.ACTION_RIDE_CONFIRMATION)) {
                        // Stores the awaiting-confirmation status so that showDriverInfo and a
                        // later onCreate see it; the boarding fee is checked only when no
                        // countdown is running yet.
                        getMobApplication().getAppPreferences().setLastRaceStatus(RideStatusIds.STATUS_AWAITING_CONFIRMATION);
                        showRideConfirmation();
                        if (boardingCountdown == null) {
                            presenter.checkBoardingFee();
                        }
                    } else if (action.equals("DRIVER_LOCATION_UPDATE")) {
                        stopMarkerAnimation();
                        // Missing coordinates or rotation default to 0; the marker animation is
                        // stopped before the marker is moved.
                        double driverLat = intent.getDoubleExtra("lat", 0);
                        double driverLng = intent.getDoubleExtra("lng", 0);
                        double rotation = intent.getDoubleExtra("rotation", 0);
                        onDriverLocationUpdate(driverLat, driverLng, rotation);
                    } else if (action.equals("CONNECTION_CHANGED")) {
                        // A missing "isConnected" extra counts as disconnected and starts the
                        // marker animation.
                        boolean isConnected = intent.getBooleanExtra("isConnected", false);
                        if (isConnected) {
                            stopMarkerAnimation();
                        } else {
                            startMarkerAnimation();
                        }
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        session = getMobApplication().getAppPreferences();

        // Setup presenter
        presenter = new RideInProgressPresenter(this, session, AppRoomDatabase.Companion.getInstance(this));

        bindClickListeners();
        // A service stored by an earlier run lets the status text and icon show before any fetch,
        // and makes later queries skip include(SERVICE_KEY).
        vehicle = getMobApplication().getAppPreferences().getCurrentRideService();
        if (vehicle != null) {
            category = SignatureUtils.createIconProvider(getBaseContext(), vehicle);
            updateStatusText();
        }

        if (getMobApplication().getAppPreferences().getLocalConfig().getHideRideCancel()) {
            getBinding().rideStatusButton.setVisibility(View.GONE);
        } else {
            getBinding().rideStatusButton.setVisibility(View.VISIBLE);
            // The listener field is declared below this method, but field initializers run during
            // construction, before onCreate, so it is already set here.
            getBinding().rideStatusButton.setOnClickListener(onDriverClickListener);
        }
        if (!getMobApplication().getAppPreferences().getLocalConfig().getShowDistanceTimeToClient()) {
            getBinding().priceText.setVisibility(View.GONE);
        }

        if (getMobApplication().getAppPreferences().getLocalConfig().getHideDriverPhoneNumber()) {
            getBinding().callButton.setVisibility(View.GONE);
        } else {
            getBinding().callButton.setVisibility(View.VISIBLE);
            // Calls go through checkRideConfirmation; the same call runs again once permission
            // request 20 is granted.
            getBinding().callButton.setOnClickListener(view -> checkRideConfirmation());
        }

        showPinCodeDigits();
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        if (mapFragment != null) {
            // This activity receives the map-ready callback.
            mapFragment.getMapAsync(this);
        }
        MapsInitializer.initialize(getApplicationContext());

        Log.d(logTag, "onCreate has RideId :" + getIntent().hasExtra("idCorrida"));
        // Extras are read only on first creation; a recreated activity restores its ride through
        // onRestoreInstanceState.
        if (savedInstanceState == null) {

            // When its first creation read from extras
            if (category != null) {
                showMessage(category.getStatusText(R.array.marker_taxi_status));
            } else {
                // With no category yet, entry 4 of the status array is shown.
                showMessage(getResources().getStringArray(R.array.marker_taxi_status)[4]);
            }
            String action = getIntent().getAction();

            // The Pix path opens PixActivity and returns, which also skips both
            // awaiting-confirmation checks below.
            if (action != null && action.equals(ParseClassNames.ACTION_PIX_PAYMENT)) {
                Log.d(logTag, "ACTION BROADCAST_PIX_PAYMENT");
                Double price = getIntent().getDoubleExtra("total", -1);
                startPixActivity(getIntent().getStringExtra("rideId"), price);
                return;
            } else if (getIntent().hasExtra("idCorrida")) {
                String rideId = getIntent().getStringExtra("idCorrida");
                Log.d(logTag, "onCreate RideId :" + rideId);
                // The ride is looked up by objectId, and the result goes to onRideFetched.
                ParseQuery<ParseObject> rideQuery = ParseQuery.getQuery("Corrida");
                rideQuery.whereEqualTo("objectId", rideId);
                if (vehicle == null) {
                    rideQuery.include(ParseClassNames.SERVICE_KEY);
                }
                rideQuery.getFirstInBackground((rideObject, e) -> onRideFetched(rideObject, e));

            } else if (getIntent().hasExtra(ParseClassNames.EXTRA_RESUME_RIDE) || getMobApplication().getAppPreferences().isMeetingRequest()) {
                // verifyRaceStatus does nothing while ride is still null, so in that case the real
                // status check comes from restoreRace's callback.
                verifyRaceStatus(getMobApplication().getAppPreferences().getLastRaceStatus(), null);
                restoreRace(getMobApplication().getAppPreferences().getLastRideId());
                if (getIntent().hasExtra(ParseClassNames.EXTRA_NEW_RIDE)) {
                    showRaceCanceledAlert(getIntent().getStringExtra("NEW_RIDE_ID_ARG_KEY"));
                } else if (getIntent().hasExtra("finishRace") && getIntent().getBooleanExtra("finishRace", false)) {
                    Log.d(logTag, "onCreate value:" + getIntent().getBooleanExtra("finishRace", false));
                    startRatingActivity();
                }
            }
            if (getMobApplication().getAppPreferences().getLastRaceStatus().equalsIgnoreCase(RideStatusIds.STATUS_AWAITING_CONFIRMATION)) {
                showRideConfirmation();
            }
        }
        // Unlike the block above, this also runs on recreation, and the boarding fee is checked
        // only when no countdown exists.
        if (getMobApplication().getAppPreferences().getLastRaceStatus().equalsIgnoreCase(RideStatusIds.STATUS_AWAITING_CONFIRMATION) && boardingCountdown == null) {
            presenter.checkBoardingFee();
        }

    }

    /**
     * Refreshes the ride and shows the canceled alert or the cancellation confirmation
     */
    private final View.OnClickListener onDriverClickListener = view -> {
        if (ride != null) {
            ride.fetchInBackground((parseObject, e) -> {
                if (e == null) {
                    final ParseObject status = parseObject.getParseObject("status");
                    if (status.getObjectId().equalsIgnoreCase(RideStatusIds.STATUS_CANCELED)) {
                        ForegroundService.Companion.stopTracking(TrafficCorrida.this);
                        showRaceCanceledAlert(((Ride) parseObject).getRideId());
                    } else {
                        showConfirmCancellation();
                    }
                } else {
                    e.printStackTrace();
                }
            });
        }
    };

    /**
     * Pins the ride to the local datastore so that restoreRace, which queries that store, can find
     * it after the activity is recreated.
     */
    @Override
    protected void onDestroy() {
        Log.d(logTag, "onDestroy");
        if (ride != null) {
            ride.pinInBackground();
        }
        isActive = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 20 with a granted first result retries the call flow; super still
        // receives every result.
        if (requestCode == 20 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Permission Granted
                checkRideConfirmation();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Restores the driver and the route texts from the bundle, then reloads the ride by the saved
     * id; a missing "driver" key keeps the current driver.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(logTag, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        String rideId = savedInstanceState.getString(ParseClassNames.EXTRA_RIDE_ID);
        Log.d(logTag, "onRestoreInstanceState rideId:" + rideId);
        if (savedInstanceState.containsKey(driverKey)) {
            driver = (Driver) savedInstanceState.getSerializable(driverKey);
        }
        durationText = savedInstanceState.getString("timeCar");
        distanceText = savedInstanceState.getString("distanceCarText");
        restoreRace(rideId);
    }

    /**
     * Restore Race
     */
    public void restoreRace(String rideId) {
        Log.d(logTag, "restoreRace rideId:" + rideId);
        ParseQuery<ParseObject> rideQuery = ParseQuery.getQuery(ParseClassNames.RIDE_CLASS);
        rideQuery.fromLocalDatastore();
        if (vehicle == null) {
            rideQuery.include(ParseClassNames.SERVICE_KEY);
        }

        rideQuery.getInBackground(rideId, (ride, e) -> {
            if (e == null && ride != null) {
                this.ride = (Ride) ride;
                loadRide();
                loadDataSetView(false);
                getMobApplication().getAppPreferences().setLastRaceStatus(this.ride.getStatus().getObjectId());

                if (this.ride.getParseObject(ParseClassNames.DRIVER_KEY) != null
                        && (getMobApplication().getAppPreferences().getSavedId() == null || !getMobApplication().getAppPreferences().getSavedId().equals(this.ride.getParseObject(ParseClassNames.DRIVER_KEY).getObjectId()))) {
                    getMobApplication().getAppPreferences().setSavedId(this.ride.getParseObject(ParseClassNames.DRIVER_KEY).getObjectId());
                }
                verifyRaceStatus(getMobApplication().getAppPreferences().getLastRaceStatus(), this.ride.getRideId());
            }
            verifyCloudRaceStatus();
        });
    }

    /**
     * Saves the ride id, the driver and the texts that onRestoreInstanceState reads, pins the ride
     * locally, and stores the route as a PolyUtil-encoded string; an encoding error is printed and
     * only that entry is dropped.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        Log.i(logTag, "OnSaveInstance");
        if (ride != null) {
            savedInstanceState.putString(ParseClassNames.EXTRA_RIDE_ID, ride.getObjectId());
            ride.pinInBackground();
        }
        savedInstanceState.putSerializable(driverKey, driver);
        savedInstanceState.putString("timeCar", durationText);
        savedInstanceState.putString("distanceCarText", distanceText);
        if (routePoints != null) {
            try {
                savedInstanceState.putString("polyLineList", PolyUtil.encode(routePoints));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Update status and reload views with driver info, button text and etc
     */
    private void showDriverInfo() {
        if (driver != null) {
            getBinding().loadingView.hide();
            String firstName = driver.getName();

            if (driver.getName() != null) {
                String[] splitted = driver.getName().split(" ");
                if (splitted.length > 0) {
                    firstName = splitted[0];
                }
            }

            getBinding().driverNameText.setText(firstName);
            getBinding().driverCard.setOnClickListener(view -> openDriverDetails());

            String carType = driver.getVehicleType();
            carType = driver.getModel() + " - " + ResourceUtils.INSTANCE.localizeOption(this, carType);
            getBinding().vehicleText.setText(carType);

            if (driver.getPlate() != null) {
                getBinding().plateText.setText(driver.getPlate());
                getBinding().plateText.setVisibility(View.VISIBLE);
            }

            ChatManager.INSTANCE.setCurrentRide(driver);

            if (driver.getRating() != null) {
                getBinding().ratingText.setText(String.format("%.2f", driver.getRating()));
                getBinding().ratingText.setVisibility(View.VISIBLE);
            }

            if (driver.getFinishedRides() > 0) {
                getBinding().ridesText.setText(getString(R.string.rides_score, driver.getFinishedRides() + ""));
                getBinding().ridesText.setVisibility(View.VISIBLE);
            }

            // The map marker icon is swapped only when the vehicle type, the driver marker and the
            // map all exist; the header icon also needs a category.
            if (driver.getVehicleType() != null && driverMarker != null && map != null) {
                BitmapDescriptor markerIcon = super.getMarkerIcon();
                if (markerIcon != null) {
                    driverMarker.setIcon(markerIcon);
                }
                if (category != null) {
                    Drawable icon = super.getCategoryDrawable(driver.getVehicleType(), category);
                    if (icon != null) {
                        getBinding().markerIconView.setImageDrawable(icon);
                    }
                }
            }

            // The photo is loaded only while the activity is alive, since Glide rejects a
            // destroyed activity.
            if (!isFinishing() && !isDestroyed()) {
                if (driver.getPhotoUrl() != null) {
                    super.loadDriverPhoto(driver.getPhotoUrl());
                } else {
                    ((RequestBuilder<?>) Glide.with(this).load(R.drawable.default_driver_image).circleCrop()).into(getBinding().driverPhoto);
                }
            }

            String lastRaceStatus = getMobApplication().getAppPreferences().getLastRaceStatus();

            // The driver dialog opens only before boarding and not while the ride awaits
            // confirmation.
            if (!embarked && !lastRaceStatus.equals(RideStatusIds.STATUS_AWAITING_CONFIRMATION)) {
                showDriverDialog(driver);
            }
        }
    }

    private void updateStatusText() {
        if (category != null) {
            // Without a category, entry 2 of the same array is used.
            getBinding().statusMessage.setText(category.getStatusText(2130903070));
        } else {
            getBinding().statusMessage.setText(getResources().getStringArray(2130903070)[2]);
        }
    }

    /**
     * Switches the screen to the boarded state: it hides the second-race button and the cancel
     * button, removes the user marker and both route polylines, and cancels the boarding
     * countdown. The chat stays visible, with its listener started, only for a delivery service,
     * and a null vehicle counts as not a delivery.
     */
    private void onEmbarked() {
        Log.d(logTag, "embarked:");
        super.hideSecondRaceButton();
        presenter.ensureSessionActive();
        HashMap<String, String> eventValue = new HashMap<>();
        LogManager.INSTANCE.logEvent("passanger_boarded", eventValue);

        notificationManager.cancelAll();
        embarked = true;
        getBinding().rideStatusButton.setVisibility(View.GONE);
        if (userMarker != null) {
            userMarker.remove();
        }

        if (!getMobApplication().getAppPreferences().getLocalConfig().getRealTimeIsEnable()) {
            getBinding().footerLayout.setVisibility(View.GONE);
        }

        if (category != null) {
            getBinding().statusMessage.setText(category.getStatusText(2130903073));

        } else {
            getBinding().statusMessage.setText(getResources().getStringArray(2130903073)[4]);
        }

        boolean isDelivery = false;

        if (vehicle != null) {
            isDelivery = vehicle.isDelivery();
        }

        if (!isDelivery) {
            getBinding().chatButton.setVisibility(View.GONE);
        }

        if (isDelivery) {
            ChatManager.INSTANCE.initListener(getMobApplication().getAppPreferences(), getMobApplication().getAppPreferences().getLocalConfig().getRealTimeIsEnable());
        }

        if (grayPolyline != null) {
            grayPolyline.remove();
        }
        if (blackPolyline != null) {
            blackPolyline.remove();
        }

        if (driverMarker != null && driverMarker.isInfoWindowShown()) {
            driverMarker.hideInfoWindow();
        }
        // The footer is hidden unconditionally here, whatever the real-time setting was above.
        getBinding().footerLayout.setVisibility(View.GONE);

        if (boardingCountdown != null) {
            boardingCountdown.cancel();
        }
    }

    /**
     * With a ride in hand it refreshes that ride from the server. Otherwise it queries the stored
     * last ride id, adopts the result, stores its status and driver id, reloads the views and runs
     * verifyRaceStatus; an error there does nothing.
     */
    private void verifyCloudRaceStatus() {
        Log.d(logTag, "verifyCloudRaceStatus ride:" + (ride != null));
        if (ride != null) {
            ride.fetchInBackground((object, e) -> onRaceFetched(object, e));
        } else {
            String rideId = getMobApplication().getAppPreferences().getLastRideId();
            ParseQuery<ParseObject> rideQuery = ParseQuery.getQuery(ParseClassNames.RIDE_CLASS);
            if (vehicle == null) {
                rideQuery.include(ParseClassNames.SERVICE_KEY);
            }
            rideQuery.getInBackground(rideId, (ride, e) -> {
                if (e == null) {
                    this.ride = (Ride) ride;
                    loadRide();
                    getMobApplication().getAppPreferences().setLastRaceStatus(this.ride.getParseObject(ParseClassNames.STATUS_KEY).getObjectId());
                    loadDataSetView(false);
                    if (this.ride.getParseObject(ParseClassNames.DRIVER_KEY) != null && (getMobApplication().getAppPreferences().getSavedId() == null || !getMobApplication().getAppPreferences().getSavedId().equals(this.ride.getParseObject(ParseClassNames.DRIVER_KEY).getObjectId()))) {
                        getMobApplication().getAppPreferences().setSavedId(this.ride.getParseObject(ParseClassNames.DRIVER_KEY).getObjectId());
                    }
                    verifyRaceStatus(this.ride.getParseObject(ParseClassNames.STATUS_KEY).getObjectId(), this.ride.getRideId());
                }
            });
        }
    }

    /**
     * Adopts the refreshed ride, stores its status and driver id when they differ, and lets
     * verifyRaceStatus act on the new status; errors are only printed.
     */
    private void onRaceFetched(ParseObject ride, ParseException e) {
        if (e == null) {
            this.ride = (Ride) ride;
            getMobApplication().getAppPreferences().setLastRaceStatus(this.ride.getParseObject(ParseClassNames.STATUS_KEY).getObjectId());
            if (this.ride.getParseObject(ParseClassNames.DRIVER_KEY) != null && (getMobApplication().getAppPreferences().getSavedId() == null || !getMobApplication().getAppPreferences().getSavedId().equals(this.ride.getParseObject(ParseClassNames.DRIVER_KEY).getObjectId()))) {
                getMobApplication().getAppPreferences().setSavedId(this.ride.getParseObject(ParseClassNames.DRIVER_KEY).getObjectId());
            }
            verifyRaceStatus(this.ride.getParseObject(ParseClassNames.STATUS_KEY).getObjectId(), this.ride.getRideId());
        } else {
            e.printStackTrace();
        }
    }

    /**
     * Needs a current ride and a non-null status, compared case-insensitively. Every status except
     * finished and canceled first starts tracking and the presenter through resolveRaceId. For
     * example, accepted starts them, enqueues the sync worker, starts the chat listener and clears
     * embarked, while finished goes straight to rating without starting tracking.
     */
    private void verifyRaceStatus(String status, String rideId) {
        Log.d(logTag, "verifyRaceStatus: status:" + status);
        if (ride != null) {
            // The second-race alert appears only for an accepted ride with a true
            // "segunda_corrida"; every other case hides that button.
            if (status.equalsIgnoreCase(RideStatusIds.STATUS_ACCEPTED) && ride.containsKey("segunda_corrida") && ride.getBoolean("segunda_corrida")) {
                super.onSecondRaceAlertRequested();
            } else {
                super.hideSecondRaceButton();
            }
            if (!status.equalsIgnoreCase(RideStatusIds.STATUS_FINISHED) && !status.equalsIgnoreCase(RideStatusIds.STATUS_CANCELED)) {
                resolveRaceId();
            }

            if (status.equalsIgnoreCase(RideStatusIds.STATUS_FINISHED)) {
                Log.d(logTag, "verifyRaceStatus startRatingActivity:");
                startRatingActivity();
            } else if (status.equalsIgnoreCase(RideStatusIds.STATUS_EMBARKED)) {
                onEmbarked();
                if (getMobApplication().getAppPreferences().getUseOfConfirmationCode() && !getMobApplication().getAppPreferences().getRideConfirmationCode().equals("")) {
                    showCancelConfirmation();
                }
            } else if (status.equalsIgnoreCase(RideStatusIds.STATUS_CANCELED)) {
                ForegroundService.Companion.stopTracking(this);
                showRaceCanceledAlert(rideId);
            } else {
                if (status.equalsIgnoreCase(RideStatusIds.STATUS_ACCEPTED)) {
                    SyncRideManager.INSTANCE.enqueueSyncRide(WorkManager.getInstance(this));
                }
                if (status.equalsIgnoreCase(RideStatusIds.STATUS_AWAITING_CONFIRMATION)) {
                    super.showRideConfirmation();
                }
                ChatManager.INSTANCE.initListener(getMobApplication().getAppPreferences(), getMobApplication().getAppPreferences().getLocalConfig().getRealTimeIsEnable());
                embarked = false;
            }
        }
    }

    /**
     * The ride id comes from the intent's "idCorrida" first, then the current ride, then the
     * stored last id. An id from either of the first two is written back as the last ride id
     * before tracking and the presenter start.
     */
    private void resolveRaceId() {
        String rideId = getIntent().getStringExtra("idCorrida");
        if (rideId == null && ride != null) {
            rideId = ride.getObjectId();
        }

        if (rideId == null) {
            rideId = getMobApplication().getAppPreferences().getLastRideId();
        } else {
            getMobApplication().getAppPreferences().setLastRideId(rideId);
        }

        super.startForegroundService();
        presenter.startRide(rideId);
    }

    /**
     * Stops tracking, then opens rating for the current ride's id, or for the stored last id when
     * there is no ride, and finishes this activity so it won't remain in the back stack.
     */
    private void startRatingActivity() {
        super.hideSecondRaceButton();
        Log.d(logTag, "startRatingActivity");
        HashMap<String, String> eventValue = new HashMap<>();
        LogManager.INSTANCE.logEvent("race_ended", eventValue);

        ForegroundService.Companion.stopTracking(this);

        String rideId = getMobApplication().getAppPreferences().getLastRideId();
        if (ride != null) {
            rideId = ride.getObjectId();
        }
        Intent intent = RatingActivity.Companion.createIntent(this, rideId, false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * A given ride id wins; otherwise the current ride's id is used, then the stored last id. It
     * logs the same "race_ended" event as the rating path, stops tracking and finishes this
     * screen.
     */
    private void startPixActivity(String rideId, Double price) {
        Log.d(logTag, "startPixActivity");
        HashMap<String, String> eventValue = new HashMap<>();
        LogManager.INSTANCE.logEvent("race_ended", eventValue);
        ForegroundService.Companion.stopTracking(this);
        Intent intent = new Intent(this, PixActivity.class);

        if (rideId == null) {
            rideId = getMobApplication().getAppPreferences().getLastRideId();
            if (ride != null) {
                rideId = ride.getObjectId();
            }
        }
        intent.putExtra("rideId", rideId);
        intent.putExtra("ridePrice", price);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Opens chat only when a driver is loaded and a driver id has been saved; true shows the
     * in-screen dialog, false clears the badge and starts ChatActivity.
     */
    private void openChat(boolean shouldGoToInside) {
        Log.d(logTag, "openChat: ");
        if (driver != null && getMobApplication().getAppPreferences().getSavedId() != null && !chatOpening) {
            chatOpening = true;
            if (shouldGoToInside) {
                showChatDialog(driver);
            } else {
                hideBadge();
                startActivity(ChatActivity.Companion.createIntent(this, driver));
            }
            chatOpening = false;
        }
    }

    /**
     * Opens the driver details screen with the loaded Driver; a tap before the driver loads does
     * nothing.
     */
    private void openDriverDetails() {
        Log.d(logTag, "openDriverDetails: ");
        if (driver != null) {
            startActivity(DriverDetailsActivity.Companion.createIntent(this, driver));
        }
    }
}

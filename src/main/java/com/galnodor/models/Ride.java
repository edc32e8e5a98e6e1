/*
 * Maps a ride record as a ParseObject subclass: getters read and setters put named keys, with many
 * aliases returning the same field, and a nested FACTORY plus static helpers fetch rides. Pointers
 * such as status, driver, payment method and service come back as ParseObjects, and id getters
 * turn them into their objectIds or null. Waypoints are parsed from JSON once and cached on the
 * instance, and fetches through getById or fetchRides include the service pointer so it can be
 * read without another fetch.
 */
package com.galnodor.models;

import com.galnodor.utils.ParseClassNames;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** A ride of the "Corrida" class. */
@ParseClassName(ParseClassNames.RIDE_CLASS)
public class Ride extends ParseObject {
    /**
     * Rides per page in FACTORY.fetchRides.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Cache filled by getWaypoints; it lives only on this instance and is not written back to the
     * record.
     */
    private List<Waypoint> waypoints;

    public ParseObject getStatus() { return getParseObject(ParseClassNames.STATUS_KEY); }
    public void setStatus(ParseObject status) { put(ParseClassNames.STATUS_KEY, status); }
    public String getRideStatus() { return getStatus() == null ? null : getStatus().getObjectId(); }
    public String getRideId() { return getObjectId(); }

    public ParseObject getDriver() { return getParseObject(ParseClassNames.DRIVER_KEY); }
    public ParseObject getDriverObject() { return getDriver(); }
    public ParseObject getParseObject() { return getDriver(); }
    public String getDriverId() { return getDriver() == null ? null : getDriver().getObjectId(); }
    public String driverStatusId() { return getDriverId(); }
    public boolean isDriverAssigned() { return getDriver() != null; }

    public ParseObject getPaymentMethod() { return getParseObject(ParseClassNames.PAYMENT_METHOD_KEY); }
    /**
     * getCompany and getCityObject both return the payment method pointer.
     */
    public ParseObject getCompany() { return getPaymentMethod(); }
    public ParseObject getCityObject() { return getPaymentMethod(); }
    /**
     * Gives an empty string, not null, when no payment method is set, unlike the driver and status
     * id getters.
     */
    public String getPaymentInfo() { return getPaymentMethod() == null ? "" : getPaymentMethod().getObjectId(); }
    /**
     * getBoolean reads false when the key is absent.
     */
    public boolean isPaidByClient() { return getBoolean("pagoPeloCliente"); }

    public ParseObject getService() { return getParseObject(ParseClassNames.SERVICE_KEY); }
    public ParseObject getSignatureSource() { return getService(); }
    public JSONObject getDriverProfile() { return getJSONObject("perfilServico"); }
    public ParseObject getRatingObject() { return getParseObject("avaliacao"); }
    public JSONObject getMetadata() {
        // A missing metadata gives a new empty object on each call, so keys put into it change
        // nothing stored.
        JSONObject metadata = getJSONObject("metadata");
        return metadata == null ? new JSONObject() : metadata;
    }

    public Number getPrice() { return getNumber("total"); }
    public Number getValue() { return getPrice(); }
    public Number getRideValue() { return getPrice(); }
    /**
     * Uses String.valueOf of a double, so a total of 25 gives "25.0"; empty when no total is
     * stored.
     */
    public String getPriceText() { return getPrice() == null ? "" : String.valueOf(getPrice().doubleValue()); }

    public String getRideCode() { return getString("codigo"); }
    /** The pickup PIN that the passenger tells the driver, given when the ride is accepted. */
    public String getConfirmationCode() { return getString("codigoConfirmacao"); }
    public String getNotes() { return getString("observacoes"); }
    public String trackingId() { return has("trackingId") ? getString("trackingId") : getObjectId(); }

    public String getOrigin() { return getString("enderecoOrigem"); }
    public String getOriginName() { return getString("nomeOrigem"); }
    public String getDestination() { return getString("enderecoDestino"); }
    public String getDestinationAddress() { return getDestination(); }
    public String getAddress() { return getDestination(); }
    public String getDestinationName() { return getString("nomeDestino"); }
    public ParseGeoPoint getPickupPoint() { return getParseGeoPoint("localizacaoOrigem"); }
    public ParseGeoPoint getUserLocation() { return getPickupPoint(); }
    public ParseGeoPoint getDropoffPoint() { return getParseGeoPoint("localizacaoDestino"); }

    /** Read once, so the arrivals marked on the list stay marked. */
    public List<Waypoint> getWaypoints() {
        JSONArray stops = getJSONArray("waypoints");
        // The array is read on every call but parsed only while the cache is empty, so once
        // filled, later changes to waypoints are not seen. With no array and no cache the result
        // is null.
        if (waypoints == null && stops != null) {
            waypoints = new Gson().fromJson(stops.toString(), new TypeToken<List<Waypoint>>() {}.getType());
        }
        return waypoints;
    }

    /**
     * The cast expects the stored pointer to be a JustificationCancel instance.
     */
    public JustificationCancel getJustification() { return (JustificationCancel) getParseObject("justificativa"); }
    public void setJustification(JustificationCancel justification) { put("justificativa", justification); }
    public boolean getInDrive() { return getBoolean("inDrive"); }
    public void setInDrive(boolean inDrive) { put("inDrive", inDrive); }
    public void setInDriveEnabled(boolean enabled) { setInDrive(enabled); }
    public boolean isDispatchable() { return getBoolean("disparoAtivo"); }
    public void setDispatchable(boolean dispatchable) { put("disparoAtivo", dispatchable); }

    /** A pointer to the ride, to be fetched or saved. */
    public static Ride fromId(String id) { return ParseObject.createWithoutData(Ride.class, id); }

    public static Ride getById(String id) throws ParseException {
        // Blocks until the server answers, bringing the service pointer's data along, and throws
        // ParseException when the id is not found.
        return ParseQuery.getQuery(Ride.class).include(ParseClassNames.SERVICE_KEY).get(id);
    }

    /**
     * fetchRide, loadRide and FACTORY.getRideById all delegate to getById.
     */
    public static Ride fetchRide(String id) throws ParseException { return getById(id); }

    public static Ride loadRide(String id) throws ParseException { return getById(id); }

    public static final class FACTORY {
        /**
         * Private constructor: FACTORY only groups static methods.
         */
        private FACTORY() {}

        public static Ride getRideById(String id) throws ParseException { return getById(id); }

        /** One page of the client's rides, newest first. */
        public static List<Ride> fetchRides(int skip, Client client) throws ParseException {
            ParseQuery<Ride> query = ParseQuery.getQuery(Ride.class)
                    .whereEqualTo("cliente", client)
                    .include(ParseClassNames.SERVICE_KEY)
                    .orderByDescending("createdAt");
            // Paging is by offset: skip 20 with a page size of 10 returns the 21st to 30th newest
            // rides of the client, and a short or empty list marks the end.
            query.setSkip(skip);
            query.setLimit(PAGE_SIZE);
            return query.find();
        }
    }
}

/*
 * Holds a driver's display data in plain serializable fields and offers static ways to build it.
 * findById and its two wrappers fetch one record synchronously and return null on a Parse error,
 * while fromList fetches several by id and lets the error propagate to the caller. Many getters
 * are aliases, so several names read the same name, photo, phone, ride count, model, plate or
 * colour field and a screen can use whichever name it expects.
 */
package com.galnodor.models;

import com.galnodor.utils.ParseClassNames;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A driver as the ride screens show it; read from the driver class or filled by the ride screen. */
public class Driver implements Serializable {
    private String id;
    private String name;
    private String photoUrl;
    private String description;
    private String phone;
    private String model;
    private String plate;
    private String carColor;
    /**
     * Boxed so an absent rating stays null instead of reading as zero.
     */
    private Double rating;
    /**
     * Filled from the rating map's finished count; zero when that map or key is absent.
     */
    private int finishedRides;
    /**
     * monthsActive, documents and achievements are only set through their setters; from leaves
     * them at their defaults.
     */
    private int monthsActive;
    private HashMap<String, String> documents;
    private ArrayList<String> achievements;
    private InstallationInfo installation;
    /**
     * location and paymentUrl have no setters, so only from fills them.
     */
    private ParseGeoPoint location;
    private String paymentUrl;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getObjectId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setFirstName(String name) { this.name = name; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public String getPhoto() { return photoUrl; }
    public void setPhoto(String photo) { this.photoUrl = photo; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPhoneNumber() { return phone; }
    public Double getRating() { return rating; }
    public void setRating(Double rating) { this.rating = rating; }
    public int getFinishedRides() { return finishedRides; }
    public void setFinishedRides(int finishedRides) { this.finishedRides = finishedRides; }
    public int getRideCount() { return finishedRides; }
    public int getMonthsActive() { return monthsActive; }
    public void setMonthsActive(int monthsActive) { this.monthsActive = monthsActive; }
    public HashMap<String, String> getDocuments() { return documents; }
    public void setDocuments(HashMap<String, String> documents) { this.documents = documents; }
    public ArrayList<String> getAchievements() { return achievements; }
    public void setAchievements(ArrayList<String> achievements) { this.achievements = achievements; }
    public InstallationInfo getInstallation() { return installation; }
    public void setInstallation(InstallationInfo installation) { this.installation = installation; }
    public ParseGeoPoint getLocation() { return location; }
    /** The driver's Pix key, where a ride paid by Pix is paid. */
    public String getPaymentUrl() { return paymentUrl; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getVehicleModel() { return model; }
    public String getCarModel() { return model; }
    public String getPlate() { return plate; }
    public void setPlate(String plate) { this.plate = plate; }
    public String getVehiclePlate() { return plate; }
    public void setCarColor(String carColor) { this.carColor = carColor; }
    /** The vehicle's colour, which also picks its map icon and mockup. */
    public String getVehicleType() { return carColor; }
    public String getVehicleColor() { return carColor; }
    public String getCategoryName() { return carColor; }
    public String vehicleName() { return carColor; }
    /**
     * Joins model and plate with a dash, so model X and plate Y give "X - Y"; a null part appears
     * as the text null.
     */
    public String getVehicleInfo() { return model + " - " + plate; }

    /** Reads a driver record of the driver class. */
    public static Driver from(ParseObject object) {
        Driver driver = new Driver();
        driver.id = object.getObjectId();
        driver.name = object.getString("nome");
        ParseFile photo = object.getParseFile("foto");
        // A driver without a photo file keeps photoUrl null rather than an empty URL.
        if (photo != null) driver.photoUrl = photo.getUrl();
        driver.description = object.getString("description");
        driver.phone = object.getString("celular");
        Map<String, Object> rating = object.getMap("avaliacao");
        if (rating != null) {
            // Values go through toString so a stored integer or double both parse; averageDriver
            // becomes the Double rating.
            if (rating.get("averageDriver") != null) driver.rating = Double.valueOf(rating.get("averageDriver").toString());
            // finished is parsed as a double and truncated, so 12 or 12.0 gives 12 and 12.9 also
            // gives 12.
            if (rating.get("finished") != null) driver.finishedRides = (int) Double.parseDouble(rating.get("finished").toString());
        }
        driver.model = object.getString("modeloMoto");
        driver.plate = object.getString("placa");
        driver.carColor = object.getString("cor_carro");
        driver.location = object.getParseGeoPoint("localizacao");
        driver.paymentUrl = object.getString("chavePix");
        ParseObject installation = object.getParseObject("installation");
        if (installation != null) {
            // deviceType and appVersion become the platform and version; with no installation
            // pointer the field stays null.
            driver.installation = new InstallationInfo(installation.getString("deviceType"), installation.getString("appVersion"));
        }
        return driver;
    }

    /** Fetches a driver, or null when it can't be read; keys, when given, limit the fields read. */
    public static Driver findById(String id, List<String> keys) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(ParseClassNames.TAXISTA);
        // When keys are given, fields outside them come back unset and from leaves the matching
        // Driver fields null or zero.
        if (keys != null) query.selectKeys(keys);
        try {
            // query.get blocks the calling thread until the server answers; a missing id or a
            // network failure arrives as ParseException and turns into null.
            return from(query.get(id));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Driver fromObjectId(String id) {
        // fromObjectId and createDriver both end in findById with every field read.
        return findById(id, null);
    }

    public static Driver createDriver(String id) {
        return fromObjectId(id);
    }

    /** Fetches the drivers whose ids are listed, as kept in a client's favourite or blocked list. */
    public static List<Driver> fromList(ArrayList<Object> ids) throws ParseException {
        List<Driver> drivers = new ArrayList<>();
        // No limit is set, so the query's default limit caps how many come back; ids matching no
        // record are simply absent, and no order is requested, so the result need not follow the
        // order of the list.
        for (ParseObject object : ParseQuery.getQuery(ParseClassNames.TAXISTA).whereContainedIn("objectId", ids).find()) {
            drivers.add(from(object));
        }
        return drivers;
    }
}

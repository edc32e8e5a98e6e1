/*
 * Keeps the app's local state in two private SharedPreferences files. The config file holds only
 * the serialised Config, and the other file holds everything else, from ride and payment ids to
 * dialog flags and coupon lists. Each getter supplies its own default when a key is absent. Every
 * setter except setRateAppCalled writes with apply(), which updates the in-memory values at once,
 * so a later getter sees the change before it reaches disk. Objects and lists are stored as Gson
 * JSON strings, and some keys work in pairs, such as the boarding counter with its ride id, or the
 * spotlight steps with the skip flag.
 */
package com.galnodor.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnodor.models.Config;
import com.galnodor.models.CountryConfig;
import com.galnodor.models.Service2;
import com.galnodor.utils.ParseClassNames;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class AppPreferences {

    private static final String APP_CONFIG_PREFS_NAME = "appConfigPreferences";
    private static final String PASSENGER_PREFS_NAME = "passageiroSharedPreferences";
    private static String NOTIFICATION_DRIVER_RIDE_KEY = "NOTIFICATION_DRIVER_RIDE";


    /**
     * passengerPrefs backs every key except localConfig, which getLocalConfig and setLocalConfig
     * keep in appConfigPrefs.
     */
    SharedPreferences passengerPrefs;
    SharedPreferences appConfigPrefs;
    /**
     * Both files are opened in MODE_PRIVATE; the context itself is not kept, only the two handles.
     */
    public AppPreferences(Context context) {
        passengerPrefs = context.getSharedPreferences(PASSENGER_PREFS_NAME, Context.MODE_PRIVATE);
        appConfigPrefs = context.getSharedPreferences(APP_CONFIG_PREFS_NAME, Context.MODE_PRIVATE);
    }
    public String getLastRaceStatus(){
        return passengerPrefs.getString("lastRaceStatus", "");
    }

    public void setLastInDriveRide(String rideId){
        passengerPrefs.edit().putString("lastInDriveRide", rideId).apply();
    }

    /**
     * A missing key and an empty string both come back as null, because setLastCashback(null)
     * stores "" to mean cleared.
     */
    public String getLastCashback(){
        if(!Objects.equals(passengerPrefs.getString("lastCashback", ""), "")) {
            return passengerPrefs.getString("lastCashback", "");
        }else{
            return null;
        }
    }
    public void setLastRaceStatus(String status){
        passengerPrefs.edit().putString("lastRaceStatus", status).apply();
    }

    /**
     * Defaults to null, while getLastRaceStatus and getLastInDriveRide default to an empty string,
     * so callers have to test each of them in its own way.
     */
    public String getLastRideId(){
        return passengerPrefs.getString("lastRideId", null);
    }
    /**
     * Stores the Double's toString form, so 2.5 is saved as "2.5" and getLastCashback returns
     * "2.5". A null stores "" instead of removing the key.
     */
    public void setLastCashback(Double cashback){
        if(cashback != null) {
            passengerPrefs.edit().putString("lastCashback", cashback.toString()).apply();
        }else{
            passengerPrefs.edit().putString("lastCashback", "").apply();
        }
    }

    /**
     * Reads the config file, not the passenger file. With no stored JSON it returns a
     * default-constructed Config, and Gson parse errors are not caught here.
     */
    public Config getLocalConfig() {
        String json = appConfigPrefs.getString("localConfig", "");
        if (!json.isEmpty()) {
            return new Gson().fromJson(json, Config.class);
        } else {
            return new Config();
        }
    }

    public void setLastRideId(String rideId){
        passengerPrefs.edit().putString("lastRideId",rideId).apply();
    }



    public String getOldCoupon(){
        return passengerPrefs.getString("oldCoupon", null);
    }

    public void setLocalConfig(Config config) {
        // Deletes any localConfig still in the passenger file, so the config lives only in the
        // config file, then overwrites the stored JSON there.
        if(passengerPrefs.contains("localConfig")){
            passengerPrefs.edit().remove("localConfig").apply();
        }
        Gson gson = new Gson();
        String json = gson.toJson(config);
        appConfigPrefs.edit().putString("localConfig", json).apply();
    }


    public Boolean getPaymentCredits(){
        return passengerPrefs.getBoolean("paymentCredits", false);
    }

    public void setMeetingRequest(boolean bol){
        passengerPrefs.edit().putBoolean("isMeetingRequest", bol).apply();
    }

    /**
     * Falls back to a fixed id when no payment method has been saved.
     */
    public String getPaymentMethodActive(){
        return passengerPrefs.getString("paymentMethodActive", "KKmNHsKvow");
    }


    public void setOldCoupon(String couponId){
        passengerPrefs.edit().putString("oldCoupon", couponId).apply();
    }



    public boolean isPixAlert(){
        return passengerPrefs.getBoolean("pixAlert", true);
    }


    /**
     * putBoolean unboxes status, so passing a null Boolean throws NullPointerException. The same
     * holds for setCashbackDialog, setUseOfConfirmationCode and setInDrive.
     */
    public void setPaymentCredits(Boolean status){
        passengerPrefs.edit().putBoolean("paymentCredits",status).apply();
    }

    public String getPixNotification(){
        return passengerPrefs.getString("pixNotification", null);
    }


    public void setPaymentMethodActive(String paymentMethod){
        passengerPrefs.edit().putString("paymentMethodActive", paymentMethod).apply();
    }

    public void setCustomPaymentMethod(boolean custom){
        passengerPrefs.edit().putBoolean("customPaymentMethod", custom).apply();
    }

    /**
     * The default is the string "0", not null.
     */
    public String getReferralDialogState(){
        return passengerPrefs.getString("referralDialogState", "0");
    }


    public void setPixAlert(boolean notShow){
        passengerPrefs.edit().putBoolean("pixAlert", notShow).apply();
    }

    public String getRideConfirmationCode(){
        return passengerPrefs.getString("rideConfirmationCode", "");
    }


    public void setPixNotification(String rideId){
        passengerPrefs.edit().putString("pixNotification", rideId).apply();
    }

    /**
     * The key begins with an uppercase C, unlike most keys here, and setCashbackDialog has to use
     * the same spelling.
     */
    public boolean isCashbackDialog(){
        return passengerPrefs.getBoolean("CashbackDialog", true);
    }

    public void setReferralDialogState(String code){
        passengerPrefs.edit().putString("referralDialogState", code).apply();
    }
    public Boolean getShowExplainSpeech(){
        return passengerPrefs.getBoolean("showExplainSpeech", true);
    }


    public void setRequestingRace(boolean bol){
        passengerPrefs.edit().putBoolean("isRequestingRace", bol).apply();
    }


    public boolean isShowRetrospectiveDialog() {
        return passengerPrefs.getBoolean("showRetrospectiveDialog", true);
    }


    public void setRideConfirmationCode(String pinCode){
        passengerPrefs.edit().putString("rideConfirmationCode", pinCode).apply();
    }


    public boolean isActiveSoundCashbackNotification() {
        return passengerPrefs.getBoolean("activeSoundCashbackNotification", true);
    }


    public void setCashbackDialog(Boolean value){
        passengerPrefs.edit().putBoolean("CashbackDialog", value).apply();
    }
    public boolean isActiveSoundNotification() {
        return passengerPrefs.getBoolean("activeSoundNotification", true);
    }


    public void setShowExplainSpeech(boolean status){
        passengerPrefs.edit().putBoolean("showExplainSpeech", status).apply();
    }

    /**
     * A missing key never yields null; the fallback is the literal "invalid_file_name".
     */
    public String getSplashBackgroundName(){
        return passengerPrefs.getString("splashBackgroundName","invalid_file_name");
    }


    public void setShowRetrospectiveDialog(boolean value){
        passengerPrefs.edit().putBoolean("showRetrospectiveDialog", value).apply();
    }


    /**
     * Once the skip flag is set, every step reads as done. Without it, each step has its own key:
     * step "Home" reads "spotlightStepHome", which is false until setSpotlightStep("Home") runs.
     */
    public Boolean isSpotlightStep(String step){
        if(!passengerPrefs.getBoolean("skipSpotlight", false)) {
            return passengerPrefs.getBoolean("spotlightStep" + step, false);
        }else{
            return true;
        }
    }

    /**
     * Only ever sets the skip flag to true; nothing in this class sets it back to false, and only
     * clearAll removes it.
     */
    public void setSkipSpotlight(){
        passengerPrefs.edit().putBoolean("skipSpotlight",true).apply();

    }
    public boolean isSyncedFavorites() {
        return passengerPrefs.getBoolean("syncedFavorites", false);
    }
    public void setActiveSoundCashbackNotification(boolean value){
        passengerPrefs.edit().putBoolean("activeSoundCashbackNotification", value).apply();
    }

    public Boolean getUseOfConfirmationCode(){
        return passengerPrefs.getBoolean("useOfConfirmationCode", false);
    }

    public void setActiveSoundNotification(boolean value){
        passengerPrefs.edit().putBoolean("activeSoundNotification", value).apply();
    }

    public boolean isUsePixInRide() {
        return passengerPrefs.getBoolean("usePixInRide", false);
    }

    public void setSplashBackgroundName(String name){
         passengerPrefs.edit().putString("splashBackgroundName",name).apply();
    }



    public String getVersion(){
        return passengerPrefs.getString("version", "");
    }

    /**
     * Builds the same "spotlightStep"+step key that isSpotlightStep reads. A step can be marked
     * done but never unmarked, short of clearAll.
     */
    public void setSpotlightStep(String step){
         passengerPrefs.edit().putBoolean("spotlightStep"+step,true).apply();
    }


    /**
     * The key comes from ParseClassNames and is shared with setRateAppCalled and with no other
     * method.
     */
    public boolean isRateAppCalled() {
        return passengerPrefs.getBoolean(ParseClassNames.RATE_APP_CALLED_KEY, false);
    }
    public void setSyncedFavorites(boolean value){
        passengerPrefs.edit().putBoolean("syncedFavorites",value).apply();
    }
    public boolean isPendingFlag() {
        return passengerPrefs.getBoolean(ParseClassNames.PENDING_FLAG_KEY, false);
    }

    public void setUseOfConfirmationCode(Boolean status){
        passengerPrefs.edit().putBoolean("useOfConfirmationCode",status).apply();

    }

    public Boolean getIsInDrive(){
        return passengerPrefs.getBoolean("isInDrive", false);
    }


    public void setUsePixInRide(boolean status){
        passengerPrefs.edit().putBoolean("usePixInRide",status).apply();

    }
    public void setInDrive(Boolean isInDrive){
        passengerPrefs.edit().putBoolean("isInDrive",isInDrive).apply();
    }

    public void setUserBlocked(boolean bol){
        passengerPrefs.edit().putBoolean("user_blocked", bol).apply();

    }

    /**
     * Can only set the flag to true; isNotificationDriverRide reads false until then, and only
     * clearAll resets it.
     */
    public void setNotificationDriverRide(){
        passengerPrefs.edit().putBoolean(NOTIFICATION_DRIVER_RIDE_KEY, true).apply();
    }

    public void setCancelRequested(boolean requested){
        passengerPrefs.edit().putBoolean("cancelRequested", requested).apply();
    }

    public boolean isMeetingRequest(){
        return passengerPrefs.getBoolean("isMeetingRequest", false);
    }



   public void setVersion(String version){
        passengerPrefs.edit().putString("version",version).apply();
   }




    /**
     * Drops only couponSelected and oldCoupon, leaving couponsStorage and couponPush in place.
     * Each removal is its own edit, applied separately.
     */
    public void clearCoupons(){
        passengerPrefs.edit().remove("couponSelected").apply();
        passengerPrefs.edit().remove("oldCoupon").apply();

    }


    public boolean isRequestingRace(){
        return passengerPrefs.getBoolean("isRequestingRace",false);
    }

    /**
     * Wipes every key in the passenger file only, so the localConfig in the config file survives.
     */
    public void clearAll(){
        passengerPrefs.edit().clear().apply();

    }
    public boolean isUserBlocked(){
        return passengerPrefs.getBoolean("user_blocked",false);
    }

    public void clearSavedId(){
        passengerPrefs.edit().remove(ParseClassNames.SAVED_ID_KEY).apply();
    }


    /**
     * Removes only the first entry equal to coupon. A JSONException on one entry is printed and
     * the scan moves on to the next. The loop breaks straight after remove, so the index shift
     * that removal causes never reaches a later iteration. The array is written back even when
     * nothing matched.
     */
    public void removeCouponFromStorage(String coupon) {
        JSONArray couponsStorage =this.getCouponsStorage();
        for (int i = 0; i < couponsStorage.length(); i++) {
            try {
                if (couponsStorage.getString(i).equals(coupon)) {
                    couponsStorage.remove(i);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        passengerPrefs.edit().putString("couponsStorage", new Gson().toJson(couponsStorage)).apply();
    }
    public String getActualCityId(){
        return passengerPrefs.getString( "actualCityId",null);
    }


    public void setActualCityId(String value){
        passengerPrefs.edit().putString("actualCityId",value).apply();
    }


    /**
     * A missing key gives a new empty mutable list. Stored JSON is read back through a TypeToken,
     * so Gson builds an ArrayList<String> rather than a raw list.
     */
    public ArrayList<String> getAdsPopup(){
        Gson gson = new Gson();
        String adsPopup = passengerPrefs.getString("adsPopup",null);
        if(adsPopup != null){
            return gson.fromJson(adsPopup,new TypeToken<ArrayList<String>>(){}.getType());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Appends only images not already listed and writes only when the list changed. Example: ["a"]
     * plus "a" stays ["a"] with no write, while ["a"] plus "b" stores ["a","b"].
     */
    public void addAdsPopup(String adImage){
        ArrayList<String> adsPopup = getAdsPopup();
        if(!adsPopup.contains(adImage)) {
            adsPopup.add(adImage);
            passengerPrefs.edit().putString("adsPopup", new Gson().toJson(adsPopup)).apply();
        }
    }

    /**
     * The counter only counts for the ride id saved with it. With ride "r1" and counter 30 stored,
     * getBoardingCounter("r1") returns 30 and getBoardingCounter("r2") returns -1. A null rideId
     * also gets -1, since equals(null) is false.
     */
    public long getBoardingCounter(String rideId){
        if(passengerPrefs.getString("boardingCounterRide","").equals(rideId)){
            return passengerPrefs.getLong("boardingCounter", -1L);
        }else{
            return -1L;
        }
    }

    /**
     * Writes the ride id and the time as two separate edits. time must be non-null, because
     * putLong unboxes it.
     */
    public void setBoardingCounter(Long time,String rideId){
        passengerPrefs.edit().putString("boardingCounterRide",rideId).apply();
        passengerPrefs.edit().putLong("boardingCounter", time).apply();
    }


    public int getCategoryId(){
        return passengerPrefs.getInt("categoryId",4);
    }

    public void setPendingFlag(boolean bol){
        passengerPrefs.edit().putBoolean(ParseClassNames.PENDING_FLAG_KEY,bol).apply();
    }


    public String getSavedId(){
        return passengerPrefs.getString(ParseClassNames.SAVED_ID_KEY, null);
    }
    public void setCategoryId(int categoryId){
        passengerPrefs.edit().putInt("categoryId",categoryId).apply();
    }


    public String getCityId(){
        return passengerPrefs.getString( "cityId",null);
    }


    public void setSavedId(String id){
        passengerPrefs.edit().putString(ParseClassNames.SAVED_ID_KEY,id).apply();
    }


    public String getClientId(){
        return passengerPrefs.getString("clientId","");
    }

    public void setCityId(String cityId){
        passengerPrefs.edit().putString("cityId",cityId).apply();
    }

    public String getSubscribedCity(){
        return passengerPrefs.getString("subscribedCity", null);
    }

    public void setSubscribedCity(String cityId){
        passengerPrefs.edit().putString("subscribedCity", cityId).apply();
    }





    public Boolean isClientIsEmbarked(){
        return passengerPrefs.getBoolean("clientIsEmbarked", false);
    }


    public void setClientId(String id){
        passengerPrefs.edit().putString("clientId",id).apply();
    }



    /**
     * A missing or empty string gives a new default CountryConfig; otherwise Gson parses the
     * stored JSON.
     */
    public CountryConfig getCountryConfig() {
        String countryConfigJson = passengerPrefs.getString("countryConfig", null);
        if (countryConfigJson != null && !countryConfigJson.isEmpty()) {
            return new Gson().fromJson(countryConfigJson, CountryConfig.class);
        }
        return new CountryConfig();
    }



    public void setClientIsEmbarked(boolean embarked) {
        passengerPrefs.edit().putBoolean("clientIsEmbarked",embarked).apply();
    }




    public String getCouponSelected(){
        return passengerPrefs.getString("couponSelected",null);
    }


    public void setCountryConfig(CountryConfig countryConfig) {
        passengerPrefs.edit().putString("countryConfig", new Gson().toJson(countryConfig)).apply();

    }



    public String getCouponPush(){
        return passengerPrefs.getString("couponPush",null);
    }



    public void setCouponSelected(String couponId){
        passengerPrefs.edit().putString("couponSelected",couponId).apply();
    }


    /**
     * A missing key gives a new empty array; otherwise Gson parses the stored string into the
     * org.json JSONArray that both coupon-storage writers then modify and save back.
     */
    public JSONArray getCouponsStorage(){
        Gson gson = new Gson();
        String coupons = passengerPrefs.getString("couponsStorage",null);
        if(coupons != null){
            return  gson.fromJson(coupons,JSONArray.class);
        } else {
            return new JSONArray();
        }
    }

    public void setCouponPush(String couponId){
        passengerPrefs.edit().putString("couponPush",couponId).apply();
    }


    /**
     * Moves a legacy int stored under creditCardMain into the string key creditCard before
     * reading. Example: creditCardMain=3 becomes creditCard "3" and the method returns "3". A
     * value of 0 is only removed, leaving any existing creditCard unchanged. Because apply()
     * updates memory at once, the final read already sees the moved value.
     */
    public String getCreditCard(){
        if(passengerPrefs.contains("creditCardMain")){
            int creditCardMain = passengerPrefs.getInt("creditCardMain", 0);
            if(creditCardMain !=0) {
                this.setCreditCard(String.valueOf(creditCardMain));
            }
            passengerPrefs.edit().remove("creditCardMain").apply();
        }
        return passengerPrefs.getString( "creditCard",null);
    }


    /**
     * Appends without checking for duplicates, unlike addAdsPopup, so the same id can appear
     * twice. Each removeCouponFromStorage call then removes one copy.
     */
    public void addCouponToStorage(String couponId) {
        JSONArray couponsStorage =this.getCouponsStorage();
        couponsStorage.put(couponId);
        passengerPrefs.edit().putString("couponsStorage",new Gson().toJson(couponsStorage)).apply();
    }


    public String getCreditCardFirstDigits(){
        return passengerPrefs.getString("creditCardFirstDigits", "");
    }

    public void setCreditCard(String creditCard) {
        passengerPrefs.edit().putString("creditCard",creditCard).apply();
    }



    public String getCreditCardLastDigits(){
        return passengerPrefs.getString("creditCardLastDigits", "");
    }

    public void setCreditCardFirstDigits(String creditCard) {
        passengerPrefs.edit().putString("creditCardFirstDigits",creditCard).apply();
    }



    public String getCreditCardOld(){
        return passengerPrefs.getString("creditCardOld",null);
    }

    public void setCreditCardLastDigits(String creditCard) {
        passengerPrefs.edit().putString("creditCardLastDigits",creditCard).apply();
    }



    public boolean isCurrentRidePayment(){
        return passengerPrefs.getBoolean("currentRidePayment",true);
    }

    public void setCreditCardOld(String creditCard) {
        passengerPrefs.edit().putString("creditCardOld",creditCard).apply();
    }



    /**
     * Returns null when nothing is stored, because Gson gives null for the empty default, and also
     * when parsing fails. A failure is printed and logged to Crashlytics together with the raw
     * JSON.
     */
    public Service2 getCurrentRideService(){
        Gson gson = new Gson();
        String serviceJson = passengerPrefs.getString("currentRideService","");
        Service2 service = null;
        try {
            service = gson.fromJson(serviceJson, Service2.class);
        }catch(Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("GetCurrentRideService Exception - Json: "+ serviceJson+'\n'+e.getMessage());
        }
        return service;
    }

    public void setCurrentRidePayment(boolean notShow){
        passengerPrefs.edit().putBoolean("currentRidePayment", notShow).apply();
    }



    public Boolean isNotificationDriverRide(){
        return passengerPrefs.getBoolean(NOTIFICATION_DRIVER_RIDE_KEY, false);
    }


    /**
     * A null service removes the key, so a later getCurrentRideService reads the empty default and
     * returns null.
     */
    public void setCurrentRideService(Service2 service) {
        if(service != null) {
            Gson gson = new Gson();
            passengerPrefs.edit().putString("currentRideService", gson.toJson(service)).apply();
        }else{
            passengerPrefs.edit().remove("currentRideService").apply();
        }
    }

    public String getExpectedTime() {
        return passengerPrefs.getString("expectedTime", null);
    }


    public void setExpectedTime(String time) {
        passengerPrefs.edit().putString("expectedTime",time).apply();

    }


    public String getCashbackDialogRide() {
        return passengerPrefs.getString("cashbackDialogRide", null);
    }




    /**
     * Uses commit(), which writes to disk before returning, unlike the apply() in every other
     * setter here. Its boolean result is ignored.
     */
    public void setRateAppCalled(boolean hasCalledRateApp) {
        passengerPrefs.edit().putBoolean(ParseClassNames.RATE_APP_CALLED_KEY, hasCalledRateApp).commit();
    }




    public String getLastInDriveRide() {
        return passengerPrefs.getString("lastInDriveRide", "");
    }

    public void setCashbackDialogRide(String rideId){
        passengerPrefs.edit().putString("cashbackDialogRide",rideId).apply();
    }




}

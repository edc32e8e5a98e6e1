package com.galnodor.data;

import com.parse.ParseObject;

import java.util.Objects;

/**
 * Holds StatusCorrida object ids and helpers that build references to them.
 */
public class RideStatusIds {
    /**
     * Local state markers for a ride still being saved or whose save failed.
     */
    public static String SAVING_STATE = "TRYING_SAVE";
    public static String SAVE_FAILURE_STATE = "SAVE_FAILURE";
    public static String STATUS_ID_L = "vuPNvd4AHz";
    public static String STATUS_ID_H = "sp1JBbkfjX";
    public static String STATUS_ID_J = "aapmkArN20";
    public static String STATUS_ID_I = "lEHKk0ancS";
    public static String STATUS_ID_G = "CCS09FHyJe";
    public static String STATUS_ID_F = "IAfztasmJi";
    public static String STATUS_ID_E = "EpPJexDAQe";
    public static String STATUS_ID_D = "49HuGlt2rr";
    public static String STATUS_ID_K = "izYkuxbKPb";
    public static String STATUS_ID_C = "M2YecU8abR";


    /**
     * createWithoutData builds a StatusCorrida pointer from the id without fetching it.
     */
    public static ParseObject statusObjectH(){
       return ParseObject.createWithoutData("StatusCorrida", RideStatusIds.STATUS_ID_H);
    }
    public static ParseObject statusObjectE(){
        return ParseObject.createWithoutData("StatusCorrida", RideStatusIds.STATUS_ID_E);
    }
    public static ParseObject statusObjectL(){
        return ParseObject.createWithoutData("StatusCorrida",RideStatusIds.STATUS_ID_L);
    }

    public static ParseObject statusObjectG(){
        return ParseObject.createWithoutData("StatusCorrida",RideStatusIds.STATUS_ID_G);
    }
    public static ParseObject statusObjectD(){
        return ParseObject.createWithoutData("StatusCorrida",RideStatusIds.STATUS_ID_D);
    }
    public static ParseObject statusObjectC(){
        return ParseObject.createWithoutData("StatusCorrida",RideStatusIds.STATUS_ID_C);
    }
    public static ParseObject statusObjectI(){
        return ParseObject.createWithoutData("StatusCorrida",RideStatusIds.STATUS_ID_I);
    }
    public static ParseObject statusObjectK(){
        return ParseObject.createWithoutData("StatusCorrida",RideStatusIds.STATUS_ID_K);
    }
    /**
     * True for null and for any id outside C, E, F, J, D, I, K, so H, G and L count as unlisted
     * too.
     */
    public static Boolean isUnlistedStatus(String statusId){
        return !Objects.equals(statusId, RideStatusIds.STATUS_ID_C) &&
                !Objects.equals(statusId, RideStatusIds.STATUS_ID_E) &&
                !Objects.equals(statusId, RideStatusIds.STATUS_ID_F) &&
                !Objects.equals(statusId, RideStatusIds.STATUS_ID_J) &&
                !Objects.equals(statusId, RideStatusIds.STATUS_ID_D) &&
                !Objects.equals(statusId, RideStatusIds.STATUS_ID_I) &&
                !Objects.equals(statusId, RideStatusIds.STATUS_ID_K);
    }
}

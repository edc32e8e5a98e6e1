/*
 * Holds the ride status object ids as mutable static strings and gives most of them several alias
 * names. It builds data-free Parse pointers to the StatusCorrida class for eight of the ids; F and
 * J have none. isUnlistedStatus sorts an id into or out of a fixed set of seven. SAVING_STATE and
 * SAVE_FAILURE_STATE are plain readable strings kept beside the ids.
 */
package com.galnodor.data;

import com.parse.ParseObject;

import java.util.Objects;

public class RideStatusIds {
    public static String SAVING_STATE = "TRYING_SAVE";
    public static String SAVE_FAILURE_STATE = "SAVE_FAILURE";
    /**
     * Each alias below copies one of these values once, when the class initialises. Reassigning a
     * STATUS_ID_ field afterwards therefore leaves its aliases holding the old value.
     */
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
     * The ride states under the names callers use; C searching, D accepted, E no-show, F driver
     * at the pickup, I on board, J awaiting payment, K and L cancelled, G finished, H booked.
     */
    public static String STATUS_SEARCHING = STATUS_ID_C, STATUS_WAITING_DRIVER = STATUS_ID_C, statusSearchingDriver = STATUS_ID_C;
    public static String STATUS_ACCEPTED = STATUS_ID_D, STATUS_DRIVER_ON_THE_WAY = STATUS_ID_D, statusAccepted = STATUS_ID_D;
    public static String STATUS_ID_NO_SHOW = STATUS_ID_E;
    public static String STATUS_DRIVER_NEARBY = STATUS_ID_F, STATUS_DRIVER_ON_SITE = STATUS_ID_F, STATUS_DRIVER_ARRIVED = STATUS_ID_F,
            STATUS_AWAITING_CONFIRMATION = STATUS_ID_F;
    public static String STATUS_STARTED = STATUS_ID_I, STATUS_EMBARKED = STATUS_ID_I, STATUS_IN_PROGRESS = STATUS_ID_I, statusInProgress = STATUS_ID_I;
    public static String STATUS_PAYMENT_REQUIRED = STATUS_ID_J;
    public static String STATUS_CANCELED_BY_CLIENT = STATUS_ID_K, statusCanceledByClient = STATUS_ID_K;
    public static String STATUS_CANCELED = STATUS_ID_L, STATUS_CANCELED_BY_DRIVER = STATUS_ID_L, STATUS_ID_CANCELED = STATUS_ID_L,
            statusCanceled = STATUS_ID_L, statusCanceledByDriver = STATUS_ID_L, CANCELED = STATUS_ID_L;
    public static String STATUS_FINISHED = STATUS_ID_G, STATUS_ID_FINISHED = STATUS_ID_G, STATUS_ID_CLOSED = STATUS_ID_G, FINISHED = STATUS_ID_G,
            COMPLETED = STATUS_ID_G;


    /**
     * createWithoutData gives an object that holds only the StatusCorrida class name and this id,
     * and nothing is fetched; the other statusObject methods work the same way for their own ids.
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
     * Returns whatever statusObjectK returns, under the name matching the cancelled-by-client
     * aliases.
     */
    public static ParseObject statusCanceledByClientObject(){
        return statusObjectK();
    }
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

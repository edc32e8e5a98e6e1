/*
 * Callbacks for starting a ride by QR code: show or hide the scanner, report a start error, or
 * confirm the start, with a defaults helper.
 */
package com.galnodor.ui.qrcoderide;

public interface QrCodeRideView
{
    void showScanner();
    void hideScanner();
    void showStartRaceError(int message);
    void onRaceStarted();

     final class QrCodeRideViewDefaults{
         public static void showStartRaceError(QrCodeRideView qrCodeRideView, int message, int defaultsMask, Object handler) {
             if (handler != null) {
                 throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showStartRaceError");
             }
             // A non-null handler throws first; otherwise bit 1 replaces message with 0, so mask 1
             // calls showStartRaceError(0).
             qrCodeRideView.showStartRaceError((defaultsMask & 1) != 0 ? 0 : message);
         }
     }
}

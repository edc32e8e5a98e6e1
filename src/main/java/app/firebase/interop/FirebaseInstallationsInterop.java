/*
 * Contract for an installation service: getId returns an id, a token comes either as a Task or as
 * a possibly null string, setAuthHeaders may throw IOException, and registered TokenListener
 * objects receive ids through onTokenReceived.
 */
package app.firebase.interop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

@KeepForSdk
public interface FirebaseInstallationsInterop {

  @KeepForSdk
  void setAuthHeaders(@NonNull String headerKey, @NonNull String headerValue) throws IOException;

  @KeepForSdk
  void addIdListener(TokenListener listener);

  @KeepForSdk
  @NonNull
  Task<String> getTokenTask();

  @KeepForSdk
  @Nullable
  String getToken();

  @KeepForSdk
  String getId();

  @KeepForSdk
  interface TokenListener {
    @KeepForSdk
    void onTokenReceived(String id);
  }
}

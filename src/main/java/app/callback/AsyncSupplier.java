package app.callback;

import androidx.annotation.NonNull;

import com.google.firebase.annotations.DeferredApi;

/**
 * Hands a {@link Supplier} to a callback.
 */
public interface AsyncSupplier<T> {

  /**
   * Delivers the value indirectly, through a Supplier passed to the callback.
   */
  void requestValue(@NonNull SupplierCallback<T> resolve);

  interface SupplierCallback<T> {

    @DeferredApi
    void onValue(Supplier<T> provider);
  }
}

package app.callback;

import androidx.annotation.NonNull;

import markers.CallbackAnnotation;

/**
 * Hands a {@link Supplier} to a callback.
 */
public interface AsyncSupplier<T> {

  /**
   * Delivers the value indirectly, through a Supplier passed to the callback.
   */
  void requestValue(@NonNull SupplierCallback<T> resolve);

  interface SupplierCallback<T> {

    @CallbackAnnotation
    void onValue(Supplier<T> provider);
  }
}

/*
 * Wraps the destination_limits layout so callers reach its nine named child views as typed fields
 * instead of looking each one up. Either inflate overload builds the view tree from the layout and
 * passes its root to bind. bind finds every required child by id, fails at once with the resource
 * name of the first id that is absent, and otherwise hands all the views to the private
 * constructor. A caller that already holds an inflated root can call bind directly.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

public final class DestinationLimitsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which ViewBinding requires; the public fields
   * below are final and set once in the constructor, so they keep pointing at the same views for
   * the life of the binding.
   */
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final AppCompatImageButton backPress;

  @NonNull
  public final AppCompatTextView dataExpiracao;

  @NonNull
  public final MaterialCardView firstRide;

  @NonNull
  public final LinearLayoutCompat isLimitedByDestination;

  @NonNull
  public final MaterialCardView isLimitedOnePerUser;

  @NonNull
  public final RecyclerView listDestinations;

  @NonNull
  public final LinearLayoutCompat pageToolbar;

  @NonNull
  public final AppCompatTextView titulo;

  @NonNull
  public final AppCompatTextView valorText;

  private DestinationLimitsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton backPress, @NonNull AppCompatTextView dataExpiracao,
      @NonNull MaterialCardView firstRide, @NonNull LinearLayoutCompat isLimitedByDestination,
      @NonNull MaterialCardView isLimitedOnePerUser, @NonNull RecyclerView listDestinations,
      @NonNull LinearLayoutCompat pageToolbar, @NonNull AppCompatTextView titulo,
      @NonNull AppCompatTextView valorText) {
    this.root = rootView;
    this.backPress = backPress;
    this.dataExpiracao = dataExpiracao;
    this.firstRide = firstRide;
    this.isLimitedByDestination = isLimitedByDestination;
    this.isLimitedOnePerUser = isLimitedOnePerUser;
    this.listDestinations = listDestinations;
    this.pageToolbar = pageToolbar;
    this.titulo = titulo;
    this.valorText = valorText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static DestinationLimitsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached, so the
    // caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DestinationLimitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params for the
    // root; attaching, when asked for, happens next through addView.
    View root = inflater.inflate(R.layout.destination_limits, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any of the nine required ids.
    return bind(root);
  }

  @NonNull
  public static DestinationLimitsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order and the first null breaks out of this labeled block with id still
    // holding that view's id, so only the first absent view is reported; for example, if
    // data_expiracao is absent, back_press is found first and the break leaves id set to
    // data_expiracao.
    missingId: {
      id = R.id.back_press;
      AppCompatImageButton backPress = ViewBindings.findChildViewById(rootView, id);
      if (backPress == null) {
        break missingId;
      }

      id = R.id.data_expiracao;
      AppCompatTextView dataExpiracao = ViewBindings.findChildViewById(rootView, id);
      if (dataExpiracao == null) {
        break missingId;
      }

      id = R.id.first_ride;
      MaterialCardView firstRide = ViewBindings.findChildViewById(rootView, id);
      if (firstRide == null) {
        break missingId;
      }

      id = R.id.is_limited_by_destination;
      LinearLayoutCompat isLimitedByDestination = ViewBindings.findChildViewById(rootView, id);
      if (isLimitedByDestination == null) {
        break missingId;
      }

      id = R.id.is_limited_one_per_user;
      MaterialCardView isLimitedOnePerUser = ViewBindings.findChildViewById(rootView, id);
      if (isLimitedOnePerUser == null) {
        break missingId;
      }

      id = R.id.list_destinations;
      RecyclerView listDestinations = ViewBindings.findChildViewById(rootView, id);
      if (listDestinations == null) {
        break missingId;
      }

      id = R.id.page_toolbar;
      LinearLayoutCompat pageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pageToolbar == null) {
        break missingId;
      }

      id = R.id.titulo;
      AppCompatTextView titulo = ViewBindings.findChildViewById(rootView, id);
      if (titulo == null) {
        break missingId;
      }

      id = R.id.valor_text;
      AppCompatTextView valorText = ViewBindings.findChildViewById(rootView, id);
      if (valorText == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat runs only after every child has been found, and it throws
      // ClassCastException if the layout's top view is of another type.
      return new DestinationLimitsBinding((LinearLayoutCompat) rootView, backPress, dataExpiracao,
          firstRide, isLimitedByDestination, isLimitedOnePerUser, listDestinations, pageToolbar,
          titulo, valorText);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

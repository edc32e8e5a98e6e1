/*
 * Binds the coupon_code layout: a RelativeLayout root with a toolbar and back button, a coupon
 * list with an empty-state container, and a code-entry card with title, description, edit text,
 * submit row and two text views. Callers obtain an instance through either inflate overload or
 * through bind on an existing tree; every path ends in bind, which resolves all thirteen children
 * and builds the object only if none is missing. The class holds no state beyond these view
 * references and sets nothing on them, so list setup, text and visibility are left to whoever uses
 * the binding.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

public final class CouponCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton backPress;

  /**
   * A text view, not a button; any click behaviour belongs to whatever view the caller wires it
   * to.
   */
  @NonNull
  public final AppCompatTextView btnContinueTitle;

  @NonNull
  public final AppCompatTextView cancelTextBtn;

  @NonNull
  public final LinearLayoutCompat codeboxContent;

  @NonNull
  public final AppCompatTextView codeboxDescription;

  /**
   * Editable field; its content is read from the view each time, since this class keeps no copy.
   */
  @NonNull
  public final AppCompatEditText codeboxEdittext;

  @NonNull
  public final LinearLayoutCompat codeboxSubmit;

  @NonNull
  public final AppCompatTextView codeboxTitle;

  @NonNull
  public final LinearLayoutCompat couponsLayout;

  /**
   * This class assigns no adapter or layout manager; the RecyclerView shows nothing until the
   * caller supplies them.
   */
  @NonNull
  public final RecyclerView couponsList;

  /**
   * Bound alongside couponsList, so the layout must contain both even if only one is shown at a
   * time.
   */
  @NonNull
  public final LinearLayoutCompat noCouponsAlert;

  /**
   * A Material card; bind finds children inside it too, because the search covers all of
   * rootView's descendants.
   */
  @NonNull
  public final MaterialCardView pageCodebox;

  @NonNull
  public final LinearLayoutCompat pageToolbar;

  /**
   * Private, so an instance exists only after bind has confirmed all thirteen views.
   */
  private CouponCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton backPress, @NonNull AppCompatTextView btnContinueTitle,
      @NonNull AppCompatTextView cancelTextBtn, @NonNull LinearLayoutCompat codeboxContent,
      @NonNull AppCompatTextView codeboxDescription, @NonNull AppCompatEditText codeboxEdittext,
      @NonNull LinearLayoutCompat codeboxSubmit, @NonNull AppCompatTextView codeboxTitle,
      @NonNull LinearLayoutCompat couponsLayout, @NonNull RecyclerView couponsList,
      @NonNull LinearLayoutCompat noCouponsAlert, @NonNull MaterialCardView pageCodebox,
      @NonNull LinearLayoutCompat pageToolbar) {
    this.rootView = rootView;
    this.backPress = backPress;
    this.btnContinueTitle = btnContinueTitle;
    this.cancelTextBtn = cancelTextBtn;
    this.codeboxContent = codeboxContent;
    this.codeboxDescription = codeboxDescription;
    this.codeboxEdittext = codeboxEdittext;
    this.codeboxSubmit = codeboxSubmit;
    this.codeboxTitle = codeboxTitle;
    this.couponsLayout = couponsLayout;
    this.couponsList = couponsList;
    this.noCouponsAlert = noCouponsAlert;
    this.pageCodebox = pageCodebox;
    this.pageToolbar = pageToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: inflate without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout's root, so bind receives the RelativeLayout and
    // not parent.
    View root = inflater.inflate(R.layout.coupon_code, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, since this call is made on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponCodeBinding bind(@NonNull View rootView) {
    int id;
    // The order of these steps only decides which id appears in the error when several are
    // missing; reordering them changes the message, not the result on success.
    missingId: {
      id = R.id.back_press;
      AppCompatImageButton backPress = ViewBindings.findChildViewById(rootView, id);
      if (backPress == null) {
        break missingId;
      }

      id = R.id.btn_continue_title;
      AppCompatTextView btnContinueTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueTitle == null) {
        break missingId;
      }

      id = R.id.cancel_text_btn;
      AppCompatTextView cancelTextBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextBtn == null) {
        break missingId;
      }

      id = R.id.codebox_content;
      LinearLayoutCompat codeboxContent = ViewBindings.findChildViewById(rootView, id);
      if (codeboxContent == null) {
        break missingId;
      }

      id = R.id.codebox_description;
      AppCompatTextView codeboxDescription = ViewBindings.findChildViewById(rootView, id);
      if (codeboxDescription == null) {
        break missingId;
      }

      id = R.id.codebox_edittext;
      // Cast to AppCompatEditText on assignment, so a different class under codebox_edittext
      // throws ClassCastException.
      AppCompatEditText codeboxEdittext = ViewBindings.findChildViewById(rootView, id);
      if (codeboxEdittext == null) {
        break missingId;
      }

      id = R.id.codebox_submit;
      LinearLayoutCompat codeboxSubmit = ViewBindings.findChildViewById(rootView, id);
      if (codeboxSubmit == null) {
        break missingId;
      }

      id = R.id.codebox_title;
      AppCompatTextView codeboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (codeboxTitle == null) {
        break missingId;
      }

      id = R.id.coupons_layout;
      LinearLayoutCompat couponsLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponsLayout == null) {
        break missingId;
      }

      id = R.id.coupons_list;
      // Cast to RecyclerView on assignment; the layout must declare this class or a subclass of
      // it.
      RecyclerView couponsList = ViewBindings.findChildViewById(rootView, id);
      if (couponsList == null) {
        break missingId;
      }

      id = R.id.no_coupons_alert;
      LinearLayoutCompat noCouponsAlert = ViewBindings.findChildViewById(rootView, id);
      if (noCouponsAlert == null) {
        break missingId;
      }

      id = R.id.page_codebox;
      MaterialCardView pageCodebox = ViewBindings.findChildViewById(rootView, id);
      if (pageCodebox == null) {
        break missingId;
      }

      id = R.id.page_toolbar;
      LinearLayoutCompat pageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pageToolbar == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; binding a tree whose root is another class throws here.
      return new CouponCodeBinding((RelativeLayout) rootView, backPress, btnContinueTitle,
          cancelTextBtn, codeboxContent, codeboxDescription, codeboxEdittext, codeboxSubmit,
          codeboxTitle, couponsLayout, couponsList, noCouponsAlert, pageCodebox, pageToolbar);
    }
    // Reports the id stored just before the failed lookup, for example coupons_list if that were
    // the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

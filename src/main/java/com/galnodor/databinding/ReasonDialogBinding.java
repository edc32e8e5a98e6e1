/*
 * Binds the reason_dialog layout: a card holding two text views used as cancel and send controls
 * and a radio group with three radio buttons. Callers get the binding from inflate, which builds
 * the layout and defers to bind, or call bind on a root they already inflated. bind requires all
 * six children, reports the first missing one by resource name, and returns a binding whose public
 * fields point at the found views.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

public final class ReasonDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView root;

  @NonNull
  public final AppCompatTextView btnTextCancel;

  @NonNull
  public final AppCompatTextView btnTextSend;

  @NonNull
  public final RadioGroup radioGroupReasons;

  /**
   * Fields follow the alphabetical order of the ids, so reason three comes before reason two; the
   * constructor and the call in bind keep that same one, three, two order, and since all three
   * share one type a swapped argument would compile and silently mislabel a button.
   */
  @NonNull
  public final RadioButton radioReasonOne;

  @NonNull
  public final RadioButton radioReasonThree;

  @NonNull
  public final RadioButton radioReasonTwo;

  private ReasonDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView btnTextCancel, @NonNull AppCompatTextView btnTextSend,
      @NonNull RadioGroup radioGroupReasons, @NonNull RadioButton radioReasonOne,
      @NonNull RadioButton radioReasonThree, @NonNull RadioButton radioReasonTwo) {
    this.root = rootView;
    this.btnTextCancel = btnTextCancel;
    this.btnTextSend = btnTextSend;
    this.radioGroupReasons = radioGroupReasons;
    this.radioReasonOne = radioReasonOne;
    this.radioReasonThree = radioReasonThree;
    this.radioReasonTwo = radioReasonTwo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static ReasonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReasonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; the parent only shapes the root's layout
    // params here.
    View root = inflater.inflate(R.layout.reason_dialog, parent, false);
    // A true attachToParent requires a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReasonDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id naming the view just searched, so the report points at
    // the first missing child in this order.
    missingId: {
      id = R.id.btn_text_cancel;
      AppCompatTextView btnTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnTextCancel == null) {
        break missingId;
      }

      id = R.id.btn_text_send;
      AppCompatTextView btnTextSend = ViewBindings.findChildViewById(rootView, id);
      if (btnTextSend == null) {
        break missingId;
      }

      id = R.id.radio_group_reasons;
      RadioGroup radioGroupReasons = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupReasons == null) {
        break missingId;
      }

      id = R.id.radio_reason_one;
      RadioButton radioReasonOne = ViewBindings.findChildViewById(rootView, id);
      if (radioReasonOne == null) {
        break missingId;
      }

      id = R.id.radio_reason_three;
      RadioButton radioReasonThree = ViewBindings.findChildViewById(rootView, id);
      if (radioReasonThree == null) {
        break missingId;
      }

      id = R.id.radio_reason_two;
      RadioButton radioReasonTwo = ViewBindings.findChildViewById(rootView, id);
      if (radioReasonTwo == null) {
        break missingId;
      }

      // The root must itself be a MaterialCardView, or this cast throws ClassCastException after
      // all six lookups have succeeded.
      return new ReasonDialogBinding((MaterialCardView) rootView, btnTextCancel, btnTextSend,
          radioGroupReasons, radioReasonOne, radioReasonThree, radioReasonTwo);
    }
    // getResourceName converts the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

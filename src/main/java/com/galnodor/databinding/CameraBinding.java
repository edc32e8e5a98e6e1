/*
 * Gives typed access to the seven views of the camera layout, among them a CameraX PreviewView, an
 * ImageButton, two FloatingActionButtons and a ProgressBar. inflate builds the layout, optionally
 * attaches it to a parent, and hands the root to bind; bind may also be called directly on an
 * existing tree. Lookups run in field order, and the first ID not found stops the search and
 * raises NullPointerException naming it. A finished instance therefore holds seven non-null views.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galnodor.R;

public final class CameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout cameraActionsContainer;

  @NonNull
  public final ImageButton cameraCaptureBtn;

  @NonNull
  public final RelativeLayout validatingPhotoContainer;

  @NonNull
  public final FloatingActionButton flipCameraButton;

  @NonNull
  public final FloatingActionButton galleryButton;

  @NonNull
  public final ProgressBar validatingPhotoProgress;

  @NonNull
  public final PreviewView viewFinder;

  /**
   * Private, so the only way in is bind, which has already rejected any null view. Four parameters
   * are stored under new field names, e.g. fabFlipCamera becomes flipCameraButton and
   * pbValidatingPhoto becomes validatingPhotoProgress.
   */
  private CameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout cameraActionsContainer, @NonNull ImageButton cameraCaptureBtn,
      @NonNull RelativeLayout containerPbValidatingPhoto,
      @NonNull FloatingActionButton fabFlipCamera, @NonNull FloatingActionButton fabGallery,
      @NonNull ProgressBar pbValidatingPhoto, @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.cameraActionsContainer = cameraActionsContainer;
    this.cameraCaptureBtn = cameraCaptureBtn;
    this.validatingPhotoContainer = containerPbValidatingPhoto;
    this.flipCameraButton = fabFlipCamera;
    this.galleryButton = fabGallery;
    this.validatingPhotoProgress = pbValidatingPhoto;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater resolves no layout params for the root from its XML
    // attributes, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null because addView
      // is called on it directly. The inflate call above passes false so the root is not added
      // twice.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error below.
    int id;
    // Example: if the first six views exist but viewFinder does not, id is R.id.viewFinder when
    // the last check breaks out, and the error names that entry rather than any earlier one.
    missingId: {
      id = R.id.camera_actions_container;
      RelativeLayout cameraActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraActionsContainer == null) {
        break missingId;
      }

      id = R.id.camera_capture_btn;
      ImageButton cameraCaptureBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraCaptureBtn == null) {
        break missingId;
      }

      id = R.id.containerPbValidatingPhoto;
      RelativeLayout containerPbValidatingPhoto = ViewBindings.findChildViewById(rootView, id);
      if (containerPbValidatingPhoto == null) {
        break missingId;
      }

      id = R.id.fabFlipCamera;
      FloatingActionButton fabFlipCamera = ViewBindings.findChildViewById(rootView, id);
      if (fabFlipCamera == null) {
        break missingId;
      }

      id = R.id.fabGallery;
      FloatingActionButton fabGallery = ViewBindings.findChildViewById(rootView, id);
      if (fabGallery == null) {
        break missingId;
      }

      id = R.id.pbValidatingPhoto;
      ProgressBar pbValidatingPhoto = ViewBindings.findChildViewById(rootView, id);
      if (pbValidatingPhoto == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root and throws ClassCastException otherwise, even after
      // all seven lookups have passed.
      return new CameraBinding((ConstraintLayout) rootView, cameraActionsContainer, cameraCaptureBtn,
          containerPbValidatingPhoto, fabFlipCamera, fabGallery, pbValidatingPhoto, viewFinder);
    }
    // Reached only through a break; getResourceName turns the integer ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the activity_payment_result layout in one object, so callers reach the close
 * icon, the result icon and the result text as typed fields instead of repeated lookups. Either
 * inflate overload builds the view tree and hands its root to bind. Bind finds each child by id
 * and calls the private constructor only once all three exist. A caller that already holds an
 * inflated root can call bind directly.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class ActivityPaymentResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClosePayment;

  @NonNull
  public final ImageView ivResultPayment;

  @NonNull
  public final TextView tvResultPayment;

  private ActivityPaymentResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClosePayment, @NonNull ImageView ivResultPayment,
      @NonNull TextView tvResultPayment) {
    this.rootView = rootView;
    this.ivClosePayment = ivClosePayment;
    this.ivResultPayment = ivResultPayment;
    this.tvResultPayment = tvResultPayment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build layout params for the root, and
    // attaching is done by addView below, so a caller that sets attachToParent must also pass a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_payment_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentResultBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so when a view is absent the break leaves id
    // naming the first missing view, which the code after the block turns into the exception
    // message.
    missingId: {
      id = R.id.ivClosePayment;
      ImageView ivClosePayment = rootView.findViewById(id);
      if (ivClosePayment == null) {
        break missingId;
      }

      id = R.id.ivResultPayment;
      ImageView ivResultPayment = rootView.findViewById(id);
      if (ivResultPayment == null) {
        break missingId;
      }

      id = R.id.tvResultPayment;
      TextView tvResultPayment = rootView.findViewById(id);
      if (tvResultPayment == null) {
        break missingId;
      }

      return new ActivityPaymentResultBinding((ConstraintLayout) rootView, ivClosePayment,
          ivResultPayment, tvResultPayment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

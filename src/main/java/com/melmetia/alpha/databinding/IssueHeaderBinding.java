/*
 * Gives typed access to the views of the issue_header layout: a ConstraintLayout root with two
 * guidelines and four text views. Both inflate overloads end in bind, which looks up every child
 * once and hands them to the private constructor, so every instance holds non-null references to
 * all six.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class IssueHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline gIH;

  @NonNull
  public final Guideline gIH2;

  @NonNull
  public final TextView tvDateIH;

  @NonNull
  public final TextView tvDescriptioIH;

  @NonNull
  public final TextView tvNumberIH;

  @NonNull
  public final TextView tvTitleIH;

  private IssueHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline gIH,
      @NonNull Guideline gIH2, @NonNull TextView tvDateIH, @NonNull TextView tvDescriptioIH,
      @NonNull TextView tvNumberIH, @NonNull TextView tvTitleIH) {
    this.rootView = rootView;
    this.gIH = gIH;
    this.gIH2 = gIH2;
    this.tvDateIH = tvDateIH;
    this.tvDescriptioIH = tvDescriptioIH;
    this.tvNumberIH = tvNumberIH;
    this.tvTitleIH = tvTitleIH;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IssueHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IssueHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout_* attributes become LayoutParams, while false keeps the
    // inflater from attaching, because attaching happens below. When attachToParent is true the
    // parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.issue_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssueHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id still set to the view that was not found, so only the
    // first missing view is reported. If tvDateIH is absent, the two guidelines were already found
    // and the error names tvDateIH.
    missingId: {
      id = R.id.gIH;
      Guideline gIH = rootView.findViewById(id);
      if (gIH == null) {
        break missingId;
      }

      id = R.id.gIH2;
      Guideline gIH2 = rootView.findViewById(id);
      if (gIH2 == null) {
        break missingId;
      }

      id = R.id.tvDateIH;
      TextView tvDateIH = rootView.findViewById(id);
      if (tvDateIH == null) {
        break missingId;
      }

      id = R.id.tvDescriptioIH;
      TextView tvDescriptioIH = rootView.findViewById(id);
      if (tvDescriptioIH == null) {
        break missingId;
      }

      id = R.id.tvNumberIH;
      TextView tvNumberIH = rootView.findViewById(id);
      if (tvNumberIH == null) {
        break missingId;
      }

      id = R.id.tvTitleIH;
      TextView tvTitleIH = rootView.findViewById(id);
      if (tvTitleIH == null) {
        break missingId;
      }

      return new IssueHeaderBinding((ConstraintLayout) rootView, gIH, gIH2, tvDateIH,
          tvDescriptioIH, tvNumberIH, tvTitleIH);
    }
    // getResourceName turns the id into its package:type/entry name, so the exception names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

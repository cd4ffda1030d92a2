/*
 * Holds typed references to the views of the issue_item layout: a CardView root with three text
 * views, an image view and two guidelines. inflate builds the view tree and passes its root to
 * bind, which can also be called directly on an existing view. bind resolves all six children in a
 * fixed order and either returns a binding whose fields are all non-null or throws.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class IssueItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline gItemIssue;

  @NonNull
  public final Guideline gItemIssue2;

  @NonNull
  public final TextView number;

  @NonNull
  public final ImageView status;

  @NonNull
  public final TextView tvDateIssue;

  private IssueItemBinding(@NonNull CardView rootView, @NonNull TextView description,
      @NonNull Guideline gItemIssue, @NonNull Guideline gItemIssue2, @NonNull TextView number,
      @NonNull ImageView status, @NonNull TextView tvDateIssue) {
    this.rootView = rootView;
    this.description = description;
    this.gItemIssue = gItemIssue;
    this.gItemIssue2 = gItemIssue2;
    this.number = number;
    this.status = status;
    this.tvDateIssue = tvDateIssue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the same CardView object that bind was given.
    return rootView;
  }

  @NonNull
  public static IssueItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IssueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, so the attachToParent flag alone decides
    // whether the root is added, as the last child of parent.
    View root = inflater.inflate(R.layout.issue_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssueItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order matches the field order. When status is missing, for example, description, both
    // guidelines and number have already been found, id equals R.id.status, and the error names
    // status.
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.gItemIssue;
      Guideline gItemIssue = rootView.findViewById(id);
      if (gItemIssue == null) {
        break missingId;
      }

      id = R.id.gItemIssue2;
      Guideline gItemIssue2 = rootView.findViewById(id);
      if (gItemIssue2 == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.status;
      ImageView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tvDateIssue;
      TextView tvDateIssue = rootView.findViewById(id);
      if (tvDateIssue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a view that is not a CardView, even
      // when all six children were found.
      return new IssueItemBinding((CardView) rootView, description, gItemIssue, gItemIssue2, number,
          status, tvDateIssue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

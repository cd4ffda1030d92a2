/*
 * Holds typed references to the views of the fragment_new_issue layout: a ScrollView root with a
 * ConstraintLayout, an AppCompatEditText and three AppCompatButtons. The inflate overloads create
 * the view tree and hand it to bind. bind resolves each child by ID and returns a holder whose
 * final fields are all non-null, or throws naming the first child it could not find.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class FragmentNewIssueBinding implements ViewBinding {

  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton bSendIssue;

  @NonNull
  public final ConstraintLayout containerNewIs;

  @NonNull
  public final AppCompatEditText etDescriptionIssue;

  /**
   * Although the name begins with tv, this view is looked up and typed as an AppCompatButton, as
   * is tvPlaceIssue.
   */
  @NonNull
  public final AppCompatButton tvMediaIssue;

  @NonNull
  public final AppCompatButton tvPlaceIssue;

  private FragmentNewIssueBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton bSendIssue, @NonNull ConstraintLayout containerNewIs,
      @NonNull AppCompatEditText etDescriptionIssue, @NonNull AppCompatButton tvMediaIssue,
      @NonNull AppCompatButton tvPlaceIssue) {
    this.rootView = rootView;
    this.bSendIssue = bSendIssue;
    this.containerNewIs = containerNewIs;
    this.etDescriptionIssue = etDescriptionIssue;
    this.tvMediaIssue = tvMediaIssue;
    this.tvPlaceIssue = tvPlaceIssue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller decides where getRoot is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root instead of parent. A true
    // attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_new_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewIssueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and each sets id first; the first null result breaks out with id
    // still set, and the code after the block turns it into the error message.
    missingId: {
      id = R.id.bSendIssue;
      AppCompatButton bSendIssue = rootView.findViewById(id);
      if (bSendIssue == null) {
        break missingId;
      }

      id = R.id.containerNewIs;
      ConstraintLayout containerNewIs = rootView.findViewById(id);
      if (containerNewIs == null) {
        break missingId;
      }

      id = R.id.etDescriptionIssue;
      AppCompatEditText etDescriptionIssue = rootView.findViewById(id);
      if (etDescriptionIssue == null) {
        break missingId;
      }

      id = R.id.tvMediaIssue;
      AppCompatButton tvMediaIssue = rootView.findViewById(id);
      if (tvMediaIssue == null) {
        break missingId;
      }

      id = R.id.tvPlaceIssue;
      AppCompatButton tvPlaceIssue = rootView.findViewById(id);
      if (tvPlaceIssue == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all five lookups succeed, and it throws
      // ClassCastException for a root of another type.
      return new FragmentNewIssueBinding((ScrollView) rootView, bSendIssue, containerNewIs,
          etDescriptionIssue, tvMediaIssue, tvPlaceIssue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_invoices layout, which is a FrameLayout root
 * containing a NestedScrollView, a ProgressBar, a RecyclerView and two TextViews. Either inflate
 * overload ends in bind. bind finds each child by ID and builds the immutable holder through the
 * private constructor, or throws a NullPointerException naming the first child it could not find.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class FragmentInvoicesBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedScrollView containerInvoices;

  @NonNull
  public final ProgressBar pbInvoices;

  @NonNull
  public final RecyclerView rvInvoice;

  @NonNull
  public final TextView tvDebt;

  @NonNull
  public final TextView tvEmptyInvoices;

  private FragmentInvoicesBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView containerInvoices, @NonNull ProgressBar pbInvoices,
      @NonNull RecyclerView rvInvoice, @NonNull TextView tvDebt,
      @NonNull TextView tvEmptyInvoices) {
    this.rootView = rootView;
    this.containerInvoices = containerInvoices;
    this.pbInvoices = pbInvoices;
    this.rvInvoice = rvInvoice;
    this.tvDebt = tvDebt;
    this.tvEmptyInvoices = tvEmptyInvoices;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvoicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached, with parent used only for layout parameters. It is added to
    // parent only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_invoices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvoicesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view. The order
    // of lookups here therefore decides which view is reported when several are missing.
    missingId: {
      id = R.id.containerInvoices;
      NestedScrollView containerInvoices = rootView.findViewById(id);
      if (containerInvoices == null) {
        break missingId;
      }

      id = R.id.pbInvoices;
      ProgressBar pbInvoices = rootView.findViewById(id);
      if (pbInvoices == null) {
        break missingId;
      }

      id = R.id.rvInvoice;
      RecyclerView rvInvoice = rootView.findViewById(id);
      if (rvInvoice == null) {
        break missingId;
      }

      id = R.id.tvDebt;
      TextView tvDebt = rootView.findViewById(id);
      if (tvDebt == null) {
        break missingId;
      }

      id = R.id.tvEmptyInvoices;
      TextView tvEmptyInvoices = rootView.findViewById(id);
      if (tvEmptyInvoices == null) {
        break missingId;
      }

      // Reached only when all five children were found. The cast then throws ClassCastException if
      // bind was given a root that is not a FrameLayout.
      return new FragmentInvoicesBinding((FrameLayout) rootView, containerInvoices, pbInvoices,
          rvInvoice, tvDebt, tvEmptyInvoices);
    }
    // getResourceName turns the numeric ID left by the break into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

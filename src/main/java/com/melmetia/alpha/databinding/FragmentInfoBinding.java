/*
 * Holds typed references to the views of the fragment_info layout. Its root is a NestedScrollView
 * holding two ConstraintLayouts, four ImageViews, four TextViews, three plain Views, a ProgressBar
 * and a RecyclerView. Both inflate overloads end in bind, which looks up every child by resource
 * ID and passes the results to the private constructor. All fields are final and set only there,
 * so a returned instance always has every view filled in; if any view is absent, bind throws
 * instead of returning.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

/**
 * Implements ViewBinding so code that accepts any binding can call getRoot; instances come only
 * from bind, because the constructor is private.
 */
public final class FragmentInfoBinding implements ViewBinding {

  /**
   * Refers to the same object as nsView: bind casts the one root view for both constructor
   * arguments.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout callOffice;

  @NonNull
  public final ConstraintLayout callSecurity;

  @NonNull
  public final View dividerInfo;

  @NonNull
  public final View dividerInfo2;

  @NonNull
  public final ImageView ivCallOffice;

  @NonNull
  public final ImageView ivCallSec;

  @NonNull
  public final ImageView ivPlaceInfo;

  @NonNull
  public final ImageView ivWebInfo;

  /**
   * Not found by ID; it is the layout root itself, so changes made through it apply to the whole
   * inflated layout.
   */
  @NonNull
  public final NestedScrollView nsView;

  @NonNull
  public final ProgressBar pbInfo;

  @NonNull
  public final RecyclerView rvInfo;

  @NonNull
  public final TextView tvAddressInfo;

  @NonNull
  public final TextView tvOffice;

  @NonNull
  public final TextView tvSec;

  @NonNull
  public final TextView tvWebInfo;

  @NonNull
  public final View vOpenWeb;

  private FragmentInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout callOffice, @NonNull ConstraintLayout callSecurity,
      @NonNull View dividerInfo, @NonNull View dividerInfo2, @NonNull ImageView ivCallOffice,
      @NonNull ImageView ivCallSec, @NonNull ImageView ivPlaceInfo, @NonNull ImageView ivWebInfo,
      @NonNull NestedScrollView nsView, @NonNull ProgressBar pbInfo, @NonNull RecyclerView rvInfo,
      @NonNull TextView tvAddressInfo, @NonNull TextView tvOffice, @NonNull TextView tvSec,
      @NonNull TextView tvWebInfo, @NonNull View vOpenWeb) {
    this.rootView = rootView;
    this.callOffice = callOffice;
    this.callSecurity = callSecurity;
    this.dividerInfo = dividerInfo;
    this.dividerInfo2 = dividerInfo2;
    this.ivCallOffice = ivCallOffice;
    this.ivCallSec = ivCallSec;
    this.ivPlaceInfo = ivPlaceInfo;
    this.ivWebInfo = ivWebInfo;
    this.nsView = nsView;
    this.pbInfo = pbInfo;
    this.rvInfo = rvInfo;
    this.tvAddressInfo = tvAddressInfo;
    this.tvOffice = tvOffice;
    this.tvSec = tvSec;
    this.tvWebInfo = tvWebInfo;
    this.vOpenWeb = vOpenWeb;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the XML layout parameters of the root are not
   * applied, and the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so that inflate returns the layout root rather than parent,
    // while parent still supplies layout parameters. Attaching happens below, and a true
    // attachToParent requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before the search and breaks out of this labeled block on
    // null, so afterwards id names the first missing view in lookup order. For example, if
    // dividerInfo were absent, the block would exit at that check with id equal to
    // R.id.dividerInfo, and later views would not be checked.
    missingId: {
      id = R.id.callOffice;
      ConstraintLayout callOffice = rootView.findViewById(id);
      if (callOffice == null) {
        break missingId;
      }

      id = R.id.callSecurity;
      ConstraintLayout callSecurity = rootView.findViewById(id);
      if (callSecurity == null) {
        break missingId;
      }

      id = R.id.dividerInfo;
      View dividerInfo = rootView.findViewById(id);
      if (dividerInfo == null) {
        break missingId;
      }

      id = R.id.dividerInfo2;
      View dividerInfo2 = rootView.findViewById(id);
      if (dividerInfo2 == null) {
        break missingId;
      }

      id = R.id.ivCallOffice;
      ImageView ivCallOffice = rootView.findViewById(id);
      if (ivCallOffice == null) {
        break missingId;
      }

      id = R.id.ivCallSec;
      ImageView ivCallSec = rootView.findViewById(id);
      if (ivCallSec == null) {
        break missingId;
      }

      id = R.id.ivPlaceInfo;
      ImageView ivPlaceInfo = rootView.findViewById(id);
      if (ivPlaceInfo == null) {
        break missingId;
      }

      id = R.id.ivWebInfo;
      ImageView ivWebInfo = rootView.findViewById(id);
      if (ivWebInfo == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a root that is not a NestedScrollView fails here
      // with ClassCastException, after the first eight lookups and before the rest.
      NestedScrollView nsView = (NestedScrollView) rootView;

      id = R.id.pbInfo;
      ProgressBar pbInfo = rootView.findViewById(id);
      if (pbInfo == null) {
        break missingId;
      }

      id = R.id.rvInfo;
      RecyclerView rvInfo = rootView.findViewById(id);
      if (rvInfo == null) {
        break missingId;
      }

      id = R.id.tvAddressInfo;
      TextView tvAddressInfo = rootView.findViewById(id);
      if (tvAddressInfo == null) {
        break missingId;
      }

      id = R.id.tvOffice;
      TextView tvOffice = rootView.findViewById(id);
      if (tvOffice == null) {
        break missingId;
      }

      id = R.id.tvSec;
      TextView tvSec = rootView.findViewById(id);
      if (tvSec == null) {
        break missingId;
      }

      id = R.id.tvWebInfo;
      TextView tvWebInfo = rootView.findViewById(id);
      if (tvWebInfo == null) {
        break missingId;
      }

      id = R.id.vOpenWeb;
      View vOpenWeb = rootView.findViewById(id);
      if (vOpenWeb == null) {
        break missingId;
      }

      return new FragmentInfoBinding((NestedScrollView) rootView, callOffice, callSecurity,
          dividerInfo, dividerInfo2, ivCallOffice, ivCallSec, ivPlaceInfo, ivWebInfo, nsView, pbInfo,
          rvInfo, tvAddressInfo, tvOffice, tvSec, tvWebInfo, vOpenWeb);
    }
    // Reached only through a break; getResourceName turns the stored numeric ID into its full
    // resource name, so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

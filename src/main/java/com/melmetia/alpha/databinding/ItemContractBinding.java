/*
 * Maps the item_contract layout to typed fields: a CardView holding a pay button, a LinearLayout
 * container, an arrow image, a space and two text views. Both inflate overloads route through
 * bind, which finds each child by id, and the private constructor stores them in final fields.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class ItemContractBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton bPayAll;

  @NonNull
  public final LinearLayout containerInvoice;

  /**
   * Refers to the same object as the root returned by getRoot, because bind takes it from the root
   * rather than from an id lookup.
   */
  @NonNull
  public final CardView cvInvoice;

  @NonNull
  public final ImageView ivArrowInvoice;

  @NonNull
  public final Space spInvoice;

  @NonNull
  public final TextView tvContractTitle;

  @NonNull
  public final TextView tvSumContract;

  private ItemContractBinding(@NonNull CardView rootView, @NonNull AppCompatButton bPayAll,
      @NonNull LinearLayout containerInvoice, @NonNull CardView cvInvoice,
      @NonNull ImageView ivArrowInvoice, @NonNull Space spInvoice,
      @NonNull TextView tvContractTitle, @NonNull TextView tvSumContract) {
    this.rootView = rootView;
    this.bPayAll = bPayAll;
    this.containerInvoice = containerInvoice;
    this.cvInvoice = cvInvoice;
    this.ivArrowInvoice = ivArrowInvoice;
    this.spInvoice = spInvoice;
    this.tvContractTitle = tvContractTitle;
    this.tvSumContract = tvSumContract;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation, so bind always runs on the inflated root itself,
    // not on the parent. When attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.item_contract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContractBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bPayAll;
      AppCompatButton bPayAll = rootView.findViewById(id);
      if (bPayAll == null) {
        break missingId;
      }

      id = R.id.containerInvoice;
      LinearLayout containerInvoice = rootView.findViewById(id);
      if (containerInvoice == null) {
        break missingId;
      }

      // The root is the card itself, so no lookup or null check is made here and id keeps
      // R.id.containerInvoice. A root that is not a CardView throws ClassCastException at this
      // point, before the remaining lookups run.
      CardView cvInvoice = (CardView) rootView;

      id = R.id.ivArrowInvoice;
      ImageView ivArrowInvoice = rootView.findViewById(id);
      if (ivArrowInvoice == null) {
        break missingId;
      }

      id = R.id.spInvoice;
      Space spInvoice = rootView.findViewById(id);
      if (spInvoice == null) {
        break missingId;
      }

      id = R.id.tvContractTitle;
      TextView tvContractTitle = rootView.findViewById(id);
      if (tvContractTitle == null) {
        break missingId;
      }

      id = R.id.tvSumContract;
      TextView tvSumContract = rootView.findViewById(id);
      if (tvSumContract == null) {
        break missingId;
      }

      return new ItemContractBinding((CardView) rootView, bPayAll, containerInvoice, cvInvoice,
          ivArrowInvoice, spInvoice, tvContractTitle, tvSumContract);
    }
    // This is reached only through a break, so id names the first child not found, for example
    // ivArrowInvoice when the arrow image is absent. The NullPointerException carries that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the item_contract_history layout as typed fields: a CardView root, a LinearLayout
 * container, an arrow image and a title text view. bind checks the three children by id in order,
 * and the inflate overloads call it after building the tree.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class ItemContractHistoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout containerInvoiceH;

  /**
   * Same object as rootView. Both fields are set from the cast root in bind, so two fields point
   * to one view.
   */
  @NonNull
  public final CardView cvInvoiceH;

  @NonNull
  public final ImageView ivArrowInvoiceH;

  @NonNull
  public final TextView tvContractTitleH;

  private ItemContractHistoryBinding(@NonNull CardView rootView,
      @NonNull LinearLayout containerInvoiceH, @NonNull CardView cvInvoiceH,
      @NonNull ImageView ivArrowInvoiceH, @NonNull TextView tvContractTitleH) {
    this.rootView = rootView;
    this.containerInvoiceH = containerInvoiceH;
    this.cvInvoiceH = cvInvoiceH;
    this.ivArrowInvoiceH = ivArrowInvoiceH;
    this.tvContractTitleH = tvContractTitleH;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContractHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContractHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the root pick up the parent's
    // layout params without being added. The flag below then adds it at the end of the parent.
    View root = inflater.inflate(R.layout.item_contract_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContractHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.containerInvoiceH;
      LinearLayout containerInvoiceH = rootView.findViewById(id);
      if (containerInvoiceH == null) {
        break missingId;
      }

      // Taken from the root itself with no lookup, so this step cannot fail on a missing id. It
      // fails only on the cast, if the root is not a CardView.
      CardView cvInvoiceH = (CardView) rootView;

      id = R.id.ivArrowInvoiceH;
      ImageView ivArrowInvoiceH = rootView.findViewById(id);
      if (ivArrowInvoiceH == null) {
        break missingId;
      }

      id = R.id.tvContractTitleH;
      TextView tvContractTitleH = rootView.findViewById(id);
      if (tvContractTitleH == null) {
        break missingId;
      }

      return new ItemContractHistoryBinding((CardView) rootView, containerInvoiceH, cvInvoiceH,
          ivArrowInvoiceH, tvContractTitleH);
    }
    // id holds the last attempted lookup. With ivArrowInvoiceH missing, id is R.id.ivArrowInvoiceH
    // and tvContractTitleH is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

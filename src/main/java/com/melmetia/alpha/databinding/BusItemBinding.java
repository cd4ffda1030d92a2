/*
 * Binds the bus_item layout, whose root is a CardView holding a Guideline and three text views for
 * a title and departure times. The inflate overloads inflate the layout and delegate to bind. Bind
 * takes the card straight from the root and looks up only the four inner views. The cardBus field
 * therefore refers to the same object as getRoot.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class BusItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the same CardView as rootView, because bind takes it by casting the root rather than by
   * an id lookup.
   */
  @NonNull
  public final CardView cardBus;

  @NonNull
  public final Guideline gBusItem;

  @NonNull
  public final TextView tvTillDeparture;

  @NonNull
  public final TextView tvTillDepartureFirst;

  @NonNull
  public final TextView tvTitleBus;

  private BusItemBinding(@NonNull CardView rootView, @NonNull CardView cardBus,
      @NonNull Guideline gBusItem, @NonNull TextView tvTillDeparture,
      @NonNull TextView tvTillDepartureFirst, @NonNull TextView tvTitleBus) {
    this.rootView = rootView;
    this.cardBus = cardBus;
    this.gBusItem = gBusItem;
    this.tvTillDeparture = tvTillDeparture;
    this.tvTillDepartureFirst = tvTillDepartureFirst;
    this.tvTitleBus = tvTitleBus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root gets layout params from parent; it is then added only
    // when attachToParent is set, which requires a non-null parent.
    View root = inflater.inflate(R.layout.bus_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any id is assigned, so a root that is not a CardView fails with
      // ClassCastException, not with the missing-view message.
      CardView cardBus = (CardView) rootView;

      // A Guideline is checked like any other view, so removing it from the layout makes bind
      // throw even though it draws nothing.
      id = R.id.gBusItem;
      Guideline gBusItem = rootView.findViewById(id);
      if (gBusItem == null) {
        break missingId;
      }

      id = R.id.tvTillDeparture;
      TextView tvTillDeparture = rootView.findViewById(id);
      if (tvTillDeparture == null) {
        break missingId;
      }

      id = R.id.tvTillDepartureFirst;
      TextView tvTillDepartureFirst = rootView.findViewById(id);
      if (tvTillDepartureFirst == null) {
        break missingId;
      }

      id = R.id.tvTitleBus;
      TextView tvTitleBus = rootView.findViewById(id);
      if (tvTitleBus == null) {
        break missingId;
      }

      return new BusItemBinding((CardView) rootView, cardBus, gBusItem, tvTillDeparture,
          tvTillDepartureFirst, tvTitleBus);
    }
    // Reports only the first absent view: with gBusItem present but tvTillDeparture missing, id
    // still holds R.id.tvTillDeparture at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

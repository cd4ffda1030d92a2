/*
 * Binds the buses_fragment layout, which has a RecyclerView, two text views and an embedded
 * header. The header is exposed as a nested BusHeaderBinding rather than as a plain view. Bind
 * finds the header view by the bhl id and binds it with BusHeaderBinding.bind before checking the
 * remaining children. Any failure inside the header therefore stops this bind as well.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class BusesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A whole binding object rather than a View, so header children are reached as bhl.routeFrom and
   * so on, with bhl.getRoot giving the header's own ConstraintLayout.
   */
  @NonNull
  public final BusHeaderBinding bhl;

  @NonNull
  public final RecyclerView recyclerBuses;

  /**
   * Holds the same object as rootView, since bind fills it by casting the root rather than by
   * looking up an id.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView tvNoBuses;

  private BusesFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull BusHeaderBinding bhl,
      @NonNull RecyclerView recyclerBuses, @NonNull ConstraintLayout root,
      @NonNull TextView timerText, @NonNull TextView tvNoBuses) {
    this.rootView = rootView;
    this.bhl = bhl;
    this.recyclerBuses = recyclerBuses;
    this.root = root;
    this.timerText = timerText;
    this.tvNoBuses = tvNoBuses;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so the inflater can still take layout params from parent;
    // attachToParent with a null parent cannot work.
    View root = inflater.inflate(R.layout.buses_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusesFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bhl;
      View bhl = rootView.findViewById(id);
      if (bhl == null) {
        break missingId;
      }
      // If a header child is missing, BusHeaderBinding.bind throws its own exception naming that
      // child, and the recyclerBuses, timerText and tvNoBuses checks below never run.
      BusHeaderBinding binding_bhl = BusHeaderBinding.bind(bhl);

      id = R.id.recyclerBuses;
      RecyclerView recyclerBuses = rootView.findViewById(id);
      if (recyclerBuses == null) {
        break missingId;
      }

      // No id is set before this cast, so a root of another type fails with ClassCastException,
      // not with the missing-view message.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.timerText;
      TextView timerText = rootView.findViewById(id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.tvNoBuses;
      TextView tvNoBuses = rootView.findViewById(id);
      if (tvNoBuses == null) {
        break missingId;
      }

      return new BusesFragmentBinding((ConstraintLayout) rootView, binding_bhl, recyclerBuses, root,
          timerText, tvNoBuses);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

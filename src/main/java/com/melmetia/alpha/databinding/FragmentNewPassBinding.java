/*
 * Holds typed references to the views of the fragment_new_pass layout, rooted in a ScrollView.
 * Besides two AppCompatEditTexts, an AppCompatButton, two standalone TextViews and a
 * ConstraintLayout Barrier, the layout has five parallel groups with the suffixes Bicycle, Bike,
 * Car, Foot and Truck. Each group has a FrameLayout, an ImageView and a TextView. The inflate
 * overloads pass the new tree to bind, which looks up every child by ID in a fixed order. bind
 * then either returns a holder with all final fields set or throws naming the first missing child.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class FragmentNewPassBinding implements ViewBinding {

  @NonNull
  private final ScrollView rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions itself from the views it references. It
   * is still a View, so its ID must exist in the layout, and it is looked up like the other
   * children.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatEditText fio;

  /**
   * Each fl field matches an icon field and a tv field with the same suffix. The three are found
   * independently, so a layout change must keep all three IDs or bind fails.
   */
  @NonNull
  public final FrameLayout flBicycle;

  @NonNull
  public final FrameLayout flBike;

  @NonNull
  public final FrameLayout flCar;

  @NonNull
  public final FrameLayout flFoot;

  @NonNull
  public final FrameLayout flTruck;

  @NonNull
  public final ImageView iconBicycle;

  @NonNull
  public final ImageView iconBike;

  @NonNull
  public final ImageView iconCar;

  @NonNull
  public final ImageView iconFoot;

  @NonNull
  public final ImageView iconTruck;

  @NonNull
  public final TextView information;

  @NonNull
  public final AppCompatEditText numPlateText;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final TextView tvBicycle;

  @NonNull
  public final TextView tvBike;

  @NonNull
  public final TextView tvCar;

  @NonNull
  public final TextView tvFoot;

  @NonNull
  public final TextView tvTitleNewPass;

  @NonNull
  public final TextView tvTruck;

  private FragmentNewPassBinding(@NonNull ScrollView rootView, @NonNull Barrier barrier,
      @NonNull AppCompatEditText fio, @NonNull FrameLayout flBicycle, @NonNull FrameLayout flBike,
      @NonNull FrameLayout flCar, @NonNull FrameLayout flFoot, @NonNull FrameLayout flTruck,
      @NonNull ImageView iconBicycle, @NonNull ImageView iconBike, @NonNull ImageView iconCar,
      @NonNull ImageView iconFoot, @NonNull ImageView iconTruck, @NonNull TextView information,
      @NonNull AppCompatEditText numPlateText, @NonNull AppCompatButton submitButton,
      @NonNull TextView tvBicycle, @NonNull TextView tvBike, @NonNull TextView tvCar,
      @NonNull TextView tvFoot, @NonNull TextView tvTitleNewPass, @NonNull TextView tvTruck) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.fio = fio;
    this.flBicycle = flBicycle;
    this.flBike = flBike;
    this.flCar = flCar;
    this.flFoot = flFoot;
    this.flTruck = flTruck;
    this.iconBicycle = iconBicycle;
    this.iconBike = iconBike;
    this.iconCar = iconCar;
    this.iconFoot = iconFoot;
    this.iconTruck = iconTruck;
    this.information = information;
    this.numPlateText = numPlateText;
    this.submitButton = submitButton;
    this.tvBicycle = tvBicycle;
    this.tvBike = tvBike;
    this.tvCar = tvCar;
    this.tvFoot = tvFoot;
    this.tvTitleNewPass = tvTitleNewPass;
    this.tvTruck = tvTruck;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewPassBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller still has to add getRoot of the result
    // to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than parent.
    // Attaching is a separate step, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_new_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewPassBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so a break leaves the first missing view
    // behind. For example, if iconCar were absent, the checks for barrier through iconBike would
    // pass, iconCar would return null, and the message would name iconCar. This holds even if
    // tvTruck were also absent, because later lookups never run.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.fio;
      AppCompatEditText fio = rootView.findViewById(id);
      if (fio == null) {
        break missingId;
      }

      id = R.id.flBicycle;
      FrameLayout flBicycle = rootView.findViewById(id);
      if (flBicycle == null) {
        break missingId;
      }

      id = R.id.flBike;
      FrameLayout flBike = rootView.findViewById(id);
      if (flBike == null) {
        break missingId;
      }

      id = R.id.flCar;
      FrameLayout flCar = rootView.findViewById(id);
      if (flCar == null) {
        break missingId;
      }

      id = R.id.flFoot;
      FrameLayout flFoot = rootView.findViewById(id);
      if (flFoot == null) {
        break missingId;
      }

      id = R.id.flTruck;
      FrameLayout flTruck = rootView.findViewById(id);
      if (flTruck == null) {
        break missingId;
      }

      id = R.id.iconBicycle;
      ImageView iconBicycle = rootView.findViewById(id);
      if (iconBicycle == null) {
        break missingId;
      }

      id = R.id.iconBike;
      ImageView iconBike = rootView.findViewById(id);
      if (iconBike == null) {
        break missingId;
      }

      id = R.id.iconCar;
      ImageView iconCar = rootView.findViewById(id);
      if (iconCar == null) {
        break missingId;
      }

      id = R.id.iconFoot;
      ImageView iconFoot = rootView.findViewById(id);
      if (iconFoot == null) {
        break missingId;
      }

      id = R.id.iconTruck;
      ImageView iconTruck = rootView.findViewById(id);
      if (iconTruck == null) {
        break missingId;
      }

      id = R.id.information;
      TextView information = rootView.findViewById(id);
      if (information == null) {
        break missingId;
      }

      id = R.id.numPlateText;
      AppCompatEditText numPlateText = rootView.findViewById(id);
      if (numPlateText == null) {
        break missingId;
      }

      id = R.id.submitButton;
      AppCompatButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tvBicycle;
      TextView tvBicycle = rootView.findViewById(id);
      if (tvBicycle == null) {
        break missingId;
      }

      id = R.id.tvBike;
      TextView tvBike = rootView.findViewById(id);
      if (tvBike == null) {
        break missingId;
      }

      id = R.id.tvCar;
      TextView tvCar = rootView.findViewById(id);
      if (tvCar == null) {
        break missingId;
      }

      id = R.id.tvFoot;
      TextView tvFoot = rootView.findViewById(id);
      if (tvFoot == null) {
        break missingId;
      }

      id = R.id.tvTitleNewPass;
      TextView tvTitleNewPass = rootView.findViewById(id);
      if (tvTitleNewPass == null) {
        break missingId;
      }

      id = R.id.tvTruck;
      TextView tvTruck = rootView.findViewById(id);
      if (tvTruck == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed. The ScrollView cast then throws
      // ClassCastException if bind was given a root of another type.
      return new FragmentNewPassBinding((ScrollView) rootView, barrier, fio, flBicycle, flBike,
          flCar, flFoot, flTruck, iconBicycle, iconBike, iconCar, iconFoot, iconTruck, information,
          numPlateText, submitButton, tvBicycle, tvBike, tvCar, tvFoot, tvTitleNewPass, tvTruck);
    }
    // getResourceName converts the numeric ID left by the break into its full resource name. The
    // exception means no binding with an absent view is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

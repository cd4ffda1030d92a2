/*
 * Wraps the activity_main layout. inflate builds the view tree from the layout and passes its root
 * to bind. bind finds nine views by id (the bottom navigation, the fragment container, three
 * pagers, three tab rows and the toolbar) and stores them in final fields. The lookups run in a
 * fixed order and stop at the first absent view, which is then reported by its resource name.
 * getRoot returns the top LinearLayout, the view a screen would install as its content.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import com.melmetia.alpha.R;

/**
 * Typed references into activity_main: the toolbar, the three tab rows with their pagers, the
 * fragment container and the bottom navigation. Instances exist only through bind, so every field
 * is non-null.
 */
public final class ActivityMainBinding implements ViewBinding {

  /**
   * Kept private and read through getRoot, whose LinearLayout return type narrows the plain View
   * that ViewBinding declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ViewPager pagerNews;

  @NonNull
  public final ViewPager pagerPass;

  @NonNull
  public final ViewPager pagerPayment;

  @NonNull
  public final TabLayout tabLayoutNews;

  @NonNull
  public final TabLayout tabLayoutPass;

  @NonNull
  public final TabLayout tabLayoutPayment;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout container,
      @NonNull ViewPager pagerNews, @NonNull ViewPager pagerPass, @NonNull ViewPager pagerPayment,
      @NonNull TabLayout tabLayoutNews, @NonNull TabLayout tabLayoutPass,
      @NonNull TabLayout tabLayoutPayment, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.container = container;
    this.pagerNews = pagerNews;
    this.pagerPass = pagerPass;
    this.pagerPayment = pagerPayment;
    this.tabLayoutNews = tabLayoutNews;
    this.tabLayoutPass = tabLayoutPass;
    this.tabLayoutPayment = tabLayoutPayment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the root is never attached here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the root afterwards keeps the returned root as the layout's
    // own top view; a passed parent still decides the layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching requires a non-null parent; true with null fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Every lookup writes its id first, so a break out of the labelled block leaves id set to
      // the view that was not found.
      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // The lookup order only decides which missing view is reported when several are absent; the
      // first one in this sequence wins.
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.pagerNews;
      ViewPager pagerNews = rootView.findViewById(id);
      if (pagerNews == null) {
        break missingId;
      }

      id = R.id.pagerPass;
      ViewPager pagerPass = rootView.findViewById(id);
      if (pagerPass == null) {
        break missingId;
      }

      id = R.id.pagerPayment;
      ViewPager pagerPayment = rootView.findViewById(id);
      if (pagerPayment == null) {
        break missingId;
      }

      id = R.id.tabLayoutNews;
      TabLayout tabLayoutNews = rootView.findViewById(id);
      if (tabLayoutNews == null) {
        break missingId;
      }

      id = R.id.tabLayoutPass;
      TabLayout tabLayoutPass = rootView.findViewById(id);
      if (tabLayoutPass == null) {
        break missingId;
      }

      id = R.id.tabLayoutPayment;
      TabLayout tabLayoutPayment = rootView.findViewById(id);
      if (tabLayoutPayment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires a LinearLayout root, or the cast throws ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, bottomNavigation, container,
          pagerNews, pagerPass, pagerPayment, tabLayoutNews, tabLayoutPass, tabLayoutPayment,
          toolbar);
    }
    // For example, with pagerPass absent, the lookups for bottomNavigation, container and
    // pagerNews succeed. id then holds R.id.pagerPass, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the activity_issues layout. inflate builds the view tree and passes its root to bind,
 * which looks up the pager, the tab row and the toolbar by id and keeps them in final fields.
 * Callers can also call bind directly on a tree they already hold. getRoot returns the top
 * LinearLayout, the view a screen would install as its content.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.melmetia.alpha.R;

/**
 * Typed references into activity_issues. Instances exist only through bind, so every field is
 * non-null.
 */
public final class ActivityIssuesBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pagerActive;

  @NonNull
  public final TabLayout tabLayoutActive;

  @NonNull
  public final Toolbar toolbarIss;

  private ActivityIssuesBinding(@NonNull LinearLayout rootView, @NonNull ViewPager pagerActive,
      @NonNull TabLayout tabLayoutActive, @NonNull Toolbar toolbarIss) {
    this.rootView = rootView;
    this.pagerActive = pagerActive;
    this.tabLayoutActive = tabLayoutActive;
    this.toolbarIss = toolbarIss;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIssuesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to attach to, so this form always passes false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIssuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; a passed parent only supplies layout params, so the result
    // is the layout's own top view and never the parent.
    View root = inflater.inflate(R.layout.activity_issues, parent, false);
    // Attaching needs a non-null parent; true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIssuesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is stored before its lookup, so when a break leaves the block, id names exactly
      // the view that was missing.
      id = R.id.pagerActive;
      ViewPager pagerActive = rootView.findViewById(id);
      if (pagerActive == null) {
        break missingId;
      }

      id = R.id.tabLayoutActive;
      TabLayout tabLayoutActive = rootView.findViewById(id);
      if (tabLayoutActive == null) {
        break missingId;
      }

      id = R.id.toolbarIss;
      Toolbar toolbarIss = rootView.findViewById(id);
      if (toolbarIss == null) {
        break missingId;
      }

      // Requires a LinearLayout root, or the cast throws ClassCastException.
      return new ActivityIssuesBinding((LinearLayout) rootView, pagerActive, tabLayoutActive,
          toolbarIss);
    }
    // For example, if the toolbar is absent, id still holds R.id.toolbarIss and the message
    // carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

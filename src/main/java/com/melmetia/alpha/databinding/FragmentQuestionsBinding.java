/*
 * Holds typed references to the fragment_questions layout: a LinearLayout root containing an
 * AppCompatButton and a WebView. The inflate overloads create the tree and call bind. bind finds
 * both children by ID and either returns a fully filled holder or throws naming the first child
 * that is missing.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class FragmentQuestionsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton bNewQuestion;

  @NonNull
  public final WebView wv;

  private FragmentQuestionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton bNewQuestion, @NonNull WebView wv) {
    this.rootView = rootView;
    this.bNewQuestion = bNewQuestion;
    this.wv = wv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The root is added to it only when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // bNewQuestion is checked before wv, so if both are missing the error names bNewQuestion. The
    // LinearLayout cast of the root runs only after both are found.
    missingId: {
      id = R.id.bNewQuestion;
      AppCompatButton bNewQuestion = rootView.findViewById(id);
      if (bNewQuestion == null) {
        break missingId;
      }

      id = R.id.wv;
      WebView wv = rootView.findViewById(id);
      if (wv == null) {
        break missingId;
      }

      return new FragmentQuestionsBinding((LinearLayout) rootView, bNewQuestion, wv);
    }
    // The ID left in id by the break is turned into its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

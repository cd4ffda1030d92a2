/*
 * Wraps the activity_new_question layout. inflate builds the view tree and passes its root to
 * bind, which looks up the send button, the description field and the media button by id and holds
 * them in final fields. getRoot returns the ScrollView at the top of the layout. Any missing view
 * stops bind with a NullPointerException naming its resource.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

/**
 * Typed references into activity_new_question. Instances exist only through bind, so every field
 * is non-null.
 */
public final class ActivityNewQuestionBinding implements ViewBinding {

  /**
   * The root is a ScrollView, so the whole form scrolls as one piece.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton bSendQuestion;

  @NonNull
  public final AppCompatEditText etDescriptionIssue;

  @NonNull
  public final AppCompatButton tvMediaIssue;

  private ActivityNewQuestionBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton bSendQuestion, @NonNull AppCompatEditText etDescriptionIssue,
      @NonNull AppCompatButton tvMediaIssue) {
    this.rootView = rootView;
    this.bSendQuestion = bSendQuestion;
    this.etDescriptionIssue = etDescriptionIssue;
    this.tvMediaIssue = tvMediaIssue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent there is nothing to attach, hence false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned root as the layout's own view; addView below
    // attaches it only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewQuestionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is set before its lookup, so after a break id still names the view that was
      // missing.
      id = R.id.bSendQuestion;
      AppCompatButton bSendQuestion = rootView.findViewById(id);
      if (bSendQuestion == null) {
        break missingId;
      }

      id = R.id.etDescriptionIssue;
      AppCompatEditText etDescriptionIssue = rootView.findViewById(id);
      if (etDescriptionIssue == null) {
        break missingId;
      }

      id = R.id.tvMediaIssue;
      AppCompatButton tvMediaIssue = rootView.findViewById(id);
      if (tvMediaIssue == null) {
        break missingId;
      }

      // Requires a ScrollView root, or the cast throws ClassCastException.
      return new ActivityNewQuestionBinding((ScrollView) rootView, bSendQuestion,
          etDescriptionIssue, tvMediaIssue);
    }
    // For example, if tvMediaIssue is absent, id holds R.id.tvMediaIssue and its resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * A self-contained pull-to-refresh header. It inflates a label, an arrow and a progress bar into
 * itself and switches between pull, release and loading displays on request. The caller drives it
 * by calling showPullState, showReleaseState, showLoadingState or animateToPull as the gesture
 * changes. It keeps no gesture state of its own beyond the three labels. Each arrow flip is a 150
 * ms linear turn about the arrow's own centre.
 */
package com.braronia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class PullHeaderLayout extends FrameLayout {

  private ImageView arrowImage = null;
  private ProgressBar progressBar = null;
  private TextView labelText = null;

  private String pullLabel;
  private String releaseLabel;
  private String loadingLabel;

  private final Animation flipUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                                                                Animation.RELATIVE_TO_SELF, 0.5F);
  private final Animation flipDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                                                                  Animation.RELATIVE_TO_SELF, 0.5F);

  public PullHeaderLayout(Context context, String releaseLabel, String pullLabel, String loadingLabel) {
    super(context);
    View layout = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);

    this.labelText = ((TextView) layout.findViewById(R.id.pull_to_header_text));
    this.arrowImage = ((ImageView) layout.findViewById(R.id.pull_to_header_image));
    this.progressBar = ((ProgressBar) layout.findViewById(R.id.pull_to_header_progressbar));

    Interpolator interpolator = new LinearInterpolator();
    this.flipUpAnimation.setInterpolator(interpolator);
    this.flipUpAnimation.setDuration(150L);
    // setFillAfter keeps the arrow at its end angle, so after flipUp it stays pointing up until
    // flipDown turns it back.
    this.flipUpAnimation.setFillAfter(true);
    this.flipDownAnimation.setInterpolator(interpolator);
    this.flipDownAnimation.setDuration(150L);
    this.flipDownAnimation.setFillAfter(true);

    this.releaseLabel = releaseLabel;
    this.pullLabel = pullLabel;
    this.loadingLabel = loadingLabel;
  }

  /**
   * Undoes showLoadingState by showing the arrow again and hiding the spinner, with the pull label
   * restored.
   */
  public void showPullState() {
    this.labelText.setText(this.pullLabel);
    this.arrowImage.setVisibility(View.VISIBLE);
    this.progressBar.setVisibility(View.GONE);

  }

  public void setLabelColor(int color)
  {
    this.labelText.setTextColor(color);
  }

  /**
   * Only stores the label; the visible text changes at the next showPullState or animateToPull.
   */
  public void setPullLabel(String label)
  {
    this.pullLabel = label;
  }

  /**
   * Turns the arrow up from whatever animation was running; clearing first restarts the flip from
   * its beginning.
   */
  public void showReleaseState()
  {
    this.labelText.setText(this.releaseLabel);
    this.arrowImage.clearAnimation();
    this.arrowImage.startAnimation(this.flipUpAnimation);
  }

  public void showLoadingState()
  {
    this.labelText.setText(this.loadingLabel);
    this.arrowImage.clearAnimation();
    // INVISIBLE rather than GONE keeps the arrow's layout space while the spinner is shown.
    this.arrowImage.setVisibility(View.INVISIBLE);
    this.progressBar.setVisibility(View.VISIBLE);
  }

  /**
   * Reverse of showReleaseState: the label returns to the pull text and the arrow turns back down.
   */
  public void animateToPull()
  {
    this.labelText.setText(this.pullLabel);
    this.arrowImage.clearAnimation();
    this.arrowImage.startAnimation(this.flipDownAnimation);
  }
}

/*
 * A text span that, when clicked, hands the string it was built with to an OnClickListener; with a
 * null listener the click does nothing.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.text.style.ClickableSpan;
import android.view.View;

public class ClickSpan extends ClickableSpan {
  private String clickableText;
  private OnClickListener mListener;

  public interface OnClickListener {
    void onClick(String clickedText);
  }

  public ClickSpan(OnClickListener onClickListener, String clickableText) {
    this.clickableText = clickableText;
    this.mListener = onClickListener;
  }

  @Override
  public void onClick(View view) {
    if (this.mListener != null) {
      this.mListener.onClick(this.clickableText);
    }
  }
}

/*
 * Binds a CloseCover's close icon from an inflated view tree. The constructor finds the icon,
 * stores it in the target's field and sends debounced clicks to the target's onViewClick. unbind
 * undoes both steps and works only once.
 */
package com.brivotix.util.player.cover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivotix.R;

public class CloseCover_ViewBinding implements Unbinder {
  private CloseCover target;

  /**
   * Holds the clickable view so unbind can remove its listener after the target's field is
   * cleared.
   */
  private View view2131297025;

  @UiThread
  public CloseCover_ViewBinding(CloseCover target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mCloseIcon' and method 'onViewClick'");
    target.mCloseIcon = Utils.castView(view, R.id.iv_close, "field 'mCloseIcon'", ImageView.class);
    view2131297025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloseCover target = this.target;
    // A second unbind fails loudly rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseIcon = null;

    view2131297025.setOnClickListener(null);
    view2131297025 = null;
  }
}

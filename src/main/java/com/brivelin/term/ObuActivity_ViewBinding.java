/*
 * Wires an ObuActivity's layout to its view fields and click handling. The second constructor
 * finds each required view under a root view and stores it in the activity's fields. It also
 * attaches debounced click listeners to the toolbar image and the two step labels, and all three
 * forward to the activity's onViewClicked. Later, unbind nulls those fields and detaches the
 * listeners. Binding happens once, before unbind, and unbind may run only once.
 */
package com.brivelin.term;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ObuActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is what makes a second unbind
   * throw.
   */
  private ObuActivity target;

  /**
   * The three clickable views are kept here as well as in the activity's typed fields, so their
   * listeners can still be removed after unbind has nulled those fields.
   */
  private View imgToolbarLeftView;

  private View nextStepLeftView;

  private View nextStepRightView;

  @UiThread
  public ObuActivity_ViewBinding(ObuActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ObuActivity_ViewBinding(final ObuActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent from the source hierarchy, and castView throws likewise when the view is not of the
    // requested type.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_left, "field 'imgToolbarLeft' and method 'onViewClicked'");
    target.imgToolbarLeft = Utils.castView(view, R.id.img_toolbar_left, "field 'imgToolbarLeft'", ImageView.class);
    imgToolbarLeftView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a rapid double tap calls onViewClicked once; the clicked view is passed along to the
    // shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step_left_tv, "field 'nextStepLeft' and method 'onViewClicked'");
    target.nextStepLeft = Utils.castView(view, R.id.next_step_left_tv, "field 'nextStepLeft'", TextView.class);
    nextStepLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step_right_tv, "field 'nextStepRight' and method 'onViewClicked'");
    target.nextStepRight = Utils.castView(view, R.id.next_step_right_tv, "field 'nextStepRight'", TextView.class);
    nextStepRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views only display data and get no listeners, so no extra reference is kept
    // for them.
    target.provider_tv = Utils.findRequiredViewAsType(source, R.id.provider_tv, "field 'provider_tv'", TextView.class);
    target.version_tv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'version_tv'", TextView.class);
    target.serial_number_tv = Utils.findRequiredViewAsType(source, R.id.serial_number_tv, "field 'serial_number_tv'", TextView.class);
    target.start_time_tv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'start_time_tv'", TextView.class);
    target.end_time_tv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'end_time_tv'", TextView.class);
    target.obu_status_tv = Utils.findRequiredViewAsType(source, R.id.obu_status_tv, "field 'obu_status_tv'", TextView.class);
    target.card_provider_tv = Utils.findRequiredViewAsType(source, R.id.card_provider_tv, "field 'card_provider_tv'", TextView.class);
    target.card_version_tv = Utils.findRequiredViewAsType(source, R.id.card_version_tv, "field 'card_version_tv'", TextView.class);
    target.card_type_tv = Utils.findRequiredViewAsType(source, R.id.card_type_tv, "field 'card_type_tv'", TextView.class);
    target.card_start_time_tv = Utils.findRequiredViewAsType(source, R.id.card_start_time_tv, "field 'card_start_time_tv'", TextView.class);
    target.card_end_time_tv = Utils.findRequiredViewAsType(source, R.id.card_end_time_tv, "field 'card_end_time_tv'", TextView.class);
    target.vehicle_number_tv = Utils.findRequiredViewAsType(source, R.id.vehicle_number_tv, "field 'vehicle_number_tv'", TextView.class);
    target.vehicle_color_tv = Utils.findRequiredViewAsType(source, R.id.vehicle_color_tv, "field 'vehicle_color_tv'", TextView.class);
    target.vehicle_type_tv = Utils.findRequiredViewAsType(source, R.id.vehicle_type_tv, "field 'vehicle_type_tv'", TextView.class);
    target.card_length_tv = Utils.findRequiredViewAsType(source, R.id.card_length_tv, "field 'card_length_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ObuActivity target = this.target;
    // A second call fails fast here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbind; any later use of
    // them in the activity will meet null.
    target.tvToolbarTitle = null;
    target.imgToolbarLeft = null;
    target.nextStepLeft = null;
    target.nextStepRight = null;
    target.provider_tv = null;
    target.version_tv = null;
    target.serial_number_tv = null;
    target.start_time_tv = null;
    target.end_time_tv = null;
    target.obu_status_tv = null;
    target.card_provider_tv = null;
    target.card_version_tv = null;
    target.card_type_tv = null;
    target.card_start_time_tv = null;
    target.card_end_time_tv = null;
    target.vehicle_number_tv = null;
    target.vehicle_color_tv = null;
    target.vehicle_type_tv = null;
    target.card_length_tv = null;

    // Detaching the listeners drops the views' references to the handlers, which capture the
    // activity.
    imgToolbarLeftView.setOnClickListener(null);
    imgToolbarLeftView = null;
    nextStepLeftView.setOnClickListener(null);
    nextStepLeftView = null;
    nextStepRightView.setOnClickListener(null);
    nextStepRightView = null;
  }
}

/*
 * Binds the pick list activity's views after its layout is set: it finds five views by id, stores
 * the receive-count text and the list view into the activity's fields, and wires three buttons to
 * scanPart, searchPart and saveData. reset clears the two stored fields.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.pick;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class PickAllListActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PickAllListActivity target, Object source)
  {
    View view;
    // Each lookup uses the description string in ButterKnife's error when the id is absent from
    // the inflated layout, so a renamed id fails here at startup.
    view = finder.findRequiredView(source, R.id.tv_pick_receivenum, "field 'tv_pick_receivenum'");
    target.tv_pick_receivenum = (TextView) view;
    view = finder.findRequiredView(source, R.id.zlv_pickall_list, "field 'zlv_pickall_list'");
    target.zlv_pickall_list = (ZrcListView) view;
    view = finder.findRequiredView(source, R.id.btn_parts_scan, "method 'scanPart'");
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override public void onClick(
          View p0
        )
        {
          target.scanPart();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.tv_parts_search, "method 'searchPart'");
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override public void onClick(
          View p0
        )
        {
          target.searchPart();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn_pick_finish, "method 'saveData'");
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override public void onClick(
          View p0
        )
        {
          target.saveData();
        }
      }
    );
  }

  /**
   * Only the two view fields are cleared; the click listeners stay attached to their views.
   */
  public static void reset(PickAllListActivity target)
  {
    target.tv_pick_receivenum = null;
    target.zlv_pickall_list = null;
  }
}

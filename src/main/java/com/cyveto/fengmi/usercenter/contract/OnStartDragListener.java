/*
 * Single callback that receives the RecyclerView view holder whose drag should start.
 */
package com.cyveto.fengmi.usercenter.contract;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
  void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

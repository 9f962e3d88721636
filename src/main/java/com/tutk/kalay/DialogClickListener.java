/*
 * Forwards a click to the fragment behind the holder's adapter, calling addChannel with the row
 * position the ButtonBindRunnable captured.
 */
package com.tutk.kalay;

import android.view.View;

class DialogClickListener
  implements View.OnClickListener
{
  final ButtonBindRunnable holder;

  DialogClickListener(ButtonBindRunnable paramButtonBindRunnable)
  {
    this.holder = paramButtonBindRunnable;
  }

  @Override
  public void onClick(View v)
  {
    this.holder.adapter.fragment.addChannel(this.holder.position);
  }
}

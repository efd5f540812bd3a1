/*
 * Runnable that acts on a ConnectionResult for a client fragment. If result.a() holds, it starts
 * the result's resolution from the client's activity, falling back to client.a() if sending fails.
 * Otherwise, when c.b accepts the result's code, it calls c.a. In any other case, it hands the
 * index and result back to bf.
 */
package com.google.android.gms.common.api;

import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;

class bj implements Runnable
{
	final bf client;
	private final int index;
	private final ConnectionResult result;

	public bj(bf client, int index, ConnectionResult result)
	{
		this.client = client;
		this.index = index;
		this.result = result;
	}

	@Override
	public void run()
	{
	    if (this.result.a())
	      try
	      {
	        // The request code is 65536 times (one plus the client's position in the activity's
	        // fragment list), plus 1. Position 0 gives 65537 and position 2 gives 196609. A client
	        // missing from the list (indexOf returns -1) gives 1.
	        int i = 65536 * (1 + this.client.getActivity().getSupportFragmentManager().getFragments().indexOf(this.client)) + 1;
	        this.result.startResolutionForResult(this.client.getActivity(), i);
	        return;
	      }
	      catch (IntentSender.SendIntentException e)
	      {
	        this.client.a();
	        return;
	      }
	    if (com.google.android.gms.common.c.b(this.result.c()))
	    {
	      com.google.android.gms.common.c.a(this.result.c(), this.client.getActivity(), this.client, 2, this.client);
	      return;
	    }
	    bf.access$1400(this.client, this.index, this.result);
	}
}

package com.google.android.gms.common.api;

import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;

class bj implements Runnable
{
	final bf a;
	private final int b;
	private final ConnectionResult c;

	public bj(bf client, int index, ConnectionResult result)
	{
		this.a = client;
		this.b = index;
		this.c = result;
	}

	@Override
	public void run()
	{
	    // Result has its own resolution path, so it is tried first; the error-code dialog below is
	    // only reached otherwise.
	    if (this.c.a())
	      try
	      {
	        // Request code packs the position of this client in the list into the upper 16 bits,
	        // plus one; index 0 gives 65536 * 1 + 1 = 65537. Not in the list (-1) gives 0 * 65536
	        // + 1 = 1.
	        int i = 65536 * (1 + this.a.getActivity().getSupportFragmentManager().getFragments().indexOf(this.a)) + 1;
	        this.c.startResolutionForResult(this.a.getActivity(), i);
	        return;
	      }
	      catch (IntentSender.SendIntentException e)
	      {
	        // Failed start of the resolution intent falls back to a() on the client instead of
	        // propagating.
	        this.a.a();
	        return;
	      }
	    if (com.google.android.gms.common.c.b(this.c.c()))
	    {
	      com.google.android.gms.common.c.a(this.c.c(), this.a.getActivity(), this.a, 2, this.a);
	      return;
	    }
	    // Neither path applies, so the failure is handed back to bf with the original index.
	    bf.access$1400(this.a, this.b, this.c);
	}
}

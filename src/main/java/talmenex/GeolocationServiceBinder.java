/*
 * Java-side peer of a managed binder type: the static block registers it with the Mono runtime
 * when the class loads, and each constructor then activates the matching managed object, one with
 * no arguments and one with a service instance. The reference list keeps Java objects reachable
 * from this peer until the runtime clears them.
 */
package talmenex;

public class GeolocationServiceBinder
	extends android.os.Binder
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	// Registers this Java peer with its managed counterpart.
	static {
		// The method string is empty, so no native method overrides are bound for this peer.
		__md_methods = 
			"";
		mono.android.Runtime.register ("InSim.TimeManagerApp.Droid.Services.Geolocation.GeolocationServiceBinder, TimeManagerApp.Android", GeolocationServiceBinder.class, __md_methods);
	}


	public GeolocationServiceBinder ()
	{
		super ();
		if (getClass () == GeolocationServiceBinder.class)
			mono.android.TypeManager.Activate ("InSim.TimeManagerApp.Droid.Services.Geolocation.GeolocationServiceBinder, TimeManagerApp.Android", "", this, new java.lang.Object[] {  });
	}


	public GeolocationServiceBinder (com.insim.lavans_werkt.GeolocationService service)
	{
		super ();
		// The service argument goes to the managed constructor whose parameter type is named in
		// the second string.
		if (getClass () == GeolocationServiceBinder.class)
			mono.android.TypeManager.Activate ("InSim.TimeManagerApp.Droid.Services.Geolocation.GeolocationServiceBinder, TimeManagerApp.Android", "InSim.TimeManagerApp.Droid.Services.Geolocation.GeolocationService, TimeManagerApp.Android", this, new java.lang.Object[] { service });
	}

	/**
	 * Created on the first add; it holds strong references, so the added objects stay reachable
	 * while this peer lives.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

/*
 * Java peer that implements a lock discovery callback interface and forwards each callback to
 * native code backed by managed handlers. The static block registers the three native methods when
 * the class loads, and the constructor then activates the managed object. Each public callback
 * calls its private native counterpart with the same arguments. The reference list keeps added
 * objects reachable until it is cleared.
 */
package velvedor;

public class DoorService_LockCallBack
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.myclay.claysdk.api.ILockDiscoveryCallback
{
/** @hide */
	public static final String __md_methods;
	// Registers this Java peer with its managed counterpart and the native handlers listed above.
	static {
		// Each line maps a native method name and its JNI signature to a handler getter and the
		// invoker type that supplies it; the trailing empty string ends the list.
		__md_methods = 
			"n_onFailure:(Lcom/myclay/claysdk/api/error/ClayException;)V:GetOnFailure_Lcom_myclay_claysdk_api_error_ClayException_Handler:Com.Myclay.Claysdk.Api.ILockDiscoveryCallbackInvoker, MyClay.SDK.Droid\n" +
			"n_onPeripheralFound:()V:GetOnPeripheralFoundHandler:Com.Myclay.Claysdk.Api.ILockDiscoveryCallbackInvoker, MyClay.SDK.Droid\n" +
			"n_onSuccess:()V:GetOnSuccessHandler:Com.Myclay.Claysdk.Api.ILockDiscoveryCallbackInvoker, MyClay.SDK.Droid\n" +
			"";
		mono.android.Runtime.register ("InSim.TimeManagerApp.Droid.PlatformSpecific.DoorService+LockCallBack, TimeManagerApp.Android", DoorService_LockCallBack.class, __md_methods);
	}


	public DoorService_LockCallBack ()
	{
		super ();
		// Only activate the managed peer when this exact class is instantiated, not a subclass.
		if (getClass () == DoorService_LockCallBack.class)
			mono.android.TypeManager.Activate ("InSim.TimeManagerApp.Droid.PlatformSpecific.DoorService+LockCallBack, TimeManagerApp.Android", "", this, new java.lang.Object[] {  });
	}


	public void onFailure (com.myclay.claysdk.api.error.ClayException exception)
	{
		n_onFailure (exception);
	}

	private native void n_onFailure (com.myclay.claysdk.api.error.ClayException exception);


	public void onPeripheralFound ()
	{
		n_onPeripheralFound ();
	}

	private native void n_onPeripheralFound ();


	public void onSuccess ()
	{
		n_onSuccess ();
	}

	private native void n_onSuccess ();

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

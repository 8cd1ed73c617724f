/*
 * Stub that receives ad-listener transactions and turns each known transaction code into a call on
 * one of the abstract callback methods, writing an empty success reply.
 */
package ads.client.listener;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdListenerStub extends BinderStub implements AdListenerCallbacks {
  public AdListenerStub() {
    super("com.google.android.gms.ads.internal.client.IAdListener");
  }

  @Override
  public final boolean dispatchTransaction(int i, Parcel in, Parcel out, int flags)
      throws RemoteException {
    switch (i) {
      case 1:
        onAdClosed();
        break;
      case 2:
        onAdFailedToLoad(in.readInt());
        break;
      case 3:
        // accepted, but nothing to do
        break;
      case 4:
        onAdLoaded();
        break;
      case 5:
        onAdOpened();
        break;
      case 6:
        onAdClicked();
        break;
      case 7:
        onAdImpression();
        break;
      case 8:
        // Code 8 carries a parcelable error, while code 2 carries a bare int; both reach
        // onAdFailedToLoad.
        onAdFailedToLoad(ParcelUtils.readParcelable(in, AdErrorParcel.CREATOR));
        break;
      default:
        // Unknown codes return false with no reply written.
        return false;
    }
    // Every handled code, including the no-op 3, gets a no-exception reply.
    out.writeNoException();
    return true;
  }
}

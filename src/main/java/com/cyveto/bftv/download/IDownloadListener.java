/*
 * Defines a Binder callback contract that reports download events (list changed, status changed,
 * progress) across processes. A Stub subclass receives incoming transactions, unpacks their
 * arguments and calls the matching method; a Proxy does the reverse, packing arguments into a
 * Parcel and sending them through a remote IBinder. asInterface picks between them: a same-process
 * implementation is used directly, and any other binder is wrapped in a Proxy. Both sides must
 * agree on the descriptor string, the codes 1 to 3 and the order in which arguments are written
 * and read.
 */
package com.cyveto.bftv.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IDownloadListener extends IInterface
{
  public abstract void onDownloadListChanged()
    throws RemoteException;

  public abstract void onDownloadStatusChanged(Download download)
    throws RemoteException;

  public abstract void onProgressUpdate(String downloadId, long progress, long total, long speed)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IDownloadListener
  {
    private static final String DESCRIPTOR = "com.cyveto.bftv.download.IDownloadListener";
    /**
     * Transaction codes the Proxy sends; onTransact matches them with the literal values 1, 2 and
     * 3, so the two must be changed together.
     */
    static final int TRANSACTION_onDownloadListChanged = 3;
    static final int TRANSACTION_onDownloadStatusChanged = 1;
    static final int TRANSACTION_onProgressUpdate = 2;

    public Stub()
    {
      // Registering this object under the descriptor lets queryLocalInterface in asInterface find
      // it when caller and implementation share a process.
      attachInterface(this, "com.cyveto.bftv.download.IDownloadListener");
    }

    public static IDownloadListener asInterface(IBinder binder)
    {
      IDownloadListener listener;
      if (binder == null)
      {
        listener = null;
      }
      else
      {
        IInterface localInterface = binder.queryLocalInterface("com.cyveto.bftv.download.IDownloadListener");
        // The instanceof check keeps a local object registered under the same descriptor, but not
        // implementing this interface, from being cast; such a binder gets a Proxy instead.
        if ((localInterface != null) && ((localInterface instanceof IDownloadListener)))
          listener = (IDownloadListener)localInterface;
        else
          listener = new Proxy(binder);
      }
      return listener;
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled;
      switch (code)
      {
      case 1:
      {
        // Throws if the caller's interface token, written by writeInterfaceToken in the Proxy,
        // does not match this descriptor, so a call meant for another interface is not dispatched.
        data.enforceInterface("com.cyveto.bftv.download.IDownloadListener");
        // The Download travels in the call's data (written by the proxy), after a non-null flag.
        Download download = data.readInt() != 0 ? Download.CREATOR.createFromParcel(data) : null;
        onDownloadStatusChanged(download);
        reply.writeNoException();
        handled = true;
        break;
      }
      case 2:
        data.enforceInterface("com.cyveto.bftv.download.IDownloadListener");
        // Java evaluates the arguments left to right, so the reads follow the Proxy's write order:
        // id, then progress, total and speed.
        onProgressUpdate(data.readString(), data.readLong(), data.readLong(), data.readLong());
        reply.writeNoException();
        handled = true;
        break;
      case 3:
        data.enforceInterface("com.cyveto.bftv.download.IDownloadListener");
        onDownloadListChanged();
        reply.writeNoException();
        handled = true;
        break;
      // interface descriptor query
      case 1598968902:
        reply.writeString("com.cyveto.bftv.download.IDownloadListener");
        handled = true;
        break;
      default:
        // Codes not listed here fall through to Binder's default handling, which decides whether
        // the call counts as handled.
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }

    private static class Proxy
      implements IDownloadListener
    {
      /**
       * Binder for the other process; every callback on this Proxy is sent through it.
       */
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.cyveto.bftv.download.IDownloadListener";
      }

      @Override
      public void onDownloadListChanged()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.cyveto.bftv.download.IDownloadListener");
          // Flags 0 makes a two-way call that blocks until the Stub has replied; readException
          // then rethrows any exception the Stub wrote into the reply.
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
        }
        finally
        {
          // Recycling inside finally returns both parcels to the pool even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void onDownloadStatusChanged(Download download)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.cyveto.bftv.download.IDownloadListener");
          // The 1 or 0 flag lets the receiving Stub tell a null Download from a written one before
          // it reads any fields.
          if (download != null)
          {
            data.writeInt(1);
            download.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void onProgressUpdate(String downloadId, long progress, long total, long speed)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.cyveto.bftv.download.IDownloadListener");
          data.writeString(downloadId);
          data.writeLong(progress);
          data.writeLong(total);
          data.writeLong(speed);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}

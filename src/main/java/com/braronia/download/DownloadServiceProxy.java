/*
 * Turns IDownloadService calls into binder transactions on a remote IBinder. Each method writes
 * the interface token and then its arguments, sends a numbered transaction and rethrows any
 * exception the other side wrote into the reply. deleteTask, cancelTask and resumeTask share one
 * layout (id string, status int) under codes 1 to 3. startTask writes its own nine-field layout
 * under code 4.
 */
package com.braronia.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of IDownloadService for a binder in another process; writes each call in the
 * order DownloadServiceStub.onTransact reads it.
 */
final class DownloadServiceProxy implements IDownloadService {
	private static final String DESCRIPTOR = "com.braronia.download.IDownloadService";
	private final IBinder remote;

	DownloadServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	private void call(int code, String gameId, int status) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(gameId);
			data.writeInt(status);
			// Flags 0 makes the call synchronous, so transact returns only once the other process
			// has filled reply.
			remote.transact(code, data, reply, 0);
			// Rethrows an exception the remote side recorded in the reply; without this line a
			// remote failure would go unnoticed by the caller.
			reply.readException();
		} finally {
			// Both parcels go back to the pool even when transact or readException throws.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void deleteTask(String gameId, int status) throws RemoteException {
		call(1, gameId, status);
	}

	@Override
	public void cancelTask(String gameId, int status) throws RemoteException {
		call(2, gameId, status);
	}

	@Override
	public void resumeTask(String gameId, int status) throws RemoteException {
		call(3, gameId, status);
	}

	@Override
	public void startTask(String gameId, String gameName, String downUrl,
			String fileName, String version, String iconUrl, int fileSize,
			int status, String apkName) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(gameId);
			data.writeString(gameName);
			data.writeString(downUrl);
			data.writeString(fileName);
			data.writeString(version);
			data.writeString(iconUrl);
			// The two ints sit between iconUrl and apkName, and the reading side must take them in
			// exactly this position.
			data.writeInt(fileSize);
			data.writeInt(status);
			data.writeString(apkName);
			remote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}

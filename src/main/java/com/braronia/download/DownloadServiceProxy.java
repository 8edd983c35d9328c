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

	private void call(int code, String gameId, int taskId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(gameId);
			data.writeInt(taskId);
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void pauseTask(String gameId, int taskId) throws RemoteException {
		call(1, gameId, taskId);
	}

	@Override
	public void cancelTask(String gameId, int taskId) throws RemoteException {
		call(2, gameId, taskId);
	}

	@Override
	public void removeTask(String gameId, int taskId) throws RemoteException {
		call(3, gameId, taskId);
	}

	@Override
	public void startTask(String gameId, String gameName, String downUrl,
			String fileName, String version, String iconUrl, int size,
			int status, String path) throws RemoteException {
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
			data.writeInt(size);
			data.writeInt(status);
			data.writeString(path);
			remote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}

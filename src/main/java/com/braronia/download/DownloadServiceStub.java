/*
 * Server side of the IDownloadService binder protocol: a subclass supplies the four task methods,
 * and onTransact unpacks each incoming Parcel and calls the matching one. asInterface gives
 * callers the local object when the binder lives in their own process, and otherwise wraps it in
 * DownloadServiceProxy. The descriptor string must be identical in attachInterface,
 * queryLocalInterface and every enforceInterface call for both paths to work.
 */
package com.braronia.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DownloadServiceStub extends Binder implements
		IDownloadService {

	public DownloadServiceStub() {
		// Registers this object under the descriptor, so queryLocalInterface on it returns it
		// directly with no marshalling.
		this.attachInterface(this, "com.braronia.download.IDownloadService");
	}

	public static IDownloadService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}

		IInterface local = obj.queryLocalInterface("com.braronia.download.IDownloadService");
		
		if (((local != null) && (local instanceof com.braronia.download.IDownloadService))) {
			return (IDownloadService) local;
		}
		return new DownloadServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
		{
			reply.writeString("com.braronia.download.IDownloadService");
			return true;
		}
		// Each case reads its arguments in the exact order the caller wrote them; reordering
		// either side shifts every later value.
		case 1: {
			data.enforceInterface("com.braronia.download.IDownloadService");
			String gameId = data.readString();
			int status = data.readInt();
			deleteTask(gameId, status);
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface("com.braronia.download.IDownloadService");
			String gameId = data.readString();
			int status = data.readInt();
			cancelTask(gameId, status);
			reply.writeNoException();
			return true;
		}
		case 3: {
			data.enforceInterface("com.braronia.download.IDownloadService");
			String gameId = data.readString();
			int status = data.readInt();
			resumeTask(gameId, status);
			reply.writeNoException();
			return true;
		}
		case 4: {
			data.enforceInterface("com.braronia.download.IDownloadService");
			String gameId = data.readString();
			String gameName = data.readString();
			String downUrl = data.readString();
			String fileName = data.readString();
			String version = data.readString();
			String iconUrl = data.readString();
			int fileSize = data.readInt();
			int status = data.readInt();
			String apkName = data.readString();
			startTask(gameId, gameName, downUrl, fileName, version, iconUrl, fileSize, status, apkName);
			reply.writeNoException();
			return true;
		}
		}
		// Codes with no case, including any outside 1 to 4, fall back to Binder's default
		// handling.
		return super.onTransact(code, data, reply, flags);
	}
}

package com.braronia.download;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Transaction codes in DownloadServiceStub are fixed per method: delete 1, cancel 2, resume 3,
 * start 4.
 */
public interface IDownloadService extends IInterface {

	void deleteTask(String gameId, int status) throws RemoteException;

	void startTask(String gameId, String gameName, String downUrl,
			String fileName, String version, String iconUrl, int fileSize,
			int status, String apkName) throws RemoteException;

	void cancelTask(String gameId, int status) throws RemoteException;

	void resumeTask(String gameId, int status) throws RemoteException;

}

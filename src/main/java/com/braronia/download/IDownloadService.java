package com.braronia.download;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Transaction codes in DownloadServiceStub are fixed per method: pause 1, cancel 2, remove 3,
 * start 4.
 */
public interface IDownloadService extends IInterface {

	void pauseTask(String gameId, int taskId) throws RemoteException;

	void startTask(String gameId, String gameName, String downUrl,
			String fileName, String version, String iconUrl, int size,
			int status, String path) throws RemoteException;

	void cancelTask(String gameId, int taskId) throws RemoteException;

	void removeTask(String gameId, int taskId) throws RemoteException;

}

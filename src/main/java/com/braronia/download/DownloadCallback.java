/*
 * Declares an empty interface in the download package, with no methods.
 */
package com.braronia.download;

public interface DownloadCallback {
}

/*
 * Downloads one URL into a local file by splitting it into byte ranges, each fetched by its own
 * DownloadThread, and reports progress to an Android Handler. download first asks the server for
 * the size with a HEAD request and sets the file on disk to that length. It then splits the length
 * into ranges, starts one worker per range and starts a monitor thread. Every 200 ms the monitor
 * adds up the workers' byte counts into completeBytes and sends a progress message, or sends an
 * error message once any worker has failed. isRunning, completeBytes and downloadThreads are
 * shared between the caller's thread and the monitor.
 */
package com.veltevio.utils.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTask {
	/**
	 * Values for Message.what: progress messages carry a JSONObject in obj, and error messages
	 * carry a String.
	 */
	public static final int DOWNLOAD_PROGRESS_MESSAGE = 200;
	public static final int DOWNLOAD_ERROR_MESSAGE    = 201;
	
	public static final int DEFAULT_THREAD_COUNT      = 1;
	
	protected String   downloadUrl;
	protected String   savedPath;
	protected Handler  handler;
	protected boolean  isRunning;
	protected long     totalBytes = 0;
	protected long     completeBytes = 0;
	
	protected List<DownloadThread> downloadThreads = null;
	
	public DownloadTask(Handler handler) {
		this.handler   = handler;
	}
	
	private void sendProgress() {
		if (this.handler != null) {			
			Message msg = this.handler.obtainMessage();
			msg.what = DOWNLOAD_PROGRESS_MESSAGE;
			
			JSONObject data = new JSONObject();
			try {
				// Equal counts give 100 without dividing. Otherwise float division keeps the
				// fraction before scaling, so 250 of 1000 bytes gives 25 and not 0.
				int progress = totalBytes == completeBytes ? 100 : (int)(completeBytes / (float)totalBytes * 100);
				data.put("progress", progress);
				data.put("totalBytes", totalBytes);
				data.put("completeBytes", completeBytes);
				data.put("filePath", savedPath);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			msg.obj = data;
			this.handler.sendMessage(msg);
		}
	}
	
	private void sendError(String message) {
		if (this.handler != null) {			
			Message msg = this.handler.obtainMessage();
			msg.what = DOWNLOAD_ERROR_MESSAGE;
			msg.obj = message;
			this.handler.sendMessage(msg);
		}
	}
	
	/**
	 * Interrupts and drops any workers from an earlier call, then makes a fresh empty list. count
	 * only sizes the list's starting capacity, and no thread is started here.
	 */
	public void setThreadCount(int count) {
		if (downloadThreads != null) {
			for (DownloadThread dt : downloadThreads) {
				dt.interrupt();
			}
			downloadThreads.clear();
		}
		downloadThreads = new ArrayList<DownloadThread>(count + 1);
	}
	
	public long getDownloadFileSize(String url) throws IOException {
		long connectFileSize = 0;
		try {
			URL connectUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) connectUrl
					.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("HEAD");

			// Returns -1 when the server sends no length or can't be reached. A request that
			// throws is passed on to the caller.
			connectFileSize = conn.getContentLength();
			Log.e("cocos2d-x debug", "connectFileSize = " + connectFileSize);

			conn.disconnect();

		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return connectFileSize;
	}
	
	public void download(String url, String path) throws IOException {
		download(url, path, 0);
	}

	public void download(String url, String path, int threadCount) throws IOException {
		this.downloadUrl = url;
		this.savedPath   = path;
		this.completeBytes = 0;
		
		// The reported size drives both the file length and the range split. If the HEAD request
		// throws, the method stops before any file is created.
		this.totalBytes  = getDownloadFileSize(url);
		
		// Sizing the file first lets each worker write at its own offset. The handle is closed at
		// once because the workers open the file themselves.
		RandomAccessFile file = createFile(path, totalBytes);
		file.close();
		
		// Zero or negative counts, which include the 0 passed by the two-argument overload, fall
		// back to DEFAULT_THREAD_COUNT.
		if (threadCount <= 0) {
			threadCount = DEFAULT_THREAD_COUNT;
		}
		setThreadCount(threadCount);
		
		// Integer division puts the remainder on the last range. Example: 1000 bytes over 3
		// threads gives 333 each, so the ranges are 0-332, 333-665 and 666-999.
		long threadDownloadSize = totalBytes / threadCount;
		for (int i = 0; i < threadCount; i++) {
			long startBytes = i * threadDownloadSize;
			long endBytes = (i + 1) * threadDownloadSize - 1;
			if (i == threadCount - 1) {
				endBytes = totalBytes - 1;
			}
			DownloadThread downloadThread = new DownloadThread(i, url, path, startBytes, endBytes);
			downloadThread.start();
			
			this.downloadThreads.add(downloadThread);
		}
		
		// This is set before the monitor starts, so its loop runs at least once.
		this.isRunning = true;
		startMonitor();
	}
	
	/**
	 * Opens or creates the file in read-write mode and sets its length. If that fails, the file is
	 * closed before the exception is rethrown; otherwise the caller owns the returned handle and
	 * must close it.
	 */
	public RandomAccessFile createFile(String path, long fileSize) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "rw");
		try {
			file.setLength(fileSize);
		} catch (IOException | IllegalArgumentException e) {
			file.close();
			throw e;
		}
		return file;
	}
	
	protected void startMonitor() {
		new Thread()
		{
			@Override
			public void run() {
				while(isRunning) {
					boolean allDone = true;
					// 统计下载的数据大小
					for (DownloadThread downloadThread : downloadThreads) {
						// completeBytes is reset to 0 at the end of each pass, so after the loop
						// it holds only this pass's sum over all workers.
						completeBytes += downloadThread.getCompleteBytesCount();
						if (downloadThread.getDownloadStatus() == DownloadThread.DTStatus.DT_FAILED) {
							// The first failed worker stops the loop and triggers the error
							// message. One more progress report is still sent below before the
							// loop ends.
							isRunning = false;
							sendError("下载新版本出错!");
							break;
						}
						allDone &= downloadThread.getDownloadStatus() == DownloadThread.DTStatus.DT_SUCCESS;
					}
					
					// 发送下载进度消息
					sendProgress();
					// Once every range has succeeded, this last report ends monitoring.
					if (allDone) {
						isRunning = false;
					}
					// Clears the sum so the next pass can add it up again from the workers'
					// current counts.
					completeBytes = 0;
					
					// 等待下一次统计
					try {
						Thread.sleep(200L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} // END while
			}
		}.start();
	}
}

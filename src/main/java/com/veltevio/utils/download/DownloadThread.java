/*
 * Downloads one inclusive byte range of a URL with an HTTP Range GET and writes it into the shared
 * file, starting at the range's own offset. status and completeBytes are volatile because the
 * DownloadTask monitor reads them while run is updating them. run moves status from DT_NOT_START
 * to DT_RUNNING and ends it at DT_SUCCESS or DT_FAILED. Success needs the bytes received to cover
 * the whole range.
 */
package com.veltevio.utils.download;

import android.os.Environment;
import android.util.Log;

import com.veltevio.utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread implements Constants {
    private static final int MAX_BUFFER_SIZE = 8192;     // 最大是8 * 1024
    
    /**
     * States polled by DownloadTask's monitor. run ends only with DT_SUCCESS or DT_FAILED.
     */
    public enum DTStatus {
    	DT_NOT_START,
    	DT_RUNNING,
    	DT_SUCCESS,
    	DT_FAILED,
    	DT_CANCEL;
    }
    
	private int     id;
   	private long    startBytes; // 该线程下载开始的起始位置[0, n]
    private long    endBytes;   // 该线程下载数据的终止位置
    private String  downloadUrl;  // 下载的URL路径
    private String  savedPath;   // 下载的文件存储的路径
    
    /**
     * volatile so the monitor thread sees each change without taking a lock.
     */
    private volatile DTStatus status;
    
    private volatile long completeBytes;  // 已经完成了的数据量
    
    private LocalRandomAccessFile  lraFile;
    
    public DownloadThread(int id, String downloadUrl, String savedPath, long startBytes, long endBytes) 
    	throws IOException {
    	this.id          = id;
    	this.downloadUrl = downloadUrl;
    	this.savedPath   = savedPath;
    	this.startBytes  = startBytes;
    	this.endBytes    = endBytes;
    	this.completeBytes = 0;
    	this.status      = DTStatus.DT_NOT_START;
    }    
    
    /**
     * 下载的线程ID
     */
    public int getDownloadID() {
    	return this.id;
    }
    
    /**
     * 获取线程的已经下载的Bytes
     */
    public synchronized long getCompleteBytesCount() {
    	return this.completeBytes;
    }
    
    /**
     * 获取剩余下载的Bytes数量
     */
    public synchronized long getRemainingBytesCount() {
    	// The range is inclusive. Example: range 0-332 with 333 bytes read gives 0.
    	return endBytes - startBytes + 1 - completeBytes;
    }
    
    /**
     * 获取当前下载的进度
     */
	public synchronized int getProgress() {
		// The range is inclusive, hence the +1. Example: 100 bytes read of a 400-byte range gives
		// 25.
		return (int)(completeBytes / (float)(endBytes - startBytes + 1) * 100);
	}

	/**
	 * 获取下载的状态
	 */
	public DTStatus getDownloadStatus() {
		return this.status;
	}
	
	/**
	 * 启动执行下载任务
	 */
	@Override
	public void run() {
		this.status = DTStatus.DT_RUNNING;
		
		// Check external storage state
		String state = Environment.getExternalStorageState();
		// Without mounted external storage the range fails before any network request is made.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			this.status = DTStatus.DT_FAILED;
			return;
		}
		
		// OK, Let's run the task now!
		HttpURLConnection conn = null;
		InputStream input = null;
		
		try {
			// 尝试打开URL连接
			URL url = new URL(downloadUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			// Read timeout of 1,200,000 ms, that is 20 minutes, for long transfers.
			conn.setReadTimeout (1200000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept", "application/vnd.android.package-archive, */*");
			// 设置获取实体数据的范围,必须设置，否则会是整个实体的大小
			conn.setRequestProperty("Range", String.format("bytes=%d-%d", startBytes + completeBytes, endBytes));
			Log.e("cocos2d-x debug", String.format("Thread No.%d download range: %d - %d", id, startBytes, endBytes));
			
			// 连接网络
			conn.connect();
			// 得到网络链接，准备接收数据
			input = conn.getInputStream();
			
			// OK, 创建随机访问文件
			lraFile = new LocalRandomAccessFile(savedPath, startBytes + completeBytes);
			
			// OK, 接受网络数据
			byte[] buf = new byte[MAX_BUFFER_SIZE];
			int readSize = 0;
			// read returns -1 at end of stream. Each chunk is written, then its size is added to
			// completeBytes for the monitor to read.
			while ((readSize = input.read(buf)) >= 0) {
				lraFile.write(buf, 0, readSize);
				completeBytes += readSize;
			}
			
			// A stream that ends early fails the range.
			if (getRemainingBytesCount() <= 0) {
				this.status = DTStatus.DT_SUCCESS;
			} else {
				this.status = DTStatus.DT_FAILED;
			}
			
			// 断开连接,关闭输入流, 关闭随机文件访问操作
			conn.disconnect();
			lraFile.close();
			input.close();
		} catch (MalformedURLException e) {
			Log.e("cocos2d-x debug error", String.format("Thread No.%d error occured! %d", id, 1));
			this.status = DTStatus.DT_FAILED;
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("cocos2d-x debug error", String.format("Thread No.%d error occured! %d", id, 2));
			this.status = DTStatus.DT_FAILED;
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// Each resource is closed in its own try, so a failed close does not skip the others.
			if (lraFile != null) {
				try {
					lraFile.close();					
				} catch(IOException e) {
					Log.e("cocos2d-x debug error", String.format("Thread No.%d error occured! %d", id, 4));
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch(IOException e) {
					Log.e("cocos2d-x debug error", String.format("Thread No.%d error occured! %d", id, 5));
					e.printStackTrace();
				}
			}
		}
	}
}

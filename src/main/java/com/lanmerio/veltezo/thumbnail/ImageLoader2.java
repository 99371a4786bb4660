/*
 * Queues video thumbnail and frame jobs as LoadTask runnables on a small bounded pool and hands
 * results back through resultHandler to each job's ImageCallback. display saves a scaled thumbnail
 * to a file, and displayVideoFrame reuses one VideoFrameExtractor while the clip list stays the
 * same. trimQueue drops waiting jobs during fast scrolling, and release stops everything.
 */
package com.lanmerio.veltezo.thumbnail;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.qdp.recordlib.video.VideoFrameExtractor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader2 {
	
	private static final String tag = ImageLoader2.class.getSimpleName();
	private ArrayBlockingQueue<Runnable> taskQueue;
	private ThreadPoolExecutor executor;
	private ImageCallback callback;
	private VideoFrameExtractor frameSource;
	private List<String> framePaths;
	
	@SuppressLint("HandlerLeak")
	public Handler resultHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadTask.ResultHolder holder = null;
			if(msg.obj instanceof LoadTask.ResultHolder) {
				holder = (LoadTask.ResultHolder) msg.obj;
			}
			
			if(holder == null || holder.callback == null || holder.view == null) {
				return;
			}
			
			switch (msg.what) {
			case 12: // 缩略图已保存
				holder.callback.onImageReady(msg.getData().getInt("position"), holder.view, msg.getData().getString("path"));
				break;
				
			case 13: // 加载失败
				holder.callback.onLoadFailed(holder.view);
				break;
				
			case 14: // 已取得视频帧
				holder.callback.onImageReady(msg.getData().getInt("position"),holder.view, msg.getData().getParcelable("bitmap"));
				break;
				
			default:
				break;
			}
		};
	};

	public ImageLoader2() {
		taskQueue = new ArrayBlockingQueue<Runnable>(256);
		// Two core threads, at most five, extras idle for three seconds; extra threads start only
		// once the 256-slot queue is full, and then the oldest waiting job is dropped so the
		// newest requests win.
		executor = new ThreadPoolExecutor(2, 5, 3, TimeUnit.SECONDS, taskQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
	}
	
	/**
	 * 获取视频缩略图方法。
	 * @param view 显示缩略图的控件。
	 * @param paths 视频文件路径。
	 * @param dir 缩略图存放路径。
	 * @param fileName 缩略图文件的名字。
	 * @param width 缩略图宽度。
	 * @param height 缩略图高度。
	 * @param callback 回调接口。
	 */
	public void display(ImageView view, String paths, String dir,String fileName, int width, int height, ImageCallback callback) {
		this.callback = callback;
		LoadTask task = new LoadTask(view, paths, dir,fileName, width, height, callback, resultHandler, true);
		executor.execute(task);
	}

	/**
	 * 获取视频指定帧方法。
	 * @param view 显示缩略图的控件。
	 * @param paths 视频片段路径列表。
	 * @param frameTime 目标帧时刻。
	 * @param  callback 回调接口。
	 * @param width 缩略图宽度。
	 * @param height 缩略图高度。
	 */
	public void displayVideoFrame(ImageView view, List<String> paths, long frameTime, ImageCallback callback, int width, int height, int position) {
		this.callback = callback;
		
		// Compares against a copy of the last list, so a new extractor is made only when the clip
		// paths differ by content.
		if (frameSource == null || framePaths == null || !framePaths.equals(paths)) {
			frameSource = new VideoFrameExtractor(paths);
			framePaths = new ArrayList<String>(paths);
		}
		
		LoadTask task = new LoadTask(view, paths, frameTime, callback, resultHandler, width, height, true, frameSource, position);
		executor.execute(task);
	}
	
	public void release() {
		trimQueue(256);
		if(frameSource != null) frameSource.release();
		if(executor != null) executor.shutdownNow();
		// Removing pending messages keeps results from tasks that finished before shutdown from
		// reaching callbacks after release.
		if(resultHandler != null) resultHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Drops the oldest waiting jobs until at most size remain; with 40 waiting, trimQueue(10)
	 * removes 30, and those jobs never call back.
	 */
	public void trimQueue(int size) {
		while (taskQueue.size() > size && taskQueue.poll() != null) ;
	}

	public void onFling(int size) { trimQueue(size); }
}

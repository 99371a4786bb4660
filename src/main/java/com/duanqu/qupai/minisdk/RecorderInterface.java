/*
 * Declares the control surface of a segmented video recorder. It covers output and temp paths,
 * encoding parameters (size, rotation, bitrate, frame rate, GOP, format, audio encoder), and
 * camera, focus, flash, zoom and beauty switches. It also forwards the host's onPause, onResume
 * and onDestroy, controls start, pause, resume and stop of recording, and deletes recorded parts.
 * Every method except onDestroy and the five queries (getDuration, getRecordStatus, isFrontCamera,
 * getPartCount, getBeautyStatus) reports its outcome as a ReturnCode. Note that setVideoSize takes
 * the height before the width.
 */
package com.duanqu.qupai.minisdk;

//视频录制端暴露方法

public interface RecorderInterface {

	//返回的状态码
	public enum ReturnCode {
		/**
		 * SUCCESS is declared first, followed by the WARNING_ constants; ordinal() follows
		 * declaration order, so inserting or reordering constants changes the ordinal of every
		 * later one.
		 */
		SUCCESS, WARNING_FPSTOHIGH, WARNING_FPSTOLOW, WARNING_BPSTOLOW, WARNING_BPSTOHIGH, WARNING_VIEWVIDEORATIONOTMATCH, WARNING_PAUSEVIDEORECORD, WARNING_UNKNOWN,
		/**
		 * ERROR_ constants start here and run through ERROR_UNKNOWN; the type carries no severity
		 * field, so warnings and errors are told apart only by the name prefix.
		 */
		ERROR_THEARGSSHOULDSETBEFORESHOW, ERROR_THEARGSSHOULDSETBEFORESTART, ERROR_THEARGSSHOULDSETAFTERSHOW, ERROR_CALLSHOWMULTIPLES, ERROR_CALLSTARTMULTIPLES, ERROR_FRONTCAMERAWITHOUTLIGHT, ERROR_DEVICEWITHOUTLIGHT, ERROR_OPENCAMERAFAILED,
		ERROR_VIDEOENCODEPARAM, ERROR_WAITFORLASTPART, ERROR_INFOCUSFAILED, ERROR_SHOWVIDEOPARAM, ERROR_NEGATIVEVIDEOBPS, ERROR_NEGATIVEVIDEOFPS, ERROR_NEGATIVEVIDEOGOP, ERROR_RECORDNOTSTART, ERROR_RECORDNOTRESUME, ERROR_RECORDNOTPAUSE,
		ERROR_STARTRECORDWITHOUTSHOW, ERROR_WITHOUTSTART, ERROR_WITHOUTPAUSE, ERROR_SETARGTOQUIK, ERROR_FILECREATEFAILED, ERROR_AUTHORTYFAILED, ERROR_LICENSEFAILED, ERROR_UNKNOWN
	}
	//当前的录制状态
	public enum QupaiStatus {
		/**
		 * Returned by getRecordStatus; PAUSEING and STOPING are separate constants from PAUSE and
		 * STOP, so a caller testing for a paused or stopped recorder must decide whether the
		 * in-between value counts.
		 */
		RECORDING, PAUSEING, PAUSE, STOPING, STOP
	}

	//打开或关闭
	public enum QupaiSwitch {
		/**
		 * Used as the on/off argument of switchZoom, switchLight, switchDebug, switchBeauty and
		 * setManualFocuse, and as the result of getBeautyStatus; the trailing comma after CLOSE is
		 * legal Java and adds no constant.
		 */
		OPEN, CLOSE, 
	}

	
	//前置还是后置
	public enum CameraId {
		/**
		 * Argument of setDefualtCamera; the current camera is read back through isFrontCamera as a
		 * boolean rather than as a CameraId.
		 */
		FRONTCAMERA, BACKCAMERA
	}

	/* ************************************* live record设置相关接口 ********************************************** */

	/**
	 * 设置录制视频输出路径
	 * 
	 * @param outputPath
	 *            最终合成文件路径
	 */
	public ReturnCode setOutputPath(String outputPath);

	/**
	 * 设置录制音视频的临时路径
	 */
	public ReturnCode setTempPath(String tempPath);

	/**
	 * 设置PNG图片路径
	 */
	public ReturnCode setPngPath(String pngPath);

	/**
	 * 设置录制的旋转角度
	 */
	public ReturnCode setRotation(int rotation);

	/**
	 * 设置视频的宽高
	 */
	public ReturnCode setVideoSize(int mVideoHeight, int mVideoWidth);

	/**
	 * 打开或关闭缩放
	 */
	public ReturnCode switchZoom(QupaiSwitch open);

	/**
	 * 闪光灯的打开与关闭
	 */
	public ReturnCode switchLight(QupaiSwitch open);

	/**
	 * 调试时是否打开 log日志
	 */
	public ReturnCode switchDebug(QupaiSwitch open);


	/**
	 * onPause 接口
	 */
	public ReturnCode onPause();

	/**
	 * onResume 接口
	 */
	public ReturnCode onResume();

	/**
	 * 退出的时候调用 onDestroy 接口
	 */
	public void onDestroy();

	/**
	 * 开始录制
	 */
	public ReturnCode startRecord();

	/**
	 * 暂停录制
	 */
	public ReturnCode pauseRecord();

	/**
	 * 暂停后继续录制 */
	public ReturnCode resumeRecord();

	/**
	 * 结束录制
	 */
	public ReturnCode stopRecord();

	/**
	 * 停止录制任务
	 */
	public ReturnCode stopRecordTask();

	/**
	 * 音频编码选择
	 */
	public ReturnCode selectAudioEncoder(String audioEncoder);

	/**
	 * 编码格式选择
	 */
	public ReturnCode setFormat(String format);

	/**
	 * 设置视频码率
	 */
	public ReturnCode setBps(int vbitrate);

	/**
	 * 设置视频帧率
	 */
	public ReturnCode setFps(int fps);

	/**
	 * 设置GOP
	 */
	public ReturnCode setGop(int gop);

	// ***********************************获取录制信息相关接口*****************************

	/**
	 * 获取已录制的视频总长度
	 */
	public long getDuration();

	/**
	 * 获取当前的录制状态
	 */
	public QupaiStatus getRecordStatus();


	/**
	 * 设置默认的前后置摄像头
	 * 
	 * @param cameraId
	 */
	public ReturnCode setDefualtCamera(CameraId cameraId);

	/**
	 * 查看当前的摄像头是不是前置
	 */
	public boolean isFrontCamera();

	/**
	 * 设置焦点图片
	 * 
	 * @param defaultFocusImg
	 * @param focusLineColor
	 */
	public ReturnCode setDefaultFoucsImage(int defaultFocusImg, int focusLineColor);

	/**
	 * 切换摄像头
	 */
	public ReturnCode changeCamera();

	/**
	 * 设置自动持续聚焦和手动聚焦
	 * 
	 * @param manual
	 */
	public ReturnCode setManualFocuse(QupaiSwitch manual);

	/**
	 * 删除视频片段
	 * 
	 * @param position
	 *            删除片段位置
	 */
	public ReturnCode deletePart(int position);

	/**
	 * 获取视频片段多少段
	 */
	public int getPartCount();

	/**
	 * 设置美颜参数
	 */
	public ReturnCode setBeautyParam(float blurFactor, float beautyDenoiseFactor, float beautyHighlightFactor);

	/**
	 * 开关美颜
	 */
	public ReturnCode switchBeauty(QupaiSwitch beauty);

	/**
	 * 美颜是否打开
	 */
	public QupaiSwitch getBeautyStatus();

}

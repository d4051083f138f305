/*
 * Captures single stills from a Camera2 stream through two ImageReaders, one YUV_420_888 and one
 * JPEG, both at the capture size. takePicture claims the mTakingPicture flag, re-attaches both
 * listeners, stores the callback and posts message 6. The first listener to fire clears the flag
 * and detaches itself, so one frame serves one request. The YUV path copies the planes into one
 * array and passes the callback either those bytes or a JPEG made from them, then removes the
 * reader surface, calls baseStart and posts message 11.
 */
package com.velsatra.hardware.camera;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.media.Image;
import android.media.ImageReader;
import android.util.Size;

import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.nio.ByteBuffer;

public class Camera2InstanceZQMTK extends Camera2Instance7862 {

	public Camera2InstanceZQMTK(int cameraId, int channel) {
		// The size depends only on is1080Mode: 3840x2160 when it returns true, otherwise
		// 2560x1440.
		super(cameraId, is1080Mode()? new Size(3840, 2160) : new Size(2560, 1440), channel);
	}

	public static boolean is1080Mode() {
		return SystemUtils.checkZQCamera1080();
	}

	@Override
	public float[] getCameraLayout() {
		return new float[] {
				0, 0, 0.5f, 0.5f,
				0.5f, 0.0f, 0.0f, 0.5f
		};
	}

	@Override
	public Size getRecordSize() {
		return new Size(1920, 1080);
	}

	@Override
	public void initImageReader() {
		final Size captureSize = getCaptureSize();
		mRawAvailableListener = new ImageReader.OnImageAvailableListener() {
			@Override
			public void onImageAvailable(ImageReader reader) {
				// The compare-and-set lets only the first frame after takePicture, from either
				// reader, consume the request; later frames see false and are ignored.
				if(mTakingPicture.compareAndSet(true, false)) {
					LogUtil.d(TAG, "On Raw Image Available");
					onRawImageAvailable(reader);
					// Detaching stops further callbacks until takePicture attaches the listener
					// again.
					mRawImageReader.setOnImageAvailableListener(null, mBackgroundHandler);
				}
			}
		};
		mJpegAvailableListener = new ImageReader.OnImageAvailableListener() {
			@Override
			public void onImageAvailable(ImageReader reader) {
				if(mTakingPicture.compareAndSet(true, false)) {
					LogUtil.d(TAG, "On Jpeg Image Available");
					onJpegImageAvailable(reader);
					mJpegImageReader.setOnImageAvailableListener(null, mBackgroundHandler);
				}
			}
		};

		// Each reader holds at most two acquired images, so every acquired image must be closed
		// before more can be taken.
		mRawImageReader = ImageReader.newInstance(captureSize.getWidth(), captureSize.getHeight(),
				ImageFormat.YUV_420_888, 2);
		mJpegImageReader = ImageReader.newInstance(captureSize.getWidth(), captureSize.getHeight(),
				ImageFormat.JPEG, 2);
		mRawImageReader.setOnImageAvailableListener(mRawAvailableListener, mBackgroundHandler);
		mJpegImageReader.setOnImageAvailableListener(mJpegAvailableListener, mBackgroundHandler);
	}

	@Override
	public boolean isCameraAvailable() {
		return SystemUtils.checkZQRearCamera();
	}

	@Override
	public void onFailedSessionConfig(CameraCaptureSession session) {
		super.onFailedSessionConfig(session);
		SystemUtils.onExitToRestart();
	}

	@Override
	public boolean onRawImageAvailable(ImageReader reader) {
		// Older queued frames are dropped; a null result returns false without touching the
		// callbacks.
		Image image = reader.acquireLatestImage();
		if(image == null) {
			LogUtil.e(TAG, "onRaw ImageAvailable reader:"+reader+" and image null");
			return false;
		}

		// With no callback waiting, the frame is only closed and the method still returns true.
		if(mRawCallback != null || mJpegCallback != null) {
			LogUtil.i(TAG, "onRaw ImageAvailable reader imageForamt:"+reader.getImageFormat()+",mRawCallback:"+mRawCallback+",mJpegCallback:"+mJpegCallback);

			ByteBuffer bufferY = image.getPlanes()[0].getBuffer();

			int bufferSizeY = bufferY.remaining();
			byte bufferByteY[] = new byte[bufferSizeY];
			bufferY.get(bufferByteY, 0, bufferSizeY);

			int bufferSizeU = 0;
			byte bufferByteU[] = null;
			int bufferSizeV = 0;
			byte bufferByteV[] = null;
			int bufferSize = bufferSizeY;

			ByteBuffer bufferU, bufferV;
			// The array is laid out as Y, then plane 2, then plane 1; for a 2560x1440 frame with
			// unpadded rows the Y part alone is 3,686,400 bytes.
			switch (reader.getImageFormat()) {
				case ImageFormat.NV21:
					bufferU = image.getPlanes()[1].getBuffer();
					bufferSizeU = bufferU.remaining();
					bufferByteU = new byte[bufferSizeU];
					bufferU.get(bufferByteU, 0, bufferSizeU);
					break;
				case ImageFormat.YUV_420_888:
				case ImageFormat.YV12:
					bufferU = image.getPlanes()[2].getBuffer();
					bufferSizeU = bufferU.remaining();
					bufferByteU = new byte[bufferSizeU];
					bufferU.get(bufferByteU, 0, bufferSizeU);
					bufferV = image.getPlanes()[1].getBuffer();
					// bufferU was just drained, so remaining() is 0 here and the plane-1 length
					// always falls back to the plane-2 length.
					bufferSizeV = bufferU.remaining();
					if(bufferSizeV == 0)
						bufferSizeV = bufferSizeU;
					bufferByteV = new byte[bufferSizeV];
					bufferV.get(bufferByteV, 0, bufferSizeV);
					bufferSize += bufferSizeU + bufferSizeV;
					break;
			}

			byte[] dataBuffer = new byte[bufferSize];
			System.arraycopy(bufferByteY, 0, dataBuffer, 0, bufferSizeY);

			if(bufferSizeU != 0 && bufferByteU != null)
				System.arraycopy(bufferByteU, 0, dataBuffer, bufferSizeY, bufferSizeU);

			if(bufferSizeV != 0 && bufferByteV != null)
				System.arraycopy(bufferByteV, 0, dataBuffer, bufferSizeY + bufferSizeU, bufferSizeV);

			LogUtil.i(TAG, "bufferSizeY: " + bufferSizeY + ",bufferSizeU:" + bufferSizeU + ",bufferSizeV:" + bufferSizeV);

			// Raw delivery wins when both callbacks are set; each callback is cleared after one
			// use.
			if (mRawCallback != null) {
				mRawCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.RAW_DATA, dataBuffer, reader.getImageFormat());
				mRawCallback = null;
			} else if(mJpegCallback != null) {
				// Planar frames are first rearranged into NV21 at the image size; other packed
				// buffers are handed to the converter as NV21 at mCaptureSize.
				boolean planar = reader.getImageFormat() == ImageFormat.YV12 || reader.getImageFormat() == ImageFormat.YUV_420_888;
				byte[] jpegData = BitmapUtils.convertYuvToJpeg(planar ? planarToNv21(image) : dataBuffer, ImageFormat.NV21,
						planar ? image.getWidth() : mCaptureSize.getWidth(), planar ? image.getHeight() : mCaptureSize.getHeight());

				mJpegCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.JPEG, jpegData,
						reader.getImageFormat());
				mJpegCallback = null;
			}

			// Runs for raw and JPEG delivery alike, before baseStart and message 11.
			removeOutputSurface(reader.getSurface());

			baseStart();
			mBackgroundHandler.obtainMessage(11).sendToTarget();
		}
		// Closing here on both branches hands the buffer back to the reader's two-image limit.
		image.close();
		return true;
	}

	@Override
	public boolean takePicture(I360CameraInterface.TAKEPICTURE_TYPE type, I360CameraInterface.ITakePictureCallback iTakePictureCallback) {
		// compareAndSet claims the shot atomically, so a second call while one is pending returns
		// false without changing the callbacks.
		if(mIsCreating || !isCapturing() || !mTakingPicture.compareAndSet(false, true)) return false;

		// The listener that served the last shot detached itself; setting null and then the
		// listener re-arms both readers.
		mRawImageReader.setOnImageAvailableListener(null, mBackgroundHandler);
		mJpegImageReader.setOnImageAvailableListener(null, mBackgroundHandler);
		mRawImageReader.setOnImageAvailableListener(mRawAvailableListener, mBackgroundHandler);
		mJpegImageReader.setOnImageAvailableListener(mJpegAvailableListener, mBackgroundHandler);

		switch (type) {
			case RAW_DATA:
				mRawCallback = iTakePictureCallback;
				break;
			case JPEG:
				mJpegCallback = iTakePictureCallback;
				break;
		}
		// The message always carries RAW_DATA; the requested type only chooses which callback
		// field is filled.
		mBackgroundHandler.obtainMessage(6, I360CameraInterface.TAKEPICTURE_TYPE.RAW_DATA).sendToTarget();
		return true;
	}
}

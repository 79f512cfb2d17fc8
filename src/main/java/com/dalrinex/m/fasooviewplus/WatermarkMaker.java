package com.dalrinex.m.fasooviewplus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.policy.Policy;
import com.dalrinex.m.policy.Watermark;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.users.UserInfo;
import com.dalrinex.m.util.DataConvert;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class WatermarkMaker {
	private Context mContext;
	private Policy mPolicy;
	private String policyRepositoryPath;
	private String rootDomainCode;
	private String mCurrntFile;
	private String mOriginalFileName;
	/**
	 * hUnit is a third of the longer side and vUnit a third of the shorter one; a 1080x1920
	 * display gives hUnit 640 and vUnit 360.
	 */
	int hUnit, vUnit;
	int dspWidth;
	int dspHeight;
	AuthenticatedToken mAuth;

	public WatermarkMaker(Context context, PropertyManager pm,
			AuthenticatedToken auth, String CurrntFile, String OriginalFileName) {
		super();
		mContext = context;
		if (pm != null) {
			policyRepositoryPath = pm.getLicenseStorageAbsolutePath();
			rootDomainCode = pm.getRootDomain();
		}
		if (auth != null) {
			mAuth = auth;
			mPolicy = auth.getPolicy();
		}
		this.mCurrntFile = CurrntFile;
		this.mOriginalFileName = OriginalFileName;

		WindowManager mWM = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE));

		// Display Size
		Display mDp = mWM.getDefaultDisplay();
		Point size = new Point();
		mDp.getSize(size);

		dspHeight = size.y;
		dspWidth = size.x;
		// The swap makes dspWidth the shorter side: the portrait bitmap is dspWidth x dspHeight
		// and the landscape bitmap is the reverse.
		if (dspHeight < dspWidth) {
			int temp = dspHeight;
			dspHeight = dspWidth;
			dspWidth = temp;
		}

		hUnit = dspHeight / 3;
		vUnit = dspWidth / 3;
	}

	/**
	 * Takes the size from the caller instead of the display; the swap below still runs, so
	 * 1920,1080 and 1080,1920 give the same result.
	 */
	public WatermarkMaker(Context context, PropertyManager pm,
			AuthenticatedToken auth, String CurrntFile, String OriginalFileName, int _dspWidth, int _dspHeight) {
		super();
		mContext = context;
		if (pm != null) {
			policyRepositoryPath = pm.getLicenseStorageAbsolutePath();
			rootDomainCode = pm.getRootDomain();
		}
		if (auth != null) {
			mAuth = auth;
			mPolicy = auth.getPolicy();
		}
		this.mCurrntFile = CurrntFile;
		this.mOriginalFileName = OriginalFileName;
		
		dspHeight = _dspHeight;
		dspWidth = _dspWidth;
		

		if (dspHeight < dspWidth) {
			int temp = dspHeight;
			dspHeight = dspWidth;
			dspWidth = temp;
		}

		hUnit = dspHeight / 3;
		vUnit = dspWidth / 3;
	}

	public String makeWatermarkImage() {

		String filename;
		FileOutputStream fos = null;
		FileOutputStream fosLand = null;
		Bitmap bm = Bitmap.createBitmap(dspWidth, dspHeight,
				Bitmap.Config.ARGB_8888);
		Bitmap bmLand = Bitmap.createBitmap(dspHeight, dspWidth,
				Bitmap.Config.ARGB_8888);
		// The default name uses a fixed suffix. Each image watermark replaces it with the hex of
		// its digest, so the last image in the list names the file.
		filename = mAuth.getUserId() + "_" + rootDomainCode
				+ "_imagewatermark";

		if (mPolicy == null) {
			Log.e("DalrinexView", "error make watermark : policy is null");
			return null;
		}

		// Watermarks are drawn onto both bitmaps in list order, so later ones paint over earlier
		// ones. If one image fails to decode, the method returns null before anything is written.
		for (Watermark wm : mPolicy.getWatermarks()) {

			if (wm.getType().equalsIgnoreCase("image")) {
				filename = mAuth.getUserId()
						+ "_"
						+ rootDomainCode
						+ "_"
						+ DataConvert.byteToHexString(wm
								.getDigestValue());
			}

			if (!drawElement(bm, bmLand, wm))
				return null;

		}
		// The name is appended straight to policyRepositoryPath, with no separator added.
		filename = policyRepositoryPath + filename;

		ByteArrayOutputStream bos = null;
		ByteArrayOutputStream bosLand = null;
		try {
			String filePathName = filename + ".png";
			String filePathNameLand = filename + "Land.png";
			fos = new FileOutputStream(filePathName);
			bos = new ByteArrayOutputStream();
			// PNG is lossless, so Android ignores the quality argument of 100.
			bm.compress(CompressFormat.PNG, 100, bos);
			fos.write(Native.encodeObfuscate(bos.toByteArray()));

			fosLand = new FileOutputStream(filePathNameLand);
			bosLand = new ByteArrayOutputStream();
			bmLand.compress(CompressFormat.PNG, 100, bosLand);
			fosLand.write(Native.encodeObfuscate(bosLand.toByteArray()));
			// Only the portrait path is returned; the landscape file lies beside it with
			// "Land.png" in place of ".png".
			return filePathName;
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			// Each stream is closed in its own try, so a failing close does not skip the others.
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
				}
			if (bos != null)
				try {
					bos.close();
				} catch (IOException e) {
				}
			if (fosLand != null)
				try {
					fosLand.close();
				} catch (IOException e) {
				}
			if (bosLand != null)
				try {
					bosLand.close();
				} catch (IOException e) {
				}
		}

	}

	private boolean drawElement(Bitmap b1, Bitmap b2, Watermark wm) {
		// y1 and x1 are the centers of the position-th third along the long and short sides;
		// position 1 with hUnit 640 gives y1 = 640 + 320 = 960.
		int y1 = wm.getPosition() * hUnit + (int) (hUnit * .5);
		int x1 = wm.getPosition() * vUnit + (int) (vUnit * .5);

		int y2 = 0;
		int x2 = 0;

		// align: 1 = center, 2 = right, otherwise left
		if (wm.getAlign() == 1) {
			x2 = (int) (vUnit * 1.5);
			y2 = (int) (hUnit * 1.5);
		} else if (wm.getAlign() == 2) {
			x2 = dspWidth - 20;
			y2 = dspHeight - 20;
		} else {
			x2 = 20;
			y2 = 20;
		}

		if (wm.getType().equalsIgnoreCase("image")) {
			Bitmap bm = BitmapFactory.decodeByteArray(wm.getImageData(), 0,
					wm.getImageData().length);

			// An image that cannot be decoded returns false, which aborts the whole watermark
			// build.
			if (bm == null)
				return false;

			int imgHeight = bm.getHeight();
			int imgWidht = bm.getWidth();

			float imgSc = wm.getImageScale();
			int imgW1 = (int) (vUnit * imgSc);
			int imgW2 = (int) (hUnit * imgSc);

			// Adjusts the width so the leftover space is even and the centered margins come out
			// exact; with dspWidth 1080 and imgW1 361, (1080-361)/2*2 = 718, so imgW1 becomes 362.
			imgW1 = dspWidth - (dspWidth - imgW1) / 2 * 2;
			imgW2 = dspHeight - (dspHeight - imgW2) / 2 * 2;

			// ww and hh are the heights that keep the image's aspect ratio at the portrait and
			// landscape widths; multiplying before dividing keeps integer precision.
			int ww = imgW1 * imgHeight / imgWidht;
			int hh = imgW2 * imgHeight / imgWidht;

			Paint paint = new Paint();
			paint.setAlpha(wm.getTransparency());

			Canvas canvas = new Canvas(b1);
			int top = 0;
			// Position 0 centers the image on y1, position 2 puts its bottom edge at y1, and any
			// other value centers it in the bitmap.
			if (wm.getPosition() == 0) {
				top = y1 - ww / 2;
			} else if (wm.getPosition() == 2) {
				top = y1 - ww;
			} else {
				top = (dspHeight - ww) / 2;
			}
			int bottom = top + ww;

			int left = 0;

			// Align 0 starts the image at x2, align 2 ends it at x2, and any other value centers
			// it horizontally.
			if (wm.getAlign() == 0) {
				left = x2;
			} else if (wm.getAlign() == 2) {
				left = x2 - imgW1;
			} else {
				left = (dspWidth - imgW1) / 2;
			}
			int right = left + imgW1;
			canvas.drawBitmap(
					bm,
					new Rect(0, 0, bm.getWidth(), bm.getHeight()),
					new Rect(left, top, right, bottom), paint);

			// for land cape
			top = 0;
			// The landscape bitmap is dspHeight wide and dspWidth tall, so x1 and the short side
			// set the vertical place, while y2 and the long side set the horizontal one.
			if (wm.getPosition() == 0) {
				top = x1 - hh / 2;
			} else if (wm.getPosition() == 2) {
				top = x1 - hh;
			} else {
				top = (dspWidth - hh) / 2;
			}
			bottom = top + hh;

			left = 0;

			if (wm.getAlign() == 0) {
				left = y2;
			} else if (wm.getAlign() == 2) {
				left = y2 - imgW2;
			} else {
				left = (dspHeight - imgW2) / 2;
			}

			right = left + imgW2;
			Canvas canvasLand = new Canvas(b2);
			canvasLand.drawBitmap(
					bm,
					new Rect(0, 0, bm.getWidth(), bm.getHeight()),
					new Rect(left, top, right, bottom), paint);

		} else {
			Paint p = new Paint(); // create a paint object for drawing with

			Align align = Paint.Align.LEFT;
			if (wm.getAlign() == 1)
				align = Paint.Align.CENTER;
			else if (wm.getAlign() == 2)
				align = Paint.Align.RIGHT;

			Float dens = new Float(mContext.getResources()
					.getDisplayMetrics().density);
			// The font size is multiplied by the display density, so a value of 12 on a
			// density-2.0 screen draws 24-pixel text.
			p.setTextSize(wm.getFontSize() * dens);

			// With this alignment, x2 is the start, middle or end of the text, matching the anchor
			// chosen above.
			p.setTextAlign(align);
			p.setAlpha(wm.getTransparency());

			Canvas canvas = new Canvas(b1); // define the area to draw on

			String text = wm.getWatermarkText();
			UserInfo ui = mAuth.getUserInformation();
			// Each placeholder is replaced in all its occurrences, and only when its value is
			// non-empty; otherwise the tag stays in the text as written.
			if (mCurrntFile != null && !mCurrntFile.equals("")) {
				text = text.replace("#CUR_FILENAME", mCurrntFile);

			}
			
			// The time comes from Date.toLocaleString, so its format follows the device locale.
			String dateTime = new Date().toLocaleString(); 
			if(dateTime != null && !dateTime.equals("")){
				text = text.replace("#CUR_TIME", dateTime);
			}
			
			String userId = mAuth.getUserId();
			if(userId != null && !userId.equals("")){
				text = text.replace("#USER_ID", userId);
			}
			
			String OriginalFileName = mOriginalFileName;
			if(OriginalFileName != null && !OriginalFileName.equals("")){
				text = text.replace("#ORIGIN_FILENAME", mOriginalFileName);
			}

			if (ui != null) {
				if(!ui.getUserName().equals("")){
					text = text.replace("#USER_NAME", ui.getUserName());
				}
				
				if(!ui.getEmail().equals("")){
					text = text.replace("#USER_EMAIL", ui.getEmail());
				}
				
				if(!ui.getDeptmentName().equals("")){
					text = text.replace("#DEPT_NAME", ui.getDeptmentName());
				}
			}

			// y1 is the text baseline; the landscape copy uses the same text and paint with the
			// coordinates swapped to (y2, x1).
			canvas.drawText(text, x2, y1, p);

			Canvas canvas2 = new Canvas(b2); // define the area to draw on
			canvas2.drawText(text, y2, x1, p);
		}
		return true;
	}

	/**
	 * Draws the stored image at 40 of 255 alpha, 80% as wide as the short side and centered
	 * vertically; the landscape copy keeps the same size and is centered. Returns null if wmPath
	 * is null or the image cannot be loaded.
	 */
	public String makeWatermarkImage(String wmPath) {

		if (wmPath == null)
			return null;

		Bitmap wmImg = getWatermarkBitmap(wmPath);
		if (wmImg == null) {
			return null;
		}

		int imgHeight = wmImg.getHeight();
		int imgWidht = wmImg.getWidth();

		Bitmap bm = Bitmap.createBitmap(dspWidth, dspHeight,
				Bitmap.Config.ARGB_8888);
		Bitmap bmLand = Bitmap.createBitmap(dspHeight, dspWidth,
				Bitmap.Config.ARGB_8888);

		// With dspWidth 1080 the margin is 108, so imgW1 = 1080 - 216 = 864, which is the width of
		// dstRect.
		int imgW1 = dspWidth / 10;

		imgW1 = dspWidth - imgW1 * 2;

		int ww = imgW1 * imgHeight / imgWidht;

		Paint paint = new Paint();
		paint.setAlpha(40);

		Canvas canvas = new Canvas(bm);

		Rect dstRect = new Rect(dspWidth / 10, (dspHeight - ww) / 2, dspWidth
				- dspWidth / 10, (dspHeight - ww) / 2 + ww);
		canvas.drawBitmap(wmImg,
				new Rect(0, 0, wmImg.getWidth(), wmImg.getHeight()), dstRect,
				paint);

		Canvas canvasLand = new Canvas(bmLand);
		canvasLand.drawBitmap(
				wmImg,
				new Rect(0, 0, wmImg.getWidth(), wmImg.getHeight()),
				new Rect((dspHeight - dstRect.width()) / 2,
						(dspWidth - dstRect.height()) / 2, (dspHeight - dstRect
								.width()) / 2 + dstRect.width(),
						(dspWidth - dstRect.height()) / 2 + dstRect.height()),
				paint);

		// Each ".gif" in the path is replaced; a path without one sends both outputs to wmPath
		// itself.
		String filePathName = wmPath.replace(".gif", ".png");
		String filePathNameLand = wmPath.replace(".gif", "Land.png");

		FileOutputStream fos = null;
		ByteArrayOutputStream bos = null;
		try {
			fos = new FileOutputStream(filePathName);
			bos = new ByteArrayOutputStream();
			bm.compress(CompressFormat.PNG, 100, bos);
			fos.write(Native.encodeObfuscate(bos.toByteArray()));
			// The portrait streams are closed before the variables are reused, so finally closes
			// only the pair that is open when it runs.
			fos.close();
			bos.close();
			fos = new FileOutputStream(filePathNameLand);
			bos = new ByteArrayOutputStream();
			bmLand.compress(CompressFormat.PNG, 100, bos);
			fos.write(Native.encodeObfuscate(bos.toByteArray()));
			return filePathName;
		} catch (FileNotFoundException e1) {
			return null;
		} catch (IOException e1) {
			return null;
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (bos != null)
					bos.close();
			} catch (IOException e) {
			}
		}

	}

	public Bitmap getWatermarkBitmap(String bmPath) {
		byte[] imageBuf = null;
		File file = new File(bmPath);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			byte[] imgByte = new byte[(int) file.length()];
			fis.read(imgByte);
			imageBuf = Native.decodeObfuscate(imgByte);
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
				}
		}

		if (imageBuf == null)
			return null;

		Bitmap bitMap = BitmapFactory.decodeByteArray(imageBuf, 0,
				imageBuf.length);

		return bitMap;
	}

}

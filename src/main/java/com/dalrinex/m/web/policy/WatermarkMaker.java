/*
 * Renders watermark overlays into two ARGB bitmaps, one for portrait and one for landscape, each
 * shortened by a band for the menu and the status bar. The constructor measures the display once,
 * keeping the longer side as dspHeight and the shorter as dspWidth, and derives vUnit from the
 * width. Each makeWatermarkImage overload sets or clears mAuth, rebuilds both bitmaps and draws
 * every Watermark onto each of them, either as a scaled image or as text whose placeholders are
 * filled from mAuth. The getters return the bitmaps from the last build, so they are null until
 * makeWatermarkImage has run.
 */
package com.dalrinex.m.web.policy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.policy.Watermark;
import com.dalrinex.m.users.UserInfo;

import java.util.Date;
import java.util.List;

public class WatermarkMaker
{
    private Bitmap mPortrait;
    private Bitmap mLandscape;
    private Context mContext;

    /**
     * Shorter display side in pixels, whatever the orientation was at construction.
     */
    private int dspWidth;
    /**
     * One third of dspWidth; it is the base width of an image watermark before its scale is
     * applied.
     */
    private int vUnit;
    private int dspHeight;
    private int mMenuHeight; // 메뉴 높이 + Statusbar 높이
    /**
     * User source for text placeholders; null gives "anonymous" and "unknown" values.
     */
    private AuthenticatedToken mAuth;

    /**
     * 생성자
     * @param ctx android.content.Context
     */
    public WatermarkMaker(Context ctx)
    {
        mContext = ctx;
        
        // A 45 dp menu plus the status bar; at density 2.0 with a 48-pixel status bar this is 90 +
        // 48 = 138 pixels.
        mMenuHeight =  PixelFromDP(mContext, 45) + getStatusBarHeight(mContext);

        WindowManager wm= (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d= wm.getDefaultDisplay();

        // These sizes follow the current orientation, so the swap below makes both bitmaps the
        // same whether the device was held upright or sideways.
        dspHeight= d.getHeight();
        dspWidth = d.getWidth();

        // 높이는 긴 쪽, 폭은 짧은 쪽 기준
        if (dspHeight < dspWidth)
        {
            int temp = dspHeight;
            dspHeight = dspWidth;
            dspWidth = temp;
        }

        // For example, a width of 1080 gives a vUnit of 360.
        vUnit= dspWidth / 3;


    }
    /**
     * 워터마크 그림을 만든다
     * @param watermarks 워터마크 이미지
     * @throws WatermarkMakeException 워터마크 그림파일로 그렸을 때 실패시 throw
     */
    public void makeWatermarkImage(Watermarks watermarks) throws WatermarkMakeException
    {
        // Clears any token from an earlier call, so user data from that call is not reused.
        mAuth = null;
        makeWatermarkImage(watermarks.getWatermarkList());
    }

    /**
     * 워터마크 그림을 만든다
     * @param watermarks 워터마크 이미지
     * @param authenticatedToken 인증 토큰
     * @throws WatermarkMakeException 워터마크 그림파일로 그렸을 때 실패시 throw
     */
    public void makeWatermarkImage(Watermarks watermarks, AuthenticatedToken authenticatedToken) throws WatermarkMakeException
    {
        mAuth = authenticatedToken;
        makeWatermarkImage(watermarks.getWatermarkList());
    }

    /**
     * 워터마크 그림을 만든다
     * @param watermarkList 워터마크 이미지
     * @throws WatermarkMakeException watermark image 분석중 오류 발생시 throw
     */
    public void makeWatermarkImage(List<Watermark> watermarkList) throws WatermarkMakeException
    {
    	// Statusbar 와 메뉴 높이만큼 Height 감소
        mPortrait = Bitmap.createBitmap(dspWidth, dspHeight - mMenuHeight , Bitmap.Config.ARGB_8888);
        // The landscape bitmap uses the long side as its width; for 1080x1920 with a 138-pixel
        // band, the portrait bitmap is 1080x1782 and the landscape bitmap is 1920x942. Both are
        // recreated on every call, which discards earlier drawings.
        mLandscape = Bitmap.createBitmap(dspHeight , dspWidth - mMenuHeight, Bitmap.Config.ARGB_8888);
        
        // A null list leaves both bitmaps blank and transparent.
        if (watermarkList == null)
            return;

        for (Watermark watermark : watermarkList)
        {
            // Watermarks are drawn in list order, so later ones paint over earlier ones.
            drawElement(mPortrait, mLandscape, watermark);
        }
    }

    /**
     * 워터마크 그림을 얻는다
     * @return 워터마크 이미지
     */
    public Bitmap getPortraitWatermark()
    {
        return mPortrait;
    }


    /**
     * 워터마크 그림을 얻는다
     * @return 워터마크 이미지
     */
    public Bitmap getLandscapeWatermark()
    {
        return mLandscape;
    }

    private void drawElement(Bitmap portrait, Bitmap landscape, Watermark watermark) throws WatermarkMakeException
    {
        // Only the type "image", in any letter case, is drawn as a picture; every other type is
        // drawn as text.
        if (watermark.getType().equalsIgnoreCase("image"))
            drawImage(portrait, landscape, watermark);
        else
            drawText(portrait, landscape, watermark);
    }

    private void drawImage(Bitmap portrait, Bitmap landscape, Watermark watermark) throws WatermarkMakeException
    {
        Bitmap img = BitmapFactory.decodeByteArray(watermark.getImageData(), 0, watermark.getImageData().length);
        // decodeByteArray returns null for undecodable data, and this is reported as
        // WatermarkMakeException.
        if (img == null)
            throw new WatermarkMakeException();

        int h = img.getHeight();
        int w = img.getWidth();

        Rect src= new Rect(0, 0, 0, 0);
        Rect dst= new Rect(0, 0, 0, 0);

        watermark.getImageScale();
        float rt = watermark.getImageScale();
        
        // The width is the scaled vUnit, raised by one when needed so that dspWidth - dw is even
        // and centering divides exactly; with a width of 1081 and scale 1.0, 360 becomes 361.
        int dw = dspWidth - (dspWidth -(int)(vUnit * rt))/2 * 2;	// 배율을 적용한 그림 폭
        // The height keeps the aspect ratio: a 200x100 image with dw 540 gets dh 270.
        int dh = h * dw / w;

        Paint p = new Paint();
        // The transparency value is applied directly as paint alpha, where 255 is opaque.
        p.setAlpha(watermark.getTransparency());

        // top and left place the image in portrait and top1 and left1 in landscape, with a
        // 20-pixel margin.
        int top = 20, bottom, left = 20, right;
        int top1 = 20, bottom1;
        int left1 = 20, right1;

        // 0: 상단, 2: 하단, 그 외: 중간
        if (watermark.getPosition() == 0)
        {
            top = 20;
            top1 = 20;
        }
        else if (watermark.getPosition() == 2)
        {
        	// The bottom edge sits 20 pixels above the drawable height; for portrait that is 1782
        	// - 270 - 20 = 1492.
        	top = (dspHeight - mMenuHeight) - dh - 20;
            top1 = (dspWidth - mMenuHeight) - dh - 20;
        }
        else
        {
        	top = ((dspHeight - mMenuHeight) - dh) / 2;
            top1 = ((dspWidth - mMenuHeight) - dh) / 2;
        }
        bottom = top + dh;
        bottom1 = top1 + dh;

        // 0: 좌측, 2: 우측, 그 외: 가운데
        if (watermark.getAlign() == 0)
        {
            left = 20; left1 = 20;
        }
        else if (watermark.getAlign() == 2)
        {
            // Right alignment in landscape measures from the long side, which is the landscape
            // width.
            left = dspWidth - dw - 20; left1 = dspHeight - dw - 20;
        }
        else
        {
            left = (dspWidth - dw) / 2; left1 = (dspHeight - dw) / 2;
        }
        right = left + dw;  right1 = left1 + dw;

        Canvas canvas = new Canvas(portrait);

        src.left = 0;         src.right = img.getWidth();
        src.top = 0;        src.bottom = img.getHeight();

        dst.top = top;        dst.bottom = bottom;
        dst.left = left;        dst.right = right;

        // drawBitmap scales the whole src image into the dst rectangle of dw by dh.
        canvas.drawBitmap(img, src, dst, p);

        canvas = new Canvas(landscape);

        src.left = 0;         src.right = img.getWidth();
        src.top = 0;        src.bottom = img.getHeight();

        dst.top = top1;        dst.bottom = bottom1;
        dst.left = left1;        dst.right = right1;

        canvas.drawBitmap(img, src, dst, p);
    }

    private void drawText(Bitmap portrait, Bitmap landscape, Watermark watermark)
    {
        // Any align value other than 1 or 2 keeps left alignment at x = 20, whereas drawImage
        // centers values other than 0 or 2.
        int x = 20, y = 20;
        int x1 = 20, y1 = 20;
        Paint.Align align = Paint.Align.LEFT;
        if (watermark.getAlign() == 1)
        {
            align = Paint.Align.CENTER;
            x = dspWidth / 2;
            x1 = dspHeight / 2;
        }
        else if (watermark.getAlign() == 2)
        {
            align = Paint.Align.RIGHT;
            x = dspWidth - 20;
            x1 = dspHeight - 20;
        }

        Paint paint =  new Paint();
        // The font size is multiplied by density, so 12 at density 2.0 gives 24 pixels.
        float scale = mContext.getResources().getDisplayMetrics().density;

        int size = (int) (watermark.getFontSize() * scale);

        // y is the text baseline; a position other than 0, 1 or 2 keeps the baseline at 20.
        switch(watermark.getPosition())
        {
        case 0:							// 최상단 POSITION
            // The top baseline sits one text size below the margin, so the glyphs start near y =
            // 20.
            y = 20 + size;
            y1 = y;
            break;
        case 1:								// 중간 POSITION
        	y = (dspHeight - mMenuHeight) / 2;
        	y1 = (dspWidth - mMenuHeight) / 2;
            break;
        case 2: 						// 최하단 POSITION
        	// The bottom baseline is 20 pixels above the drawable bottom of each bitmap.
        	y = (dspHeight - 20) - mMenuHeight;
            y1 = (dspWidth - 20) - mMenuHeight;
            break;
        }

        paint.setTextSize(watermark.getFontSize() * scale);
        paint.setTextAlign(align);
        paint.setAlpha(watermark.getTransparency());
        Canvas canvas = new Canvas(portrait);

        // Placeholders are expanded once, so both bitmaps show the same text and the same time.
        String watermarkString = getWatermarkString(watermark.getWatermarkText());
        canvas.drawText(watermarkString, x, y, paint);

        canvas = new Canvas(landscape);
        canvas.drawText(watermarkString, x1, y1, paint);
    }

    private String getWatermarkString(String text)
    {
        UserInfo info = null;
        String userId = "anonymous";
        if (mAuth != null)
        {
            userId = mAuth.getUserId();
            info = mAuth.getUserInformation();
        }

        // Each token is replaced wherever it appears, and the two file name tokens become empty.
        text = text.replaceAll("#CUR_TIME", new Date().toLocaleString());
        text = text.replaceAll("#USER_ID", userId);
        text = text.replaceAll("#CUR_FILENAME", "");
        text = text.replaceAll("#ORIGIN_FILENAME", "");

        // With user info present, a token whose field is empty stays in the text unchanged;
        // without user info, all three tokens become "unknown".
        if (info != null)
        {
            if (!info.getUserName().equals(""))
                text = text.replaceAll("#USER_NAME", info.getUserName());
            if (info.getEmail().equals("") == false)
                text = text.replaceAll("#USER_EMAIL", info.getEmail());
            if (info.getDeptmentName().equals("") == false)
                text = text.replaceAll("#DEPT_NAME", info.getDeptmentName());
        }
        else
        {
            text = text.replaceAll("#USER_NAME", "unknown");
            text = text.replaceAll("#USER_EMAIL", "unknown");
            text = text.replaceAll("#DEPT_NAME", "unknown");
        }

        return text;
    }

    /**
     * @param context
     *            - current context
     * @param rDP
     *            - required dp, your preferred size, then convert it to pixel
     *            based on phone display.
     * @return the value in pixel based on phone display
     */
    public static int PixelFromDP(Context context, int rDP) {
	Resources mR = context.getResources();
	// Converts dp to pixels with the display density and truncates the result; 45 dp at density
	// 2.0 gives 90.
	final int mPixel = (int) TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, rDP, mR.getDisplayMetrics());
	return mPixel;
    }
    
    //status bar height
    public int getStatusBarHeight(Context context) {
	    int result = 0;
	    // getIdentifier returns 0 when the platform has no such dimension, and the height is then
	    // reported as 0.
	    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	        result = context.getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	}
    //navigation bar height
    public int getNavigationBarHeight(Context context) {
    	Resources resources = context.getResources(); 
   	 
    	// Uses the same lookup as getStatusBarHeight, so a missing dimension gives 0.
    	int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
    	if (resourceId > 0) {
    		return resources.getDimensionPixelSize(resourceId);
    	}
    	return 0;
    }
}

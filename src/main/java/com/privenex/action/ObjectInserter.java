package com.privenex.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;

import androidx.exifinterface.media.ExifInterface;

import com.privenex.base.DebugGuards;
import com.privenex.common.toast.ToastManager;
import com.privenex.share.DocTypeHelper;
import com.privenex.chart.format.ChartController.ChartDataInfo;
import com.privenex.chart.format.ChartController.ChartInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkManager;

import java.io.IOException;
import java.util.Arrays;

final class ObjectInserter extends ActionController implements EvConstants
{
    private void insertImage(Bitmap bitmap)
    {
        evInterface.IImageInsert(null, bitmap, 0, 0, false, false, 0, 0);
    }

    private void insertImageFloating(Bitmap bitmap)
    {
        evInterface.IImageInsert(null, bitmap, 0, 0, true, false, 0, 0);
    }
    // ======================================================================
    // ContentsInsert
    // ----------------------------------------------------------------------

    @Override
    public final void setEnabledState(boolean enabled)
    {
        if ( getDocumentType() == 1 )
            evInterface.IInsertTextBox( enabled, true );
        else
            evInterface.IInsertTextBox( enabled, false );
    }

    @Override
    public final void dispatchActionWithValue(int i, int j)
    {
        evInterface.IInsertShapeStyle(i,j);
    }

    @Override
    public final void dispatchActionFlagged(int rows, int cols, boolean flag) {
        evInterface.ICreateTable(rows,cols,0xFF000000,0,flag);
    }

    // ======================================================================
    // ChartFormat
    // ----------------------------------------------------------------------

    @Override
    public final void handleItem(ChartInfo itm) {
        insertChart(-1,itm,false);
    }

    @Override
    public final void dispatchItemAction(int chartId, ChartInfo itm) {
        insertChart(chartId,itm,true);
    }

    @Override
    public final void sendItem(ChartInfo itm) {
        insertChart(-1,itm,true);
    }

    private void insertChart(int chartId, ChartInfo itm, boolean update) {
        // CHART_DATA를 구하고
        EV.CHART_DATA tChart = evInterface.EV().getNewChartData();
        // 해당 값을 넣고
        tChart.Set( itm.chartType, itm.chartStyle, itm.dimension, itm.seriesDirection, 0, itm.legendPosition,
                itm.borderType, itm.gridType, itm.chartTitle, itm.xAxisTitle, itm.yAxisTitle, itm.labelOption, update );
        // 이름과 값 (계열별로)
        tChart.strSerialName = itm.serialNames;
        tChart.strItemName = itm.itemNames;
        tChart.nSerialCnt = itm.serialNames.length;
        tChart.nItemCnt = itm.itemNames.length;
        tChart.serialData = new EV.SERIAL_DATA[tChart.nSerialCnt];
        for (int i = 0; i < tChart.nSerialCnt; i++) {
            tChart.serialData[i] = evInterface.EV().new SERIAL_DATA();
            tChart.serialData[i].strRow = Arrays.copyOfRange(itm.values, i * tChart.nItemCnt, (i + 1) * tChart.nItemCnt);
        }

        evInterface.IChartCreateModify( chartId, tChart,true ,(!update));
    }
                
    // ======================================================================
    // Char
    // ----------------------------------------------------------------------

    @Override
    public final void dispatchAction(int charCode)
    {
        if ( getDocumentType() == 2 )
        {
            if (DocTypeHelper.sCounter == 1)
                evInterface.IInputChar(charCode);
            else if (DocTypeHelper.sCounter == 6)
            {
                String s = evInterface.ISheetGetTextBoxText();
                if (s == null) {
                    s = "" + (char)charCode;
                } else {
                    s += (char) charCode;
                }
                evInterface.ISheetSetTextboxText(s,s.length());
            }
        }
        else
            evInterface.ICharInsert(0, charCode, 0, 0);
    }

    @Override
    public final void shareBitmap(Bitmap bmp, boolean floatingObject, String path, boolean deleteFile) {
        evInterface.IMediaInsert(null, bmp, 0, 0, floatingObject, path, deleteFile, false);
    }

    @Override
    public final void handleSetting(ChartDataInfo dataInfo) {
        dataInfo.seriesDirection = 2;;
        if ( dataInfo.chartType == 2 ) {
            // a single column spanning several rows
            if ( dataInfo.range.col1 == dataInfo.range.col2 ) {
                if ( dataInfo.range.row1 != dataInfo.range.row2 ) {
                    dataInfo.seriesDirection = 0;
                }
            }
        }

        EV.SHEET_CELL_INFO tSheetCellInfo = evInterface.IGetCellInfo();
        evInterface.IChartCreateModify( dataInfo.chartType, dataInfo.chartStyle, tSheetCellInfo.tSelectedRange, dataInfo.seriesDirection, null,
                                         null, null, dataInfo.legendPosition, dataInfo.borderType, dataInfo.showGridLine ? 1 : 0, '\u0001', 0xFFFFFFFF, false, true);
    }

    @Override
    public final void openFile(Context context, String path, boolean needDeleteFile) {
        insertFileImage(context, path, false, needDeleteFile);
    }

    @Override
    public final void sendFile(Context context, String path, boolean needDeleteFile) {
        insertFileImage( context, path, true, needDeleteFile);
    }

    private void insertSharedBitmap(Context context, boolean floating) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bmp = (Bitmap) SdkConfig.sharedObject;
        if (bmp != null) {
            options.outWidth = bmp.getWidth();
            options.outHeight = bmp.getHeight();
        }

        int iCaptureImageWidth = options.outWidth;
        int iCaptureImageHeight = options.outHeight;

        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return;
        }

        Point imageInchSize = new Point();
        imageInchSize.set( pixelsToMm(iCaptureImageWidth), pixelsToMm(iCaptureImageHeight) );

        Point defaultImageInchSize = new Point(imageInchSize);
        //기본이미지 삽입은 최대 width, height 크기가 558 * 558. target default size 크기는 640 이다.
        int defaultMaxImageInchSize = Integer.parseInt("640");

        boolean isSheet = getDocumentType()==2;

        if ((options.outWidth <= 1024 && options.outHeight <= 1024) == false && ( isSheet ) == false )
        {
            if ( defaultImageInchSize.x >= defaultImageInchSize.y )
            {
                int tempHeight = options.outHeight;
                tempHeight = 1024 * tempHeight / options.outWidth;

                defaultImageInchSize.set(pixelsToMm(1024), pixelsToMm(tempHeight));
            }
            else
            {
                int tempWidth = options.outWidth;
                tempWidth = 1024 * tempWidth / options.outHeight;

                defaultImageInchSize.set(pixelsToMm(tempWidth), mmToPixels(1024));
            }
        }

        if ((options.outWidth <= 640 && options.outHeight <= 640) == false && ( isSheet ) == true )
        {
            if ( defaultImageInchSize.x >= defaultImageInchSize.y )
            {
                int tempHeight = options.outHeight;
                tempHeight = 640 * tempHeight / options.outWidth;

                defaultImageInchSize.set(pixelsToMm(640), pixelsToMm(tempHeight));
            }
            else
            {
                int tempWidth = options.outWidth;
                tempWidth = 640 * tempWidth / options.outHeight;

                defaultImageInchSize.set(pixelsToMm(tempWidth), pixelsToMm(640));
            }
        }

       Point defaultImageSize = new Point(mmToPixels(defaultMaxImageInchSize),mmToPixels(defaultMaxImageInchSize));
       Point captureImagePixelSize = new Point(mmToPixels(imageInchSize.x), mmToPixels(imageInchSize.y));
       Point scalePixelImageSize   = new Point(captureImagePixelSize);

        Bitmap target = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inPurgeable = true;
        option.inDither    = true;
        if ((captureImagePixelSize.x <= 1024 && captureImagePixelSize.y <= 1024) == true && ( isSheet ) == false ||
            (captureImagePixelSize.x <= 640 && captureImagePixelSize.y <= 640) == true && ( isSheet ) == true ) {
            try
            {
                if ( PortingUtil.isBitmapShareMode() || PortingUtil.isSdkMode() )
                {
                    SdkManager.getInstance();
                    if ( SdkConfig.sharedObject != null )
                    {
                        SdkManager.getInstance();
                        target = (Bitmap) SdkConfig.sharedObject;
                    }
                }
            }
            catch (OutOfMemoryError e)
            {
                ToastManager.showAtBottomRes( context, ResourceIds.StringIds.cm_not_enough_memory );
            }
        }
        else {
            option.inJustDecodeBounds = false;
            if (scalePixelImageSize.x >= scalePixelImageSize.y) {
                option.inSampleSize = computeSampleSize(scalePixelImageSize.x);
                if ( isSheet == true)
                    scalePixelImageSize.set(640, 640 * scalePixelImageSize.y/scalePixelImageSize.x);        // Width
                else
                    scalePixelImageSize.set(1024, 1024 * scalePixelImageSize.y/scalePixelImageSize.x);        // Width
            }
            else {
                option.inSampleSize = computeSampleSize(scalePixelImageSize.y);
                if ( isSheet == true)
                    scalePixelImageSize.set(640 * scalePixelImageSize.x/scalePixelImageSize.y,640);            // Height
                else
                    scalePixelImageSize.set(1024 * scalePixelImageSize.x/scalePixelImageSize.y,1024);            // Height
            }

            new StringBuilder( "[setImgPath] inSampleSize : " ).append( option.inSampleSize );
            DebugGuards.guardLoad();
            try
            {
                if ( PortingUtil.isBitmapShareMode() || PortingUtil.isSdkMode() )
                {
                    SdkManager.getInstance();
                    if ( SdkConfig.sharedObject != null )
                    {
                        SdkManager.getInstance();
                        target = (Bitmap) SdkConfig.sharedObject;
                    }
                }
            }
            catch (OutOfMemoryError e)
            {
                ToastManager.showAtBottomRes( context, ResourceIds.StringIds.cm_not_enough_memory );
                target = null;
            }

            if (target != null) {

                Bitmap resize = null;

                try
                {
                    resize = Bitmap.createScaledBitmap(target, scalePixelImageSize.x, scalePixelImageSize.y, true);
                }
                catch (OutOfMemoryError e)
                {
                    ToastManager.showAtBottomRes( context, ResourceIds.StringIds.cm_not_enough_memory );
                    resize = null;
                }

                if (resize != null && target.hashCode() != resize.hashCode()) {
                    try {
                        target.recycle();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                target = resize;
            }
        }

        if ( target == null ) {
            ToastManager.showAtBottomRes( context, ResourceIds.StringIds.cm_not_enough_memory );
            return;
        }

        if ( option.outMimeType != null &&
                ( option.outMimeType.equalsIgnoreCase("image/gif") == true ||
                        option.outMimeType.equalsIgnoreCase("image/vnd.wap.wbmp") == true ||
                        option.outMimeType.equalsIgnoreCase("image/image/tiff") == true ||
                        option.outMimeType.equalsIgnoreCase("image/image/tiff-fx") == true )) {
            if ( target.getConfig() != Bitmap.Config.RGB_565 ) {
                try {
                    Bitmap test = target.copy(Bitmap.Config.RGB_565, true);
                    target.recycle();
                    target = test;
                } catch (OutOfMemoryError e) {
                    target.recycle();
                    target = null;
                }
            }
        }

        Bitmap t = rotateBitmap(target, 0);
        Bitmap captureImageResultBmp = t;
        
        if(!floating) {

            int width = 0;
            int height = 0;
            if ( isSheet == true && (captureImagePixelSize.x > 640 || captureImagePixelSize.y > 640))
            {
                width = pixelsToMm(scalePixelImageSize.x);
                height = pixelsToMm(scalePixelImageSize.y);
            }
            else
            {
                width = pixelsToMm(captureImagePixelSize.x);
                height = pixelsToMm(captureImagePixelSize.y);
            }
            
            if (height > width) {
                width = (int) ((width * (float) Math.min( 558, height ) / (float) height));
                height = Math.min( 558, height );
            } else {
                height = (int)(height * (float) Math.min(558, width) / (float) width);
                width = Math.min( 558, width );
            }
            evInterface.IImageInsert( null , captureImageResultBmp, mmToPixels(width), mmToPixels(height), floating, false, 0, 0);

        }
        else {
            evInterface.IImageInsert( null , captureImageResultBmp, (isSheet==true)?captureImagePixelSize.x:defaultImageSize.x, (isSheet==true)?captureImagePixelSize.y:defaultImageSize.y,floating,false,0,0);
        }

        target.recycle();
        
        captureImageResultBmp.recycle();

        SdkManager.getInstance();
        SdkConfig.sharedObject = null;

        return;
    }

    private void insertFileImage( Context context, String path, boolean floating, boolean needDeleteFile )
    {
         if ( PortingUtil.isSdkMode() )
         {
             SdkManager.getInstance();
             if ( SdkConfig.sharedObject != null )
             {
                 insertSharedBitmap(context, floating);
                 return;
             }
         }

         if (path == null || context == null)
         {
             if (PortingUtil.isBitmapShareMode())
                 insertSharedBitmap( context, floating);

             return;
         }

        BitmapFactory.Options captureImageOption = new BitmapFactory.Options();
        captureImageOption.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, captureImageOption);
        if (captureImageOption.outWidth <= 0 || captureImageOption.outHeight <= 0) {
            return;
        }

        int exifOrientation = readExifRotation(path);

        int iCaptureImageWidth = 0;
        int iCaptureImageHeight = 0;
        if (exifOrientation == 0 || exifOrientation == 180) {
            iCaptureImageWidth = captureImageOption.outWidth;
            iCaptureImageHeight = captureImageOption.outHeight;
        } else {
            iCaptureImageWidth = captureImageOption.outHeight;
            iCaptureImageHeight = captureImageOption.outWidth;
        }
        
        Point imageInchSize = new Point();
        imageInchSize.set( pixelsToMm(iCaptureImageWidth), pixelsToMm(iCaptureImageHeight) );

        Point defaultImageInchSize = new Point(imageInchSize);
        //기본이미지 삽입은 최대 width, height 크기가 558 * 558. target default size 크기는 640 이다.
        int defaultMaxImageInchSize = Integer.parseInt("640");
        
        boolean isSheet = getDocumentType() == 2;
        if (((captureImageOption.outWidth <= 1024 && captureImageOption.outHeight <= 1024) == false) && isSheet == false )
        {
            if ( defaultImageInchSize.x >= defaultImageInchSize.y )
            {
                int tempHeight = captureImageOption.outHeight;
                tempHeight = 1024 * tempHeight / captureImageOption.outWidth;

                defaultImageInchSize.set(pixelsToMm(1024), pixelsToMm(tempHeight));
            }
            else
            {
                int tempWidth = captureImageOption.outWidth;
                tempWidth = 1024 * tempWidth / captureImageOption.outHeight;

                defaultImageInchSize.set(pixelsToMm(tempWidth), mmToPixels(1024));
            }
        }

        if (((captureImageOption.outWidth <= 640 && captureImageOption.outHeight <= 640) == false) && isSheet == true )
        {
            if ( defaultImageInchSize.x >= defaultImageInchSize.y )
            {
                int tempHeight = captureImageOption.outHeight;
                tempHeight = 640 * tempHeight / captureImageOption.outWidth;

                defaultImageInchSize.set(pixelsToMm(640), pixelsToMm(tempHeight));
            }
            else
            {
                int tempWidth = captureImageOption.outWidth;
                tempWidth = 640 * tempWidth / captureImageOption.outHeight;

                defaultImageInchSize.set(pixelsToMm(tempWidth), pixelsToMm(640));
            }
        }

       Point defaultImageSize = new Point(mmToPixels(defaultMaxImageInchSize),mmToPixels(defaultMaxImageInchSize));
       Point captureImagePixelSize = new Point(mmToPixels(imageInchSize.x),mmToPixels(imageInchSize.y));
       Point scalePixelImageSize   = new Point(captureImagePixelSize);

        Bitmap target = null;
        Bitmap resize = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inPurgeable = true;
        option.inDither    = true;
        if ((captureImagePixelSize.x <= 1024 && captureImagePixelSize.y <= 1024) == true && ( isSheet ) == false ||
                (captureImagePixelSize.x <= 640 && captureImagePixelSize.y <= 640) == true && ( isSheet ) == true ) {
            try
            {
                if ( PortingUtil.isBitmapShareMode() || PortingUtil.isSdkMode() )
                {
                    SdkManager.getInstance();
                    if ( SdkConfig.sharedObject != null )
                    {
                        SdkManager.getInstance();
                        target = (Bitmap) SdkConfig.sharedObject;
                    }
                    else
                        target = BitmapFactory.decodeFile(path, option);
                }
                else
                    target = BitmapFactory.decodeFile(path, option);
            }
            catch (OutOfMemoryError e)
            {
                ToastManager.showAtBottomRes( context, ResourceIds.StringIds.cm_not_enough_memory );
            }
        }
        else {
            option.inJustDecodeBounds = false;
            if (scalePixelImageSize.x >= scalePixelImageSize.y) {
                option.inSampleSize = computeSampleSize(scalePixelImageSize.x);
                if ( isSheet == true)
                    scalePixelImageSize.set(640, 640 * scalePixelImageSize.y/scalePixelImageSize.x);        // Width
                else
                    scalePixelImageSize.set(1024, 1024 * scalePixelImageSize.y/scalePixelImageSize.x);        // Width
            }
            else {
                option.inSampleSize = computeSampleSize(scalePixelImageSize.y);
                if ( isSheet == true)
                    scalePixelImageSize.set(640 * scalePixelImageSize.x/scalePixelImageSize.y,640);            // Height
                else
                    scalePixelImageSize.set(1024 * scalePixelImageSize.x/scalePixelImageSize.y,1024);            // Height
            }
            
            new StringBuilder( "[setImgPath] inSampleSize : " ).append( option.inSampleSize );
            DebugGuards.guardLoad();
            try
            {
                if ( PortingUtil.isBitmapShareMode() || PortingUtil.isSdkMode() )
                {
                    SdkManager.getInstance();
                    if ( SdkConfig.sharedObject != null )
                    {
                        SdkManager.getInstance();
                        target = (Bitmap) SdkConfig.sharedObject;
                    }
                    else
                        target = BitmapFactory.decodeFile(path, option);
                }
                else
                    target = BitmapFactory.decodeFile(path, option);
            }
            catch (OutOfMemoryError e)
            {
                ToastManager.showAtBottomRes( context, ResourceIds.StringIds.cm_not_enough_memory );
                target = null;
            }
            
            if (target != null) {
                try
                {
                    resize = Bitmap.createScaledBitmap(target, scalePixelImageSize.x, scalePixelImageSize.y, true);
                }
                catch (OutOfMemoryError e)
                {
                    ToastManager.showAtBottomRes( context, ResourceIds.StringIds.cm_not_enough_memory );
                    resize = null;
                }

                if (resize != null && target.hashCode() != resize.hashCode()) {
                    try {
                        target.recycle();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                target = resize;
            }
        }
        
        if ( target == null ) {
            ToastManager.showAtBottomRes( context, ResourceIds.StringIds.cm_not_enough_memory );
            return;
        }

        if ( option.outMimeType != null &&
                ( option.outMimeType.equalsIgnoreCase("image/gif") == true ||
                        option.outMimeType.equalsIgnoreCase("image/vnd.wap.wbmp") == true ||
                        option.outMimeType.equalsIgnoreCase("image/image/tiff") == true ||
                        option.outMimeType.equalsIgnoreCase("image/image/tiff-fx") == true )) {
            if ( target.getConfig() != Bitmap.Config.RGB_565 ) {
                try {
                    Bitmap test = target.copy(Bitmap.Config.RGB_565, true);
                    target.recycle();
                    target = test;
                } catch (OutOfMemoryError e) {
                    target.recycle();
                    target = null;
                    ToastManager.showAtBottomRes( context, ResourceIds.StringIds.cm_not_enough_memory );
                    return;
                }
            }
        }

        Bitmap t = rotateBitmap(target, exifOrientation);
        Bitmap captureImageResultBmp = t;

        if(!floating) {
            int width = 0;
            int height = 0;
            if (isSheet == true && (captureImagePixelSize.x > 640 || captureImagePixelSize.y > 640))
            {
                width = pixelsToMm(scalePixelImageSize.x);
                height = pixelsToMm(scalePixelImageSize.y);
            }
            else
            {
                width = pixelsToMm(captureImagePixelSize.x);
                height = pixelsToMm(captureImagePixelSize.y);
            }
            
            if (height > width) {
                width = (int) ((width * (float) Math.min( 558, height ) / (float) height));
                height = Math.min( 558, height );
            } else {
                height = (int)(height * (float) Math.min(558, width) / (float) width);
                width = Math.min( 558, width );
            }
            evInterface.IImageInsert(null, captureImageResultBmp, mmToPixels(width), mmToPixels(height), floating, false, 0, 0);
            if ( needDeleteFile ) (new ListableFile( path )).delete();
        }
        else {
            evInterface.IImageInsert(null , captureImageResultBmp, (isSheet==true)? captureImagePixelSize.x : defaultImageSize.x, (isSheet==true)? captureImagePixelSize.y : defaultImageSize.y,floating,false,0,0);
            if ( needDeleteFile ) (new ListableFile( path )).delete();
        }
        target.recycle();

        captureImageResultBmp.recycle();
        if ( resize != null )
            resize.recycle();

        return;
    }

    private static int readExifRotation(String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.getStackTrace();
            DebugGuards.guardStart();
        }
        
        int res = 0;
        if(exif != null) {
            switch(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                res = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                res = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                res = 270;
                break;
            }
        }
        return res;
    }

    private static int pixelsToMm(int x) {
        int res = (int)(x * 25.4/200);
        return Math.max(res, 1);
    }

    private static int mmToPixels(int x) {
        return (int)(x * 200 / 25.4);
    }

    private int computeSampleSize(int size) {
        int maxSize;
        if (getDocumentType() == 2) {
            maxSize = 640;
        } else {
            maxSize = 1024;
        }

        int candidate = 1;
        while (size > maxSize) {
            size /= 2;
            candidate *= 2;
        }
        return candidate;
    }
    
    private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if ( degrees != 0 && bitmap != null)
        {
            Matrix matrix = new Matrix();
            matrix.setRotate(degrees, (float)bitmap.getWidth() / 2, (float)bitmap.getHeight() / 2);
    
            try
            {
                Bitmap alignedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    
                if (bitmap != alignedBitmap) 
                {
                    bitmap.recycle();
                    bitmap = alignedBitmap;
                }
            }
            catch (OutOfMemoryError error)
            {
                // OutOfMemory 발생
            }
        }
        
        return bitmap;
    }


    @Override
    public final void startIntentActivity(Context context, Intent intent) {
        insertImageFromIntent( context, intent, false );
    }

    @Override
    public final void sendIntent(Context context, Intent intent) {
        insertImageFromIntent( context, intent, true );
    }


    private void insertImageFromIntent(Context context, Intent intent, boolean floating) {
        if (intent == null || context == null) return;
        
        Bitmap bmp = null;
        if (intent.getExtras() != null)
            bmp = (Bitmap)intent.getExtras().get("data");
        if (bmp != null)
            bmp = bmp.copy(Bitmap.Config.RGB_565, true); 
        
        if( bmp == null )
        {
            ToastManager.showAtBottomRes( context, ResourceIds.StringIds.cm_not_enough_memory );
            return;
        }

        boolean isSheet = getDocumentType() == 2;
        int maxSize = 1024;
        if ( isSheet )
            maxSize = 640;

        if ( ( bmp.getWidth() > 1024 || bmp.getHeight() > 1024 ) && isSheet == false)
        {
            int width = 1024;
            int height = 1024;
            int bWidth = bmp.getWidth();
            int bHeight = bmp.getHeight();
            if( isSheet )
            {
                if( bWidth >= bHeight )
                {
                    width = 640;
                    height = 640 * bHeight / bWidth;
                }
                else
                {
                    width = 640 * bWidth / bHeight;
                    height = 640;
                }
            }
            else
            {
                if( bWidth >= bHeight )
                {
                    width = 1024;
                    height = 1024 * bHeight / bWidth;
                }
                else
                {
                    width = 1024 * bWidth / bHeight;
                    height = 1024;
                }
            }
            Bitmap resize = Bitmap.createScaledBitmap( bmp, width, height, true );
            bmp.recycle();

            if( resize == null )
            {
                ToastManager.showAtBottomRes( context, ResourceIds.StringIds.cm_not_enough_memory );
                return;
            }
            if(floating)
                insertImageFloating(resize);
            else
                insertImage(resize);

            resize.recycle();
        }
        else if( ( bmp.getWidth() > maxSize || bmp.getHeight() > maxSize ) && isSheet )
        {
            int width = 1024;
            int height = 1024;
            int bWidth = bmp.getWidth();
            int bHeight = bmp.getHeight();
            if( isSheet )
            {
                if( bWidth >= bHeight )
                {
                    width = 640;
                    height = 640 * bHeight / bWidth;
                }
                else
                {
                    width = 640 * bWidth / bHeight;
                    height = 640;
                }
            }
            else
            {
                if( bWidth >= bHeight )
                {
                    width = 1024;
                    height = 1024 * bHeight / bWidth;
                }
                else
                {
                    width = 1024 * bWidth / bHeight;
                    height = 1024;
                }
            }
            Bitmap resize = Bitmap.createScaledBitmap( bmp, width, height, true );
            bmp.recycle();

            if( resize == null )
            {
                ToastManager.showAtBottomRes( context, ResourceIds.StringIds.cm_not_enough_memory );
                return;
            }

            if(floating)
                insertImageFloating(resize);
            else
                insertImage(resize);

            resize.recycle();
        }
        else
        {
            // small enough: insert without resizing
            if(floating)
                insertImageFloating(bmp);
            else
                insertImage(bmp);

            bmp.recycle();
        }
    }

    @Override
    public final void dismiss() {
        evInterface.IInsertTable( null, false, 23 );
    }
}

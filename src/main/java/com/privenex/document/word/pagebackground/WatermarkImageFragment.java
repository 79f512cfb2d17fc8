/*
 * Lets the user choose a page-background image watermark, taken with the camera or picked from the
 * gallery, and collects its washout and scale options. onCreateView inflates the layout once,
 * wires the buttons and the scale radio group, and preloads the options from the engine when its
 * current watermark selector is 1. Clicks may pass through handleSourceChoice for runtime
 * permissions, then startCamera or startGallery launch an activity whose result onActivityResult
 * turns into imagePath, copying picked content to a local file when there is no direct path.
 * onWatermarkSelected then writes the selector, path, washout flag and scale into the caller's
 * intent.
 */
package com.privenex.document.word.pagebackground;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.privenex.base.DebugGuards;
import com.privenex.common.toast.ToastManager;
import com.privenex.storage.FeatureFlags;
import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.office.OfficeConstants;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.ThrottledOutputStream;
import com.privenex.sdk.SdkManager;
import com.privenex.util.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class WatermarkImageFragment extends WatermarkBaseFragment implements PageUserWatermarkActivity.WatermarkSelectListener
{
    /**
     * Cached inflated layout. It is non-null after the first onCreateView, so later calls reuse it
     * with its listeners and checked state instead of inflating again.
     */
    private View         rootView;

    private Button       cameraButton;
    private Button       galleryButton;

    private CheckBox     faintlyCheckBox;

    /**
     * Scale value for the auto option. scale starts here, so a radio group the user never touches
     * reports auto.
     */
    private final int    defaultValue        = 0;

    /**
     * Output target handed to the camera in startCamera and read back in the camera branch of
     * onActivityResult. It stays null until a camera launch gets past the resolve check.
     */
    private Uri          imageUri            = null;
    /**
     * Path sent as watermark_image_path. onActivityResult sets it from either source, and it stays
     * null until a result arrives with a usable path.
     */
    private String       imagePath           = null;

    private RadioGroup   scaleGroup;

    /**
     * Value sent as watermark_image_scale: 0 for auto, or 500, 200, 100 or 50 from the matching
     * radio button.
     */
    int                  scale               = defaultValue;

    /**
     * Six view ids in the same order as the six strings in descriptionIds, so insert_camera sits
     * beside dm_camera. Both arrays go to bindImages together, so entries should be added or
     * removed at matching indexes.
     */
    private int[]        titleIds            = {
                                                   R.id.anchor_watermark_insert_image_title,
                                                   R.id.insert_camera,
                                                   R.id.insert_gallery,
                                                   R.id.faintly_checkbox,
                                                   R.id.anchor_watermark_scale_title,
                                                   R.id.scale_auto
                                               };
    private int[]        descriptionIds      = {
                                                   R.string.dm_insert_image,
                                                   R.string.dm_camera,
                                                   R.string.dm_insert_gallery,
                                                   R.string.dm_word_page_background_image_faintly,
                                                   R.string.dm_word_page_background_image_scale,
                                                   R.string.dm_word_auto
                                               };
    /**
     * Path of the last copy made from picked content, or null when that copy could not be made.
     * onActivityResult copies it into imagePath.
     */
    String imageFilePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (rootView == null)
        {
            // Inflated with no parent; the view returned from onCreateView is attached by the
            // fragment manager.
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.word_page_background_image_watermark, null);

            bindImages(rootView, titleIds, descriptionIds);
            previewController.apply();

            cameraButton  = (Button)rootView.findViewById(R.id.insert_camera);
            galleryButton = (Button)rootView.findViewById(R.id.insert_gallery);

            cameraButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // When needsRuntimePermission is true, the click goes through
                    // handleSourceChoice, which may ask for permissions first. Otherwise the
                    // camera starts directly.
                    if (DisplayUtils.needsRuntimePermission())
                    {
                        handleSourceChoice(OfficeConstants.ImageSource.CAMERA);
                    }
                    else
                    {
                        startCamera();
                    }
                }
            });

            galleryButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Same split as the camera button, with handleSourceChoice checking only
                    // storage read permission for the gallery.
                    if (DisplayUtils.needsRuntimePermission())
                    {
                        handleSourceChoice(OfficeConstants.ImageSource.GALLERY);
                    }
                    else
                    {
                        startGallery();
                    }
                }
            });

            faintlyCheckBox = (CheckBox)rootView.findViewById(R.id.faintly_checkbox);
            scaleGroup = (RadioGroup)rootView.findViewById(R.id.scale_group);
            scaleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // Each radio id maps to the number in its name, and auto maps to 0. An id
                    // outside these five leaves scale unchanged.
                    if(checkedId == R.id.scale_auto)
                    {
                        scale = 0;
                    }
                    else if(checkedId == R.id.scale_500)
                    {
                        scale = 500;
                    }
                    else if(checkedId == R.id.scale_200)
                    {
                        scale = 200;
                    }
                    else if(checkedId == R.id.scale_100)
                    {
                        scale = 100;
                    }
                    else if(checkedId == R.id.scale_50)
                    {
                        scale = 50;
                    }
                }
            });

            // The camera button and the space beside it are hidden when the share flag is off.
            if(!FeatureFlags.isShareEnabled())
            {
                cameraButton.setVisibility(View.GONE);
                rootView.findViewById(R.id.insert_camera_space).setVisibility(View.GONE);
            }

            // The gallery button is hidden on its own when the cloud flag is off, so both buttons
            // can end up hidden at once.
            if(!FeatureFlags.isCloudEnabled())
            {
                galleryButton.setVisibility(View.GONE);
            }


            // Selector 1 is the same value onWatermarkSelected writes as watermark_selector. So an
            // existing image watermark brings back its washout flag and scale here, while any
            // other selector keeps the layout defaults.
            EV.WATERMARK engine = EvInterface.getInterface().EV().getWatermark();
            if (engine.nSelector == 1)
            {
                faintlyCheckBox.setChecked(engine.bWashout);
                scale = engine.nScale;
                // Maps the stored scale back to a radio button. Any value other than 500, 200, 100
                // or 50, including 0, selects the auto button.
                if (scale == 500)
                {
                    ((RadioButton)scaleGroup.findViewById(R.id.scale_500)).setChecked(true);
                }
                else if (scale == 200)
                {
                    ((RadioButton)scaleGroup.findViewById(R.id.scale_200)).setChecked(true);
                }
                else if (scale == 100)
                {
                    ((RadioButton)scaleGroup.findViewById(R.id.scale_100)).setChecked(true);
                }
                else if (scale == 50)
                {
                    ((RadioButton)scaleGroup.findViewById(R.id.scale_50)).setChecked(true);
                }
                else
                {
                    ((RadioButton)scaleGroup.findViewById(R.id.scale_auto)).setChecked(true);
                }
            }
        }

        return rootView;
    }

    final void startCamera()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles image capture, a toast is shown and nothing is launched; imageUri
        // keeps its previous value.
        if(intent.resolveActivity(getActivity().getPackageManager()) == null)
        {
            ToastManager.showAtBottomRes(getActivity(), R.string.toastpopup_cannot_camera);
            return;
        }

        // The name is "tmp_" plus the current milliseconds plus ".jpg", so repeated captures get
        // distinct names in the external storage root.
        String filename = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        // When useMediaStoreUri is true, the output goes through a new MediaStore row whose DATA
        // column names the target file; otherwise a file Uri is used directly. The camera branch
        // of onActivityResult makes the same choice when reading the result back.
        if(DisplayUtils.useMediaStoreUri() == true)
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA ,new File(Environment.getExternalStorageDirectory(), filename).getAbsolutePath());
            imageUri  = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        else
        {
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString(), filename));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 18 routes the result to the camera branch of onActivityResult.
        startActivityForResult(intent, 18);
    }

    final void startGallery()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.dm_insert_image));

        try
        {
            // Request code 17 routes the picked item to the gallery branch of onActivityResult. If
            // no picker app is available, the catch shows a toast instead.
            startActivityForResult(intent, 17);
        }
        catch (ActivityNotFoundException e)
        {
            e.getStackTrace();
            DebugGuards.guardStart();

            ToastManager.showAtBottomRes(getActivity(), R.string.toastpopup_cannot_picture_import);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled or failed results leave imagePath and every other field untouched.
        if (resultCode != Activity.RESULT_OK) return;

        String[] projection = null;
        switch (requestCode)
        {
        case 17:
            // Gallery에서 Image 삽입
            String mimeType = null;

            // The MIME type comes from the intent first and, failing that, from file info for the
            // data string. Anything that does not start with "image" is ignored.
            mimeType = intent.resolveType(getActivity());
            if(null == mimeType)
            {
                mimeType = DisplayUtils.getFileInfo(getActivity(), intent.getDataString()).mimeType;
            }

            if (mimeType != null && mimeType.startsWith("image"))
            {
                // A direct filesystem path is preferred; the content is copied locally only when
                // getPathFromIntent returns null.
                imagePath = getPathFromIntent(intent);

                if(imagePath == null)
                {
                    // Without a network connection a toast is shown and no copy is attempted.
                    if(!DisplayUtils.isNetworkConnected(getActivity()))
                    {
                        ToastManager.showAtBottomRes(getActivity(), R.string.cm_err_network_connect);
                    }
                    else
                    {
                        // No direct path: copy the picked content into a local file
                        String copiedPath = null;
                        // Local variable, separate from the imageUri field used by the camera
                        // flow.
                        Uri imageUri = intent.getData();
                        if(imageUri != null)
                        {
                            Cursor c= getActivity().getContentResolver().query(intent.getData(), null, null, null, null);
                            // Local name holder, separate from the imagePath field; it receives
                            // the content's display name.
                            String imagePath = null;
                            if(c!=null)
                            {
                                // Reads the first row's DISPLAY_NAME column when that column
                                // exists, and closes the cursor on both branches.
                                c.moveToFirst();
                                int idx = c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                                if(idx >= 0)
                                {
                                    imagePath = c.getString(idx);
                                    c.close();
                                }
                                else
                                {
                                    c.close();
                                }
                            }

                            if(imagePath != null)
                            {
                                // getName keeps only the last path segment, so "dir/photo.jpg"
                                // becomes "photo.jpg" and the copy lands directly inside location.
                                imagePath = new File(imagePath).getName();
                            }

                            // Empty names and "." or ".." are rejected, which leaves copiedPath
                            // null.
                            if(imagePath != null && !imagePath.isEmpty() && !imagePath.equals(".") && !imagePath.equals(".."))
                            {
                                String location = Environment.getExternalStorageDirectory().getAbsolutePath();

                                // When the office download folder is in use, the target becomes
                                // the relative path "office/ImageDownload" instead of the external
                                // storage root.
                                if(PortingUtil.useOfficeDownloadFolder())
                                {
                                    location = "office/ImageDownload";
                                }

                                ListableFile listableFile = new ListableFile(location, imagePath);

                                // copiedPath is set only after the whole stream has been written
                                // and closed; a failed copy keeps it null.
                                if(copyStreamToFile(imageUri, listableFile))
                                {
                                    copiedPath = listableFile.getAbsolutePath();
                                }
                            }
                        }

                        imageFilePath = copiedPath;
                    }

                    // imagePath takes imageFilePath, which holds the new copy's path or null, or
                    // keeps its earlier value when the no-network branch ran.
                    imagePath = imageFilePath;
                }
            }
            break;

        case 18:
            // 직접촬영
            if (imageUri != null)
            {
                // Mirrors the choice made in startCamera. A MediaStore Uri is resolved to its DATA
                // path through the content resolver, while a file Uri gives its path directly.
                if (DisplayUtils.useMediaStoreUri() == true)
                {
                    projection = new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATA };
                    try (Cursor cursor = getActivity().getContentResolver().query(imageUri, projection, null, null, null))
                    {
                        if (cursor != null)
                        {
                            // try-with-resources closes the cursor, and any error while reading
                            // leaves imagePath as it was.
                            cursor.moveToFirst();
                            imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                        }
                    }
                    catch (Exception e)
                    {
                        e.getStackTrace();
                        DebugGuards.guardStart();
                    }
                }
                else
                {
                    imagePath = imageUri.getPath();
                }
            }
            break;

        default :
            break;
        }
    }

    /**
     * Returns a filesystem path for the intent's data Uri. It returns null for a missing intent,
     * Uri or scheme, and for any scheme other than file and content.
     */
    private String getPathFromIntent(Intent intent)
    {
        // Check for null.
        if (intent == null)
        {
            return null;
        }

        // Get Uri from intent.
        Uri origUri = intent.getData();

        // Check for null.
        if (origUri == null)
        {
            return null;
        }

        String filePath = null;

        // Check scheme.
        String scheme = origUri.getScheme();

        if (scheme == null)
        {
            return null;
        }

        if (scheme.equals("file"))
        {
            // Get path from File using Uri.
            filePath = Uri.decode(origUri.toString());
            filePath = filePath.substring(7);
        }
        else if (scheme.equals("content"))
        {
            // Get path from Image/Video Media Content Provider using Uri.
            String imageProjection[] = new String[] { MediaStore.MediaColumns.DATA };

            Cursor cursor = null;

            try
            {
                // For content Uris the DATA column of the first row is read. A failed query leaves
                // filePath null, or holding whatever was read before the exception.
                cursor = getActivity().getContentResolver().query(origUri, imageProjection, null, null, null);

                if (cursor != null)
                {
                    int contentColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

                    if (contentColumnIndex != -1)
                    {
                        cursor.moveToFirst();

                        filePath = cursor.getString(contentColumnIndex);
                    }

                    cursor.close();

                    cursor = null;
                }
            }
            catch (Exception e)
            {
                // the path found so far, if any, is returned
            }
            finally
            {
                // 예외 상태여도 뭐가 남아있으면 급한 대로 닫아 놓고 넘어가기.
                if (cursor != null && cursor.isClosed() == false)
                {
                    cursor.close();

                    cursor = null;
                }
            }
        }

        return filePath;
    }

    /**
     * Copies everything readable from uri into listableFile through a ThrottledOutputStream and
     * returns true only after both streams close. It returns false for a null input stream or any
     * IOException.
     */
    private boolean copyStreamToFile(final Uri uri, final ListableFile listableFile)
    {
        InputStream inputStream = null;
        ThrottledOutputStream throttledOutputStream = null;

        try
        {
            inputStream = getActivity().getContentResolver().openInputStream(uri);

            if (inputStream == null)
            {
                return false;
            }

            throttledOutputStream = new ThrottledOutputStream(listableFile);

            // Reads in 1024-byte chunks and writes each chunk as it is read; the loop ends when
            // read returns 0 or -1.
            final byte[] buffer = new byte[1024];

            int length = 0;

            while ((length = inputStream.read(buffer)) > 0)
            {
                throttledOutputStream.write(buffer, 0, length);
            }

            inputStream.close();

            throttledOutputStream.close();

            return true;
        }
        catch (IOException e)
        {
            // On failure each stream is closed in its own try, so an error closing one still lets
            // the other close.
            if (throttledOutputStream != null)
            {
                try
                {
                    throttledOutputStream.close();

                    throttledOutputStream = null;
                }
                catch (IOException ioe)
                {
                    new Throwable().getStackTrace();
                    DebugGuards.guardStart();
                }
            }

            if (inputStream != null)
            {
                try
                {
                    inputStream.close();

                    inputStream = null;
                }
                catch (IOException ioe)
                {
                    new Throwable().getStackTrace();
                    DebugGuards.guardStart();
                }
            }

            return false;
        }
    }

    @Override
    public final void onWatermarkSelected(Intent intent)
    {
        // Writes the current selection into the caller's intent. imagePath can be null if no image
        // has been chosen, and the washout flag and scale reflect the controls as they stand.
        intent.putExtra("watermark_selector", 1);
        intent.putExtra("watermark_image_path", imagePath);
        intent.putExtra("watermark_image_faintly", faintlyCheckBox.isChecked());
        intent.putExtra("watermark_image_scale", scale);
    }

    @SuppressLint("NewApi")
    public final void handleSourceChoice(OfficeConstants.ImageSource type)
    {
        // The camera needs the camera permission plus storage read and write. Whichever are
        // missing are requested under code 100, and startCamera runs here only when all of them
        // are held.
        if (type.equals(OfficeConstants.ImageSource.CAMERA))
        {
            boolean hasCameraPermission = false;
            boolean hasFileStoragePermission = false;

            if (PortingUtil.isSdkMode())
            {
                // In SDK mode both flags come from the same permission checker, so they are always
                // equal.
                hasCameraPermission = SdkManager.getInstance().settings.permissionChecker.isGranted();
                hasFileStoragePermission = SdkManager.getInstance().settings.permissionChecker.isGranted();
            }
            else
            {
                hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA) == 0;

                hasFileStoragePermission =
                    (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == 0) &&
                    (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0);
            }

            // For example, with the camera granted but storage missing, only the two storage
            // permissions are requested.
            if (hasCameraPermission == false && hasFileStoragePermission == false)
            {
                requestPermissions(
                    new String[] {
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    100);

                return;
            }
            else if (hasCameraPermission == false && hasFileStoragePermission == true)
            {
                requestPermissions(
                    new String[] {
                        Manifest.permission.CAMERA
                    },
                    100);

                return;
            }
            else if (hasCameraPermission == true && hasFileStoragePermission == false)
            {
                requestPermissions(
                    new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    100);

                return;
            }

            startCamera();
        }
        else if (type.equals(OfficeConstants.ImageSource.GALLERY))
        {
            // The gallery needs only storage read, which is requested under code 200.
            boolean hasFileStoragePermission = false;

            if (PortingUtil.isSdkMode())
            {
                hasFileStoragePermission = SdkManager.getInstance().settings.permissionChecker.isGranted();
            }
            else
            {
                hasFileStoragePermission = (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == 0);
            }

            if (hasFileStoragePermission == false)
            {
                requestPermissions(new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                    },
                    200);

                return;
            }

            startGallery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
        // Any denied result returns at once. An empty grantResults array, such as a cancelled
        // request returns, also starts nothing.
        case 100:
        {
            for (int result : grantResults)
            {
                if (result != PackageManager.PERMISSION_GRANTED)
                    return;
            }
            if (grantResults.length > 0)
            {
                startCamera();
            }
        }
        break;

        case 200:
        {
            // The gallery starts only when the first result is a grant.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                startGallery();
            }
        }
        break;
        }
    }
}

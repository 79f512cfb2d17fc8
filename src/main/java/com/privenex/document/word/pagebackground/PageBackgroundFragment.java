/*
 * Lets the user pick a page background as a solid color, one of eight gradient templates, or an
 * image from the camera or gallery, and hands the choice to the ApplyManager singleton.
 * onCreateView builds the panels once and restores the selection from ApplyManager's current scope
 * type. The colorMode field records which kind of background is active. The color listener, the
 * gradient checkbox listener, onActivityResult and the restore step all update colorMode, and
 * apply() reads it to decide what to send. Image selection goes through a permission check, then a
 * camera or picker intent, then onActivityResult, which resolves a file path into imagePath.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.privenex.base.DebugGuards;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.document.word.popup.CheckBoxGroup;
import com.privenex.office.OfficeConstants;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.ResourceIds.Color2;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.polarisoffice6.panel.ColorUtils2;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.ThrottledOutputStream;
import com.privenex.sdk.SdkManager;
import com.privenex.engine.api.page.ApplyManager;
import com.privenex.storage.FileTypes;
import com.privenex.storage.StoragePaths;
import com.privenex.util.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Serves as the Applicable page of PageBackgroundActivity. It implements the EvConstants selector
 * interfaces so their constants can be used here without qualification.
 */
public class PageBackgroundFragment extends WatermarkBaseFragment implements PageBackgroundActivity.Applicable,
                                                                             EvConstants.EV_SHAPE_FILL_SELECTOR,
                                                                             EvConstants.EV_SHAPE_FORMAT_SELECTOR,
                                                                             EvConstants.EV_SHAPE_GRADIENT_DIRECTION,
                                                                             EvConstants.EV_SHAPE_GRADIENT_TYPE {

    /**
     * Inflated on the first onCreateView call and cached. Later calls return the same view and
     * skip the whole restore step.
     */
    private View                    rootView;

    /**
     * Single-selection group over the eight gradient checkboxes. Its checkbox order matches
     * getGradientColorIds(), which in turn matches getGradientTemplates() index by index.
     */
    CheckBoxGroup                   checkGroup;
    CommonPanelColor                colorPanel;
    /**
     * Gradient taken from ApplyManager in onCreateView. applyGradientTemplate writes into this
     * object in place, and apply() sends it back when colorMode is 2.
     */
    protected ApplyManager.GradientSpec   gradient;

    private Button  cameraButton;
    private Button  galleryButton;

    protected final short fullPercent = 100;
    // 0: none (default)
    // 1: color
    // 2: gradient
    // 3: picture
    int             colorMode       = 0;

    /**
     * Output URI given to the camera intent by launchCamera. It is kept so the request-code-18
     * result can locate the captured image.
     */
    private Uri     cameraImageUri  = null;
    /**
     * Path of the chosen gallery or camera image. apply() passes it on when colorMode is 3.
     */
    private String  imagePath       = null;

    /**
     * Holds a pair of color resource ids plus a gradient type. The constructor always sets the
     * direction to 1, so restoring a saved gradient only matches direction 1.
     */
    protected final class GradientTemplate {
        public int[]    colors;
        public int      gradientType;
        public int      gradientDirection;

        public GradientTemplate(int[] colors, int gradientType) {
            this.colors = colors;
            this.gradientType = gradientType;
            this.gradientDirection = 1;
        }
    }

    /**
     * Eight templates: two color pairs, each combined with the same four gradient types. Position
     * i pairs with checkbox id gradientColorIds[i].
     */
    private GradientTemplate[] gradientTemplates = new GradientTemplate[] {
            new GradientTemplate(new int[] {Color2.pagebackground_gradient_template_01_start, Color2.pagebackground_gradient_template_01_end },
                    1),
            new GradientTemplate(new int[] {Color2.pagebackground_gradient_template_01_start, Color2.pagebackground_gradient_template_01_end },
                    2),
            new GradientTemplate(new int[] {Color2.pagebackground_gradient_template_01_start, Color2.pagebackground_gradient_template_01_end },
                    14),
            new GradientTemplate(new int[] {Color2.pagebackground_gradient_template_01_start, Color2.pagebackground_gradient_template_01_end },
                    15),
            new GradientTemplate(new int[] {Color2.pagebackground_gradient_template_02_start, Color2.pagebackground_gradient_template_02_end },
                    1),
            new GradientTemplate(new int[] {Color2.pagebackground_gradient_template_02_start, Color2.pagebackground_gradient_template_02_end },
                    2),
            new GradientTemplate(new int[] {Color2.pagebackground_gradient_template_02_start, Color2.pagebackground_gradient_template_02_end },
                    14),
            new GradientTemplate(new int[] {Color2.pagebackground_gradient_template_02_start, Color2.pagebackground_gradient_template_02_end },
                    15)
    };
    protected GradientTemplate[] getGradientTemplates() {
        return gradientTemplates;
    }

    private int gradientColorIds[] = new int[] {
            Id.page_color_gradient_01,
            Id.page_color_gradient_02,
            Id.page_color_gradient_03,
            Id.page_color_gradient_04,
            Id.page_color_gradient_05,
            Id.page_color_gradient_06,
            Id.page_color_gradient_07,
            Id.page_color_gradient_08
    };
    protected int[] getGradientColorIds() {
        return gradientColorIds;
    }

    /**
     * Passed to bindImages together with menuStringIds. The two arrays are paired position by
     * position, five entries each.
     */
    private int[] anchorIds = new int[]{
            Id.anchor_pagebackground_page_color,
            Id.anchor_pagebackground_gradition,
            Id.anchor_pagebackground_insert_image,
            Id.insert_camera,
            Id.insert_gallery
    };

    private int[] menuStringIds = new int[]{
            StringIds.dm_color,
            StringIds.dm_fill_gradition,
            StringIds.dm_insert_image,
            StringIds.dm_camera,
            StringIds.dm_insert_gallery
    };


    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // fragment life cycle
    //
    //////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(rootView == null) {
            // Inflated without a parent, so the view is not attached here; the caller attaches the
            // returned view.
            rootView = LayoutInflater.from( getActivity() ).inflate( Layout2.word_page_background_color, null);
            bindImages(rootView, anchorIds, menuStringIds);
            previewController.apply();
            final Bundle arguments = getArguments();
            // Read without a null check on getArguments(), so the fragment must be created with an
            // arguments bundle. A value of 29 hides the gradient section below.
            final int docExtMode = arguments.getInt("docExtType");

            colorPanel = (CommonPanelColor) rootView.findViewById(Id.PageColorSelection);
            // Uses the host activity's INTCMD intent extra, or -1 when it is absent.
            colorPanel.setOpenType(getActivity().getIntent().getIntExtra("INTCMD", -1));
            colorPanel.setType(21);
            // Any color change marks the color mode, or none when the panel reports -1. It also
            // unchecks every gradient, so only one kind of background stays selected.
            colorPanel.setOnChangeColorHandler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if(colorPanel.getColor() != -1)
                        colorMode = 1;
                    else
                        colorMode = 0;

                    checkGroup.clearSelection();
                    return true;
                }
            });
            colorPanel.setOnStartRecenctColorPickerListener(new CommonPanelColor.OnStartPickerListener()
            {
                @Override
                public void onStartPicker(Intent intent)
                {
                    // Request code 21 is matched in onActivityResult, which reads the picked color
                    // back into the panel.
                    startActivityForResult(intent, 21);
                }
            });

            final int checkIds[] = getGradientColorIds();
            checkGroup = new CheckBoxGroup();
            for(int id : checkIds){
                final CheckBox button = (CheckBox)rootView.findViewById(id);
                // Checkboxes may be hidden in the layout, so each gradient checkbox is made
                // visible before it joins the group.
                button.setVisibility(View.VISIBLE);
                checkGroup.add(button);
            }

            checkGroup.listener = new CheckBoxGroup.SelectionListener() {
                @Override
                public void onItemSelected(CheckBoxGroup group, int id) {
                    // The group reports both selection and deselection; a null selected entry
                    // means the user unchecked the current gradient.
                    final int checkedId = (group.selected != null) ? group.selected.getId() : -1;

                    if (checkedId == -1) {
                        // Unchecking a gradient falls back to none only when a gradient was
                        // active. A color or image choice is left as it was.
                        if (colorMode == 2)
                            colorMode = 0;
                        return;
                    }

                    colorMode = 2;

                    // Maps the checkbox id to its array position. For example, id
                    // page_color_gradient_03 gives index 2, which selects the third template.
                    int index = 0;
                    for (; index < checkIds.length; ++index) {
                        if (checkIds[index] == id)
                            break;
                    }

                    applyGradientTemplate(getGradientTemplates()[index]);
                    // Clears the color panel's checks so the color selection does not stay shown
                    // next to the gradient.
                    colorPanel.clearGroupChecks();
                }
            };

            cameraButton = (Button)rootView.findViewById(Id.insert_camera);
            galleryButton = (Button)rootView.findViewById(Id.insert_gallery);
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // With storage permission and the runtime permission model, the camera
                        // goes through requestImageSource, which requests any missing grants
                        // first. Otherwise it is launched directly.
                        if (DisplayUtils.hasStoragePermission() && PortingUtil.isRuntimePermissionModel() ) {
                            requestImageSource(OfficeConstants.ImageSource.CAMERA);
                            return;
                        }
                        launchCamera();
                }
            });

            galleryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The gallery uses only the storage permission check to choose between
                        // requestImageSource and picking at once.
                        if (DisplayUtils.hasStoragePermission()) {
                            requestImageSource(OfficeConstants.ImageSource.GALLERY);
                            return;
                        }
                        pickImage();
                }
            });


            // If both features are off, the whole insert-image section is hidden. If only sharing
            // is off, the camera button and its spacer are hidden. If only cloud is off, the
            // gallery button is hidden.
            if(FileTypes.FeatureFlags.isShareEnabled() == false && FileTypes.FeatureFlags.isCloudEnabled() == false) {
                rootView.findViewById( Id.layout_insert_image ).setVisibility( View.GONE );
            } else if(FileTypes.FeatureFlags.isShareEnabled() == false) {
                cameraButton.setVisibility( View.GONE );
                rootView.findViewById( Id.insert_camera_space ).setVisibility( View.GONE );
            } else if(FileTypes.FeatureFlags.isCloudEnabled() == false) {
                galleryButton.setVisibility( View.GONE );
            }

            if (docExtMode == 29) {
                rootView.findViewById(Id.anchor_pagebackground_gradition).setVisibility(View.GONE);
                rootView.findViewById(Id.PageGradationSelection).setVisibility(View.GONE);
            }

            gradient = ApplyManager.getInstance().getGradient();

            // Restores the panel to match the background ApplyManager currently holds, so
            // reopening the page shows the last applied choice.
            int mode = ApplyManager.getInstance().getScopeType();
            if (mode == ApplyManager.ApplyMode.COLOR) {
                // The stored color value is narrowed to int, because selectColor and getColor work
                // with int colors.
                final int color = (int)ApplyManager.getInstance().getColorValue();
                colorPanel.selectColor(color, false);
                colorMode = 1;
            } else if (mode == ApplyManager.ApplyMode.GRADIENT) {
                int gradientIndex = -1;
                final GradientTemplate[] templates = getGradientTemplates();
                // Finds the template whose type, direction and both resolved colors equal the
                // current gradient. The first match wins; with no match nothing is checked, but
                // colorMode is still set to 2.
                for (int i = 0; i < templates.length; ++i) {
                    int color1 = getResources().getColor(templates[i].colors[0]);
                    int color2 = getResources().getColor(templates[i].colors[1]);
                    int gradType = templates[i].gradientType;
                    int direction =  templates[i].gradientDirection;

                    // Fetched on every pass of the loop. Only colors[0] and colors[1] are
                    // compared, matching the two colors each template has.
                    ApplyManager.GradientSpec grad = ApplyManager.getInstance().getGradient();
                    if (grad.gradientType == gradType
                            && grad.gradientDirection == direction
                            && grad.colors[0] == color1
                            && grad.colors[1] == color2) {
                        gradientIndex = i;
                        break;
                    }
                }
                if(gradientIndex != -1) {
                    checkGroup.selectAt(gradientIndex);
                    colorPanel.clearGroupChecks();
                }

                colorMode = 2;
            }  else if(mode == ApplyManager.ApplyMode.IMAGE) {
                colorPanel.clearGroupChecks();
                checkGroup.clearSelection();
                colorMode = 3;
            } else {
                // No background stored: selects color 0 in the panel and clears the gradients.
                // apply() in mode 0 sends whatever color the panel then holds.
                colorPanel.selectColor(0, false);
                checkGroup.clearSelection();
                colorMode = 0;
            }
        }

        return rootView;
    }


    /**
     * Starts the camera with a fresh output location. It stops with a toast when no activity can
     * handle ACTION_IMAGE_CAPTURE.
     */
    final void launchCamera() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            ToastManager.showAtBottomRes(getActivity(), StringIds.toastpopup_cannot_camera);
            return;
        }

        // The name comes from the current time in milliseconds, for example tmp_123.jpg, so each
        // capture gets its own file name.
        String imageFileName = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";

        // With MediaStore enabled, a media row whose DATA points at the file on external storage
        // is inserted, and its content URI is used as output. Otherwise a plain file URI to the
        // same location is used.
        if (DisplayUtils.isMediaStoreEnabled()==true) {
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Images.Media.DATA, new File(Environment.getExternalStorageDirectory(), imageFileName).getAbsolutePath());
            cameraImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        } else {
            cameraImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString(), imageFileName));
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        // Request code 18 routes the result to the camera branch of onActivityResult.
        startActivityForResult(cameraIntent, 18);
    }

    final void pickImage() {

        // Picks any image type. Request code 17 routes the result to the gallery branch of
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(StringIds.dm_insert_image));

        try {
            startActivityForResult(intent, 17);
        } catch (ActivityNotFoundException e) {
            e.getStackTrace();
            DebugGuards.guardStart();
            ToastManager.showAtBottomRes(getActivity(), StringIds.toastpopup_cannot_picture_import);
        }
    }

    /**
     * Turns a picked image's URI into a local file path. It returns null when the intent, URI or
     * scheme is missing.
     */
    private  String resolveImagePath(Intent data) {

        if (data == null)
            return null;

        Uri    selectImage = data.getData();
        if (selectImage == null)
            return null;

        if (selectImage.getScheme() == null)
            return null;

        String filePath = null;

        if (selectImage.getScheme().equals("file")) {
            filePath = Uri.decode(selectImage.toString());
            filePath = filePath.substring(7);
        } else if(selectImage.getScheme().equals("content")) {

            String[] filePathColumn = { MediaStore.MediaColumns.DATA };
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String selection;
            String[] selectionArgs;
            // media documents provider: the row id follows the ':' in the document id
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && "com.android.providers.media.documents".equals(selectImage.getAuthority())) {
                final List<String> segments = selectImage.getPathSegments();
                if (segments.size() < 2 || !"document".equals(segments.get(0)))
                    throw new IllegalArgumentException();

                selectionArgs = new String[] { segments.get(1).split(":")[1] };
                selection = "_id=?";
            } else if ("external".equals(selectImage.getPathSegments().get(0))) {
                selectionArgs = new String[]{selectImage.getLastPathSegment()};
                selection = MediaStore.Images.ImageColumns._ID + "=?";
            } else {
                // Any other content URI is queried directly for its DATA column, with no
                // selection.
                selection = null;
                selectionArgs = null;
                contentUri = selectImage;
            }

            Cursor cursor = null;
            try {
                cursor = getActivity().getContentResolver().query(
                        contentUri,
                        filePathColumn,
                        selection,
                        selectionArgs,
                        null
                );
                // Only the first row is read. An empty cursor leaves filePath null, which triggers
                // the copy fallback below.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    filePath = cursor.getString(columnIndex);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        // When no path could be resolved, the content is copied into a local file, but only while
        // the network is connected. Offline, a toast is shown and the empty path is returned.
        if(TextUtils.isEmpty(filePath)) {

            if(DisplayUtils.isNetworkConnected(getActivity()) == true) {
                final Uri uri = data.getData();
                if(uri != null) {

                    final Cursor cursor = getActivity().getContentResolver().query(data.getData(), null, null, null, null);
                    String title = null;
                    if(cursor != null) {
                        // The display name is read from the first row of a projection-free query
                        // on the same URI. A missing DISPLAY_NAME column yields a null title and
                        // ends the method.
                        cursor.moveToFirst();
                        int titleIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (titleIndex >= 0) {
                            title = cursor.getString(titleIndex);
                            cursor.close();
                        } else {
                            cursor.close();
                            title = null;
                        }
                    }

                    if(title == null)
                        return null;

                    // Keeps only the final name component. Names that reduce to empty, . or .. are
                    // refused, so the copy cannot land outside the target folder.
                    title = new File(title).getName();
                    if(title.length() == 0 || title.equals(".") || title.equals(".."))
                        return null;

                    // The target folder is the office download folder when that option is set,
                    // otherwise the external storage root.
                    final String localPath = PortingUtil.isOfficeDownloadDir() ? "office/ImageDownload" : Environment.getExternalStorageDirectory().getAbsolutePath();
                    String downloadPath = localPath;

                    // Outside the download-folder setting, when hasStoragePermission holds but
                    // READ_EXTERNAL_STORAGE is not granted, the copy goes to the app's base folder
                    // instead.
                    if(PortingUtil.isOfficeDownloadDir() == false && DisplayUtils.hasStoragePermission() == true && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        downloadPath = StoragePaths.PathConstants.baseDir;
                    }

                    final ListableFile outputFile = new ListableFile(downloadPath, title);
                    if(copyUriToFile(uri, outputFile) == false)
                        return null;

                    return outputFile.getAbsolutePath();
                }
                return null;

            } else {
                ToastManager.showAtBottomRes(getActivity(), StringIds.cm_err_network_connect);
            }
        }
        return filePath;
    }

    /**
     * Streams the URI's content into outputFile. It returns true only after both streams close
     * without error.
     */
    private boolean copyUriToFile(Uri uri, ListableFile outputFile) {

        ThrottledOutputStream out = null;
        InputStream in = null;
        try {
            in= getActivity().getContentResolver().openInputStream(uri);
            if(in == null)
                return false;

            out = new ThrottledOutputStream(outputFile);
            // Copies in 1024-byte chunks until read returns 0 or -1.
            byte[] buf = new byte[1024];
            int len;
            while((len=in.read(buf))>0){
                out.write(buf,0,len);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            // On any IOException both streams are closed, with close errors swallowed, and the
            // method falls through to return false.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    new Throwable().getStackTrace();
                    DebugGuards.guardStart();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    new Throwable().getStackTrace();
                    DebugGuards.guardStart();
                }
            }
        }

        return false;
    }

    /**
     * Writes a template into the shared gradient, spreading its stops evenly and pinning the last
     * stop at 100. With two colors, pos is 50; i = 0 gets position 0 and i = 1, the last, gets
     * 100, so count becomes 2.
     */
    protected void applyGradientTemplate(GradientTemplate template) {
        final int pos = 100 / template.colors.length;

        for (int i = 0; i < template.colors.length; ++i) {
            final long color = getResources().getColor(template.colors[i]);
            // getColor resolves the resource id to an ARGB value. gradient.colors must have room
            // for every template color.
            gradient.colors[i] = (int) color;
            if (i == template.colors.length - 1)
                gradient.positions[i] = 100;
            else
                gradient.positions[i] = i * pos;
        }

        gradient.gradientType = template.gradientType;
        gradient.gradientDirection = template.gradientDirection;
        gradient.count = template.colors.length;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, which keeps the current colorMode and
        // selection.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch(requestCode) {
            case 17:
                // The MIME type comes from the intent when it can be resolved, otherwise from file
                // info for the data string. Only image types get a path resolved.
                final String type = data.resolveType(getActivity());
                String imageType;
                if(type == null) {
                    imageType = DisplayUtils.getFileInfo(getActivity(), data.getDataString()).mimeType;
                } else {
                    imageType = type;
                }

                if(imageType != null && imageType.startsWith("image")) {
                    imagePath = resolveImagePath(data);
                }

                // Without a usable path the mode is left unchanged. A successful pick switches to
                // image mode and clears the color and gradient selections.
                if (imagePath == null || imagePath.length() == 0)
                    return;

                colorMode = 3;
                colorPanel.clearGroupChecks();
                checkGroup.clearSelection();
                break;

            case 18:
                if(cameraImageUri == null)
                    return;

                // Mirrors launchCamera. A MediaStore row is queried for its DATA column (index 2
                // of the projection), while a file URI must point at an existing file.
                if (DisplayUtils.isMediaStoreEnabled()) {
                    String[] filePathColumn = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATA };

                    Cursor cursor = null;
                    try {
                        cursor = getActivity().getContentResolver().query(cameraImageUri, filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[2]);
                            imagePath = cursor.getString(columnIndex);
                            if (imagePath == null) {
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // Any failure reading the captured row leaves the mode unchanged.
                        e.getStackTrace();
                        DebugGuards.guardStart();
                        return;
                    } finally {
                        if (cursor != null)
                            cursor.close();
                    }
                } else {
                    imagePath = cameraImageUri.getPath();
                    if (!new File(imagePath).exists()) {
                        return;
                    }
                }

                colorMode = 3;
                colorPanel.clearGroupChecks();
                checkGroup.clearSelection();
                break;

            case 21:
                data.getIntExtra("color_type", 0);
                // The picked color replaces the panel selection. The recent-colors list is
                // refreshed only when ColorUtils2 says this color should be recorded.
                int color = data.getIntExtra("color_value", 0);

                if(ColorUtils2.shouldUpdateRecent(getActivity(), color)){
                    colorPanel.updateRecentColors();
                }
                colorPanel.selectColor(color, true);
                colorMode = 1;
                break;
        }
    }

    @Override
    public final void apply() {
        // Modes 0 and 1 both send the panel's current color, so choosing none still writes a color
        // value.
        switch(colorMode) {
            case 0:
            case 1:
                ApplyManager.getInstance().setColor(colorPanel.getColor());
                break;

            case 2:
                ApplyManager.getInstance().setGradient(gradient);
                break;

            case 3:
                ApplyManager.getInstance().setImagePath(imagePath);
                break;

            default:
                break;
        }
    }

    /**
     * The camera needs camera and storage access, and only the missing grants are requested under
     * code 100. The gallery needs read access, requested under code 200. Work already granted
     * starts at once.
     */
    @SuppressLint("NewApi")
    public final void requestImageSource(OfficeConstants.ImageSource src) {

        if(src.equals(OfficeConstants.ImageSource.CAMERA)) {

            boolean checkCameraPermission   = false;
            boolean checkStoragePermission  = false;

            if(PortingUtil.isRuntimePermissionModel()) {
                // Under the runtime permission model, both flags are read from the SDK's runtime
                // permission setting instead of the platform checks.
                checkCameraPermission  = SdkManager.getInstance().settings.runtimePermission.isGranted();
                checkStoragePermission = SdkManager.getInstance().settings.runtimePermission.isGranted();
            } else {
                if(getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                    checkCameraPermission = true;

                if(getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED )
                    checkStoragePermission = true;
            }

            if( checkCameraPermission == false && checkStoragePermission == false) {
                this.requestPermissions(new String[]{
                                                        Manifest.permission.CAMERA,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                    }, 100);
            } else if( checkCameraPermission == false && checkStoragePermission == true) {

                this.requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                }, 100);
            } else if ( checkCameraPermission == true && checkStoragePermission == false) {

                this.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 100);

            } else if ( checkCameraPermission == true && checkStoragePermission == true) {
                launchCamera();
            }
        } else if(src.equals(OfficeConstants.ImageSource.GALLERY)) {

            boolean checkStoragePermission = false;

            if (PortingUtil.isRuntimePermissionModel()) {
                checkStoragePermission = SdkManager.getInstance().settings.runtimePermission.isGranted();
            } else {
                if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    checkStoragePermission = true;
            }

            if (checkStoragePermission == false) {
                this.requestPermissions(new String[]{
                                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                                    }, 200);
            } else {
                pickImage();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 100 : {

                    // The camera starts only when every requested permission was granted. An empty
                    // result, which can come from an interrupted request, does nothing.
                    if(grantResults.length == 0)
                        return;
                    for (int result : grantResults) {
                        if(result != PackageManager.PERMISSION_GRANTED)
                            return;
                    }

                    launchCamera();
                }
                break;
            case 200 : {
                    // Only the first result is checked, since code 200 requests just
                    // READ_EXTERNAL_STORAGE.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        pickImage();
                    }
                }
                break;
        }
    }

}

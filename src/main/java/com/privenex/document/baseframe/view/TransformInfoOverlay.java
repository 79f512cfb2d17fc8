/*
 * Inflates the overlay layout into the activity's transform_info container, keeps the text view
 * found inside it, and picks a transform mode from the document's view type.
 */
package com.privenex.document.baseframe.view;

import android.app.Activity;
import android.widget.FrameLayout;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.polarisoffice6.ResourceIds;

/**
 * 문서 상태 정보 텍스트를 표시하는 오버레이 UI
 */
public final class TransformInfoOverlay {

    /**
     * Public so DocumentPresenter.release can clear it and empty the container.
     */
    public Activity activity;

    public FrameLayout container;

    private DocumentBaseFragment frame;

    private int padding = 3;

    private TransformMode mode;

    TransformInfoTextView infoView;

    public TransformInfoOverlay(DocumentBaseFragment frame) {
        this.frame = frame;
        this.activity = this.frame.getActivity();

        this.container = (FrameLayout) activity.findViewById(ResourceIds.Id.transform_info);
        activity.getLayoutInflater().inflate(ResourceIds.Layout2.transform_info_layout, container);
        this.infoView = (TransformInfoTextView) container.findViewById(ResourceIds.Id.transform_info_textview);

        // View type 5 selects the multi mode; every other type selects the single mode.
        if (this.frame.getDocInfo().viewType == 5) {
            this.mode = new MultiTransformMode();
        } else {
            this.mode = new SingleTransformMode();
        }
    }

    /**
     * Marker types with no members; only the chosen instance is stored.
     */
    interface TransformMode {
    }

    final class SingleTransformMode implements TransformMode {
    }

    final class MultiTransformMode implements TransformMode {
    }
}

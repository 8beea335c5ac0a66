/*
 * Shows one page of an image detail viewer, chosen by the argument img_type. Value 0 builds a
 * zoomable PhotoView for the image at img_url; any other value builds a grid of related images
 * from the ImgDetailReBase stored under "data". The zoomable image loads through ImageLoadManager,
 * with loading and progress listeners that receive this fragment. For the page at position 0,
 * MatrixChangeListener keeps goBack in step with the zoom level. Double taps and grid clicks go
 * through listener classes that also receive this fragment, and the double-tap listener also gets
 * the page position.
 */
package com.evritro.app.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.evritro.app.R;
import com.evritro.app.adapter.ImageGridAdapter;
import com.evritro.app.base.BaseFragment;
import com.evritro.app.bean.ImgDetailReBase;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.listener.OnPhotoClickListener;
import com.evritro.app.util.ImageLoadManager;
import com.evritro.app.view.SectorProgressView;

import uk.co.senab.photoview.PhotoView;

public class ImageDetailFragment extends BaseFragment {

    private View rootView;
    private int imageType;
    private RelativeLayout contentLayout;
    SectorProgressView progressView;
    /**
     * Starts true. MatrixChangeListener sets it true when the image width equals the screen width
     * and false otherwise.
     */
    boolean goBack = true;

    public boolean isGoBack() {
        return goBack;
    }

    public void setIsGoBack(boolean goBack) {
        this.goBack = goBack;
    }

    OnPhotoClickListener onClickPhotoView;

    public OnPhotoClickListener getOnClickPhotoView() {
        return onClickPhotoView;
    }

    public void setOnClickPhotoView(OnPhotoClickListener onClickPhotoView) {
        this.onClickPhotoView = onClickPhotoView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments; a null bundle throws here.
        Bundle args = getArguments();
        imageType = args.getInt("img_type");
        if (imageType == 0) {
            initImageView(inflater);   //原图
        } else {
            initAboutView(inflater); //相关推荐
        }

        return rootView;
    }

    private void initImageView(LayoutInflater inflater) {
        Bundle args = getArguments();
        String imageUrl = args.getString("img_url");
        int pos = args.getInt("img_position");
        // The layout is inflated once per instance. Each call still replaces the PhotoView and
        // reloads the image.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_image_detail_item, null);
            progressView = (SectorProgressView) rootView.findViewById(R.id.crpv);
            contentLayout = (RelativeLayout) rootView.findViewById(R.id.re_content);
        }
        PhotoView photoView = new PhotoView(getActivity());
        // -1 is MATCH_PARENT for both width and height, so the photo fills contentLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        photoView.setLayoutParams(params);
        // Only the page at position 0 tracks zoom changes; other pages keep goBack as it was.
        if(pos == 0){
            photoView.setOnMatrixChangeListener(new MatrixChangeListener(this));
        }
        photoView.setOnDoubleTapListener(new PhotoDoubleTapListener(this,pos));
        try {
            // Clears the previous PhotoView, so contentLayout holds only one at a time.
            contentLayout.removeAllViews();
            contentLayout.addView(photoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadImage(photoView, imageUrl);
    }

    private void initAboutView(LayoutInflater inflater) {
        Bundle args = getArguments();
        ImgDetailReBase data = (ImgDetailReBase) args.getSerializable("data");
        // The grid's listener and adapter are set only on the first inflate. A missing "data"
        // argument makes getData throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_img_detail_about, null);
            ((GridView) rootView.findViewById(R.id.gridView)).setOnItemClickListener(new RelatedImageClickListener(this,data));
            ImageGridAdapter adapter = new ImageGridAdapter(data.getData(), getContext());
            ((GridView) rootView.findViewById(R.id.gridView)).setAdapter(adapter);
        }
    }

    /**
     * The two listeners receive this fragment and the target view, so loading results can reach
     * them.
     */
    private void loadImage(PhotoView imageView, String url) {
        ImageLoadManager.getInstance().loadBigImage(url,imageView, ImageOptions.getOptionNoBackNoAnimImg(),
                new BigImageLoadingListener(this, imageView), new BigImageProgressListener(this));
    }
}

/*
 * Feeds the horizontal preview list: each position inflates udesk_item_preview_photo and passes
 * its string, true and the stored width to TouchImageView.loadImage. The list given to the
 * constructor is kept by reference, so items follow whatever the caller puts in it, and the
 * caption view is shown only on the first page. The two private loadImage helpers drive a
 * PhotoDraweeView through a Fresco controller, one from a URI string and one from a Base64 image.
 */
package ump.doctorlist.photopreview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

import ump.doctorlist.R;
import ump.doctorlist.util.Base64;
import ump.doctorlist.view.TouchImageView;

public class MyPreviewPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> images = new ArrayList<String>();
    private Context context;
    private OnClickListener listener;
    int disPlayWidth;
    int disPlayHeghit;

    /**
     * Keeps the caller's list itself, not a copy; both sizes are pixel values as the caller passes
     * them.
     */
    public MyPreviewPhotosAdapter(Context context, List<String> photos, OnClickListener clickListener, int disPlayWidth, int disPlayHeghit) {
        this.context = context;
        this.images = photos;
        this.listener = clickListener;
        this.disPlayHeghit = disPlayHeghit;
        this.disPlayWidth = disPlayWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.udesk_item_preview_photo, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        try {
            String imageUrl = images.get(position);
            if (imageUrl != null) {
                holder.iv_picture.loadImage(imageUrl, true, disPlayWidth);
                if (position != 0) {
                    holder.tv_desc.setVisibility(View.GONE);
                } else {
                    holder.tv_desc.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Reports 0 for a null list, so the RecyclerView shows nothing.
        if (images != null) {
            return images.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TouchImageView iv_picture;
        View contentView;
        TextView tv_desc;

        public ViewHolder(View v) {
            super(v);
            contentView = v;
            iv_picture = (TouchImageView) contentView.findViewById(R.id.udesk_iv_photo);
            tv_desc = (TextView) contentView.findViewById(R.id.tv_desc);
        }
    }

    /**
     * Sets the URI directly, then builds a controller for the same URI that reuses the view's old
     * controller and auto-plays animations. Once the final image is set its width and height go to
     * update; a null ImageInfo skips that.
     */
    private void loadImage(final PhotoDraweeView simpleDraweeView, final String uriStr) {
        try {
            simpleDraweeView.setImageURI(Uri.parse(uriStr));
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setUri(uriStr);
            controllerBuilder.setAutoPlayAnimations(true);//自动播放gif
            controllerBuilder.setOldController(simpleDraweeView.getController());
            controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (imageInfo == null) {
                        return;
                    }
                    simpleDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            simpleDraweeView.setController(controllerBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the string with the project's Base64 helper and shows the result as a Drawable;
     * Drawable.createFromStream returns null if the bytes are not an image. The controller built
     * afterwards has no URI, only the old controller, auto-play and the same size listener.
     */
    private void loadImage(final PhotoDraweeView simpleDraweeView, final String uriStr, boolean showImage) {
        try {
            byte[] bitmapArray = Base64.decode(uriStr);
            Drawable drawable = Drawable.createFromStream(new ByteArrayInputStream(bitmapArray), "UMP_DOCTOR_IMAGE_TAG");
            simpleDraweeView.setImageDrawable(drawable);
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setAutoPlayAnimations(true);//自动播放gif
            controllerBuilder.setOldController(simpleDraweeView.getController());
            controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (imageInfo == null) {
                        return;
                    }
                    simpleDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            simpleDraweeView.setController(controllerBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnClickListener {
        void onPhotoClick();

        void onPhotoScaleChanged();
    }
}

/*
 * Static helpers that decide where an image comes from and pass it to the images library. A URL
 * first goes through UrlResolver. If the result counts as a local file, only its file name is kept
 * and the image loads from the application's media path; otherwise the resolved URL loads
 * directly. The thumbnail helper chooses among the media path, the item's local path and a remote
 * URL, and shows a tinted upload icon when it has nothing to load.
 */
package app.assets.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;

import core.AppHolder;
import app.model.ContentItem2;
import files.FileNameUtils;
import files.FileUtils;
import images.ImageLoader;
import images.ImageRequest;
import network.NetworkUtils;
import app.util.StringUtils;
import urls.UrlResolver;

import java.io.File;

public final class ImageLoader2 {
    /**
     * An empty resolved URL loads nothing and leaves the view as it was.
     */
    public static void loadImage(String url, ImageView imageView) {
        String newUrl = UrlResolver.instance.resolve(url);
        if(!StringUtils.isEmpty(newUrl) && FileUtils.isLocalFile(newUrl)) {
            String path = new StringBuilder("file:///").append(((PelriRenApplication) AppHolder.instance).getMediaPath())
                    .append(File.separator).append(FileNameUtils.getFileName(newUrl)).toString();
            File file = new File(path);
            String filePath = file.getPath();
            ImageLoader.with(
                    imageView.getContext()).load(filePath).request().into(imageView);
        } else if(!StringUtils.isEmpty(newUrl)) {
            ImageLoader.getInstance().load(imageView, newUrl);
        }
    }

    public static void loadImageWithPlaceholder(String url, ImageView iconView, Integer drawableId) {
        String newUrl = UrlResolver.instance.resolve(url);
        if(!StringUtils.isEmpty(newUrl) && FileUtils.isLocalFile(newUrl)) {
            String path = new StringBuilder("file:///").append(((PelriRenApplication) AppHolder.instance).getMediaPath())
                    .append(File.separator).append(FileNameUtils.getFileName(newUrl)).toString();
            File file = new File(path);
            String filePath = file.getPath();
            ImageRequest imageRequest = ImageLoader.with(
                    iconView.getContext()).load(filePath).request();
            // A local file shows a transparent placeholder while it loads, not drawableId.
            imageRequest.placeholderResId = R.drawable.transparent;
            imageRequest.into(iconView);
        } else if(!StringUtils.isEmpty(newUrl)) {
            ImageLoader.getInstance().load(iconView, newUrl);
        }else if(drawableId != null) {
            ImageLoader.getInstance().loadWithPlaceholder(iconView, newUrl, drawableId);
        }
    }

    /**
     * Both views are reset first, so the upload icon stays hidden and the thumbnail sits on white
     * unless the last branch finds nothing to load. Every branch uses generic_icon_upload as its
     * placeholder and resizes to width by height.
     */
    public static void loadUploadThumbnail(Context context, ContentItem2 item, String url, int width, int height, boolean uploadThumbnail, ImageView uploadIcon, ImageView iconView) {
        uploadIcon.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        iconView.setBackgroundColor(Color.WHITE);
        // The branch is chosen by whether the item's summary is a local path, but the file name
        // comes from url.
        if(uploadThumbnail && FileUtils.isLocalPath(item.getSummary())) {
            File file = new File(new StringBuilder("file:///").append(((PelriRenApplication) AppHolder.instance).getMediaPath())
                    .append(File.separator).append(FileNameUtils.getFileName(url)).toString());
            ImageRequest imageRequest = ImageLoader.with(context).load(file.toString()).request();
            imageRequest.placeholderResId = R.drawable.generic_icon_upload;
            imageRequest.resize(width, height);
            imageRequest.into(iconView);
        } else if(!uploadThumbnail && item.isDownloaded()) {
            ImageRequest imageRequest3 = ImageLoader.with(context).load(item.getLocalPath()).request();
            imageRequest3.placeholderResId = R.drawable.generic_icon_upload;
            imageRequest3.resize(width, height);
            imageRequest3.into(iconView);
        } else {
            ImageRequest imageRequest2 = ImageLoader.with(context).load(StringUtils.toUrl(url)).request();
            imageRequest2.placeholderResId = R.drawable.generic_icon_upload;
            imageRequest2.resize(width, height);
            imageRequest2.into(iconView);
            // When offline or when url is empty, the request is still made, but the upload icon
            // shows over a transparent thumbnail. It is tinted with the parent folder's color, or
            // -1 (opaque white as an ARGB int) when the item has no parent.
            if(!NetworkUtils.isConnected(context) || StringUtils.isEmpty(url)) {
                uploadIcon.setVisibility(View.VISIBLE);
                uploadIcon.setBackgroundColor(item.getFolderParent() != null ? item.getFolderParent().getColor() : -1);
                iconView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * These aliases forward every argument unchanged; the int overload boxes drawableId, so it is
     * never null on that path.
     */
    public static void load(Context context, ContentItem2 item, String url, int width, int height, boolean uploadThumbnail, ImageView uploadIcon, ImageView iconView) { loadUploadThumbnail(context, item, url, width, height, uploadThumbnail, uploadIcon, iconView); }
    public static void loadUploadImage(Context context, ContentItem2 item, String url, int width, int height, boolean uploadThumbnail, ImageView uploadIcon, ImageView iconView) { loadUploadThumbnail(context, item, url, width, height, uploadThumbnail, uploadIcon, iconView); }
    public static void load(String url, ImageView iconView, int drawableId) { loadImageWithPlaceholder(url, iconView, drawableId); }
}

/*
 * Callback that receives an asset's id and image URL when its image is tapped.
 */
package app.welretia;

public interface OnAssetClickListener {
    void onAssetClick(String id, String imageUrl);
}

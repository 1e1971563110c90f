package responses;

import network.ServerResponse;

/** The UPLOAD_EXTERNAL_ASSET answer: the url the image is kept at. */
public class UploadAssetResponse extends ServerResponse {
    public String url;
}

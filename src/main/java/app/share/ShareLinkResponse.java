package app.share;

import network.ServerResponse;

/** The OBTAIN_LINK answer: the link to share a document. */
public class ShareLinkResponse extends ServerResponse {
    public String shareUrl;
}

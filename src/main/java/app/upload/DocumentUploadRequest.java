package app.upload;

import network.ServerResponse;

/**
 * The server's answer to a document upload (UPLOAD, UPLOAD_DOCUMENTATION_CHAT): the stored
 * document, the upload's result code and the server's result text.
 */
public class DocumentUploadRequest extends ServerResponse {
    public UploadedDocument document = new UploadedDocument();
    public int resultCode;
    public String result;

    /** The uploaded document as the chat shows it; text is the caption typed with it. */
    public static class UploadedDocument {
        public long id;
        public String url;
        public String text;

        @Override
        public String toString() {
            return "UploadedDocument{id=" + id + ", url=" + url + ", text=" + text + "}";
        }
    }

    @Override
    public String toString() {
        return "DocumentUploadRequest{resultCode=" + resultCode + ", result=" + result + ", document=" + document + "}";
    }
}
